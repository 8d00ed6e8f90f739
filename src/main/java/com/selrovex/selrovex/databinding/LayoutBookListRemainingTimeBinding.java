/*
 * Binds the remaining-time layout shown in book lists. inflate inflates
 * R.layout.layout_book_list_remaining_time and passes its root to bind, which finds the single
 * text view and builds the binding. As in the list price binding, the root LinearLayout is stored
 * both as rootView and as priceLayout.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class LayoutBookListRemainingTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, not to a child found by ID.
   */
  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final FontView remainingTimeText;

  private LayoutBookListRemainingTimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout priceLayout, @NonNull FontView remainingTimeText) {
    this.rootView = rootView;
    this.priceLayout = priceLayout;
    this.remainingTimeText = remainingTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBookListRemainingTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookListRemainingTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is returned; attaching then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_book_list_remaining_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookListRemainingTimeBinding bind(@NonNull View rootView) {
    // Cast up front, so a wrong root type fails before remaining_time_text is searched for.
    LinearLayout priceLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.remaining_time_text;
      FontView remainingTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remainingTimeText == null) {
        break missingId;
      }

      return new LayoutBookListRemainingTimeBinding((LinearLayout) rootView, priceLayout,
          remainingTimeText);
    }
    // remaining_time_text is the only lookup, so this message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
