/*
 * Binds the fragment_news layout's RecyclerView and ContentLoadingProgressBar under a
 * RelativeLayout root. bind returns an instance only when both ids are found, and otherwise throws
 * with the first missing id's name.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;

/**
 * Built only through bind; the constructor is private and the fields final.
 */
public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView newsList;

  @NonNull
  public final ContentLoadingProgressBar newsLoadingIndicator;

  private FragmentNewsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView newsList,
      @NonNull ContentLoadingProgressBar newsLoadingIndicator) {
    this.rootView = rootView;
    this.newsList = newsList;
    this.newsLoadingIndicator = newsLoadingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until it is added to one.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind receives the layout root; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // newsList is checked before newsLoadingIndicator. If both are absent, the error names
    // newsList only.
    missingId: {
      id = R.id.newsList;
      RecyclerView newsList = ViewBindings.findChildViewById(rootView, id);
      if (newsList == null) {
        break missingId;
      }

      id = R.id.newsLoadingIndicator;
      ContentLoadingProgressBar newsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (newsLoadingIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentNewsBinding((RelativeLayout) rootView, newsList, newsLoadingIndicator);
    }
    // id holds the lookup that broke out, expanded by getResourceName to its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
