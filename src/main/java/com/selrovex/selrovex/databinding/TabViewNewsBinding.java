/*
 * Wraps the tab_view_news layout, exposing only its LinearLayout root, with no child fields.
 * inflate creates the tree and passes it to bind, which checks for null and casts the root.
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

public final class TabViewNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TabViewNewsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the tree is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tab_view_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewNewsBinding bind(@NonNull View rootView) {
    // A null root passes the @NonNull annotation at run time, so it is caught here and reported
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing else is verified. A root that is not a LinearLayout throws ClassCastException.
    return new TabViewNewsBinding((LinearLayout) rootView);
  }
}
