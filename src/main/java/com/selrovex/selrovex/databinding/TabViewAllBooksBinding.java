/*
 * Wraps the tab_view_all_books layout, exposing only its LinearLayout root, with no child fields.
 * inflate ends in bind, which rejects a null root and casts the root.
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

public final class TabViewAllBooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TabViewAllBooksBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabViewAllBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabViewAllBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_view_all_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabViewAllBooksBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is reported here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up. The cast alone decides success and throws ClassCastException for
    // a non-LinearLayout root.
    return new TabViewAllBooksBinding((LinearLayout) rootView);
  }
}
