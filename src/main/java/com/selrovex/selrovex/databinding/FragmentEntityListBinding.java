/*
 * Binds the fragment_entity_list layout: a ConstraintLayout root holding a RecyclerView, a
 * ContentLoadingProgressBar and a FontView. Either inflate overload inflates the layout and passes
 * its root to bind. bind looks up the three children in field order and builds the binding only
 * when all of them exist. Otherwise it throws, naming the first missing id, so no binding is ever
 * left half filled.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class FragmentEntityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView entityRecyclerView;

  @NonNull
  public final ContentLoadingProgressBar loadingIndicatorEntities;

  @NonNull
  public final FontView showMoreLink;

  /**
   * The three children have different types, so the compiler rejects a call with arguments in the
   * wrong order.
   */
  private FragmentEntityListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView entityRecyclerView,
      @NonNull ContentLoadingProgressBar loadingIndicatorEntities,
      @NonNull FontView showMoreLink) {
    this.rootView = rootView;
    this.entityRecyclerView = entityRecyclerView;
    this.loadingIndicatorEntities = loadingIndicatorEntities;
    this.showMoreLink = showMoreLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument inflate, parent is null, so the root has no container to take layout
    // params from.
    View root = inflater.inflate(R.layout.fragment_entity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntityListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, with entityRecyclerView and loadingIndicatorEntities present but showMoreLink
    // absent, the third check breaks with id set to R.id.showMoreLink.
    missingId: {
      id = R.id.entityRecyclerView;
      RecyclerView entityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (entityRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorEntities;
      ContentLoadingProgressBar loadingIndicatorEntities = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorEntities == null) {
        break missingId;
      }

      id = R.id.showMoreLink;
      FontView showMoreLink = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLink == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found, so a layout
      // missing an id fails with the NullPointerException below, not a cast error.
      return new FragmentEntityListBinding((ConstraintLayout) rootView, entityRecyclerView,
          loadingIndicatorEntities, showMoreLink);
    }
    // Only the break reaches here, so id is always the last id tried, which is the first one that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
