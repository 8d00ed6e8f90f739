/*
 * Binds the item_select_library_checkout_fragment layout: a LinearLayout root containing a confirm
 * text, a title, and a dropdown made of a hint text, an expansion icon and a menu layout, plus a
 * RecyclerView. inflate creates the tree and calls bind, which finds the six children in a fixed
 * order. bind builds the binding only when all six are present, and otherwise throws for the first
 * missing one. The binding only holds the views and sets no listeners, adapters or state.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ItemSelectLibraryCheckoutFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView confirm;

  @NonNull
  public final ImageView dropdownExpansionIcon;

  @NonNull
  public final FontView dropdownHint;

  @NonNull
  public final LinearLayout dropdownMenu;

  /**
   * This is only looked up here. Nothing in this class sets an adapter or layout manager, so the
   * caller has to set both before the list can show items.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FontView titleText;

  private ItemSelectLibraryCheckoutFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull FontView confirm, @NonNull ImageView dropdownExpansionIcon,
      @NonNull FontView dropdownHint, @NonNull LinearLayout dropdownMenu,
      @NonNull RecyclerView recyclerView, @NonNull FontView titleText) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.dropdownExpansionIcon = dropdownExpansionIcon;
    this.dropdownHint = dropdownHint;
    this.dropdownMenu = dropdownMenu;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectLibraryCheckoutFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The signature is split across two lines but behaves like the other bindings: no parent, not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectLibraryCheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is controlled by the flag below. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_select_library_checkout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectLibraryCheckoutFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If confirm and recycler_view are both absent,
      // only confirm is named.
      id = R.id.confirm;
      FontView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.dropdown_expansion_icon;
      ImageView dropdownExpansionIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownExpansionIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_hint;
      FontView dropdownHint = ViewBindings.findChildViewById(rootView, id);
      if (dropdownHint == null) {
        break missingId;
      }

      id = R.id.dropdown_menu;
      LinearLayout dropdownMenu = ViewBindings.findChildViewById(rootView, id);
      if (dropdownMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The search is by ID only, so a view with this ID must actually be a RecyclerView.
      // Otherwise the assignment from the generic lookup fails with ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. It runs only after all six
      // lookups have succeeded.
      return new ItemSelectLibraryCheckoutFragmentBinding((LinearLayout) rootView, confirm,
          dropdownExpansionIcon, dropdownHint, dropdownMenu, recyclerView, titleText);
    }
    // For example com.selrovex.selrovex:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Either a complete binding is returned above or this throws, so a binding with a null field
    // is never produced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
