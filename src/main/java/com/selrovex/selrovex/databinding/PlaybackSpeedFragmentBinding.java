/*
 * Wraps the playback_speed_fragment layout, whose root is a ConstraintLayout, and exposes its
 * title FontView and RecyclerView. Callers either inflate a new tree or hand an existing root to
 * bind. Both routes check the same two children, in the same order, before a binding is built.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class PlaybackSpeedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView drawerTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private PlaybackSpeedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontView drawerTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.drawerTitle = drawerTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackSpeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout parameters are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackSpeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout parameters. Attaching happens below,
    // and only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.playback_speed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackSpeedFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      id = R.id.drawerTitle;
      FontView drawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (drawerTitle == null) {
        break missingId;
      }

      // The RecyclerView is searched only after drawerTitle is found. If both are missing, the
      // error names drawerTitle, because id still holds that value when the break happens.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind is given a root of
      // another type.
      return new PlaybackSpeedFragmentBinding((ConstraintLayout) rootView, drawerTitle,
          recyclerView);
    }
    // getResourceName turns the int ID back into its package:type/entry form so the message shows
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
