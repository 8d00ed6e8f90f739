/*
 * Caches the views of the list_row_news layout, a LinearLayout root with a cover ImageView and
 * FontViews for a message title and body. Both inflate overloads hand the inflated root to bind,
 * which looks up the three children once and throws on the first one missing.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FontView messageBody;

  @NonNull
  public final FontView messageTitle;

  private ListRowNewsBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull FontView messageBody, @NonNull FontView messageTitle) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.messageBody = messageBody;
    this.messageTitle = messageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static ListRowNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is added to parent only by the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_row_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowNewsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The order is cover_image, message_body, message_title. A null result breaks out with id on
    // that view, so only the first gap is reported.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.message_body;
      FontView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.message_title;
      FontView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ListRowNewsBinding((LinearLayout) rootView, coverImage, messageBody, messageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
