/*
 * Wraps the tab_view_user layout, exposing only its LinearLayout root, with no child fields.
 * inflate builds the tree and hands it to bind, which rejects null and casts the root.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrovex.selrovex.R;

public final class TabViewUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TabViewUserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Attaching happens only when requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.tab_view_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewUserBinding bind(@NonNull View rootView) {
    // The annotation is not checked at run time, so a null root fails here with the message
    // "rootView" instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Only the root type is checked: anything but a LinearLayout throws ClassCastException.
    return new TabViewUserBinding((LinearLayout) rootView);
  }
}
