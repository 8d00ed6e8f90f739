/*
 * Gives typed access to the user settings layout, R.layout.activity_user_settings. inflate builds
 * the tree, and bind resolves nine required children under a RelativeLayout root, among them a
 * RecyclerView, a CheckBox and several FontView labels. bind either returns a complete holder or
 * throws naming the first missing id, so no field is left null.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances are produced only by bind, since the constructor is private.
 */
public final class ActivityUserSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The list is only located here; this class attaches no adapter to it, so items appear only
   * after a caller sets one.
   */
  @NonNull
  public final RecyclerView contentLanguagesSelectionList;

  @NonNull
  public final LinearLayout deleteUserAccount;

  @NonNull
  public final FontView infoTextContentLanguages;

  @NonNull
  public final FontView infoTextMarketingEmails;

  @NonNull
  public final FontView infoTextMarketingEmailsCheckbox;

  @NonNull
  public final CheckBox marketingEmailsCheckbox;

  @NonNull
  public final FontView readEula;

  /**
   * Reached only from bind, after all nine lookups returned non-null views.
   */
  private ActivityUserSettingsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull RecyclerView contentLanguagesSelectionList,
      @NonNull LinearLayout deleteUserAccount, @NonNull FontView infoTextContentLanguages,
      @NonNull FontView infoTextMarketingEmails,
      @NonNull FontView infoTextMarketingEmailsCheckbox,
      @NonNull CheckBox marketingEmailsCheckbox, @NonNull FontView readEula) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.contentLanguagesSelectionList = contentLanguagesSelectionList;
    this.deleteUserAccount = deleteUserAccount;
    this.infoTextContentLanguages = infoTextContentLanguages;
    this.infoTextMarketingEmails = infoTextMarketingEmails;
    this.infoTextMarketingEmailsCheckbox = infoTextMarketingEmailsCheckbox;
    this.marketingEmailsCheckbox = marketingEmailsCheckbox;
    this.readEula = readEula;
  }

  /**
   * Returns the RelativeLayout that bind received, which is the view to install as the screen's
   * content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false gives the root layout params from parent but
    // returns the root itself, which bind needs; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
    // A true attachToParent needs a non-null parent, since addView is invoked on it with no guard.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child in sequence, jumps to the error path on the first null, and builds
   * the holder only when all nine are present.
   */
  @NonNull
  public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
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

      // Most ids in this layout are camelCase, but read_eula is snake_case; each constant must
      // match the id exactly as it appears in the layout.
      id = R.id.contentLanguagesSelectionList;
      RecyclerView contentLanguagesSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (contentLanguagesSelectionList == null) {
        break missingId;
      }

      id = R.id.deleteUserAccount;
      LinearLayout deleteUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserAccount == null) {
        break missingId;
      }

      id = R.id.infoTextContentLanguages;
      FontView infoTextContentLanguages = ViewBindings.findChildViewById(rootView, id);
      if (infoTextContentLanguages == null) {
        break missingId;
      }

      id = R.id.infoTextMarketingEmails;
      FontView infoTextMarketingEmails = ViewBindings.findChildViewById(rootView, id);
      if (infoTextMarketingEmails == null) {
        break missingId;
      }

      id = R.id.infoTextMarketingEmailsCheckbox;
      FontView infoTextMarketingEmailsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (infoTextMarketingEmailsCheckbox == null) {
        break missingId;
      }

      id = R.id.marketingEmailsCheckbox;
      CheckBox marketingEmailsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingEmailsCheckbox == null) {
        break missingId;
      }

      id = R.id.read_eula;
      FontView readEula = ViewBindings.findChildViewById(rootView, id);
      if (readEula == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, and it
      // runs only after all lookups succeed.
      return new ActivityUserSettingsBinding((RelativeLayout) rootView, actionBar, appbar,
          contentLanguagesSelectionList, deleteUserAccount, infoTextContentLanguages,
          infoTextMarketingEmails, infoTextMarketingEmailsCheckbox, marketingEmailsCheckbox,
          readEula);
    }
    // id names the lookup that failed, e.g. "com.selrovex.selrovex:id/read_eula" when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is used instead of a null return, so callers never handle a partly bound
    // screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
