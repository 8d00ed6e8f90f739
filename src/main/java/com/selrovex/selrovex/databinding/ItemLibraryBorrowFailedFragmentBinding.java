/*
 * Binds the item_library_borrow_failed_fragment layout to fourteen public final fields: seven
 * LinearLayout sections and seven FontView texts, including five numbered fail messages, a title
 * and openLibraryMembershipsButton. The inflate overloads create the tree from the layout and hand
 * it to bind. bind checks every child in a fixed order and builds the binding only when all
 * fourteen exist. Otherwise it throws for the first one missing, so callers get either a full set
 * of views or an exception, never a partial binding.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ItemLibraryBorrowFailedFragmentBinding implements ViewBinding {
  /**
   * This is kept private and exposed only through getRoot, which returns it typed as LinearLayout
   * rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is one of seven LinearLayout sections. Like every field here, it is non-null once a
   * binding exists, because bind throws rather than construct one with a missing view.
   */
  @NonNull
  public final LinearLayout cobissCheckoutDenied;

  /**
   * failMessage1 to failMessage5 are separate views with separate IDs, and each must exist on its
   * own. The numbers affect only the order in which bind looks them up.
   */
  @NonNull
  public final FontView failMessage1;

  @NonNull
  public final FontView failMessage2;

  @NonNull
  public final FontView failMessage3;

  @NonNull
  public final FontView failMessage4;

  @NonNull
  public final FontView failMessage5;

  @NonNull
  public final LinearLayout maxDailyLibraryCheckoutsReached;

  @NonNull
  public final LinearLayout maxLibraryCheckoutsReached;

  @NonNull
  public final LinearLayout noMoreBorrowsAvailable;

  @NonNull
  public final FontView openLibraryMembershipsButton;

  @NonNull
  public final LinearLayout otherError;

  @NonNull
  public final LinearLayout paidBorrow;

  @NonNull
  public final LinearLayout returnBook;

  @NonNull
  public final FontView titleText;

  /**
   * The constructor is private, so bind is the only way to get an instance. bind calls it only
   * after every lookup has returned a non-null view.
   */
  private ItemLibraryBorrowFailedFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cobissCheckoutDenied, @NonNull FontView failMessage1,
      @NonNull FontView failMessage2, @NonNull FontView failMessage3,
      @NonNull FontView failMessage4, @NonNull FontView failMessage5,
      @NonNull LinearLayout maxDailyLibraryCheckoutsReached,
      @NonNull LinearLayout maxLibraryCheckoutsReached,
      @NonNull LinearLayout noMoreBorrowsAvailable,
      @NonNull FontView openLibraryMembershipsButton, @NonNull LinearLayout otherError,
      @NonNull LinearLayout paidBorrow, @NonNull LinearLayout returnBook,
      @NonNull FontView titleText) {
    this.rootView = rootView;
    this.cobissCheckoutDenied = cobissCheckoutDenied;
    this.failMessage1 = failMessage1;
    this.failMessage2 = failMessage2;
    this.failMessage3 = failMessage3;
    this.failMessage4 = failMessage4;
    this.failMessage5 = failMessage5;
    this.maxDailyLibraryCheckoutsReached = maxDailyLibraryCheckoutsReached;
    this.maxLibraryCheckoutsReached = maxLibraryCheckoutsReached;
    this.noMoreBorrowsAvailable = noMoreBorrowsAvailable;
    this.openLibraryMembershipsButton = openLibraryMembershipsButton;
    this.otherError = otherError;
    this.paidBorrow = paidBorrow;
    this.returnBook = returnBook;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryBorrowFailedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryBorrowFailedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the root take layout params from parent
    // without being added. The addView below then attaches it, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_library_borrow_failed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryBorrowFailedFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow field order. If both cobiss_checkout_denied and paid_borrow are absent, the
      // exception names cobiss_checkout_denied, because the first failure breaks out before the
      // rest are tried.
      id = R.id.cobiss_checkout_denied;
      LinearLayout cobissCheckoutDenied = ViewBindings.findChildViewById(rootView, id);
      if (cobissCheckoutDenied == null) {
        break missingId;
      }

      id = R.id.failMessage1;
      FontView failMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (failMessage1 == null) {
        break missingId;
      }

      id = R.id.failMessage2;
      FontView failMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (failMessage2 == null) {
        break missingId;
      }

      id = R.id.failMessage3;
      FontView failMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (failMessage3 == null) {
        break missingId;
      }

      id = R.id.failMessage4;
      FontView failMessage4 = ViewBindings.findChildViewById(rootView, id);
      if (failMessage4 == null) {
        break missingId;
      }

      id = R.id.failMessage5;
      FontView failMessage5 = ViewBindings.findChildViewById(rootView, id);
      if (failMessage5 == null) {
        break missingId;
      }

      id = R.id.max_daily_library_checkouts_reached;
      LinearLayout maxDailyLibraryCheckoutsReached = ViewBindings.findChildViewById(rootView, id);
      if (maxDailyLibraryCheckoutsReached == null) {
        break missingId;
      }

      id = R.id.max_library_checkouts_reached;
      LinearLayout maxLibraryCheckoutsReached = ViewBindings.findChildViewById(rootView, id);
      if (maxLibraryCheckoutsReached == null) {
        break missingId;
      }

      id = R.id.no_more_borrows_available;
      LinearLayout noMoreBorrowsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (noMoreBorrowsAvailable == null) {
        break missingId;
      }

      id = R.id.openLibraryMembershipsButton;
      FontView openLibraryMembershipsButton = ViewBindings.findChildViewById(rootView, id);
      if (openLibraryMembershipsButton == null) {
        break missingId;
      }

      id = R.id.other_error;
      LinearLayout otherError = ViewBindings.findChildViewById(rootView, id);
      if (otherError == null) {
        break missingId;
      }

      id = R.id.paid_borrow;
      LinearLayout paidBorrow = ViewBindings.findChildViewById(rootView, id);
      if (paidBorrow == null) {
        break missingId;
      }

      id = R.id.return_book;
      LinearLayout returnBook = ViewBindings.findChildViewById(rootView, id);
      if (returnBook == null) {
        break missingId;
      }

      // The ID looked up here is title_text, which is a different resource from the titleText ID
      // used in the book item binding. The layout must use exactly this name.
      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A layout with any other root type fails here with
      // ClassCastException instead of the missing-view exception.
      return new ItemLibraryBorrowFailedFragmentBinding((LinearLayout) rootView,
          cobissCheckoutDenied, failMessage1, failMessage2, failMessage3, failMessage4, failMessage5,
          maxDailyLibraryCheckoutsReached, maxLibraryCheckoutsReached, noMoreBorrowsAvailable,
          openLibraryMembershipsButton, otherError, paidBorrow, returnBook, titleText);
    }
    // Reports the full resource name, for example com.selrovex.selrovex:id/paid_borrow.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced. It signals
    // a required view that the layout lacks, and bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
