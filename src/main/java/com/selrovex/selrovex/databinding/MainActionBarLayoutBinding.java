/*
 * Wraps the view tree of the main_action_bar_layout resource and exposes its logo and search
 * ImageViews as fields. Both inflate overloads lead into bind, which finds each required child
 * under the root before calling the private constructor, so a binding that gets built never holds
 * a missing view.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;

public final class MainActionBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionBarLogo;

  @NonNull
  public final ImageView searchButton;

  private MainActionBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionBarLogo, @NonNull ImageView searchButton) {
    this.rootView = rootView;
    this.actionBarLogo = actionBarLogo;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated without parent layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActionBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the view. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.main_action_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActionBarLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      id = R.id.action_bar_logo;
      ImageView actionBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLogo == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new MainActionBarLayoutBinding((RelativeLayout) rootView, actionBarLogo, searchButton);
    }
    // If searchButton is missing, this gives a name of the form package:id/searchButton, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
