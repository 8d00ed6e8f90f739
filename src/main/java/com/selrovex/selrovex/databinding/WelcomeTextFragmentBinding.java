/*
 * Wraps the welcome_text_fragment layout and exposes its text and title FontViews under a
 * ConstraintLayout root. inflate creates the tree and always finishes in bind, which looks up text
 * and then title and builds the binding only when both are found.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class WelcomeTextFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView text;

  @NonNull
  public final FontView title;

  /**
   * Both parameters are FontViews, so swapping text and title at the call in bind would compile
   * but bind each field to the other view.
   */
  private WelcomeTextFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FontView text,
      @NonNull FontView title) {
    this.rootView = rootView;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a stand-alone tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater. With attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.welcome_text_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeTextFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      id = R.id.text;
      FontView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      // title is searched only after text is found, so a tree missing both reports text.
      FontView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WelcomeTextFragmentBinding((ConstraintLayout) rootView, text, title);
    }
    // Builds the package:id/entry name of the missing view, for example ending in id/title, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
