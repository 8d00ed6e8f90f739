/*
 * Binds the item_library_borrow_success_fragment layout: a LinearLayout root with four FontView
 * children, namely a title, a success text, a checkouts amount text and a checkouts button.
 * inflate builds the tree and passes it to bind, which finds all four children in order. bind
 * returns a binding only if none is missing, and otherwise throws with the resource name of the
 * first absent one.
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

public final class ItemLibraryBorrowSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView bookCheckoutsAmountText;

  @NonNull
  public final FontView bookCheckoutsButton;

  @NonNull
  public final FontView successText;

  @NonNull
  public final FontView titleText;

  /**
   * Private, so instances come only from bind after all four views were found.
   */
  private ItemLibraryBorrowSuccessFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FontView bookCheckoutsAmountText, @NonNull FontView bookCheckoutsButton,
      @NonNull FontView successText, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.bookCheckoutsAmountText = bookCheckoutsAmountText;
    this.bookCheckoutsButton = bookCheckoutsButton;
    this.successText = successText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryBorrowSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryBorrowSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens separately below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_library_borrow_success_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryBorrowSuccessFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bookCheckoutsAmountText;
      FontView bookCheckoutsAmountText = ViewBindings.findChildViewById(rootView, id);
      if (bookCheckoutsAmountText == null) {
        break missingId;
      }

      id = R.id.bookCheckoutsButton;
      FontView bookCheckoutsButton = ViewBindings.findChildViewById(rootView, id);
      if (bookCheckoutsButton == null) {
        break missingId;
      }

      // success_text and title_text use underscore IDs while the bookCheckouts IDs use camel case.
      // Each lookup needs the exact name declared in the layout.
      id = R.id.success_text;
      FontView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemLibraryBorrowSuccessFragmentBinding((LinearLayout) rootView,
          bookCheckoutsAmountText, bookCheckoutsButton, successText, titleText);
    }
    // For example com.selrovex.selrovex:id/success_text.
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the ID whose lookup failed, because each step assigns it before searching and
    // breaks out right after a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
