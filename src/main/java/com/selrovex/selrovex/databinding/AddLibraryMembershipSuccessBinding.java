/*
 * Holds the success screen's inflated view tree: a ConstraintLayout root with two text controls
 * and a LinearLayout container. Both inflate overloads funnel into bind, which checks all three
 * children before building the binding and throws a NullPointerException naming the first absent
 * one.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class AddLibraryMembershipSuccessBinding implements ViewBinding {
  /**
   * The view handed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView addNewLibraryMembershipCard;

  @NonNull
  public final LinearLayout instructionsContainer;

  @NonNull
  public final FontView proceed;

  private AddLibraryMembershipSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontView addNewLibraryMembershipCard,
      @NonNull LinearLayout instructionsContainer, @NonNull FontView proceed) {
    this.rootView = rootView;
    this.addNewLibraryMembershipCard = addNewLibraryMembershipCard;
    this.instructionsContainer = instructionsContainer;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLibraryMembershipSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes are ignored and the caller must attach the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLibraryMembershipSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; it is added separately below, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.add_library_membership_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLibraryMembershipSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id tracks the current lookup so a break reports it; with instructionsContainer and proceed
      // both absent, instructionsContainer is named because it is checked first.
      id = R.id.addNewLibraryMembershipCard;
      FontView addNewLibraryMembershipCard = ViewBindings.findChildViewById(rootView, id);
      if (addNewLibraryMembershipCard == null) {
        break missingId;
      }

      id = R.id.instructionsContainer;
      LinearLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      id = R.id.proceed;
      FontView proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new AddLibraryMembershipSuccessBinding((ConstraintLayout) rootView,
          addNewLibraryMembershipCard, instructionsContainer, proceed);
    }
    // getResourceName yields package:type/entry text, e.g. ending in id/proceed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
