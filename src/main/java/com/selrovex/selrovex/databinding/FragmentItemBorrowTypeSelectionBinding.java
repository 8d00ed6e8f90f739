/*
 * Binds the fragment_item_borrow_type_selection layout. It has a LinearLayout root, a FontView
 * titleText, and two parallel options, library checkout and paid checkout, each made of a
 * RelativeLayout container, an ImageView icon and a FontView text. The inflate overloads create
 * the tree and hand its root to bind. bind looks up all seven children by ID in a fixed order and
 * builds the binding only if every one is present; otherwise it throws, naming the first missing
 * ID.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class FragmentItemBorrowTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout libraryCheckout;

  @NonNull
  public final ImageView libraryCheckoutIcon;

  @NonNull
  public final FontView libraryCheckoutText;

  @NonNull
  public final RelativeLayout paidCheckout;

  @NonNull
  public final ImageView paidCheckoutIcon;

  @NonNull
  public final FontView paidCheckoutText;

  @NonNull
  public final FontView titleText;

  /**
   * Private, so bind is the only way in, and bind passes each view only after a non-null check.
   */
  private FragmentItemBorrowTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout libraryCheckout, @NonNull ImageView libraryCheckoutIcon,
      @NonNull FontView libraryCheckoutText, @NonNull RelativeLayout paidCheckout,
      @NonNull ImageView paidCheckoutIcon, @NonNull FontView paidCheckoutText,
      @NonNull FontView titleText) {
    this.rootView = rootView;
    this.libraryCheckout = libraryCheckout;
    this.libraryCheckoutIcon = libraryCheckoutIcon;
    this.libraryCheckoutText = libraryCheckoutText;
    this.paidCheckout = paidCheckout;
    this.paidCheckoutIcon = paidCheckoutIcon;
    this.paidCheckoutText = paidCheckoutText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBorrowTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBorrowTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the root is not attached during inflation, so bind
    // receives the layout root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_item_borrow_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBorrowTypeSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Field names are the XML IDs in camel case, for example library_checkout_icon becomes
      // libraryCheckoutIcon while libraryCheckout keeps its form, so renaming an ID in the layout
      // renames the field.
      id = R.id.libraryCheckout;
      RelativeLayout libraryCheckout = ViewBindings.findChildViewById(rootView, id);
      if (libraryCheckout == null) {
        break missingId;
      }

      id = R.id.library_checkout_icon;
      ImageView libraryCheckoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryCheckoutIcon == null) {
        break missingId;
      }

      id = R.id.library_checkout_text;
      FontView libraryCheckoutText = ViewBindings.findChildViewById(rootView, id);
      if (libraryCheckoutText == null) {
        break missingId;
      }

      id = R.id.paidCheckout;
      RelativeLayout paidCheckout = ViewBindings.findChildViewById(rootView, id);
      if (paidCheckout == null) {
        break missingId;
      }

      id = R.id.paid_checkout_icon;
      ImageView paidCheckoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (paidCheckoutIcon == null) {
        break missingId;
      }

      id = R.id.paid_checkout_text;
      FontView paidCheckoutText = ViewBindings.findChildViewById(rootView, id);
      if (paidCheckoutText == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to LinearLayout is checked only here, so a root of another type fails with
      // ClassCastException after all seven lookups succeed.
      return new FragmentItemBorrowTypeSelectionBinding((LinearLayout) rootView, libraryCheckout,
          libraryCheckoutIcon, libraryCheckoutText, paidCheckout, paidCheckoutIcon,
          paidCheckoutText, titleText);
    }
    // If both paid_checkout_icon and title_text are absent, only paid_checkout_icon is named,
    // because the block exits at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
