/*
 * Holds typed references to the author screen layout: a Toolbar, an AppBarLayout, an embedded
 * player view and the RecyclerView for books under a RelativeLayout root. Inflation from
 * R.layout.activity_author always ends in bind, which resolves the children in a fixed order and
 * wraps the player view in its own PlayerInappLayoutBinding. The instance is immutable, and bind
 * either returns a holder with all four children found or throws.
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

public final class ActivityAuthorBinding implements ViewBinding {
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

  private ActivityAuthorBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull RecyclerView recyclerViewBooks) {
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
  public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout parameters and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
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
      // Kept as a plain View because this layout only checks that it is present. The typed
      // children inside it are resolved by the nested binding.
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

      // The cast requires the bound root to be a RelativeLayout, and by this point all four
      // lookups have succeeded.
      return new ActivityAuthorBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, recyclerViewBooks);
    }
    // id still holds the failing lookup. If recyclerViewBooks is missing, the player binding built
    // just before is dropped and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
