/*
 * Binds the fragment_app_rating_feedback layout: a ConstraintLayout root and thirteen named
 * children, including FontView labels and buttons, a RatingBar, a FontViewEditText input, and
 * LinearLayout and RelativeLayout containers. Either inflate overload inflates the layout and
 * passes its root to bind. bind checks each id in the same order as the fields and returns a
 * binding only when all thirteen are present. A binding always holds every listed view, so callers
 * can use any field without a null check.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.selrovex.selrovex.views.FontViewEditText;

public final class FragmentAppRatingFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView buttonNo;

  @NonNull
  public final FontView buttonRate;

  @NonNull
  public final FontView buttonSendFeedback;

  @NonNull
  public final FontView buttonYes;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final RelativeLayout feedbackContainer;

  @NonNull
  public final FontViewEditText feedbackInput;

  @NonNull
  public final FontView feedbackText;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RelativeLayout ratingContainer;

  @NonNull
  public final FontView text;

  @NonNull
  public final FontView titleText;

  @NonNull
  public final RelativeLayout yesNoContainer;

  /**
   * Eight parameters share the type FontView and three share RelativeLayout, so the compiler
   * cannot catch a reordered argument; bind's call must list the views in exactly this order or
   * fields would point at the wrong views.
   */
  private FragmentAppRatingFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontView buttonNo, @NonNull FontView buttonRate, @NonNull FontView buttonSendFeedback,
      @NonNull FontView buttonYes, @NonNull LinearLayout buttonsContainer,
      @NonNull RelativeLayout feedbackContainer, @NonNull FontViewEditText feedbackInput,
      @NonNull FontView feedbackText, @NonNull RatingBar ratingBar,
      @NonNull RelativeLayout ratingContainer, @NonNull FontView text, @NonNull FontView titleText,
      @NonNull RelativeLayout yesNoContainer) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonRate = buttonRate;
    this.buttonSendFeedback = buttonSendFeedback;
    this.buttonYes = buttonYes;
    this.buttonsContainer = buttonsContainer;
    this.feedbackContainer = feedbackContainer;
    this.feedbackInput = feedbackInput;
    this.feedbackText = feedbackText;
    this.ratingBar = ratingBar;
    this.ratingContainer = ratingContainer;
    this.text = text;
    this.titleText = titleText;
    this.yesNoContainer = yesNoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppRatingFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppRatingFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent is the ViewGroup that addView attaches the root to.
    View root = inflater.inflate(R.layout.fragment_app_rating_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppRatingFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so if button_no and button_rate exist but button_send_feedback
    // does not, id is R.id.button_send_feedback at the break; the remaining ten ids are never
    // searched and the message names only that one.
    missingId: {
      id = R.id.button_no;
      FontView buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.button_rate;
      FontView buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.button_send_feedback;
      FontView buttonSendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendFeedback == null) {
        break missingId;
      }

      id = R.id.button_yes;
      FontView buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.feedback_container;
      RelativeLayout feedbackContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainer == null) {
        break missingId;
      }

      // The input is looked up as FontViewEditText, so a view with this id of another type would
      // fail when it is assigned.
      id = R.id.feedback_input;
      FontViewEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      FontView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_container;
      RelativeLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      // This id is plain text, separate from title_text and feedback_text, which are each bound to
      // their own fields.
      id = R.id.text;
      FontView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title_text;
      FontView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.yes_no_container;
      RelativeLayout yesNoContainer = ViewBindings.findChildViewById(rootView, id);
      if (yesNoContainer == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's; because the same types repeat, this line is
      // where a swapped pair would go unnoticed.
      return new FragmentAppRatingFeedbackBinding((ConstraintLayout) rootView, buttonNo, buttonRate,
          buttonSendFeedback, buttonYes, buttonsContainer, feedbackContainer, feedbackInput,
          feedbackText, ratingBar, ratingContainer, text, titleText, yesNoContainer);
    }
    // Only a break reaches here, so id is the first id in the sequence that had no view, not
    // necessarily the only missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
