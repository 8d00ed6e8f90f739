/*
 * Binds the price tier layout, giving typed references to three text views and a RelativeLayout
 * child under a LinearLayout root. Callers use either inflate overload, which inflates
 * R.layout.layout_price_tier, or call bind on an existing view. bind finds the children in the
 * order period_price, period_price_discounted, period_text, price_layout and throws on the first
 * one that is missing.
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

public final class LayoutPriceTierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView periodPrice;

  @NonNull
  public final FontView periodPriceDiscounted;

  @NonNull
  public final FontView periodText;

  /**
   * Unlike the list price bindings, priceLayout here is a child found by ID rather than the root,
   * and its type is RelativeLayout.
   */
  @NonNull
  public final RelativeLayout priceLayout;

  private LayoutPriceTierBinding(@NonNull LinearLayout rootView, @NonNull FontView periodPrice,
      @NonNull FontView periodPriceDiscounted, @NonNull FontView periodText,
      @NonNull RelativeLayout priceLayout) {
    this.rootView = rootView;
    this.periodPrice = periodPrice;
    this.periodPriceDiscounted = periodPriceDiscounted;
    this.periodText = periodText;
    this.priceLayout = priceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceTierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceTierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the tier's own root; the parent, if given,
    // only supplies layout parameters unless attachToParent adds it.
    View root = inflater.inflate(R.layout.layout_price_tier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceTierBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it on the view that was not found.
    int id;
    missingId: {
      id = R.id.period_price;
      FontView periodPrice = ViewBindings.findChildViewById(rootView, id);
      if (periodPrice == null) {
        break missingId;
      }

      id = R.id.period_price_discounted;
      FontView periodPriceDiscounted = ViewBindings.findChildViewById(rootView, id);
      if (periodPriceDiscounted == null) {
        break missingId;
      }

      id = R.id.period_text;
      FontView periodText = ViewBindings.findChildViewById(rootView, id);
      if (periodText == null) {
        break missingId;
      }

      id = R.id.price_layout;
      // If the view under price_layout is not a RelativeLayout, this assignment throws
      // ClassCastException rather than breaking out.
      RelativeLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed.
      return new LayoutPriceTierBinding((LinearLayout) rootView, periodPrice, periodPriceDiscounted,
          periodText, priceLayout);
    }
    // For example, if period_price and period_price_discounted are found but period_text is not,
    // the message names period_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
