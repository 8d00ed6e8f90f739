/*
 * Binds the fragment_book_description layout: a ConstraintLayout root holding a WebView and a
 * ContentLoadingProgressBar. The inflate overloads inflate that layout and pass its root to bind.
 * bind finds both children in order, the WebView first, and either returns a binding with both set
 * or throws, naming the first missing id.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;

public final class FragmentBookDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView bookDescription;

  @NonNull
  public final ContentLoadingProgressBar descriptionLoading;

  /**
   * Only bind calls this, with both views already found, so neither field is null on a live
   * binding.
   */
  private FragmentBookDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView bookDescription, @NonNull ContentLoadingProgressBar descriptionLoading) {
    this.rootView = rootView;
    this.bookDescription = bookDescription;
    this.descriptionLoading = descriptionLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView separately means the same code gives
    // both attached and detached roots.
    View root = inflater.inflate(R.layout.fragment_book_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The WebView is checked first; if it is missing, the progress bar lookup never runs and the
      // message names book_description.
      id = R.id.book_description;
      WebView bookDescription = ViewBindings.findChildViewById(rootView, id);
      if (bookDescription == null) {
        break missingId;
      }

      // If only the progress bar is missing, id is R.id.descriptionLoading when the break fires,
      // and that is the name in the message.
      id = R.id.descriptionLoading;
      ContentLoadingProgressBar descriptionLoading = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLoading == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after both
      // lookups succeed.
      return new FragmentBookDescriptionBinding((ConstraintLayout) rootView, bookDescription,
          descriptionLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
