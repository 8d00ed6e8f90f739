/*
 * Holds a popup layout whose RelativeLayout root must contain one FontView with ID topText; both
 * inflate overloads go through bind, which throws a NullPointerException naming topText if it is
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

public final class AddMembershipHelpPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView topText;

  private AddMembershipHelpPopupBinding(@NonNull RelativeLayout rootView,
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
  public static AddMembershipHelpPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the view detached and ignores its root layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddMembershipHelpPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_membership_help_popup, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMembershipHelpPopupBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, breaks out and its ID is reported.
    int id;
    missingId: {
      // The lookup is scoped to this popup's root, so other layouts that also use topText do not
      // interfere.
      id = R.id.topText;
      FontView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new AddMembershipHelpPopupBinding((RelativeLayout) rootView, topText);
    }
    // Yields package:type/entry text ending in id/topText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
