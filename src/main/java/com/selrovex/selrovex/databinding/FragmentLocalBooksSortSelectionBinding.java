/*
 * Binds the fragment_local_books_sort_selection layout: a title plus five sortBy rows and five
 * isSelectedIcon image views, one of each per suffix. The inflate overloads inflate the layout and
 * pass its root to bind. bind resolves the eleven ids, icons first, then rows, then the title, and
 * returns an instance only if every one is found. Otherwise it throws with the first missing id's
 * name. The final fields are set once in the private constructor and never reassigned.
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
 * A ViewBinding whose only factory is bind, since the constructor is private.
 */
public final class FragmentLocalBooksSortSelectionBinding implements ViewBinding {
  /**
   * Layout root, cast to ConstraintLayout in bind and returned as that type by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Icons and rows are independent fields matched only by name suffix, such as
   * isSelectedIconLength and sortByLength; this class does not tie them together.
   */
  @NonNull
  public final ImageView isSelectedIconLength;

  @NonNull
  public final ImageView isSelectedIconRecentlyAdded;

  @NonNull
  public final ImageView isSelectedIconReleaseDate;

  @NonNull
  public final ImageView isSelectedIconSoonExpiring;

  @NonNull
  public final ImageView isSelectedIconTitle;

  @NonNull
  public final RelativeLayout sortByLength;

  @NonNull
  public final RelativeLayout sortByRecentlyAdded;

  @NonNull
  public final RelativeLayout sortByReleaseDate;

  @NonNull
  public final RelativeLayout sortBySoonExpiring;

  @NonNull
  public final RelativeLayout sortByTitle;

  @NonNull
  public final FontView titleText;

  /**
   * Called only by bind once every lookup has produced a view, so no argument is null.
   */
  private FragmentLocalBooksSortSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView isSelectedIconLength, @NonNull ImageView isSelectedIconRecentlyAdded,
      @NonNull ImageView isSelectedIconReleaseDate,
      @NonNull ImageView isSelectedIconSoonExpiring, @NonNull ImageView isSelectedIconTitle,
      @NonNull RelativeLayout sortByLength, @NonNull RelativeLayout sortByRecentlyAdded,
      @NonNull RelativeLayout sortByReleaseDate, @NonNull RelativeLayout sortBySoonExpiring,
      @NonNull RelativeLayout sortByTitle, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.isSelectedIconLength = isSelectedIconLength;
    this.isSelectedIconRecentlyAdded = isSelectedIconRecentlyAdded;
    this.isSelectedIconReleaseDate = isSelectedIconReleaseDate;
    this.isSelectedIconSoonExpiring = isSelectedIconSoonExpiring;
    this.isSelectedIconTitle = isSelectedIconTitle;
    this.sortByLength = sortByLength;
    this.sortByRecentlyAdded = sortByRecentlyAdded;
    this.sortByReleaseDate = sortByReleaseDate;
    this.sortBySoonExpiring = sortBySoonExpiring;
    this.sortByTitle = sortByTitle;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, leaving the root without container layout
   * params.
   */
  @NonNull
  public static FragmentLocalBooksSortSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is then called on it; with false, a
   * parent may still be given just for layout params.
   */
  @NonNull
  public static FragmentLocalBooksSortSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, so bind below gets that
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_local_books_sort_selection, parent, false);
    if (attachToParent) {
      // Attachment happens here, after inflation, and only when the caller asks for it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalBooksSortSelectionBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Checks run in the order below and stop at the first null. For example, with sortByTitle and
    // title_text both absent, the ten earlier lookups pass, id stops at R.id.sortByTitle, and
    // title_text is never checked.
    missingId: {
      id = R.id.isSelectedIcon_length;
      // findChildViewById looks through the root's children and their descendants, not the root,
      // and gives null for an absent id; a view of the wrong class fails here with
      // ClassCastException.
      ImageView isSelectedIconLength = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconLength == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_recentlyAdded;
      ImageView isSelectedIconRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_release_date;
      ImageView isSelectedIconReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconReleaseDate == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_soonExpiring;
      ImageView isSelectedIconSoonExpiring = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconSoonExpiring == null) {
        break missingId;
      }

      id = R.id.isSelectedIcon_title;
      ImageView isSelectedIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (isSelectedIconTitle == null) {
        break missingId;
      }

      id = R.id.sortByLength;
      RelativeLayout sortByLength = ViewBindings.findChildViewById(rootView, id);
      if (sortByLength == null) {
        break missingId;
      }

      id = R.id.sortByRecentlyAdded;
      RelativeLayout sortByRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (sortByRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.sortByReleaseDate;
      RelativeLayout sortByReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (sortByReleaseDate == null) {
        break missingId;
      }

      id = R.id.sortBySoonExpiring;
      RelativeLayout sortBySoonExpiring = ViewBindings.findChildViewById(rootView, id);
      if (sortBySoonExpiring == null) {
        break missingId;
      }

      id = R.id.sortByTitle;
      RelativeLayout sortByTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortByTitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; a root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new FragmentLocalBooksSortSelectionBinding((ConstraintLayout) rootView,
          isSelectedIconLength, isSelectedIconRecentlyAdded, isSelectedIconReleaseDate,
          isSelectedIconSoonExpiring, isSelectedIconTitle, sortByLength, sortByRecentlyAdded,
          sortByReleaseDate, sortBySoonExpiring, sortByTitle, titleText);
    }
    // Only a break lands here, leaving id at the lookup that failed; getResourceName expands it to
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
