/*
 * Binds the activity_news_message layout: six required views under a RelativeLayout root, one of
 * them the included player layout wrapped in its own binding. Either inflate overload, or bind on
 * an already inflated view, yields an instance. All paths end in bind, which stops at the first
 * absent id, so a layout missing several views reports only the one checked earliest.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNewsMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FontView messageBody;

  @NonNull
  public final FontView messageTitle;

  @NonNull
  public final PlayerInappLayoutBinding playerview;

  /**
   * Only bind calls this, and only with views it has found, so no field is null.
   */
  private ActivityNewsMessageBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull ImageView coverImage, @NonNull FontView messageBody,
      @NonNull FontView messageTitle, @NonNull PlayerInappLayoutBinding playerview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.coverImage = coverImage;
    this.messageBody = messageBody;
    this.messageTitle = messageTitle;
    this.playerview = playerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attach, leaving the root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, and the view is added
    // afterwards only on request; a null parent with attachToParent true fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_news_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewsMessageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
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

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.message_body;
      FontView messageBody = ViewBindings.findChildViewById(rootView, id);
      if (messageBody == null) {
        break missingId;
      }

      id = R.id.message_title;
      FontView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.playerview;
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      // Wrapping happens after the null check, so PlayerInappLayoutBinding.bind is never handed a
      // null view.
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      return new ActivityNewsMessageBinding((RelativeLayout) rootView, actionBar, appbar,
          coverImage, messageBody, messageTitle, binding_playerview);
    }
    // Reached only through a break, with id still set to the lookup that returned null; if
    // message_title and playerview are both absent, id is R.id.message_title because that check
    // runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
