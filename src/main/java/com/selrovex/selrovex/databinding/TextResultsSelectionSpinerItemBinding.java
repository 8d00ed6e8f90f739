/*
 * Wraps the text_results_selection_spiner_item layout and exposes its arrow ImageView and text1
 * FontView under a RelativeLayout root. inflate produces the tree and passes its root to bind.
 * bind confirms both children exist, in order, before building the binding.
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

public final class TextResultsSelectionSpinerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSelectionArrow;

  @NonNull
  public final FontView text1;

  private TextResultsSelectionSpinerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSelectionArrow, @NonNull FontView text1) {
    this.rootView = rootView;
    this.itemSelectionArrow = itemSelectionArrow;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextResultsSelectionSpinerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextResultsSelectionSpinerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters. The attach below needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.text_results_selection_spiner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextResultsSelectionSpinerItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      // Looked up before text1, so a tree missing both reports item_selection_arrow.
      id = R.id.item_selection_arrow;
      ImageView itemSelectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionArrow == null) {
        break missingId;
      }

      id = R.id.text1;
      FontView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Both fields are non-null at this point. The cast throws ClassCastException unless the root
      // is a RelativeLayout.
      return new TextResultsSelectionSpinerItemBinding((RelativeLayout) rootView, itemSelectionArrow,
          text1);
    }
    // Converts the last ID tried, for example text1, into a package:id/text1 style name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
