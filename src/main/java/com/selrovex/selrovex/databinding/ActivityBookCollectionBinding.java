/*
 * Gives typed access to the book collection layout: under a RelativeLayout root sit a Toolbar, an
 * AppBarLayout, an embedded player view and the RecyclerView listing books. Inflation from
 * R.layout.activity_book_collection and direct binding of an existing view both pass through bind,
 * which checks each required child before building the immutable holder. The player view is handed
 * on to PlayerInappLayoutBinding, so its own children are reached through the playerview field.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBookCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerViewBooks;

  private ActivityBookCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar actionBar, @NonNull AppBarLayout appbar,
      @NonNull PlayerInappLayoutBinding playerview, @NonNull RecyclerView recyclerViewBooks) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerview = playerview;
    this.recyclerViewBooks = recyclerViewBooks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent-derived layout parameters are applied and the caller
    // must attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_book_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookCollectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set.
    // A normal exit only happens through the return.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.playerview;
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.recyclerViewBooks;
      RecyclerView recyclerViewBooks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBooks == null) {
        break missingId;
      }

      // getRoot later returns this same cast root, so binding a view that is not a RelativeLayout
      // fails here with ClassCastException.
      return new ActivityBookCollectionBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, recyclerViewBooks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
