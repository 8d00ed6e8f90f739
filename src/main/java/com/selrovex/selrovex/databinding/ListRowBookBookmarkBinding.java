/*
 * Caches the views of the list_row_book_bookmark layout, a RelativeLayout root holding a
 * bookmark's info container, title and timestamp text, an expansion icon, a content container and
 * a play button. Both inflate overloads end in bind, which looks up each child once by ID and
 * builds the holder, so callers read its final fields instead of searching the tree again.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class ListRowBookBookmarkBinding implements ViewBinding {
  /**
   * Returned by getRoot, whose RelativeLayout return type narrows the interface's View so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bookmarkInfoContainer;

  @NonNull
  public final FontView bookmarkTimestamp;

  @NonNull
  public final FontView bookmarkTitle;

  @NonNull
  public final ImageView childExpansionIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView playBookmarkButton;

  /**
   * Private, so instances come only from bind, and only once every view has been found.
   */
  private ListRowBookBookmarkBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bookmarkInfoContainer, @NonNull FontView bookmarkTimestamp,
      @NonNull FontView bookmarkTitle, @NonNull ImageView childExpansionIcon,
      @NonNull LinearLayout content, @NonNull ImageView playBookmarkButton) {
    this.rootView = rootView;
    this.bookmarkInfoContainer = bookmarkInfoContainer;
    this.bookmarkTimestamp = bookmarkTimestamp;
    this.bookmarkTitle = bookmarkTitle;
    this.childExpansionIcon = childExpansionIcon;
    this.content = content;
    this.playBookmarkButton = playBookmarkButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBookBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBookBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater build the root's layout
    // params from that parent, while attaching is left to the addView below; with attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.list_row_book_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBookBookmarkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the ID just tried. Lookups
    // run in field order, so if both bookmark_title and content are missing, the message names
    // bookmark_title.
    missingId: {
      id = R.id.bookmark_info_container;
      LinearLayout bookmarkInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkInfoContainer == null) {
        break missingId;
      }

      id = R.id.bookmark_timestamp;
      FontView bookmarkTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTimestamp == null) {
        break missingId;
      }

      id = R.id.bookmark_title;
      FontView bookmarkTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkTitle == null) {
        break missingId;
      }

      id = R.id.child_expansion_icon;
      ImageView childExpansionIcon = ViewBindings.findChildViewById(rootView, id);
      if (childExpansionIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.playBookmarkButton;
      ImageView playBookmarkButton = ViewBindings.findChildViewById(rootView, id);
      if (playBookmarkButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast fails if the root is not a
      // RelativeLayout.
      return new ListRowBookBookmarkBinding((RelativeLayout) rootView, bookmarkInfoContainer,
          bookmarkTimestamp, bookmarkTitle, childExpansionIcon, content, playBookmarkButton);
    }
    // getResourceName gives the package:type/entry form, so a missing timestamp yields a message
    // ending in id/bookmark_timestamp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
