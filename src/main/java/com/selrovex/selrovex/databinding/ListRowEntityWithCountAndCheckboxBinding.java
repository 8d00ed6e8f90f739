/*
 * Caches the views of the list_row_entity_with_count_and_checkbox layout, a RelativeLayout root
 * with title and count FontViews and a selection CheckBox. Inflating always routes through bind,
 * which fetches the three children once by ID and throws if any is absent, so a holder's fields
 * are never null.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowEntityWithCountAndCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView entityCount;

  @NonNull
  public final CheckBox entitySelectionCheckbox;

  @NonNull
  public final FontView entityTitle;

  private ListRowEntityWithCountAndCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView entityCount, @NonNull CheckBox entitySelectionCheckbox,
      @NonNull FontView entityTitle) {
    this.rootView = rootView;
    this.entityCount = entityCount;
    this.entitySelectionCheckbox = entitySelectionCheckbox;
    this.entityTitle = entityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and false, so the row is created detached.
   */
  @NonNull
  public static ListRowEntityWithCountAndCheckboxBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowEntityWithCountAndCheckboxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is the separate addView step, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_row_entity_with_count_and_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowEntityWithCountAndCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Checked in the order entityCount, entitySelectionCheckbox, entityTitle. If the checkbox and
    // the title are both missing, only the checkbox's ID is reported, since the first break ends
    // the search.
    missingId: {
      id = R.id.entityCount;
      FontView entityCount = ViewBindings.findChildViewById(rootView, id);
      if (entityCount == null) {
        break missingId;
      }

      id = R.id.entitySelectionCheckbox;
      CheckBox entitySelectionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (entitySelectionCheckbox == null) {
        break missingId;
      }

      id = R.id.entityTitle;
      FontView entityTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTitle == null) {
        break missingId;
      }

      return new ListRowEntityWithCountAndCheckboxBinding((RelativeLayout) rootView, entityCount,
          entitySelectionCheckbox, entityTitle);
    }
    // id holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
