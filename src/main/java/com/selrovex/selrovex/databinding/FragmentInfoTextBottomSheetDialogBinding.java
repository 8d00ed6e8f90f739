/*
 * Binds the fragment_info_text_bottom_sheet_dialog layout, a RelativeLayout root with a single
 * FontView child named infoText. The inflate overloads build the tree and pass its root to bind,
 * which finds infoText by ID or throws an exception naming the missing ID.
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

public final class FragmentInfoTextBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView infoText;

  private FragmentInfoTextBottomSheetDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView infoText) {
    this.rootView = rootView;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoTextBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoTextBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout root itself, which bind
    // needs for its cast. Attaching happens afterwards through addView, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_info_text_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoTextBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.infoText;
      FontView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // With only one required view, the error path below is reached only when infoText is
      // missing. A root of another type fails here with ClassCastException instead.
      return new FragmentInfoTextBottomSheetDialogBinding((RelativeLayout) rootView, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
