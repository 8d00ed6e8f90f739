/*
 * Wraps the horizontal_list_book_item layout, a LinearLayout root holding two FontView texts and
 * an ImageView, in a holder with one final field per child view. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each child by ID and returns a complete binding, or
 * throws naming the first view it could not find.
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

public final class HorizontalListBookItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView authorsText;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final FontView titleText;

  private HorizontalListBookItemBinding(@NonNull LinearLayout rootView,
      @NonNull FontView authorsText, @NonNull ImageView itemImage, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.authorsText = authorsText;
    this.itemImage = itemImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalListBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalListBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build layout params.
    // Attaching is done by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.horizontal_list_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalListBookItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.authorsText;
      FontView authorsText = ViewBindings.findChildViewById(rootView, id);
      if (authorsText == null) {
        break missingId;
      }

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException, and only after all three lookups have succeeded.
      return new HorizontalListBookItemBinding((LinearLayout) rootView, authorsText, itemImage,
          titleText);
    }
    // This is reached only through a break, so id holds the last ID assigned, whose lookup
    // returned null. For example, a missing itemImage is reported as itemImage, not authorsText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
