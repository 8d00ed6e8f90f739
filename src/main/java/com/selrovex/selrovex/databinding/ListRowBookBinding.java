/*
 * Binds one book row for lists: cover image, title, authors, rating, a free badge, play and
 * borrow-availability icons, a BookListRemainingTimeView and a top-right icon box, all under a
 * RelativeLayout root. The inflate overloads inflate R.layout.list_row_book and pass its root to
 * bind. bind finds the nine children in a fixed order and builds the binding only if all of them
 * are found. Calling the three-argument inflate with a parent and attachToParent false lets the
 * parent supply layout parameters while leaving the row unattached.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.BookListRemainingTimeView;
import com.selrovex.selrovex.views.FontView;

public final class ListRowBookBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout here, unlike the LinearLayout roots of the other bindings, so
   * getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Shares the book_authors ID with LayoutBookDetailsBinding; each lookup searches only below its
   * own binding's root, so the two bindings do not find each other's views.
   */
  @NonNull
  public final FontView bookAuthors;

  @NonNull
  public final FontView bookTitle;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final FontView isFreeBadge;

  @NonNull
  public final ImageView libraryBorrowAvailableIcon;

  @NonNull
  public final ImageView playBookButton;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The view under remaining_time must be a BookListRemainingTimeView or a subclass, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BookListRemainingTimeView remainingTime;

  /**
   * A container inside the row, found by ID, and distinct from the root even though both are
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout topRightIconBox;

  private ListRowBookBinding(@NonNull RelativeLayout rootView, @NonNull FontView bookAuthors,
      @NonNull FontView bookTitle, @NonNull ImageView coverPhoto, @NonNull FontView isFreeBadge,
      @NonNull ImageView libraryBorrowAvailableIcon, @NonNull ImageView playBookButton,
      @NonNull RatingBar ratingBar, @NonNull BookListRemainingTimeView remainingTime,
      @NonNull RelativeLayout topRightIconBox) {
    this.rootView = rootView;
    this.bookAuthors = bookAuthors;
    this.bookTitle = bookTitle;
    this.coverPhoto = coverPhoto;
    this.isFreeBadge = isFreeBadge;
    this.libraryBorrowAvailableIcon = libraryBorrowAvailableIcon;
    this.playBookButton = playBookButton;
    this.ratingBar = ratingBar;
    this.remainingTime = remainingTime;
    this.topRightIconBox = topRightIconBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's own root is returned, not the parent.
    View root = inflater.inflate(R.layout.list_row_book, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBookBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.book_authors;
      FontView bookAuthors = ViewBindings.findChildViewById(rootView, id);
      if (bookAuthors == null) {
        break missingId;
      }

      id = R.id.book_title;
      FontView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.cover_photo;
      ImageView coverPhoto = ViewBindings.findChildViewById(rootView, id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.is_free_badge;
      FontView isFreeBadge = ViewBindings.findChildViewById(rootView, id);
      if (isFreeBadge == null) {
        break missingId;
      }

      id = R.id.libraryBorrowAvailableIcon;
      ImageView libraryBorrowAvailableIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryBorrowAvailableIcon == null) {
        break missingId;
      }

      id = R.id.playBookButton;
      ImageView playBookButton = ViewBindings.findChildViewById(rootView, id);
      if (playBookButton == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      // The generic lookup result is assigned to the custom view type, and a mismatch throws here
      // rather than breaking out.
      BookListRemainingTimeView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.topRightIconBox;
      RelativeLayout topRightIconBox = ViewBindings.findChildViewById(rootView, id);
      if (topRightIconBox == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all nine children are found.
      return new ListRowBookBinding((RelativeLayout) rootView, bookAuthors, bookTitle, coverPhoto,
          isFreeBadge, libraryBorrowAvailableIcon, playBookButton, ratingBar, remainingTime,
          topRightIconBox);
    }
    // For example, if the row lacks playBookButton, the five lookups before it succeed and the
    // message names playBookButton's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
