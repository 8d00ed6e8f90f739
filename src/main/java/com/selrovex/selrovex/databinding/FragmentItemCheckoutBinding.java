/*
 * Binds the fragment_item_checkout layout, a LinearLayout root with fourteen required children.
 * They are a title, an info text, a LinearLayout price_container and three PriceTierLayout tiers,
 * payment containers named creditCard and paypal, FontViews choose_payment_method and
 * confirm_payment, a ConstraintLayout of checkout controls, and a separate loading container with
 * its own progress bar and text. The inflate overloads build the tree and pass its root to bind,
 * which checks each child by ID in the same order as the fields. bind constructs the binding only
 * when every child is present; otherwise it throws with the first missing ID's resource name.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.selrovex.selrovex.views.PriceTierLayout;

public final class FragmentItemCheckoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind fixes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout checkoutControlsContainer;

  @NonNull
  public final FontView choosePaymentMethod;

  @NonNull
  public final FontView confirmPayment;

  @NonNull
  public final LinearLayout creditCard;

  @NonNull
  public final FontView infoText;

  @NonNull
  public final ContentLoadingProgressBar loadingIndicator;

  @NonNull
  public final ConstraintLayout loadingIndicatorContainer;

  @NonNull
  public final FontView loadingIndicatorText;

  @NonNull
  public final LinearLayout paypal;

  @NonNull
  public final LinearLayout priceContainer;

  /**
   * The tiers are three separate fields rather than a collection. Adding a fourth tier needs its
   * own ID, field, constructor parameter, assignment and lookup, all kept in step.
   */
  @NonNull
  public final PriceTierLayout priceTier1;

  @NonNull
  public final PriceTierLayout priceTier2;

  @NonNull
  public final PriceTierLayout priceTier3;

  @NonNull
  public final FontView titleText;

  /**
   * Private, so construction goes through bind, which has null-checked all fourteen views before
   * calling it.
   */
  private FragmentItemCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout checkoutControlsContainer,
      @NonNull FontView choosePaymentMethod, @NonNull FontView confirmPayment,
      @NonNull LinearLayout creditCard, @NonNull FontView infoText,
      @NonNull ContentLoadingProgressBar loadingIndicator,
      @NonNull ConstraintLayout loadingIndicatorContainer,
      @NonNull FontView loadingIndicatorText, @NonNull LinearLayout paypal,
      @NonNull LinearLayout priceContainer, @NonNull PriceTierLayout priceTier1,
      @NonNull PriceTierLayout priceTier2, @NonNull PriceTierLayout priceTier3,
      @NonNull FontView titleText) {
    this.rootView = rootView;
    this.checkoutControlsContainer = checkoutControlsContainer;
    this.choosePaymentMethod = choosePaymentMethod;
    this.confirmPayment = confirmPayment;
    this.creditCard = creditCard;
    this.infoText = infoText;
    this.loadingIndicator = loadingIndicator;
    this.loadingIndicatorContainer = loadingIndicatorContainer;
    this.loadingIndicatorText = loadingIndicatorText;
    this.paypal = paypal;
    this.priceContainer = priceContainer;
    this.priceTier1 = priceTier1;
    this.priceTier2 = priceTier2;
    this.priceTier3 = priceTier3;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent only for layout parameters and then attached by addView
    // when asked, so bind always receives the layout root; attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemCheckoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: with checkoutControlsContainer and title_text
      // both absent, the message names checkoutControlsContainer. IDs mix naming styles, so
      // choose_payment_method maps to choosePaymentMethod while creditCard is unchanged.
      id = R.id.checkoutControlsContainer;
      ConstraintLayout checkoutControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutControlsContainer == null) {
        break missingId;
      }

      id = R.id.choose_payment_method;
      FontView choosePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (choosePaymentMethod == null) {
        break missingId;
      }

      id = R.id.confirm_payment;
      FontView confirmPayment = ViewBindings.findChildViewById(rootView, id);
      if (confirmPayment == null) {
        break missingId;
      }

      id = R.id.creditCard;
      LinearLayout creditCard = ViewBindings.findChildViewById(rootView, id);
      if (creditCard == null) {
        break missingId;
      }

      id = R.id.info_text;
      FontView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ContentLoadingProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorContainer;
      ConstraintLayout loadingIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorText;
      FontView loadingIndicatorText = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorText == null) {
        break missingId;
      }

      id = R.id.paypal;
      LinearLayout paypal = ViewBindings.findChildViewById(rootView, id);
      if (paypal == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      // findChildViewById has a generic return type, so a view under this ID that is not a
      // PriceTierLayout causes a ClassCastException at this assignment rather than a missing-view
      // error; the same holds for every lookup.
      id = R.id.price_tier1;
      PriceTierLayout priceTier1 = ViewBindings.findChildViewById(rootView, id);
      if (priceTier1 == null) {
        break missingId;
      }

      id = R.id.price_tier2;
      PriceTierLayout priceTier2 = ViewBindings.findChildViewById(rootView, id);
      if (priceTier2 == null) {
        break missingId;
      }

      id = R.id.price_tier3;
      PriceTierLayout priceTier3 = ViewBindings.findChildViewById(rootView, id);
      if (priceTier3 == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; a root that is not a LinearLayout fails
      // on this cast with ClassCastException.
      return new FragmentItemCheckoutBinding((LinearLayout) rootView, checkoutControlsContainer,
          choosePaymentMethod, confirmPayment, creditCard, infoText, loadingIndicator,
          loadingIndicatorContainer, loadingIndicatorText, paypal, priceContainer, priceTier1,
          priceTier2, priceTier3, titleText);
    }
    // For a missing loading indicator, the message reads "Missing required view with ID:
    // com.selrovex.selrovex:id/loadingIndicator".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
