/*
 * Holds a popup layout whose RelativeLayout root must contain one FontView with ID topText; both
 * inflate overloads run through bind, which throws a NullPointerException naming that ID if it is
 * absent.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class AddMembershipNumberHelpPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView topText;

  private AddMembershipNumberHelpPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView topText) {
    this.rootView = rootView;
    this.topText = topText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMembershipNumberHelpPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes go unused and the caller must attach
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMembershipNumberHelpPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_membership_number_help_popup, parent, false);
    if (attachToParent) {
      // attachToParent true combined with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMembershipNumberHelpPopupBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, breaks out and its ID is reported.
    int id;
    missingId: {
      // The search is confined to this root, so the same topText ID used by other popups does not
      // clash.
      id = R.id.topText;
      FontView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new AddMembershipNumberHelpPopupBinding((RelativeLayout) rootView, topText);
    }
    // getResourceName yields package:type/entry text ending in id/topText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
