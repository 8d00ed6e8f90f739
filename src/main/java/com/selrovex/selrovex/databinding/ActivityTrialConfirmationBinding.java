/*
 * Binds the trial confirmation layout, R.layout.activity_trial_confirmation, to typed view fields
 * under a ConstraintLayout root. inflate builds the tree and hands it to bind, which resolves
 * fifteen required views by id. Every lookup must succeed before the constructor runs, and the
 * first missing id ends the process with a NullPointerException naming that id. Fields are final,
 * so each instance stays bound to one tree.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.selrovex.selrovex.views.FontViewEditText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Created only through bind; inflate is a convenience that produces the tree first and then
 * delegates.
 */
public final class ActivityTrialConfirmationBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class before calling the
   * constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RelativeLayout callingCode;

  @NonNull
  public final FontView cancelButton;

  @NonNull
  public final FontView codeInputError;

  @NonNull
  public final FontView confirmButton;

  /**
   * The two text entry fields are FontViewEditText, while the buttons and error labels are
   * FontView; text is read from the entry fields through their own type.
   */
  @NonNull
  public final FontViewEditText confirmationCodeInput;

  @NonNull
  public final ImageView dropdownExpansionIcon;

  @NonNull
  public final FontView dropdownHint;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final FontViewEditText mobileNumberInput;

  @NonNull
  public final LinearLayout mobileNumberInputContainer;

  @NonNull
  public final FontView mobileNumberInputError;

  @NonNull
  public final FontView sendSmsButton;

  private ActivityTrialConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar actionBar, @NonNull AppBarLayout appbar, @NonNull LinearLayout buttonLayout,
      @NonNull RelativeLayout callingCode, @NonNull FontView cancelButton,
      @NonNull FontView codeInputError, @NonNull FontView confirmButton,
      @NonNull FontViewEditText confirmationCodeInput, @NonNull ImageView dropdownExpansionIcon,
      @NonNull FontView dropdownHint, @NonNull LinearLayout mainView,
      @NonNull FontViewEditText mobileNumberInput,
      @NonNull LinearLayout mobileNumberInputContainer,
      @NonNull FontView mobileNumberInputError, @NonNull FontView sendSmsButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.buttonLayout = buttonLayout;
    this.callingCode = callingCode;
    this.cancelButton = cancelButton;
    this.codeInputError = codeInputError;
    this.confirmButton = confirmButton;
    this.confirmationCodeInput = confirmationCodeInput;
    this.dropdownExpansionIcon = dropdownExpansionIcon;
    this.dropdownHint = dropdownHint;
    this.mainView = mainView;
    this.mobileNumberInput = mobileNumberInput;
    this.mobileNumberInputContainer = mobileNumberInputContainer;
    this.mobileNumberInputError = mobileNumberInputError;
    this.sendSmsButton = sendSmsButton;
  }

  /**
   * Returns the ConstraintLayout root that bind received; this is the view to use as the
   * activity's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrialConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container: no layout params come from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrialConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root rather than parent; the
    // optional attach below then adds that same root, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.activity_trial_confirmation, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on
    // parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in the order they are listed, stopping at the first one that is missing,
   * and wraps them only when every lookup has succeeded.
   */
  @NonNull
  public static ActivityTrialConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If several views are missing, only the earliest in this sequence is reported. For example,
    // with both cancel_button and sendSmsButton absent, the message names cancel_button.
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

      // This lookup uses the camelCase id buttonLayout, while neighbouring ids such as
      // calling_code are snake_case; each constant must match the layout's id as written.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.calling_code;
      RelativeLayout callingCode = ViewBindings.findChildViewById(rootView, id);
      if (callingCode == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FontView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.code_input_error;
      FontView codeInputError = ViewBindings.findChildViewById(rootView, id);
      if (codeInputError == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      FontView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmation_code_input;
      FontViewEditText confirmationCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCodeInput == null) {
        break missingId;
      }

      id = R.id.dropdown_expansion_icon;
      ImageView dropdownExpansionIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownExpansionIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_hint;
      FontView dropdownHint = ViewBindings.findChildViewById(rootView, id);
      if (dropdownHint == null) {
        break missingId;
      }

      id = R.id.mainView;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.mobile_number_input;
      FontViewEditText mobileNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberInput == null) {
        break missingId;
      }

      id = R.id.mobile_number_input_container;
      LinearLayout mobileNumberInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberInputContainer == null) {
        break missingId;
      }

      id = R.id.mobile_number_input_error;
      FontView mobileNumberInputError = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberInputError == null) {
        break missingId;
      }

      id = R.id.sendSmsButton;
      FontView sendSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout; this check
      // happens only after every child lookup has passed.
      return new ActivityTrialConfirmationBinding((ConstraintLayout) rootView, actionBar, appbar,
          buttonLayout, callingCode, cancelButton, codeInputError, confirmButton,
          confirmationCodeInput, dropdownExpansionIcon, dropdownHint, mainView, mobileNumberInput,
          mobileNumberInputContainer, mobileNumberInputError, sendSmsButton);
    }
    // id holds the failed lookup, e.g. a missing mobile_number_input yields
    // "com.selrovex.selrovex:id/mobile_number_input".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, guarantees that callers only ever see fully
    // populated instances.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
