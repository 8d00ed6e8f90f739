/*
 * Caches the views of the list_row_membership_book layout under a RelativeLayout root: FontViews
 * for a title, an author, an expiry date and one bound as bookReturnContainer, plus a cover
 * ImageView. bind finds the five children by ID and reuses the root as itemMembershipBook, so the
 * holder exposes the same view through both getRoot and that field.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowMembershipBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView authorName;

  @NonNull
  public final FontView bookReturnContainer;

  @NonNull
  public final FontView bookTitle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FontView expiryDate;

  /**
   * Refers to the same object as rootView; bind assigns it without a separate lookup.
   */
  @NonNull
  public final RelativeLayout itemMembershipBook;

  private ListRowMembershipBookBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView authorName, @NonNull FontView bookReturnContainer,
      @NonNull FontView bookTitle, @NonNull ImageView coverImage, @NonNull FontView expiryDate,
      @NonNull RelativeLayout itemMembershipBook) {
    this.rootView = rootView;
    this.authorName = authorName;
    this.bookReturnContainer = bookReturnContainer;
    this.bookTitle = bookTitle;
    this.coverImage = coverImage;
    this.expiryDate = expiryDate;
    this.itemMembershipBook = itemMembershipBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowMembershipBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowMembershipBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater give the root layout params
    // from that parent. addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_row_membership_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowMembershipBookBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Stops at the first of authorName, book_return_container, bookTitle, cover_image and
    // expiryDate that is absent, leaving id on it.
    missingId: {
      id = R.id.authorName;
      FontView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.book_return_container;
      FontView bookReturnContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookReturnContainer == null) {
        break missingId;
      }

      id = R.id.bookTitle;
      FontView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.expiryDate;
      FontView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, since findChildViewById searches only the
      // root's children and their descendants. A root that is not a RelativeLayout makes this cast
      // throw.
      RelativeLayout itemMembershipBook = (RelativeLayout) rootView;

      return new ListRowMembershipBookBinding((RelativeLayout) rootView, authorName,
          bookReturnContainer, bookTitle, coverImage, expiryDate, itemMembershipBook);
    }
    // Only reached after a break; id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
