/*
 * Holds typed references to the views of the activity_eula layout: a toolbar, an app bar and a
 * WebView. inflate builds the tree and passes its root to bind. bind finds the three views by id
 * in that order and either builds an instance or throws a NullPointerException naming the first id
 * it could not find.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityEulaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Must be a WebView in the layout. A different view class under eula_page throws
   * ClassCastException during bind.
   */
  @NonNull
  public final WebView eulaPage;

  private ActivityEulaBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull WebView eulaPage) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.eulaPage = eulaPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is always false. Attachment happens below, so the
    // returned view is the layout's root either way.
    View root = inflater.inflate(R.layout.activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEulaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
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

      id = R.id.eula_page;
      // Checked last, so a layout missing both the app bar and this view reports appbar.
      WebView eulaPage = ViewBindings.findChildViewById(rootView, id);
      if (eulaPage == null) {
        break missingId;
      }

      // The top view of the layout must be a RelativeLayout for this cast to succeed.
      return new ActivityEulaBinding((RelativeLayout) rootView, actionBar, appbar, eulaPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
