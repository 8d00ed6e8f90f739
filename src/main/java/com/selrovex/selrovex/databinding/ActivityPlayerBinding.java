/*
 * Binds the activity_player layout into one immutable object: a ConstraintLayout root plus
 * twenty-nine required child views, all plain widgets with no nested binding. The inflate
 * overloads only create the view tree and hand it to bind. bind looks every id up in turn, aborts
 * at the first one missing and otherwise passes all the views to the private constructor. The
 * lookups run in character-code order of the id names, so a layout missing several views reports
 * the one whose name sorts first. The public state is just the final view fields, plus the root
 * returned by getRoot.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers cannot swap the root a binding was
   * built from.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FontView authorName;

  @NonNull
  public final LinearLayout bookChapters;

  @NonNull
  public final FontView bookName;

  @NonNull
  public final FontView bookProgressPercentage;

  @NonNull
  public final FontView bookTimeLeft;

  @NonNull
  public final FontView chapter;

  @NonNull
  public final LinearLayout controlsContainer;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final ImageView nextChapter;

  /**
   * A ConstraintLayout nested below the root; the lookups in bind go by id, not by position, so it
   * and the views inside it are all found directly from the root.
   */
  @NonNull
  public final ConstraintLayout playControls;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final LinearLayout playbackSpeed;

  @NonNull
  public final ConstraintLayout playerUtilsContainer;

  @NonNull
  public final ImageView previousChapter;

  /**
   * A SeekBar, which takes drag input; seekBarFull below is a ProgressBar, a separate widget with
   * its own id, so setting progress on one leaves the other unchanged.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ProgressBar seekBarFull;

  @NonNull
  public final ImageView shelf;

  @NonNull
  public final ImageView skipBack;

  @NonNull
  public final ImageView skipForward;

  @NonNull
  public final LinearLayout sleepTimer;

  @NonNull
  public final FontView sleepTimerText;

  @NonNull
  public final FontView speed;

  @NonNull
  public final FontView speedMultiplierButton;

  @NonNull
  public final LinearLayout timestamp;

  @NonNull
  public final FontView timestampEnd;

  @NonNull
  public final FontView timestampStart;

  /**
   * Private and called only from bind after all twenty-nine lookups returned non-null views, so
   * none of these fields is ever null; it stores the references as given.
   */
  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull FontView authorName,
      @NonNull LinearLayout bookChapters, @NonNull FontView bookName,
      @NonNull FontView bookProgressPercentage, @NonNull FontView bookTimeLeft,
      @NonNull FontView chapter, @NonNull LinearLayout controlsContainer,
      @NonNull ImageView coverImage, @NonNull ImageView infoIcon, @NonNull ImageView nextChapter,
      @NonNull ConstraintLayout playControls, @NonNull ImageView playPause,
      @NonNull LinearLayout playbackSpeed, @NonNull ConstraintLayout playerUtilsContainer,
      @NonNull ImageView previousChapter, @NonNull SeekBar seekBar,
      @NonNull ProgressBar seekBarFull, @NonNull ImageView shelf, @NonNull ImageView skipBack,
      @NonNull ImageView skipForward, @NonNull LinearLayout sleepTimer,
      @NonNull FontView sleepTimerText, @NonNull FontView speed,
      @NonNull FontView speedMultiplierButton, @NonNull LinearLayout timestamp,
      @NonNull FontView timestampEnd, @NonNull FontView timestampStart) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.authorName = authorName;
    this.bookChapters = bookChapters;
    this.bookName = bookName;
    this.bookProgressPercentage = bookProgressPercentage;
    this.bookTimeLeft = bookTimeLeft;
    this.chapter = chapter;
    this.controlsContainer = controlsContainer;
    this.coverImage = coverImage;
    this.infoIcon = infoIcon;
    this.nextChapter = nextChapter;
    this.playControls = playControls;
    this.playPause = playPause;
    this.playbackSpeed = playbackSpeed;
    this.playerUtilsContainer = playerUtilsContainer;
    this.previousChapter = previousChapter;
    this.seekBar = seekBar;
    this.seekBarFull = seekBarFull;
    this.shelf = shelf;
    this.skipBack = skipBack;
    this.skipForward = skipForward;
    this.sleepTimer = sleepTimer;
    this.sleepTimerText = sleepTimerText;
    this.speed = speed;
    this.speedMultiplierButton = speedMultiplierButton;
    this.timestamp = timestamp;
    this.timestampEnd = timestampEnd;
    this.timestampStart = timestampStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, matching the cast in bind, so callers can use the root's
    // constraint API without a cast of their own.
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, no layout params from a container, nothing attached; the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root and any parent only
    // shapes its layout params; attaching happens below only on request and needs a non-null
    // parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Every view is required: one null lookup skips the rest of the block, and no partly filled
    // binding is ever returned.
    missingId: {
      id = R.id.action_bar;
      // The lookup's result type is inferred from the local variable, so a view of another class
      // under this id fails with ClassCastException at this assignment rather than with the
      // missing-view exception below.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.authorName;
      FontView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.bookChapters;
      LinearLayout bookChapters = ViewBindings.findChildViewById(rootView, id);
      if (bookChapters == null) {
        break missingId;
      }

      id = R.id.bookName;
      FontView bookName = ViewBindings.findChildViewById(rootView, id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.bookProgressPercentage;
      FontView bookProgressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (bookProgressPercentage == null) {
        break missingId;
      }

      id = R.id.bookTimeLeft;
      FontView bookTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (bookTimeLeft == null) {
        break missingId;
      }

      id = R.id.chapter;
      FontView chapter = ViewBindings.findChildViewById(rootView, id);
      if (chapter == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.infoIcon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.nextChapter;
      ImageView nextChapter = ViewBindings.findChildViewById(rootView, id);
      if (nextChapter == null) {
        break missingId;
      }

      id = R.id.playControls;
      ConstraintLayout playControls = ViewBindings.findChildViewById(rootView, id);
      if (playControls == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.playbackSpeed;
      LinearLayout playbackSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackSpeed == null) {
        break missingId;
      }

      id = R.id.playerUtilsContainer;
      ConstraintLayout playerUtilsContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerUtilsContainer == null) {
        break missingId;
      }

      id = R.id.previousChapter;
      ImageView previousChapter = ViewBindings.findChildViewById(rootView, id);
      if (previousChapter == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarFull;
      ProgressBar seekBarFull = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFull == null) {
        break missingId;
      }

      id = R.id.shelf;
      ImageView shelf = ViewBindings.findChildViewById(rootView, id);
      if (shelf == null) {
        break missingId;
      }

      id = R.id.skipBack;
      ImageView skipBack = ViewBindings.findChildViewById(rootView, id);
      if (skipBack == null) {
        break missingId;
      }

      id = R.id.skipForward;
      ImageView skipForward = ViewBindings.findChildViewById(rootView, id);
      if (skipForward == null) {
        break missingId;
      }

      id = R.id.sleepTimer;
      LinearLayout sleepTimer = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimer == null) {
        break missingId;
      }

      id = R.id.sleepTimerText;
      FontView sleepTimerText = ViewBindings.findChildViewById(rootView, id);
      if (sleepTimerText == null) {
        break missingId;
      }

      id = R.id.speed;
      FontView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speedMultiplierButton;
      FontView speedMultiplierButton = ViewBindings.findChildViewById(rootView, id);
      if (speedMultiplierButton == null) {
        break missingId;
      }

      id = R.id.timestamp;
      LinearLayout timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.timestampEnd;
      FontView timestampEnd = ViewBindings.findChildViewById(rootView, id);
      if (timestampEnd == null) {
        break missingId;
      }

      id = R.id.timestampStart;
      // Last check; getting past it means all twenty-nine lookups returned views.
      FontView timestampStart = ViewBindings.findChildViewById(rootView, id);
      if (timestampStart == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; ten are FontViews, eight
      // ImageViews and five LinearLayouts, so swapping two of the same type would still compile
      // but give a field the wrong view. The cast also requires the layout root to be a
      // ConstraintLayout.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, actionBar, appbar, authorName,
          bookChapters, bookName, bookProgressPercentage, bookTimeLeft, chapter, controlsContainer,
          coverImage, infoIcon, nextChapter, playControls, playPause, playbackSpeed,
          playerUtilsContainer, previousChapter, seekBar, seekBarFull, shelf, skipBack, skipForward,
          sleepTimer, sleepTimerText, speed, speedMultiplierButton, timestamp, timestampEnd,
          timestampStart);
    }
    // getResourceName gives the "package:id/name" form, for example
    // "com.selrovex.selrovex:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare nothing and a missing view
    // surfaces at runtime as soon as bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
