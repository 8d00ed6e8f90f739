/*
 * Binds the activity_book_list layout. inflate inflates it and passes the root to bind, which
 * looks up the toolbar, app bar, playerview and recyclerViewBooks in that order, wraps playerview
 * in a PlayerInappLayoutBinding and builds a holder of final, non-null references. A missing view
 * ends bind with a NullPointerException naming that view's resource, and the root must be a
 * RelativeLayout or the final cast fails.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityBookListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RecyclerView recyclerViewBooks;

  private ActivityBookListBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull RecyclerView recyclerViewBooks) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerview = playerview;
    this.recyclerViewBooks = recyclerViewBooks;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind always receives the layout's own root. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      id = R.id.playerview;
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      // The player area is kept as a nested binding rather than a View, and it is bound before
      // recyclerViewBooks is checked.
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.recyclerViewBooks;
      RecyclerView recyclerViewBooks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBooks == null) {
        break missingId;
      }

      return new ActivityBookListBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, recyclerViewBooks);
    }
    // id still holds the last id tried, so the message names exactly one of action_bar, appbar,
    // playerview or recyclerViewBooks: the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
