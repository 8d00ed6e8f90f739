/*
 * Binds the activity_book_search layout, whose required views include two RecyclerViews, a
 * ContentLoadingProgressBar and the player area. inflate inflates the layout detached and passes
 * its root to bind, optionally adding it to a parent first. bind resolves eleven views in a fixed
 * order, wraps playerview in a nested PlayerInappLayoutBinding, and only then calls the private
 * constructor. Any view that cannot be found stops bind with a NullPointerException naming its
 * resource, so an instance never holds a null field.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * All fields are final and set once by the private constructor. Any change to the layout's
 * required views must be mirrored in the fields, the constructor parameters and the lookup
 * sequence in bind, all kept in the same order.
 */
public final class ActivityBookSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RelativeLayout noResultsContainer;

  @NonNull
  public final FontView noResultsQueryText;

  @NonNull
  public final RecyclerView noResultsSuggestionsList;

  @NonNull
  public final FontView noResultsTitle;

  @NonNull
  public final RelativeLayout playerContainer;

  /**
   * playerContainer and playerview are separate required views: playerContainer is kept as a
   * RelativeLayout, while playerview is stored only as its nested binding.
   */
  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerViewBooks;

  @NonNull
  public final ContentLoadingProgressBar searchInProgress;

  @NonNull
  public final FontView suggestionsTitle;

  private ActivityBookSearchBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull RelativeLayout noResultsContainer,
      @NonNull FontView noResultsQueryText, @NonNull RecyclerView noResultsSuggestionsList,
      @NonNull FontView noResultsTitle, @NonNull RelativeLayout playerContainer,
      @NonNull PlayerInappLayoutBinding playerview, @NonNull RecyclerView recyclerViewBooks,
      @NonNull ContentLoadingProgressBar searchInProgress, @NonNull FontView suggestionsTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.noResultsContainer = noResultsContainer;
    this.noResultsQueryText = noResultsQueryText;
    this.noResultsSuggestionsList = noResultsSuggestionsList;
    this.noResultsTitle = noResultsTitle;
    this.playerContainer = playerContainer;
    this.playerview = playerview;
    this.recyclerViewBooks = recyclerViewBooks;
    this.searchInProgress = searchInProgress;
    this.suggestionsTitle = suggestionsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the returned view is the layout root that bind
    // expects. addView then requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching, so a break carries the missing id out of the
    // block. For example, with searchInProgress absent, the first nine lookups succeed and the
    // tenth breaks.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.noResultsContainer;
      RelativeLayout noResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noResultsContainer == null) {
        break missingId;
      }

      id = R.id.noResultsQueryText;
      FontView noResultsQueryText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsQueryText == null) {
        break missingId;
      }

      id = R.id.noResultsSuggestionsList;
      RecyclerView noResultsSuggestionsList = ViewBindings.findChildViewById(rootView, id);
      if (noResultsSuggestionsList == null) {
        break missingId;
      }

      id = R.id.noResultsTitle;
      FontView noResultsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noResultsTitle == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerview;
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      // Bound before recyclerViewBooks, searchInProgress and suggestionsTitle are looked up. If
      // this nested bind throws, those three are never checked and its exception reaches the
      // caller instead.
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.recyclerViewBooks;
      RecyclerView recyclerViewBooks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBooks == null) {
        break missingId;
      }

      id = R.id.searchInProgress;
      ContentLoadingProgressBar searchInProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchInProgress == null) {
        break missingId;
      }

      id = R.id.suggestionsTitle;
      FontView suggestionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout. It runs only after all eleven
      // lookups succeed, so a wrong root type shows up as ClassCastException, not as the
      // missing-view error.
      return new ActivityBookSearchBinding((RelativeLayout) rootView, actionBar, appbar,
          noResultsContainer, noResultsQueryText, noResultsSuggestionsList, noResultsTitle,
          playerContainer, binding_playerview, recyclerViewBooks, searchInProgress,
          suggestionsTitle);
    }
    // The resource name has the form package:type/entry, e.g.
    // "com.selrovex.selrovex:id/searchInProgress" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
