/*
 * Holds typed references to the fourteen views of the activity_login layout, under a
 * ConstraintLayout root. These are text views, guidelines, three ConstraintLayout groups and an
 * ImageView. inflate builds the tree from that layout and passes its root to bind. bind looks up
 * each id in a fixed order and stops at the first absent one with a NullPointerException naming
 * it. Only when all fourteen lookups succeed does it call the private constructor, which stores
 * each result in a public final field.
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

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView emailLoginText;

  @NonNull
  public final FontView facebookButtonText;

  /**
   * Guidelines are looked up and required like any visible view. A layout without guideline18,
   * guideline30 or guideline82 makes bind throw.
   */
  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final Guideline guideline82;

  /**
   * Typed as a ConstraintLayout in this layout, whereas the login_but id is a FontView in
   * activity_login_email. Each binding depends on the class its own layout uses.
   */
  @NonNull
  public final ConstraintLayout loginBut;

  @NonNull
  public final ConstraintLayout loginFbBut1;

  @NonNull
  public final FontView loginText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontView readEula;

  @NonNull
  public final FontView registerBut;

  /**
   * separator and separatorText are separate ids, and both must exist.
   */
  @NonNull
  public final ConstraintLayout separator;

  @NonNull
  public final FontView separatorText;

  @NonNull
  public final FontView tryAppBut;

  /**
   * Takes the root plus the fourteen views in the same order that bind looks them up, so adding a
   * view means changing the fields, this signature and bind together.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull FontView emailLoginText,
      @NonNull FontView facebookButtonText, @NonNull Guideline guideline18,
      @NonNull Guideline guideline30, @NonNull Guideline guideline82,
      @NonNull ConstraintLayout loginBut, @NonNull ConstraintLayout loginFbBut1,
      @NonNull FontView loginText, @NonNull ImageView logo, @NonNull FontView readEula,
      @NonNull FontView registerBut, @NonNull ConstraintLayout separator,
      @NonNull FontView separatorText, @NonNull FontView tryAppBut) {
    this.rootView = rootView;
    this.emailLoginText = emailLoginText;
    this.facebookButtonText = facebookButtonText;
    this.guideline18 = guideline18;
    this.guideline30 = guideline30;
    this.guideline82 = guideline82;
    this.loginBut = loginBut;
    this.loginFbBut1 = loginFbBut1;
    this.loginText = loginText;
    this.logo = logo;
    this.readEula = readEula;
    this.registerBut = registerBut;
    this.separator = separator;
    this.separatorText = separatorText;
    this.tryAppBut = tryAppBut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent-supplied LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that the method returns the layout root and not the parent.
    // The attach step is done separately below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its id.
    int id;
    missingId: {
      // email_login_text is checked first, so a layout lacking several ids reports this one before
      // any later id.
      id = R.id.email_login_text;
      // findChildViewById is generic and its result is cast to the declared type without a check.
      // A view of the wrong class under this id throws ClassCastException here, not the
      // missing-view error.
      FontView emailLoginText = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginText == null) {
        break missingId;
      }

      id = R.id.facebook_button_text;
      FontView facebookButtonText = ViewBindings.findChildViewById(rootView, id);
      if (facebookButtonText == null) {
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

      id = R.id.login_but;
      ConstraintLayout loginBut = ViewBindings.findChildViewById(rootView, id);
      if (loginBut == null) {
        break missingId;
      }

      id = R.id.login_fb_but1;
      ConstraintLayout loginFbBut1 = ViewBindings.findChildViewById(rootView, id);
      if (loginFbBut1 == null) {
        break missingId;
      }

      // loginText is camel case, while most ids here use underscores. The lookup string must match
      // the layout exactly.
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

      id = R.id.register_but;
      FontView registerBut = ViewBindings.findChildViewById(rootView, id);
      if (registerBut == null) {
        break missingId;
      }

      id = R.id.separator;
      ConstraintLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separatorText;
      FontView separatorText = ViewBindings.findChildViewById(rootView, id);
      if (separatorText == null) {
        break missingId;
      }

      // Last lookup. If only try_app_but is absent, the thirteen earlier views are found and then
      // dropped when the exception below is thrown.
      id = R.id.try_app_but;
      FontView tryAppBut = ViewBindings.findChildViewById(rootView, id);
      if (tryAppBut == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of activity_login.
      return new ActivityLoginBinding((ConstraintLayout) rootView, emailLoginText,
          facebookButtonText, guideline18, guideline30, guideline82, loginBut, loginFbBut1,
          loginText, logo, readEula, registerBut, separator, separatorText, tryAppBut);
    }
    // Example: if guideline30 is missing, id holds R.id.guideline30 here, because each assignment
    // to id comes before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
