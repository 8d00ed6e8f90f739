/*
 * Wraps the centred action bar title layout, whose RelativeLayout root holds a search ImageView, a
 * share ImageView and a FontView title. Both inflate overloads build the tree from
 * R.layout.actionbar_title_view_center and pass the root to bind. bind looks up the three children
 * in order and constructs the holder only when every one is present. Callers then use the public
 * final fields and getRoot, and those references never change after construction.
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
import com.selrovex.selrovex.views.FontView;

public final class ActionbarTitleViewCenterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final FontView title;

  private ActionbarTitleViewCenterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView searchButton, @NonNull ImageView shareButton,
      @NonNull FontView title) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.shareButton = shareButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarTitleViewCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarTitleViewCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false even when attaching, so parent only supplies layout
    // parameters. Attaching happens separately below, which means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.actionbar_title_view_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarTitleViewCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title;
      FontView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActionbarTitleViewCenterBinding((RelativeLayout) rootView, searchButton,
          shareButton, title);
    }
    // Only reached through a break, so id is the first lookup that failed. With shareButton
    // absent, the message names that id in the resources' package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
