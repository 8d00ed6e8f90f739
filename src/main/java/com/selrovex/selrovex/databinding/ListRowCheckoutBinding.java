/*
 * Caches the views of the list_row_checkout layout under a RelativeLayout root: four FontView
 * texts for a book title, price, timestamp and checkout type, plus a LinearLayout content
 * container. The inflate overloads inflate the layout and pass its root to bind, which resolves
 * the five children by ID and stops at the first one that is absent.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowCheckoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView bookTitle;

  @NonNull
  public final FontView checkoutPrice;

  @NonNull
  public final FontView checkoutTimestamp;

  @NonNull
  public final FontView checkoutTypeText;

  @NonNull
  public final LinearLayout mainCheckoutContent;

  private ListRowCheckoutBinding(@NonNull RelativeLayout rootView, @NonNull FontView bookTitle,
      @NonNull FontView checkoutPrice, @NonNull FontView checkoutTimestamp,
      @NonNull FontView checkoutTypeText, @NonNull LinearLayout mainCheckoutContent) {
    this.rootView = rootView;
    this.bookTitle = bookTitle;
    this.checkoutPrice = checkoutPrice;
    this.checkoutTimestamp = checkoutTimestamp;
    this.checkoutTypeText = checkoutTypeText;
    this.mainCheckoutContent = mainCheckoutContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent, so the returned root is unattached and
   * gets no layout params from a container.
   */
  @NonNull
  public static ListRowCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens once, through addView, and only
    // when the caller asks for it.
    View root = inflater.inflate(R.layout.list_row_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowCheckoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order book_title, checkout_price, checkout_timestamp, checkout_type_text,
    // mainCheckoutContent. A break leaves id on the first absent view, and that is the only ID the
    // error reports.
    missingId: {
      id = R.id.book_title;
      FontView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.checkout_price;
      FontView checkoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPrice == null) {
        break missingId;
      }

      id = R.id.checkout_timestamp;
      FontView checkoutTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTimestamp == null) {
        break missingId;
      }

      id = R.id.checkout_type_text;
      FontView checkoutTypeText = ViewBindings.findChildViewById(rootView, id);
      if (checkoutTypeText == null) {
        break missingId;
      }

      id = R.id.mainCheckoutContent;
      LinearLayout mainCheckoutContent = ViewBindings.findChildViewById(rootView, id);
      if (mainCheckoutContent == null) {
        break missingId;
      }

      // All five children exist here; a root of any type other than RelativeLayout makes this cast
      // throw.
      return new ListRowCheckoutBinding((RelativeLayout) rootView, bookTitle, checkoutPrice,
          checkoutTimestamp, checkoutTypeText, mainCheckoutContent);
    }
    // Converts the numeric ID to its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
