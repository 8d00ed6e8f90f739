/*
 * Binds the library membership overview layout, exposing a text view and a RecyclerView under a
 * LinearLayout root. inflate inflates R.layout.library_membership_managment_and_overview and
 * passes the root to bind. bind looks up addLibraryMembership and then membershipsList, throwing
 * with the name of the first one that is absent. The binding only holds references; any adapter or
 * listener has to be set by the caller on the exposed views.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class LibraryMembershipManagmentAndOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView addLibraryMembership;

  @NonNull
  public final RecyclerView membershipsList;

  private LibraryMembershipManagmentAndOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull FontView addLibraryMembership, @NonNull RecyclerView membershipsList) {
    this.rootView = rootView;
    this.addLibraryMembership = addLibraryMembership;
    this.membershipsList = membershipsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryMembershipManagmentAndOverviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryMembershipManagmentAndOverviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.library_membership_managment_and_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryMembershipManagmentAndOverviewBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.addLibraryMembership;
      FontView addLibraryMembership = ViewBindings.findChildViewById(rootView, id);
      if (addLibraryMembership == null) {
        break missingId;
      }

      id = R.id.membershipsList;
      // Must be a RecyclerView or a subclass; any other view type under this ID fails with
      // ClassCastException on assignment.
      RecyclerView membershipsList = ViewBindings.findChildViewById(rootView, id);
      if (membershipsList == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only once both children are found.
      return new LibraryMembershipManagmentAndOverviewBinding((LinearLayout) rootView,
          addLibraryMembership, membershipsList);
    }
    // addLibraryMembership is checked first, so it is the one named if both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
