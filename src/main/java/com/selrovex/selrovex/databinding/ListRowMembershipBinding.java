/*
 * Caches the views of the list_row_membership layout, whose LinearLayout root holds an item
 * container, library name and membership ID texts, a delete FontView, text and LinearLayout views
 * for a checkout count, an expansion icon and a sub-item container. Inflation always passes
 * through bind, which resolves the eight children by ID in field order and throws on the first
 * missing one, so the holder never carries a null view.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowMembershipBinding implements ViewBinding {
  /**
   * Unlike the RelativeLayout rows, this root is a LinearLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView childExpansionIcon;

  @NonNull
  public final FontView deleteMembershipButton;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final FontView libraryName;

  @NonNull
  public final FontView membershipId;

  @NonNull
  public final LinearLayout numberOfCheckoutsButton;

  @NonNull
  public final FontView numberOfCheckoutsText;

  @NonNull
  public final LinearLayout subItemContainer;

  /**
   * Private, so every instance comes from bind with all eight views found.
   */
  private ListRowMembershipBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView childExpansionIcon, @NonNull FontView deleteMembershipButton,
      @NonNull LinearLayout item, @NonNull FontView libraryName, @NonNull FontView membershipId,
      @NonNull LinearLayout numberOfCheckoutsButton, @NonNull FontView numberOfCheckoutsText,
      @NonNull LinearLayout subItemContainer) {
    this.rootView = rootView;
    this.childExpansionIcon = childExpansionIcon;
    this.deleteMembershipButton = deleteMembershipButton;
    this.item = item;
    this.libraryName = libraryName;
    this.membershipId = membershipId;
    this.numberOfCheckoutsButton = numberOfCheckoutsButton;
    this.numberOfCheckoutsText = numberOfCheckoutsText;
    this.subItemContainer = subItemContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, leaving the row detached.
   */
  @NonNull
  public static ListRowMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. Adding the root to it is
    // the separate step below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_row_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowMembershipBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Eight lookups run in field order, and whichever returns null first breaks out with id left
    // on it. If both libraryName and subItemContainer are absent, the message names libraryName.
    missingId: {
      id = R.id.child_expansion_icon;
      ImageView childExpansionIcon = ViewBindings.findChildViewById(rootView, id);
      if (childExpansionIcon == null) {
        break missingId;
      }

      id = R.id.delete_membership_button;
      FontView deleteMembershipButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteMembershipButton == null) {
        break missingId;
      }

      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.libraryName;
      FontView libraryName = ViewBindings.findChildViewById(rootView, id);
      if (libraryName == null) {
        break missingId;
      }

      id = R.id.membershipId;
      FontView membershipId = ViewBindings.findChildViewById(rootView, id);
      if (membershipId == null) {
        break missingId;
      }

      // numberOfCheckoutsButton is bound as a LinearLayout, while numberOfCheckoutsText is a
      // separate FontView.
      id = R.id.numberOfCheckoutsButton;
      LinearLayout numberOfCheckoutsButton = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCheckoutsButton == null) {
        break missingId;
      }

      id = R.id.numberOfCheckoutsText;
      FontView numberOfCheckoutsText = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCheckoutsText == null) {
        break missingId;
      }

      id = R.id.subItemContainer;
      LinearLayout subItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (subItemContainer == null) {
        break missingId;
      }

      // Every child exists here; the cast requires the root to be a LinearLayout.
      return new ListRowMembershipBinding((LinearLayout) rootView, childExpansionIcon,
          deleteMembershipButton, item, libraryName, membershipId, numberOfCheckoutsButton,
          numberOfCheckoutsText, subItemContainer);
    }
    // Produces a package:type/entry name, for example one ending in id/membershipId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
