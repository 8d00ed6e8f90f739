/*
 * Caches the views of the list_row_shelf layout, a ConstraintLayout root holding a book cover
 * ImageView, a shelf ImageView and a RelativeLayout background. Inflation routes through bind,
 * which finds the three children by ID and builds the holder only if all are present.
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

public final class ListRowShelfBinding implements ViewBinding {
  /**
   * This row's root is an androidx ConstraintLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final ImageView shelf;

  @NonNull
  public final RelativeLayout shelfBg;

  private ListRowShelfBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bookCover,
      @NonNull ImageView shelf, @NonNull RelativeLayout shelfBg) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.shelf = shelf;
    this.shelfBg = shelfBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the addView below attaches it only on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.list_row_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowShelfBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // book_cover, shelf and shelfBg are looked up in that order, and the first null breaks out and
    // becomes the reported ID.
    missingId: {
      id = R.id.book_cover;
      ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.shelf;
      ImageView shelf = ViewBindings.findChildViewById(rootView, id);
      if (shelf == null) {
        break missingId;
      }

      id = R.id.shelfBg;
      RelativeLayout shelfBg = ViewBindings.findChildViewById(rootView, id);
      if (shelfBg == null) {
        break missingId;
      }

      // Casting fails unless the root is a ConstraintLayout.
      return new ListRowShelfBinding((ConstraintLayout) rootView, bookCover, shelf, shelfBg);
    }
    // For example, a missing background gives a message ending in id/shelfBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
