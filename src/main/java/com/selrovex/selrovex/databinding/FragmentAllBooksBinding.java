/*
 * Binds the fragment_all_books layout: a ConstraintLayout root holding a TabLayout, a ViewPager2
 * and two LinearLayouts. The inflate overloads inflate that layout and pass its root to bind. bind
 * looks the four children up in a fixed order and stops at the first one that is absent, so a
 * failed bind reports exactly one id. The public fields are final, so a binding keeps the views it
 * found when it was created.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selrovex.selrovex.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentAllBooksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout categoryTabsLayout;

  @NonNull
  public final LinearLayout contentWithRequiredInternet;

  @NonNull
  public final ViewPager2 entitiesViewPager;

  @NonNull
  public final LinearLayout noInternetInfoSection;

  /**
   * Parameters two and four are both LinearLayout, so a call that swaps
   * contentWithRequiredInternet and noInternetInfoSection would still compile; bind passes them in
   * field order.
   */
  private FragmentAllBooksBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout categoryTabsLayout,
      @NonNull LinearLayout contentWithRequiredInternet,
      @NonNull ViewPager2 entitiesViewPager, @NonNull LinearLayout noInternetInfoSection) {
    this.rootView = rootView;
    this.categoryTabsLayout = categoryTabsLayout;
    this.contentWithRequiredInternet = contentWithRequiredInternet;
    this.entitiesViewPager = entitiesViewPager;
    this.noInternetInfoSection = noInternetInfoSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches this line with parent null and attachToParent false, giving a
    // detached root with no parent layout params.
    View root = inflater.inflate(R.layout.fragment_all_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllBooksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if categoryTabsLayout is found but contentWithRequiredInternet is not, id is
    // R.id.contentWithRequiredInternet when the break fires, and entitiesViewPager is never
    // searched.
    missingId: {
      id = R.id.categoryTabsLayout;
      TabLayout categoryTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabsLayout == null) {
        break missingId;
      }

      id = R.id.contentWithRequiredInternet;
      LinearLayout contentWithRequiredInternet = ViewBindings.findChildViewById(rootView, id);
      if (contentWithRequiredInternet == null) {
        break missingId;
      }

      id = R.id.entitiesViewPager;
      ViewPager2 entitiesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (entitiesViewPager == null) {
        break missingId;
      }

      id = R.id.noInternetInfoSection;
      LinearLayout noInternetInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (noInternetInfoSection == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens last, so it only runs once all four children exist.
      return new FragmentAllBooksBinding((ConstraintLayout) rootView, categoryTabsLayout,
          contentWithRequiredInternet, entitiesViewPager, noInternetInfoSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
