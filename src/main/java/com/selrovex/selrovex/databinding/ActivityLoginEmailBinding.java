/*
 * Holds typed references to the thirteen views of the activity_login_email layout, under a
 * ConstraintLayout root. These are two editable FontViewEditText fields, text views, guidelines
 * and ImageViews. inflate builds the tree from the layout and hands its root to bind. bind
 * searches the ids one by one in a fixed order. It throws a NullPointerException with the first
 * missing id's resource name, or passes all thirteen views to the private constructor, which keeps
 * them in public final fields.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.selrovex.selrovex.views.FontViewEditText;

public final class ActivityLoginEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final Guideline guideline82;

  /**
   * An ImageView separate from loginPass. Both must be present for bind to succeed.
   */
  @NonNull
  public final ImageView inputPasswordShowHideIcon;

  /**
   * A FontView here, while the same login_but id is a ConstraintLayout in activity_login. Changing
   * either layout's view class requires changing the matching binding.
   */
  @NonNull
  public final FontView loginBut;

  /**
   * loginEmail and loginPass are the only FontViewEditText fields. The other text views are
   * FontView.
   */
  @NonNull
  public final FontViewEditText loginEmail;

  @NonNull
  public final FontViewEditText loginPass;

  @NonNull
  public final FontView loginText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontView readEula;

  @NonNull
  public final FontView resetPassword;

  @NonNull
  public final FontView tryAppBut;

  /**
   * Argument order matches the lookup order in bind. The root comes first and the thirteen views
   * follow.
   */
  private ActivityLoginEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull Guideline guideline18, @NonNull Guideline guideline30,
      @NonNull Guideline guideline82, @NonNull ImageView inputPasswordShowHideIcon,
      @NonNull FontView loginBut, @NonNull FontViewEditText loginEmail,
      @NonNull FontViewEditText loginPass, @NonNull FontView loginText, @NonNull ImageView logo,
      @NonNull FontView readEula, @NonNull FontView resetPassword, @NonNull FontView tryAppBut) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.guideline18 = guideline18;
    this.guideline30 = guideline30;
    this.guideline82 = guideline82;
    this.inputPasswordShowHideIcon = inputPasswordShowHideIcon;
    this.loginBut = loginBut;
    this.loginEmail = loginEmail;
    this.loginPass = loginPass;
    this.loginText = loginText;
    this.logo = logo;
    this.readEula = readEula;
    this.resetPassword = resetPassword;
    this.tryAppBut = tryAppBut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and returns the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always called with attachToRoot false so the returned view is this layout's root.
    // Attachment, if asked for, happens in the next lines.
    View root = inflater.inflate(R.layout.activity_login_email, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginEmailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // backButton is searched first, so a layout missing it and any later id reports backButton.
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.guideline18;
      Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.guideline30;
      Guideline guideline30 = ViewBindings.findChildViewById(rootView, id);
      if (guideline30 == null) {
        break missingId;
      }

      id = R.id.guideline82;
      Guideline guideline82 = ViewBindings.findChildViewById(rootView, id);
      if (guideline82 == null) {
        break missingId;
      }

      // The generic lookup casts to ImageView without a check. A view of another class under this
      // id throws ClassCastException, not the missing-view exception.
      id = R.id.input_password_show_hide_icon;
      ImageView inputPasswordShowHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordShowHideIcon == null) {
        break missingId;
      }

      id = R.id.login_but;
      FontView loginBut = ViewBindings.findChildViewById(rootView, id);
      if (loginBut == null) {
        break missingId;
      }

      // If the layout gives login_email a plain FontView instead of FontViewEditText, this
      // assignment fails with ClassCastException.
      id = R.id.login_email;
      FontViewEditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_pass;
      FontViewEditText loginPass = ViewBindings.findChildViewById(rootView, id);
      if (loginPass == null) {
        break missingId;
      }

      id = R.id.loginText;
      FontView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.read_eula;
      FontView readEula = ViewBindings.findChildViewById(rootView, id);
      if (readEula == null) {
        break missingId;
      }

      id = R.id.reset_password;
      FontView resetPassword = ViewBindings.findChildViewById(rootView, id);
      if (resetPassword == null) {
        break missingId;
      }

      // Final lookup. Its absence discards the twelve views already found.
      id = R.id.try_app_but;
      FontView tryAppBut = ViewBindings.findChildViewById(rootView, id);
      if (tryAppBut == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Every lookup above has returned
      // non-null before this line is reached.
      return new ActivityLoginEmailBinding((ConstraintLayout) rootView, backButton, guideline18,
          guideline30, guideline82, inputPasswordShowHideIcon, loginBut, loginEmail, loginPass,
          loginText, logo, readEula, resetPassword, tryAppBut);
    }
    // getResourceName gives the full resource name, such as
    // "com.selrovex.selrovex:id/reset_password", so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
