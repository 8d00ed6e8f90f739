/*
 * Holds typed references to the views of the activity_checkout_history layout. inflate builds the
 * tree and hands its root to bind. bind checks five ids in a fixed order: toolbar, app bar, player
 * container, player view and the list. It stops at the first absent one and throws a
 * NullPointerException naming it. Only when all five are present does it call the private
 * constructor, which just stores the results.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCheckoutHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The container and the player view inside it are both required and are looked up separately
   * from the root, so the layout must provide both ids.
   */
  @NonNull
  public final LinearLayoutCompat playerViewContainer;

  /**
   * Built by PlayerInappLayoutBinding.bind from the view found under R.id.playerview, not the view
   * itself.
   */
  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityCheckoutHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar actionBar, @NonNull AppBarLayout appbar,
      @NonNull LinearLayoutCompat playerViewContainer,
      @NonNull PlayerInappLayoutBinding playerview, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerViewContainer = playerViewContainer;
    this.playerview = playerview;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkout_history, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    // The label and the String variable declared after the block share a name. Java keeps labels
    // in a separate namespace, so the two never clash.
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

      // ViewBindings.findChildViewById returns its generic type unchecked. A view of another class
      // under this id fails with ClassCastException at this assignment, not with the missing-view
      // message.
      id = R.id.player_view_container;
      LinearLayoutCompat playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
        break missingId;
      }

      id = R.id.playerview;
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null. The root must be a RelativeLayout,
      // or the cast throws.
      return new ActivityCheckoutHistoryBinding((RelativeLayout) rootView, actionBar, appbar,
          playerViewContainer, binding_playerview, recyclerView);
    }
    // Example: if only recyclerView is absent, id ends as R.id.recyclerView, and the four earlier
    // views are found and then discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
