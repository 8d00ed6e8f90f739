/*
 * Binds the library search-and-select layout: an info ImageView, a label, a FontViewEditText input
 * and a RecyclerView under a LinearLayout root. Both inflate overloads inflate
 * R.layout.library_search_and_select_fragment_layout and hand the root to bind. bind finds the
 * four children in the order libraryInfoButton, libraryInputLabel, librarySearchInput,
 * recycler_view. A missing child stops the lookup at once with a NullPointerException naming its
 * ID, so a returned binding never holds a null view.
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
import com.selrovex.selrovex.views.FontViewEditText;

public final class LibrarySearchAndSelectFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView libraryInfoButton;

  @NonNull
  public final FontView libraryInputLabel;

  /**
   * The lookup's generic result is assigned to this type, so a view of any other class under
   * librarySearchInput fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final FontViewEditText librarySearchInput;

  @NonNull
  public final RecyclerView recyclerView;

  private LibrarySearchAndSelectFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView libraryInfoButton, @NonNull FontView libraryInputLabel,
      @NonNull FontViewEditText librarySearchInput, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.libraryInfoButton = libraryInfoButton;
    this.libraryInputLabel = libraryInputLabel;
    this.librarySearchInput = librarySearchInput;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibrarySearchAndSelectFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibrarySearchAndSelectFragmentLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root comes back; the parent, when present, provides
    // layout parameters, and it is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.library_search_and_select_fragment_layout, parent, false);
    // A null parent together with attachToParent true fails here, because addView is called on the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibrarySearchAndSelectFragmentLayoutBinding bind(@NonNull View rootView) {
    // Set before each of the four lookups, so a break leaves it on the ID that returned null.
    int id;
    missingId: {
      id = R.id.libraryInfoButton;
      ImageView libraryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryInfoButton == null) {
        break missingId;
      }

      id = R.id.libraryInputLabel;
      FontView libraryInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (libraryInputLabel == null) {
        break missingId;
      }

      id = R.id.librarySearchInput;
      FontViewEditText librarySearchInput = ViewBindings.findChildViewById(rootView, id);
      if (librarySearchInput == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found.
      return new LibrarySearchAndSelectFragmentLayoutBinding((LinearLayout) rootView,
          libraryInfoButton, libraryInputLabel, librarySearchInput, recyclerView);
    }
    // For example, if libraryInfoButton and libraryInputLabel are found but librarySearchInput is
    // not, the message names librarySearchInput, and recycler_view is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
