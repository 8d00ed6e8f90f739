/*
 * Wraps the inflated fragment_for_you layout and keeps direct references to its child views, so
 * callers need not repeat ID lookups. Either inflate overload builds the view tree from the layout
 * resource and passes its root to bind. bind looks up each of the thirteen required children by ID
 * and constructs the binding only when all are found. Apart from one LinearLayout named
 * contentWithRequiredInternet, the views form three parallel groups (featured, new and popular),
 * each with a section container, a RecyclerView, a ContentLoadingProgressBar and a FontView link.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class FragmentForYouBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; typed ConstraintLayout because bind casts the
   * root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null whenever an instance exists, since bind calls the constructor only after every lookup
   * returned a view; the same holds for each public field below.
   */
  @NonNull
  public final LinearLayout contentWithRequiredInternet;

  @NonNull
  public final RelativeLayout featuredBooksListSection;

  @NonNull
  public final RecyclerView featuredBooksRecyclerView;

  @NonNull
  public final ContentLoadingProgressBar loadingIndicatorFeaturedBooks;

  @NonNull
  public final ContentLoadingProgressBar loadingIndicatorNewBooks;

  @NonNull
  public final ContentLoadingProgressBar loadingIndicatorPopularBooks;

  @NonNull
  public final FontView moreFeaturedBooksLink;

  @NonNull
  public final FontView moreNewBooksLink;

  @NonNull
  public final FontView morePopularBooksLink;

  @NonNull
  public final RelativeLayout newBooksListSection;

  @NonNull
  public final RecyclerView newBooksRecyclerView;

  @NonNull
  public final RelativeLayout popularBooksListSection;

  @NonNull
  public final RecyclerView popularBooksRecyclerView;

  /**
   * Private so instances come only through bind, which has already null-checked every argument;
   * the constructor itself just stores the references and checks nothing.
   */
  private FragmentForYouBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentWithRequiredInternet,
      @NonNull RelativeLayout featuredBooksListSection,
      @NonNull RecyclerView featuredBooksRecyclerView,
      @NonNull ContentLoadingProgressBar loadingIndicatorFeaturedBooks,
      @NonNull ContentLoadingProgressBar loadingIndicatorNewBooks,
      @NonNull ContentLoadingProgressBar loadingIndicatorPopularBooks,
      @NonNull FontView moreFeaturedBooksLink, @NonNull FontView moreNewBooksLink,
      @NonNull FontView morePopularBooksLink, @NonNull RelativeLayout newBooksListSection,
      @NonNull RecyclerView newBooksRecyclerView,
      @NonNull RelativeLayout popularBooksListSection,
      @NonNull RecyclerView popularBooksRecyclerView) {
    this.rootView = rootView;
    this.contentWithRequiredInternet = contentWithRequiredInternet;
    this.featuredBooksListSection = featuredBooksListSection;
    this.featuredBooksRecyclerView = featuredBooksRecyclerView;
    this.loadingIndicatorFeaturedBooks = loadingIndicatorFeaturedBooks;
    this.loadingIndicatorNewBooks = loadingIndicatorNewBooks;
    this.loadingIndicatorPopularBooks = loadingIndicatorPopularBooks;
    this.moreFeaturedBooksLink = moreFeaturedBooksLink;
    this.moreNewBooksLink = moreNewBooksLink;
    this.morePopularBooksLink = morePopularBooksLink;
    this.newBooksListSection = newBooksListSection;
    this.newBooksRecyclerView = newBooksRecyclerView;
    this.popularBooksListSection = popularBooksListSection;
    this.popularBooksRecyclerView = popularBooksRecyclerView;
  }

  /**
   * Returns the exact view passed to bind; after the one-argument inflate this root has no parent,
   * so the caller must place it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater applies no container layout parameters to the root, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root's layout attributes become layout parameters for that container,
   * while attachToRoot false makes inflate return the layout root rather than parent. Attaching is
   * then done by hand, so bind always gets the layout's own root.
   */
  @NonNull
  public static FragmentForYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_for_you, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForYouBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block past the return, with id still holding the
    // failing ID. Lookups run in a fixed order, so only the first missing view is reported: with
    // featuredBooksRecyclerView and newBooksRecyclerView both absent, the message names
    // featuredBooksRecyclerView.
    missingId: {
      id = R.id.contentWithRequiredInternet;
      LinearLayout contentWithRequiredInternet = ViewBindings.findChildViewById(rootView, id);
      if (contentWithRequiredInternet == null) {
        break missingId;
      }

      id = R.id.featuredBooksListSection;
      RelativeLayout featuredBooksListSection = ViewBindings.findChildViewById(rootView, id);
      if (featuredBooksListSection == null) {
        break missingId;
      }

      id = R.id.featuredBooksRecyclerView;
      RecyclerView featuredBooksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featuredBooksRecyclerView == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorFeaturedBooks;
      ContentLoadingProgressBar loadingIndicatorFeaturedBooks = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorFeaturedBooks == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorNewBooks;
      ContentLoadingProgressBar loadingIndicatorNewBooks = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorNewBooks == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorPopularBooks;
      ContentLoadingProgressBar loadingIndicatorPopularBooks = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorPopularBooks == null) {
        break missingId;
      }

      id = R.id.moreFeaturedBooksLink;
      FontView moreFeaturedBooksLink = ViewBindings.findChildViewById(rootView, id);
      if (moreFeaturedBooksLink == null) {
        break missingId;
      }

      id = R.id.moreNewBooksLink;
      FontView moreNewBooksLink = ViewBindings.findChildViewById(rootView, id);
      if (moreNewBooksLink == null) {
        break missingId;
      }

      id = R.id.morePopularBooksLink;
      FontView morePopularBooksLink = ViewBindings.findChildViewById(rootView, id);
      if (morePopularBooksLink == null) {
        break missingId;
      }

      id = R.id.newBooksListSection;
      RelativeLayout newBooksListSection = ViewBindings.findChildViewById(rootView, id);
      if (newBooksListSection == null) {
        break missingId;
      }

      id = R.id.newBooksRecyclerView;
      RecyclerView newBooksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newBooksRecyclerView == null) {
        break missingId;
      }

      id = R.id.popularBooksListSection;
      RelativeLayout popularBooksListSection = ViewBindings.findChildViewById(rootView, id);
      if (popularBooksListSection == null) {
        break missingId;
      }

      id = R.id.popularBooksRecyclerView;
      RecyclerView popularBooksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (popularBooksRecyclerView == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, after all lookups, so a root that is not a
      // ConstraintLayout passes every lookup and then fails with ClassCastException.
      return new FragmentForYouBinding((ConstraintLayout) rootView, contentWithRequiredInternet,
          featuredBooksListSection, featuredBooksRecyclerView, loadingIndicatorFeaturedBooks,
          loadingIndicatorNewBooks, loadingIndicatorPopularBooks, moreFeaturedBooksLink,
          moreNewBooksLink, morePopularBooksLink, newBooksListSection, newBooksRecyclerView,
          popularBooksListSection, popularBooksRecyclerView);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.selrovex.selrovex:id/featuredBooksRecyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
