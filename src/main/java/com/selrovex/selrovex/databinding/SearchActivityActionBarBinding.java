/*
 * Wraps the search_activity_action_bar layout and exposes its search button, FontViewEditText
 * input and clear button. inflate builds the tree from the layout and always finishes in bind.
 * bind checks the three children, in order, under the RelativeLayout root before calling the
 * private constructor, so all fields are non-null once built.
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
import com.selrovex.selrovex.views.FontViewEditText;

public final class SearchActivityActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final FontViewEditText searchInput;

  @NonNull
  public final ImageView searchInputClearButton;

  private SearchActivityActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView searchButton, @NonNull FontViewEditText searchInput,
      @NonNull ImageView searchInputClearButton) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.searchInput = searchInput;
    this.searchInputClearButton = searchInputClearButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, which gives a stand-alone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. The separate addView step below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_activity_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityActionBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      // R.id.searchButton is also looked up by MainActionBarLayoutBinding. Each lookup searches
      // only under its own rootView, so the two bindings find different views.
      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      // The input is fetched only after searchButton succeeds. If both are missing, the message
      // names searchButton.
      FontViewEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchInputClearButton;
      ImageView searchInputClearButton = ViewBindings.findChildViewById(rootView, id);
      if (searchInputClearButton == null) {
        break missingId;
      }

      // Reached only when all three lookups return views. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new SearchActivityActionBarBinding((RelativeLayout) rootView, searchButton,
          searchInput, searchInputClearButton);
    }
    // Turns the last ID tried into package:id/entry text, for example ending in
    // id/searchInputClearButton, so the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
