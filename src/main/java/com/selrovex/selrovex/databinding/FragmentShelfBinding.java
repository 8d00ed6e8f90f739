/*
 * Binds the fragment_shelf layout: a RecyclerView plus display, filter and sort controls under a
 * RelativeLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * resolves seven ids in order and either returns an instance holding them all or throws with the
 * name of the first one missing. Fields are final and set once, so the binding stays attached to
 * the tree it was made from.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

/**
 * A ViewBinding obtainable only through bind, because the constructor is private.
 */
public final class FragmentShelfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView displayAsButton;

  @NonNull
  public final RelativeLayout displayControlls;

  /**
   * Each button is a LinearLayout with a separate FontView field for its text. Both are looked up
   * directly from the root, so neither depends on the other's position in the tree.
   */
  @NonNull
  public final LinearLayout filterItemsByButton;

  @NonNull
  public final FontView filterItemsByButtonText;

  @NonNull
  public final RecyclerView localBookList;

  @NonNull
  public final LinearLayout sortItemsByButton;

  @NonNull
  public final FontView sortItemsByButtonText;

  /**
   * Called only from bind after all seven lookups have returned views.
   */
  private FragmentShelfBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView displayAsButton, @NonNull RelativeLayout displayControlls,
      @NonNull LinearLayout filterItemsByButton, @NonNull FontView filterItemsByButtonText,
      @NonNull RecyclerView localBookList, @NonNull LinearLayout sortItemsByButton,
      @NonNull FontView sortItemsByButtonText) {
    this.rootView = rootView;
    this.displayAsButton = displayAsButton;
    this.displayControlls = displayControlls;
    this.filterItemsByButton = filterItemsByButton;
    this.filterItemsByButtonText = filterItemsByButtonText;
    this.localBookList = localBookList;
    this.sortItemsByButton = sortItemsByButton;
    this.sortItemsByButtonText = sortItemsByButtonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root has no container layout params.
   */
  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent because addView is called on it; with false,
   * parent is used only for layout params.
   */
  @NonNull
  public static FragmentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which is what bind needs;
    // any attachment is done just below.
    View root = inflater.inflate(R.layout.fragment_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShelfBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first null. For example, with localBookList
    // missing, the four earlier ids resolve, id stays at R.id.localBookList, and the two sort ids
    // are never checked.
    missingId: {
      id = R.id.displayAsButton;
      // Searches the root's descendants, not the root itself; a view of a different class under
      // this id fails here with ClassCastException.
      ImageView displayAsButton = ViewBindings.findChildViewById(rootView, id);
      if (displayAsButton == null) {
        break missingId;
      }

      id = R.id.displayControlls;
      RelativeLayout displayControlls = ViewBindings.findChildViewById(rootView, id);
      if (displayControlls == null) {
        break missingId;
      }

      id = R.id.filterItemsByButton;
      LinearLayout filterItemsByButton = ViewBindings.findChildViewById(rootView, id);
      if (filterItemsByButton == null) {
        break missingId;
      }

      id = R.id.filterItemsByButtonText;
      FontView filterItemsByButtonText = ViewBindings.findChildViewById(rootView, id);
      if (filterItemsByButtonText == null) {
        break missingId;
      }

      id = R.id.localBookList;
      RecyclerView localBookList = ViewBindings.findChildViewById(rootView, id);
      if (localBookList == null) {
        break missingId;
      }

      id = R.id.sortItemsByButton;
      LinearLayout sortItemsByButton = ViewBindings.findChildViewById(rootView, id);
      if (sortItemsByButton == null) {
        break missingId;
      }

      id = R.id.sortItemsByButtonText;
      FontView sortItemsByButtonText = ViewBindings.findChildViewById(rootView, id);
      if (sortItemsByButtonText == null) {
        break missingId;
      }

      // Reached only with every view found; the cast throws ClassCastException if the layout root
      // is not a RelativeLayout.
      return new FragmentShelfBinding((RelativeLayout) rootView, displayAsButton, displayControlls,
          filterItemsByButton, filterItemsByButtonText, localBookList, sortItemsByButton,
          sortItemsByButtonText);
    }
    // Only a break reaches here, so id names the failing lookup, which getResourceName expands to
    // its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
