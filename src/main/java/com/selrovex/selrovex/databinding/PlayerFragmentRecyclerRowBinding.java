/*
 * Wraps one row of the player_fragment_recycler_row layout and exposes its trailing ImageView and
 * title FontView. A row tree comes either from inflate, optionally added to a parent, or from an
 * existing view passed to bind. bind checks both children under the ConstraintLayout root before
 * the binding is built.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class PlayerFragmentRecyclerRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView endImage;

  @NonNull
  public final FontView titleText;

  private PlayerFragmentRecyclerRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView endImage, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.endImage = endImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentRecyclerRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFragmentRecyclerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Adding to parent is done separately below, so a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.player_fragment_recycler_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFragmentRecyclerRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      id = R.id.endImage;
      // Searched first, so when both children are absent the exception names endImage.
      ImageView endImage = ViewBindings.findChildViewById(rootView, id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor's arguments are all non-null here, because every failed lookup leaves the
      // labelled block before this line. A non-ConstraintLayout root throws ClassCastException.
      return new PlayerFragmentRecyclerRowBinding((ConstraintLayout) rootView, endImage, titleText);
    }
    // With id still set to the last lookup tried, for example titleText, this gives a name like
    // package:id/titleText for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
