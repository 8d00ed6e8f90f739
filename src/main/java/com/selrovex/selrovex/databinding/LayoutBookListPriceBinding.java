/*
 * Binds the price layout used in book lists, giving callers typed references to its root and its
 * two price text views. The inflate overloads inflate R.layout.layout_book_list_price and pass the
 * root to bind, and bind can also be called on a view that is already inflated. The root is
 * exposed twice: through getRoot and through the priceLayout field.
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

public final class LayoutBookListPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind assigns the root itself here rather than searching for a
   * child.
   */
  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FontView priceLeft;

  @NonNull
  public final FontView priceRight;

  private LayoutBookListPriceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout priceLayout, @NonNull FontView priceLeft,
      @NonNull FontView priceRight) {
    this.rootView = rootView;
    this.priceLayout = priceLayout;
    this.priceLeft = priceLeft;
    this.priceRight = priceRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookListPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookListPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout's root; any attachment is a separate
    // addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_book_list_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookListPriceBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException before any ID is checked.
    LinearLayout priceLayout = (LinearLayout) rootView;

    // Set before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.price_left;
      FontView priceLeft = ViewBindings.findChildViewById(rootView, id);
      if (priceLeft == null) {
        break missingId;
      }

      id = R.id.price_right;
      FontView priceRight = ViewBindings.findChildViewById(rootView, id);
      if (priceRight == null) {
        break missingId;
      }

      return new LayoutBookListPriceBinding((LinearLayout) rootView, priceLayout, priceLeft,
          priceRight);
    }
    // price_left is checked first, so if both views are missing the message names price_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
