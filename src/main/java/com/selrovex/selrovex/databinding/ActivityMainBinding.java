/*
 * Turns the activity_main layout into one object holding typed, final references to its views, so
 * callers never look them up by id. Both inflate overloads end in bind, which checks each required
 * id in a fixed order. It either builds the object through the private constructor or throws a
 * NullPointerException naming the first id it could not find. The player area is held as a nested
 * PlayerInappLayoutBinding, not as a plain view.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FontView userEmailText;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final FontView userNameText;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to obtain an instance, and bind calls it only after every
   * lookup has returned a non-null view; no field ever holds null.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull TabLayout tabs, @NonNull FontView userEmailText,
      @NonNull RelativeLayout userInfoLayout, @NonNull FontView userNameText,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.playerview = playerview;
    this.tabs = tabs;
    this.userEmailText = userEmailText;
    this.userInfoLayout = userInfoLayout;
    this.userNameText = userNameText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no parent and gets no container
    // layout params; the caller must place it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build fitting layout
    // params and returns the layout's own root; the add below happens only on request. With
    // attachToParent true and a null parent, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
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

      id = R.id.playerview;
      // Taken as a plain View because it is the root of an included layout; after the null check
      // it is wrapped, so the playerview field exposes that layout's own binding.
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.userEmail_text;
      FontView userEmailText = ViewBindings.findChildViewById(rootView, id);
      if (userEmailText == null) {
        break missingId;
      }

      id = R.id.userInfo_layout;
      RelativeLayout userInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.userName_text;
      FontView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; any other root type
      // throws ClassCastException here even when every child id was found.
      return new ActivityMainBinding((RelativeLayout) rootView, actionBar, appbar,
          binding_playerview, tabs, userEmailText, userInfoLayout, userNameText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name, for example "Missing required view with ID:
    // com.selrovex.selrovex:id/tabs".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
