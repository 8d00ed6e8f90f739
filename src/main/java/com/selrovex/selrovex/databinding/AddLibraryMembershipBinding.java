/*
 * Holds the membership form's inflated view tree: a root LinearLayout and twelve required
 * children, covering the card number and password inputs, a show/hide icon, three info image
 * buttons, labels, a forgotten-password text, the submit button and the container around the
 * password field. Both inflate overloads end in bind, and bind is the only path to the private
 * constructor. bind resolves every child by ID in a fixed order before anything is built, so a
 * caller either gets a binding whose fields are all non-null or gets an exception naming the first
 * absent ID. Fields are final and public, so callers reach the views directly for listeners and
 * input reading.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.selrovex.selrovex.views.FontViewEditText;

public final class AddLibraryMembershipBinding implements ViewBinding {
  /**
   * The view passed to bind, exposed through getRoot and typed as LinearLayout by the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView addLibraryMembershipCardButton;

  /**
   * Both input fields are FontViewEditText rather than plain EditText, so their declared class in
   * the layout must be assignable to that type or the lookup fails.
   */
  @NonNull
  public final FontViewEditText inputLibraryMembershipCardNumber;

  @NonNull
  public final FontViewEditText inputLibraryMembershipPassword;

  @NonNull
  public final ImageView inputLibraryMembershipPasswordShowHideIcon;

  @NonNull
  public final ImageView libraryInfoButton;

  @NonNull
  public final FontView libraryInputLabel;

  @NonNull
  public final FontView libraryMembershipForgottenPassword;

  @NonNull
  public final FontView librarySelectText;

  @NonNull
  public final ImageView membershipCardNumberInfoButton;

  @NonNull
  public final ImageView membershipPasswordInfoButton;

  @NonNull
  public final FontView passwordForMojaKnjiznicaTitle;

  @NonNull
  public final RelativeLayout passwordLayoutContainer;

  /**
   * Private; bind supplies every argument only after checking each one for null.
   */
  private AddLibraryMembershipBinding(@NonNull LinearLayout rootView,
      @NonNull FontView addLibraryMembershipCardButton,
      @NonNull FontViewEditText inputLibraryMembershipCardNumber,
      @NonNull FontViewEditText inputLibraryMembershipPassword,
      @NonNull ImageView inputLibraryMembershipPasswordShowHideIcon,
      @NonNull ImageView libraryInfoButton, @NonNull FontView libraryInputLabel,
      @NonNull FontView libraryMembershipForgottenPassword, @NonNull FontView librarySelectText,
      @NonNull ImageView membershipCardNumberInfoButton,
      @NonNull ImageView membershipPasswordInfoButton, @NonNull FontView passwordForMojaKnjiznicaTitle,
      @NonNull RelativeLayout passwordLayoutContainer) {
    this.rootView = rootView;
    this.addLibraryMembershipCardButton = addLibraryMembershipCardButton;
    this.inputLibraryMembershipCardNumber = inputLibraryMembershipCardNumber;
    this.inputLibraryMembershipPassword = inputLibraryMembershipPassword;
    this.inputLibraryMembershipPasswordShowHideIcon = inputLibraryMembershipPasswordShowHideIcon;
    this.libraryInfoButton = libraryInfoButton;
    this.libraryInputLabel = libraryInputLabel;
    this.libraryMembershipForgottenPassword = libraryMembershipForgottenPassword;
    this.librarySelectText = librarySelectText;
    this.membershipCardNumberInfoButton = membershipCardNumberInfoButton;
    this.membershipPasswordInfoButton = membershipPasswordInfoButton;
    this.passwordForMojaKnjiznicaTitle = passwordForMojaKnjiznicaTitle;
    this.passwordLayoutContainer = passwordLayoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLibraryMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes unapplied and the view unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddLibraryMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is wanted; parent is still passed so layout
    // params match its type, and the add is done separately below.
    View root = inflater.inflate(R.layout.add_library_membership, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    // Binding happens after any attach, so both inflate paths run the same lookups on the same
    // root.
    return bind(root);
  }

  @NonNull
  public static AddLibraryMembershipBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it holding the ID that failed.
      // With the password field and the info button both absent, only
      // input_library_membership_password is reported, since it comes first.
      id = R.id.addLibraryMembershipCardButton;
      FontView addLibraryMembershipCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addLibraryMembershipCardButton == null) {
        break missingId;
      }

      id = R.id.input_library_membership_card_number;
      // The generic lookup's result is cast at this assignment, so a view with this ID but an
      // unrelated class throws ClassCastException instead of breaking out.
      FontViewEditText inputLibraryMembershipCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputLibraryMembershipCardNumber == null) {
        break missingId;
      }

      id = R.id.input_library_membership_password;
      FontViewEditText inputLibraryMembershipPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputLibraryMembershipPassword == null) {
        break missingId;
      }

      id = R.id.input_library_membership_password_show_hide_icon;
      ImageView inputLibraryMembershipPasswordShowHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputLibraryMembershipPasswordShowHideIcon == null) {
        break missingId;
      }

      id = R.id.libraryInfoButton;
      ImageView libraryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (libraryInfoButton == null) {
        break missingId;
      }

      id = R.id.libraryInputLabel;
      FontView libraryInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (libraryInputLabel == null) {
        break missingId;
      }

      id = R.id.libraryMembershipForgottenPassword;
      FontView libraryMembershipForgottenPassword = ViewBindings.findChildViewById(rootView, id);
      if (libraryMembershipForgottenPassword == null) {
        break missingId;
      }

      id = R.id.librarySelectText;
      FontView librarySelectText = ViewBindings.findChildViewById(rootView, id);
      if (librarySelectText == null) {
        break missingId;
      }

      id = R.id.membershipCardNumberInfoButton;
      ImageView membershipCardNumberInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (membershipCardNumberInfoButton == null) {
        break missingId;
      }

      id = R.id.membershipPasswordInfoButton;
      ImageView membershipPasswordInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (membershipPasswordInfoButton == null) {
        break missingId;
      }

      id = R.id.passwordForMojaKnjiznicaTitle;
      FontView passwordForMojaKnjiznicaTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordForMojaKnjiznicaTitle == null) {
        break missingId;
      }

      // Last lookup; only when it also succeeds does control reach the constructor.
      id = R.id.passwordLayoutContainer;
      RelativeLayout passwordLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayoutContainer == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new AddLibraryMembershipBinding((LinearLayout) rootView, addLibraryMembershipCardButton,
          inputLibraryMembershipCardNumber, inputLibraryMembershipPassword,
          inputLibraryMembershipPasswordShowHideIcon, libraryInfoButton, libraryInputLabel,
          libraryMembershipForgottenPassword, librarySelectText, membershipCardNumberInfoButton,
          membershipPasswordInfoButton, passwordForMojaKnjiznicaTitle, passwordLayoutContainer);
    }
    // Reached only through a break; getResourceName turns the int ID into package:type/entry text,
    // so a missing passwordLayoutContainer ends the message with id/passwordLayoutContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
