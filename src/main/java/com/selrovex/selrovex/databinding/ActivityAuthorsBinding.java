/*
 * Binds the authors list layout, a RelativeLayout holding a Toolbar, an AppBarLayout, an embedded
 * player view and a RecyclerView. Either inflate overload expands R.layout.activity_authors and
 * delegates to bind, which checks the four children in order and stops at the first absent id. The
 * embedded player view is exposed as a nested PlayerInappLayoutBinding rather than a raw View.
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

public final class ActivityAuthorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityAuthorsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerview = playerview;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from it without
    // attaching. The addView below does the attaching, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorsBinding bind(@NonNull View rootView) {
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
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      // The nested binding is created before the recyclerView lookup, so a missing recyclerView is
      // still reported by its own id after this step succeeds.
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityAuthorsBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, recyclerView);
    }
    // Turns the numeric id from the failed lookup into its resource name. For example, an absent
    // appbar produces a message ending in the appbar entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
