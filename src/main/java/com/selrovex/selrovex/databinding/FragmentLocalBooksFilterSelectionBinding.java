/*
 * Binds the fragment_local_books_filter_selection layout: a title plus five filterBy rows and five
 * isSelectedIcon image views, one row and one icon per suffix. Both inflate overloads inflate the
 * layout and pass the root to bind. bind looks up the eleven ids in order and either builds the
 * instance or throws with the name of the first one absent. Fields are final and assigned once, so
 * an instance stays tied to the tree it was bound from.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

/**
 * Instances come only from bind, since the constructor is private; getRoot satisfies the
 * ViewBinding contract.
 */
public final class FragmentLocalBooksFilterSelectionBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot as a ConstraintLayout, the type bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five rows and the five icons are separate fields paired only by name suffix; nothing in
   * this class links a row to its icon.
   */
  @NonNull
  public final RelativeLayout filterByAll;

  @NonNull
  public final RelativeLayout filterByBorrowed;

  @NonNull
  public final RelativeLayout filterByDownloaded;

  @NonNull
  public final RelativeLayout filterByFinished;

  @NonNull
  public final RelativeLayout filterByOwned;

  @NonNull
  public final ImageView isSelectedIconAll;

  @NonNull
  public final ImageView isSelectedIconBorrowed;

  @NonNull
  public final ImageView isSelectedIconDownloaded;

  @NonNull
  public final ImageView isSelectedIconFinished;

  @NonNull
  public final ImageView isSelectedIconOwned;

  @NonNull
  public final FontView titleText;

  /**
   * Called only from bind, after every lookup has returned a view.
   */
  private FragmentLocalBooksFilterSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout filterByAll, @NonNull RelativeLayout filterByBorrowed,
      @NonNull RelativeLayout filterByDownloaded, @NonNull RelativeLayout filterByFinished,
      @NonNull RelativeLayout filterByOwned, @NonNull ImageView isSelectedIconAll,
      @NonNull ImageView isSelectedIconBorrowed, @NonNull ImageView isSelectedIconDownloaded,
      @NonNull ImageView isSelectedIconFinished, @NonNull ImageView isSelectedIconOwned,
      @NonNull FontView titleText) {
    this.rootView = rootView;
    this.filterByAll = filterByAll;
    this.filterByBorrowed = filterByBorrowed;
    this.filterByDownloaded = filterByDownloaded;
    this.filterByFinished = filterByFinished;
    this.filterByOwned = filterByOwned;
    this.isSelectedIconAll = isSelectedIconAll;
    this.isSelectedIconBorrowed = isSelectedIconBorrowed;
    this.isSelectedIconDownloaded = isSelectedIconDownloaded;
    this.isSelectedIconFinished = isSelectedIconFinished;
    this.isSelectedIconOwned = isSelectedIconOwned;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until it is added to one.
   */
  @NonNull
  public static FragmentLocalBooksFilterSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater itself never attaches the root; a non-null parent only supplies layout params,
   * and attachToParent true requires one because addView is called on it.
   */
  @NonNull
  public static FragmentLocalBooksFilterSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_local_books_filter_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // In both branches bind gets the layout's own root, never the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentLocalBooksFilterSelectionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first null, in the order below. For example, if isSelectedIcon_owned is
    // the only absent id, all five rows and the first four icons are found, then id is left at
    // that icon and the error names it.
    missingId: {
      id = R.id.filterByAll;
      // Searches the root's descendants, excluding the root itself; a view found under the id but
      // of another class fails here with ClassCastException.
      RelativeLayout filterByAll = ViewBindings.findChildViewById(rootView, id);
      if (filterByAll == null) {
        break missingId;
      }

      id = R.id.filterByBorrowed;
      RelativeLayout filterByBorrowed = ViewBindings.findChildViewById(rootView, id);
      if (filterByBorrowed == null) {
        break missingId;
      }

      id = R.id.filterByDownloaded;
      RelativeLayout filterByDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (filterByDownloaded == null) {
        break missingId;
      }

      id = R.id.filterByFinished;
      RelativeLayout filterByFinished = ViewBindings.findChildViewById(rootView, id);
      if (filterByFinished == null) {
        break missingId;
      }

      id = R.id.filterByOwned;
      RelativeLayout filterByOwned = ViewBindings.findChildViewById(rootView, id);
      if (filterByOwned == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_all;
      ImageView isSelectedIconAll = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconAll == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_borrowed;
      ImageView isSelectedIconBorrowed = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconBorrowed == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_downloaded;
      ImageView isSelectedIconDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconDownloaded == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_finished;
      ImageView isSelectedIconFinished = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconFinished == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_owned;
      ImageView isSelectedIconOwned = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconOwned == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only with all eleven views found; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new FragmentLocalBooksFilterSelectionBinding((ConstraintLayout) rootView, filterByAll,
          filterByBorrowed, filterByDownloaded, filterByFinished, filterByOwned, isSelectedIconAll,
          isSelectedIconBorrowed, isSelectedIconDownloaded, isSelectedIconFinished,
          isSelectedIconOwned, titleText);
    }
    // Only a break reaches here, so id is the failing lookup; getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
