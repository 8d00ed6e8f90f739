/*
 * Holds a dialog layout with a RelativeLayout root and four FontView children: title, message,
 * positive and negative button. Both inflate overloads end in bind, which resolves all four by ID
 * in a fixed order and builds the binding only when each is present. Otherwise it throws a
 * NullPointerException naming the first absent ID, so callers never receive a binding with a null
 * field.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class BaseDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView messageText;

  @NonNull
  public final FontView negativeButton;

  @NonNull
  public final FontView positiveButton;

  @NonNull
  public final FontView titleText;

  /**
   * Private; every argument has already passed bind's null checks.
   */
  private BaseDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView messageText, @NonNull FontView negativeButton,
      @NonNull FontView positiveButton, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_* attributes are ignored and the caller must attach the
    // view, for instance as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; the add happens below, and attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.base_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id is set before each lookup so a break reports it; with both buttons absent,
      // negative_button is named because it is checked before positive_button.
      id = R.id.message_text;
      FontView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negative_button;
      FontView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      FontView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new BaseDialogLayoutBinding((RelativeLayout) rootView, messageText, negativeButton,
          positiveButton, titleText);
    }
    // getResourceName gives package:type/entry text, e.g. ending in id/title_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
