/*
 * Binds the fragment_item_checkout_success layout, a LinearLayout root with two FontView children,
 * book_succes_checkout_text and title_text. The inflate overloads build the tree and pass its root
 * to bind. bind looks up both children by ID and creates the binding only when both exist;
 * otherwise it throws with the missing ID's resource name.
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

public final class FragmentItemCheckoutSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView bookSuccesCheckoutText;

  @NonNull
  public final FontView titleText;

  private FragmentItemCheckoutSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull FontView bookSuccesCheckoutText, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.bookSuccesCheckoutText = bookSuccesCheckoutText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemCheckoutSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters but the root is not attached during inflation, so bind
    // receives the layout root; attaching then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_checkout_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemCheckoutSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // This ID is checked first, so if both views are missing only book_succes_checkout_text
      // appears in the error.
      id = R.id.book_succes_checkout_text;
      FontView bookSuccesCheckoutText = ViewBindings.findChildViewById(rootView, id);
      if (bookSuccesCheckoutText == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes both lookups and then fails on this cast with
      // ClassCastException.
      return new FragmentItemCheckoutSuccessBinding((LinearLayout) rootView, bookSuccesCheckoutText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
