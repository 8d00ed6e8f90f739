/*
 * Binds the views of the fragment_item_purchase layout to typed fields, so callers reach them
 * without repeated id lookups. Each inflate overload builds the view tree and passes its root to
 * bind. bind resolves fifteen child ids in a fixed order and either returns a fully populated
 * instance or throws with the name of the first id it could not find. Every field is final and set
 * once by the private constructor, so an instance keeps pointing at the tree it was bound from.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

/**
 * The class is final and its constructor private, so bind is the only way to get an instance;
 * implementing ViewBinding lets generic code ask for the root through getRoot.
 */
public final class FragmentItemPurchaseBinding implements ViewBinding {
  /**
   * Top-level view of the layout, exposed only through getRoot; bind casts the incoming root to
   * LinearLayout to fill it.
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
  public final FontView originalPurchasePriceText;

  @NonNull
  public final LinearLayout paypal;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final FontView purchasePriceText;

  @NonNull
  public final FontView selectedPaymentMethodDescription;

  @NonNull
  public final LinearLayout selectedPaymentMethodInfoSection;

  @NonNull
  public final FontView titleText;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so the NonNull
   * annotations hold for every argument.
   */
  private FragmentItemPurchaseBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout checkoutControlsContainer, @NonNull FontView choosePaymentMethod,
      @NonNull FontView confirmPayment, @NonNull LinearLayout creditCard,
      @NonNull FontView infoText, @NonNull ContentLoadingProgressBar loadingIndicator,
      @NonNull ConstraintLayout loadingIndicatorContainer, @NonNull FontView loadingIndicatorText,
      @NonNull FontView originalPurchasePriceText, @NonNull LinearLayout paypal,
      @NonNull RelativeLayout priceContainer, @NonNull FontView purchasePriceText,
      @NonNull FontView selectedPaymentMethodDescription,
      @NonNull LinearLayout selectedPaymentMethodInfoSection, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.checkoutControlsContainer = checkoutControlsContainer;
    this.choosePaymentMethod = choosePaymentMethod;
    this.confirmPayment = confirmPayment;
    this.creditCard = creditCard;
    this.infoText = infoText;
    this.loadingIndicator = loadingIndicator;
    this.loadingIndicatorContainer = loadingIndicatorContainer;
    this.loadingIndicatorText = loadingIndicatorText;
    this.originalPurchasePriceText = originalPurchasePriceText;
    this.paypal = paypal;
    this.priceContainer = priceContainer;
    this.purchasePriceText = purchasePriceText;
    this.selectedPaymentMethodDescription = selectedPaymentMethodDescription;
    this.selectedPaymentMethodInfoSection = selectedPaymentMethodInfoSection;
    this.titleText = titleText;
  }

  /**
   * Hands back the view that was passed to bind, narrowed to LinearLayout; the same object comes
   * back on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no container layout
   * params until it is added somewhere.
   */
  @NonNull
  public static FragmentItemPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it; when
   * false, parent only informs layout params and may be null.
   */
  @NonNull
  public static FragmentItemPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, while a non-null parent
    // still lets it generate matching layout params for the root.
    View root = inflater.inflate(R.layout.fragment_item_purchase, parent, false);
    if (attachToParent) {
      // Attaching by hand means bind always receives the layout's own root; inflating with attach
      // set to true would return the parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree from any source, such as one inflated elsewhere, provided its root is a
   * LinearLayout and all fifteen ids exist below it.
   */
  @NonNull
  public static FragmentItemPurchaseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first null. For example, if only creditCard and
    // paypal are absent, the first three checks pass and id is left at R.id.creditCard. paypal is
    // never looked up, so the error names creditCard alone.
    missingId: {
      id = R.id.checkoutControlsContainer;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when the id is absent. A view with the right id but a different class
      // fails with ClassCastException at this assignment rather than producing null.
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

      id = R.id.originalPurchasePriceText;
      FontView originalPurchasePriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPurchasePriceText == null) {
        break missingId;
      }

      id = R.id.paypal;
      LinearLayout paypal = ViewBindings.findChildViewById(rootView, id);
      if (paypal == null) {
        break missingId;
      }

      id = R.id.price_container;
      RelativeLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.purchasePriceText;
      FontView purchasePriceText = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceText == null) {
        break missingId;
      }

      id = R.id.selected_payment_method_description;
      FontView selectedPaymentMethodDescription = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentMethodDescription == null) {
        break missingId;
      }

      id = R.id.selected_payment_method_info_section;
      LinearLayout selectedPaymentMethodInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (selectedPaymentMethodInfoSection == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentItemPurchaseBinding((LinearLayout) rootView, checkoutControlsContainer,
          choosePaymentMethod, confirmPayment, creditCard, infoText, loadingIndicator,
          loadingIndicatorContainer, loadingIndicatorText, originalPurchasePriceText, paypal,
          priceContainer, purchasePriceText, selectedPaymentMethodDescription,
          selectedPaymentMethodInfoSection, titleText);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // expands it to the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking an id therefore fails as soon as it is bound, not later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
