/*
 * Binds the fragment_book_bookmarks layout: a LinearLayout root and the RecyclerView with id
 * bookmarkList. Inflation and bind share one path, and bind throws, naming the id, when the list
 * is not among the root's children.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;

public final class FragmentBookBookmarksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bookmarkList;

  /**
   * Kept private so that only bind creates instances, after checking bookmarkList.
   */
  private FragmentBookBookmarksBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView bookmarkList) {
    this.rootView = rootView;
    this.bookmarkList = bookmarkList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the root layout params without attaching it; addView attaches it
    // only when the caller requests it.
    View root = inflater.inflate(R.layout.fragment_book_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookBookmarksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bookmarkList;
      RecyclerView bookmarkList = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkList == null) {
        break missingId;
      }

      // Casting to LinearLayout comes after the lookup, so a missing bookmarkList is reported even
      // if the root type is also wrong.
      return new FragmentBookBookmarksBinding((LinearLayout) rootView, bookmarkList);
    }
    // Reached only through the break, so id is R.id.bookmarkList here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
