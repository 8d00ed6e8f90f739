/*
 * Caches the views of the list_row_entity_with_count layout, a RelativeLayout root with title and
 * count FontViews and a selection arrow ImageView. The inflate overloads inflate that layout and
 * delegate to bind, which finds the three children by ID and then wraps them with the root in one
 * holder whose fields are final.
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

public final class ListRowEntityWithCountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontView entityCount;

  @NonNull
  public final FontView entityTitle;

  @NonNull
  public final ImageView itemSelectionArrow;

  private ListRowEntityWithCountBinding(@NonNull RelativeLayout rootView,
      @NonNull FontView entityCount, @NonNull FontView entityTitle,
      @NonNull ImageView itemSelectionArrow) {
    this.rootView = rootView;
    this.entityCount = entityCount;
    this.entityTitle = entityTitle;
    this.itemSelectionArrow = itemSelectionArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowEntityWithCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowEntityWithCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. The root is added to parent below only on
    // request, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_row_entity_with_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowEntityWithCountBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // findChildViewById searches the root's descendants. A null result for entityCount,
    // entityTitle or item_selection_arrow breaks out with id set to that view and skips every
    // later lookup.
    missingId: {
      id = R.id.entityCount;
      FontView entityCount = ViewBindings.findChildViewById(rootView, id);
      if (entityCount == null) {
        break missingId;
      }

      id = R.id.entityTitle;
      FontView entityTitle = ViewBindings.findChildViewById(rootView, id);
      if (entityTitle == null) {
        break missingId;
      }

      id = R.id.item_selection_arrow;
      ImageView itemSelectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectionArrow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new ListRowEntityWithCountBinding((RelativeLayout) rootView, entityCount, entityTitle,
          itemSelectionArrow);
    }
    // Turns the stored ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
