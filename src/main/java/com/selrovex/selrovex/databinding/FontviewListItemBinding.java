/*
 * Binds the fontview_list_item layout, whose root is itself a FontView. Because of that, bind does
 * no child lookup: text1 and getRoot() are the same object.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class FontviewListItemBinding implements ViewBinding {
  @NonNull
  private final FontView rootView;

  @NonNull
  public final FontView text1;

  private FontviewListItemBinding(@NonNull FontView rootView, @NonNull FontView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FontView getRoot() {
    return rootView;
  }

  @NonNull
  public static FontviewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FontviewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fontview_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontviewListItemBinding bind(@NonNull View rootView) {
    // With no findChildViewById step to fail first, a null root is rejected here by name instead
    // of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the text view, so a root of any other type fails this cast with
    // ClassCastException.
    FontView text1 = (FontView) rootView;

    return new FontviewListItemBinding((FontView) rootView, text1);
  }
}
