/*
 * Holds typed references to the views of the activity_library_borrow layout: a toolbar, an app bar
 * and a FrameLayout, under a ConstraintLayout root. inflate builds the tree and calls bind. bind
 * looks the three views up by id and builds an instance only if all are present. The private
 * constructor stores them unchanged, and a missing id ends in a NullPointerException carrying its
 * resource name.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLibraryBorrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Held as a FrameLayout, so its children can be added or replaced through this reference.
   */
  @NonNull
  public final FrameLayout libraryBorrowFragmentHolder;

  private ActivityLibraryBorrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar actionBar, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout libraryBorrowFragmentHolder) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.libraryBorrowFragmentHolder = libraryBorrowFragmentHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryBorrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryBorrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_library_borrow, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryBorrowBinding bind(@NonNull View rootView) {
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

      // This id uses camel case, unlike action_bar. The lookup must match the layout's spelling
      // exactly, or it returns null and bind throws.
      id = R.id.libraryBorrowFragmentHolder;
      FrameLayout libraryBorrowFragmentHolder = ViewBindings.findChildViewById(rootView, id);
      if (libraryBorrowFragmentHolder == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout. A layout whose top view is another class throws
      // ClassCastException here.
      return new ActivityLibraryBorrowBinding((ConstraintLayout) rootView, actionBar, appbar,
          libraryBorrowFragmentHolder);
    }
    // Example: if the toolbar is missing, id is still R.id.action_bar, and the app bar and holder
    // are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
