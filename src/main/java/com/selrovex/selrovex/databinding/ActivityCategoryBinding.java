/*
 * Holds typed references to the views of the activity_category layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind looks up the toolbar, app
 * bar, player view and two RecyclerViews by id. It returns an instance only when every one of
 * those lookups succeeds, and otherwise throws a NullPointerException that names the first missing
 * id. The constructor is private and only stores what bind found, so bind is the only way an
 * instance is created.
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

public final class ActivityCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Nested binding for the included player layout, not a View. The views inside that layout are
   * reached through it.
   */
  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerViewBooks;

  @NonNull
  public final RecyclerView recyclerViewCategories;

  private ActivityCategoryBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull RecyclerView recyclerViewBooks, @NonNull RecyclerView recyclerViewCategories) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerview = playerview;
    this.recyclerViewBooks = recyclerViewBooks;
    this.recyclerViewCategories = recyclerViewCategories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and LayoutInflater does not turn the root's
    // layout attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag is always false, so the parent here only supplies
    // LayoutParams. Attaching is done by hand below, which keeps the returned root the layout's
    // own view rather than the parent.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    // Passing true with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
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
      // Taken as a plain View because only the nested binding built from it on the next lines is
      // stored.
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

      id = R.id.recyclerViewCategories;
      RecyclerView recyclerViewCategories = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategories == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout. Any other root type throws
      // ClassCastException here.
      return new ActivityCategoryBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, recyclerViewBooks, recyclerViewCategories);
    }
    // Example: if action_bar and appbar are found but playerview is not, id still holds
    // R.id.playerview here, and neither RecyclerView is ever searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
