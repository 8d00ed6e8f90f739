/*
 * Wraps the tab_view_mybooks layout, exposing only its LinearLayout root, with no child fields.
 * Both inflate paths pass through bind, which null-checks and casts the root.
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

public final class TabViewMybooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TabViewMybooksBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewMybooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewMybooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.tab_view_mybooks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewMybooksBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at run time, so this check throws with the
    // message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The binding holds only the root. A root that is not a LinearLayout throws ClassCastException
    // here.
    return new TabViewMybooksBinding((LinearLayout) rootView);
  }
}
