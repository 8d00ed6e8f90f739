/*
 * Holds a chapters dialog layout: a ConstraintLayout root with a RecyclerView, a title FontView
 * and a border view typed as plain View. Both inflate overloads lead to bind, which looks up the
 * three children in order and builds the binding only if all are found. Otherwise it throws a
 * NullPointerException naming the first absent ID.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class DialogChaptersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chaptersRecyclerView;

  @NonNull
  public final FontView title;

  /**
   * Declared as View, so any view class in the layout satisfies this field; no narrower type is
   * checked.
   */
  @NonNull
  public final View titleBottomBorder;

  private DialogChaptersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chaptersRecyclerView, @NonNull FontView title,
      @NonNull View titleBottomBorder) {
    this.rootView = rootView;
    this.chaptersRecyclerView = chaptersRecyclerView;
    this.title = title;
    this.titleBottomBorder = titleBottomBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_* attributes go unused and the caller must attach
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added separately below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChaptersBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id follows the current lookup so a break reports it; with title and titleBottomBorder both
      // absent, title is named because it comes first.
      id = R.id.chaptersRecyclerView;
      RecyclerView chaptersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chaptersRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      FontView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBottomBorder;
      View titleBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomBorder == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after all
      // lookups succeed.
      return new DialogChaptersBinding((ConstraintLayout) rootView, chaptersRecyclerView, title,
          titleBottomBorder);
    }
    // Produces package:type/entry text, e.g. ending in id/chaptersRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
