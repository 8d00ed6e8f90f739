/*
 * Binds the activity_register layout: a ConstraintLayout root and twelve required views, among
 * them three Guidelines, two FontViewEditText inputs and several FontView and ImageView widgets.
 * The inflate overloads build the view tree and pass it to bind. bind looks each id up in a fixed
 * order, throws on the first one absent and otherwise builds the object through the private
 * constructor. The Guidelines are required like any visible widget, so deleting one from the
 * layout makes every bind fail.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * A Guideline only positions other views inside the ConstraintLayout and draws nothing itself;
   * exposing it lets code read or move that position through this field.
   */
  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final Guideline guideline82;

  @NonNull
  public final ImageView inputPasswordShowHideIcon;

  @NonNull
  public final FontView loginText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontView readEula;

  @NonNull
  public final FontView registerBut;

  @NonNull
  public final FontViewEditText registerEmail;

  @NonNull
  public final FontViewEditText registerPass;

  @NonNull
  public final FontView tryAppBut;

  /**
   * Private; bind calls it only after all twelve lookups returned non-null views, so no field here
   * is ever null.
   */
  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull Guideline guideline18, @NonNull Guideline guideline30,
      @NonNull Guideline guideline82, @NonNull ImageView inputPasswordShowHideIcon,
      @NonNull FontView loginText, @NonNull ImageView logo, @NonNull FontView readEula,
      @NonNull FontView registerBut, @NonNull FontViewEditText registerEmail,
      @NonNull FontViewEditText registerPass, @NonNull FontView tryAppBut) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.guideline18 = guideline18;
    this.guideline30 = guideline30;
    this.guideline82 = guideline82;
    this.inputPasswordShowHideIcon = inputPasswordShowHideIcon;
    this.loginText = loginText;
    this.logo = logo;
    this.readEula = readEula;
    this.registerBut = registerBut;
    this.registerEmail = registerEmail;
    this.registerPass = registerPass;
    this.tryAppBut = tryAppBut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, the root type the layout must have for the cast in bind to
    // succeed.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent and nothing attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the parent only shapes the layout params; adding happens
    // below only on request and needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      id = R.id.input_password_show_hide_icon;
      ImageView inputPasswordShowHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputPasswordShowHideIcon == null) {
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

      id = R.id.register_but;
      FontView registerBut = ViewBindings.findChildViewById(rootView, id);
      if (registerBut == null) {
        break missingId;
      }

      id = R.id.register_email;
      // Declared as FontViewEditText, so the view with this id must be of that class; otherwise
      // the cast at this assignment throws ClassCastException instead of reporting a missing view.
      FontViewEditText registerEmail = ViewBindings.findChildViewById(rootView, id);
      if (registerEmail == null) {
        break missingId;
      }

      id = R.id.register_pass;
      FontViewEditText registerPass = ViewBindings.findChildViewById(rootView, id);
      if (registerPass == null) {
        break missingId;
      }

      id = R.id.try_app_but;
      FontView tryAppBut = ViewBindings.findChildViewById(rootView, id);
      if (tryAppBut == null) {
        break missingId;
      }

      // The argument order must follow the constructor; the three Guidelines and the four
      // FontViews share types, so a swap would still compile but give a field the wrong view.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, backButton, guideline18,
          guideline30, guideline82, inputPasswordShowHideIcon, loginText, logo, readEula,
          registerBut, registerEmail, registerPass, tryAppBut);
    }
    // Only reached through a break; if both read_eula and try_app_but are absent, id is
    // R.id.read_eula, since that check runs earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is always a NullPointerException naming the resource, for example "Missing
    // required view with ID: com.selrovex.selrovex:id/logo".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
