/*
 * Holds the welcome screen's inflated view tree: its root ConstraintLayout and nine required
 * children, namely a start button, four guidelines, a dots indicator, a ViewPager, a logo and a
 * second text view. Callers either inflate the layout through one of the inflate overloads or pass
 * an existing root to bind. Both paths end in bind, which resolves each child by ID once and hands
 * them all to the private constructor. The fields are final, so the binding keeps the views found
 * at bind time, and a layout lacking any required ID fails at once instead of yielding a partial
 * binding.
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
import androidx.viewpager.widget.ViewPager;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView getStartedBut;

  @NonNull
  public final Guideline guideline18;

  @NonNull
  public final Guideline guideline30;

  @NonNull
  public final Guideline guideline60;

  @NonNull
  public final Guideline guideline82;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final ViewPager infoViewPager;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FontView readEula;

  /**
   * Private, so instances come only from bind, which has already rejected null for every argument.
   */
  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontView getStartedBut, @NonNull Guideline guideline18,
      @NonNull Guideline guideline30, @NonNull Guideline guideline60, @NonNull Guideline guideline82,
      @NonNull DotsIndicator indicator, @NonNull ViewPager infoViewPager, @NonNull ImageView logo,
      @NonNull FontView readEula) {
    this.rootView = rootView;
    this.getStartedBut = getStartedBut;
    this.guideline18 = guideline18;
    this.guideline30 = guideline30;
    this.guideline60 = guideline60;
    this.guideline82 = guideline82;
    this.indicator = indicator;
    this.infoViewPager = infoViewPager;
    this.logo = logo;
    this.readEula = readEula;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes and the view stays
    // detached, so the caller must attach getRoot() itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view yet.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // parent is nullable, but attachToParent true with a null parent throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // id is assigned before each lookup so that on break it still holds the failing ID; if
      // guideline30 and logo are both absent, only guideline30 is reported, because the lookups
      // run in this fixed order.
      id = R.id.get_started_but;
      FontView getStartedBut = ViewBindings.findChildViewById(rootView, id);
      if (getStartedBut == null) {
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

      id = R.id.guideline60;
      Guideline guideline60 = ViewBindings.findChildViewById(rootView, id);
      if (guideline60 == null) {
        break missingId;
      }

      id = R.id.guideline82;
      Guideline guideline82 = ViewBindings.findChildViewById(rootView, id);
      if (guideline82 == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.infoViewPager;
      ViewPager infoViewPager = ViewBindings.findChildViewById(rootView, id);
      if (infoViewPager == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when every child was found.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, getStartedBut, guideline18,
          guideline30, guideline60, guideline82, indicator, infoViewPager, logo, readEula);
    }
    // getResourceName turns the int ID into package:type/entry form, so a missing read_eula ends
    // the message with id/read_eula.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
