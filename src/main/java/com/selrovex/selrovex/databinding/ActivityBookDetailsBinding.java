/*
 * Binds the activity_book_details layout to typed, final references, so callers reach each view
 * through a field instead of repeated id lookups. Callers start with one of the inflate methods,
 * which inflate the layout and hand its root to bind, or they call bind directly on a root that is
 * already inflated. bind looks up every required view in a fixed order and wraps the playerview
 * subtree in its own PlayerInappLayoutBinding. Only after that does it run the private
 * constructor, so every instance holds a full set of non-null views. The first view that cannot be
 * found ends the lookups with a NullPointerException naming that view's resource.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.BookListRemainingTimeView;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and assigned once in the constructor, and the constructor is private, so
 * bind is the only place that creates an instance. The references are never refreshed, so they
 * keep pointing at the views found when bind ran, even if the tree later changes.
 */
public final class ActivityBookDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to this type, so a layout whose
   * top-level element is not a CoordinatorLayout fails with ClassCastException when the binding is
   * built, not when a field is used.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final ImageView ageRatingIcon;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FontView bookItemAuthorText;

  @NonNull
  public final FontView bookSubtitle;

  @NonNull
  public final FontView bookTitle;

  @NonNull
  public final RelativeLayout borrowButton;

  @NonNull
  public final ImageView borrowIcon;

  @NonNull
  public final RelativeLayout buyButton;

  @NonNull
  public final ImageView buyIcon;

  @NonNull
  public final LinearLayout checkoutControlsContainer;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FontView deleteButton;

  @NonNull
  public final ConstraintLayout detailsContainer;

  @NonNull
  public final FontView displayIsOwned;

  @NonNull
  public final FontView downloadButton;

  @NonNull
  public final RelativeLayout downloadProgressButton;

  @NonNull
  public final ImageView downloadProgressIcon;

  @NonNull
  public final FontView downloadProgressText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final RelativeLayout playSampleButton;

  @NonNull
  public final ImageView playSampleIcon;

  @NonNull
  public final FontView playSampleText;

  /**
   * Holds a nested binding rather than a View. The playerview element is looked up as a plain View
   * and passed to PlayerInappLayoutBinding.bind, so its inner views are reached through that
   * object's own fields.
   */
  @NonNull
  public final PlayerInappLayoutBinding playerview;

  @NonNull
  public final RelativeLayout ratingAndExpiryContainer;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RecyclerView relatedBookList;

  @NonNull
  public final BookListRemainingTimeView remainingTime;

  @NonNull
  public final RelativeLayout returnButton;

  @NonNull
  public final ImageView returnIcon;

  @NonNull
  public final LinearLayout sectionRelated;

  @NonNull
  public final ImageView shelf;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final View tabsBottomBorder;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes one argument per field, in the same order that bind passes them. Adding a required view
   * means adding a field, a parameter here and a matching lookup in bind, with all three kept in
   * the same order.
   */
  private ActivityBookDetailsBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar actionBar,
      @NonNull ImageView ageRatingIcon, @NonNull AppBarLayout appbar,
      @NonNull FontView bookItemAuthorText, @NonNull FontView bookSubtitle,
      @NonNull FontView bookTitle, @NonNull RelativeLayout borrowButton,
      @NonNull ImageView borrowIcon, @NonNull RelativeLayout buyButton, @NonNull ImageView buyIcon,
      @NonNull LinearLayout checkoutControlsContainer, @NonNull ImageView coverImage,
      @NonNull FontView deleteButton, @NonNull ConstraintLayout detailsContainer,
      @NonNull FontView displayIsOwned, @NonNull FontView downloadButton,
      @NonNull RelativeLayout downloadProgressButton, @NonNull ImageView downloadProgressIcon,
      @NonNull FontView downloadProgressText, @NonNull ImageView playButton,
      @NonNull RelativeLayout playSampleButton, @NonNull ImageView playSampleIcon,
      @NonNull FontView playSampleText, @NonNull PlayerInappLayoutBinding playerview,
      @NonNull RelativeLayout ratingAndExpiryContainer, @NonNull RatingBar ratingBar,
      @NonNull RecyclerView relatedBookList, @NonNull BookListRemainingTimeView remainingTime,
      @NonNull RelativeLayout returnButton, @NonNull ImageView returnIcon,
      @NonNull LinearLayout sectionRelated, @NonNull ImageView shelf, @NonNull TabLayout tabs,
      @NonNull View tabsBottomBorder, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.ageRatingIcon = ageRatingIcon;
    this.appbar = appbar;
    this.bookItemAuthorText = bookItemAuthorText;
    this.bookSubtitle = bookSubtitle;
    this.bookTitle = bookTitle;
    this.borrowButton = borrowButton;
    this.borrowIcon = borrowIcon;
    this.buyButton = buyButton;
    this.buyIcon = buyIcon;
    this.checkoutControlsContainer = checkoutControlsContainer;
    this.coverImage = coverImage;
    this.deleteButton = deleteButton;
    this.detailsContainer = detailsContainer;
    this.displayIsOwned = displayIsOwned;
    this.downloadButton = downloadButton;
    this.downloadProgressButton = downloadProgressButton;
    this.downloadProgressIcon = downloadProgressIcon;
    this.downloadProgressText = downloadProgressText;
    this.playButton = playButton;
    this.playSampleButton = playSampleButton;
    this.playSampleIcon = playSampleIcon;
    this.playSampleText = playSampleText;
    this.playerview = playerview;
    this.ratingAndExpiryContainer = ratingAndExpiryContainer;
    this.ratingBar = ratingBar;
    this.relatedBookList = relatedBookList;
    this.remainingTime = remainingTime;
    this.returnButton = returnButton;
    this.returnIcon = returnIcon;
    this.sectionRelated = sectionRelated;
    this.shelf = shelf;
    this.tabs = tabs;
    this.tabsBottomBorder = tabsBottomBorder;
    this.viewPager = viewPager;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers get
   * the concrete root type without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root is created detached, without layout params from any
   * parent, and is not attached anywhere, which leaves placing it to the caller.
   */
  @NonNull
  public static ActivityBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call throws NullPointerException after the layout has already been
   * inflated.
   */
  @NonNull
  public static ActivityBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than parent, which is what bind needs. Passing parent still lets the root's
    // layout_ attributes produce layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_book_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the CoordinatorLayout at the top of an inflated activity_book_details tree.
   * The views are searched for beneath it, and rootView itself is cast to CoordinatorLayout when
   * the binding is built.
   */
  @NonNull
  public static ActivityBookDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the exception code below with
    // break, skipping the constructor call. id is assigned before each lookup, so after a break it
    // still holds the id that could not be found.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById returns null rather than throwing when no descendant carries the id,
      // which is what lets each lookup be tested and turned into a break. Only the first absent
      // view is reported: if book_title were missing, the five lookups before it would succeed and
      // the sixth would break with id equal to R.id.book_title, even if later views are missing
      // too.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.age_rating_icon;
      ImageView ageRatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ageRatingIcon == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.book_item_author_text;
      FontView bookItemAuthorText = ViewBindings.findChildViewById(rootView, id);
      if (bookItemAuthorText == null) {
        break missingId;
      }

      id = R.id.book_subtitle;
      FontView bookSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bookSubtitle == null) {
        break missingId;
      }

      id = R.id.book_title;
      FontView bookTitle = ViewBindings.findChildViewById(rootView, id);
      if (bookTitle == null) {
        break missingId;
      }

      id = R.id.borrow_button;
      RelativeLayout borrowButton = ViewBindings.findChildViewById(rootView, id);
      if (borrowButton == null) {
        break missingId;
      }

      // Ids in this layout mix styles. Some, such as borrowIcon, are camelCase and keep their
      // spelling as field names, while snake_case ones such as borrow_button become camelCase
      // fields like borrowButton. Search the layout by the id written here, not by the field name.
      id = R.id.borrowIcon;
      ImageView borrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (borrowIcon == null) {
        break missingId;
      }

      id = R.id.buy_button;
      RelativeLayout buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.buyIcon;
      ImageView buyIcon = ViewBindings.findChildViewById(rootView, id);
      if (buyIcon == null) {
        break missingId;
      }

      id = R.id.checkoutControlsContainer;
      LinearLayout checkoutControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutControlsContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.delete_button;
      FontView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.details_container;
      ConstraintLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.displayIsOwned;
      FontView displayIsOwned = ViewBindings.findChildViewById(rootView, id);
      if (displayIsOwned == null) {
        break missingId;
      }

      id = R.id.download_button;
      FontView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_progress_button;
      RelativeLayout downloadProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressButton == null) {
        break missingId;
      }

      id = R.id.downloadProgressIcon;
      ImageView downloadProgressIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressIcon == null) {
        break missingId;
      }

      id = R.id.downloadProgressText;
      FontView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_sample_button;
      RelativeLayout playSampleButton = ViewBindings.findChildViewById(rootView, id);
      if (playSampleButton == null) {
        break missingId;
      }

      id = R.id.playSampleIcon;
      ImageView playSampleIcon = ViewBindings.findChildViewById(rootView, id);
      if (playSampleIcon == null) {
        break missingId;
      }

      id = R.id.playSampleText;
      FontView playSampleText = ViewBindings.findChildViewById(rootView, id);
      if (playSampleText == null) {
        break missingId;
      }

      id = R.id.playerview;
      // Looked up as a plain View rather than a concrete type, because what this binding keeps for
      // it is the nested binding built on the next line.
      View playerview = ViewBindings.findChildViewById(rootView, id);
      if (playerview == null) {
        break missingId;
      }
      // PlayerInappLayoutBinding.bind runs at this point in the sequence, before
      // ratingAndExpiryContainer and the views after it are looked up. If it throws, those lookups
      // never run, and its exception, not the missing-view one below, reaches the caller.
      PlayerInappLayoutBinding binding_playerview = PlayerInappLayoutBinding.bind(playerview);

      id = R.id.ratingAndExpiryContainer;
      RelativeLayout ratingAndExpiryContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingAndExpiryContainer == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.relatedBookList;
      RecyclerView relatedBookList = ViewBindings.findChildViewById(rootView, id);
      if (relatedBookList == null) {
        break missingId;
      }

      id = R.id.remaining_time;
      BookListRemainingTimeView remainingTime = ViewBindings.findChildViewById(rootView, id);
      if (remainingTime == null) {
        break missingId;
      }

      id = R.id.return_button;
      RelativeLayout returnButton = ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.returnIcon;
      ImageView returnIcon = ViewBindings.findChildViewById(rootView, id);
      if (returnIcon == null) {
        break missingId;
      }

      id = R.id.section_related;
      LinearLayout sectionRelated = ViewBindings.findChildViewById(rootView, id);
      if (sectionRelated == null) {
        break missingId;
      }

      id = R.id.shelf;
      ImageView shelf = ViewBindings.findChildViewById(rootView, id);
      if (shelf == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabsBottomBorder;
      View tabsBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (tabsBottomBorder == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeeded, so every argument is non-null. The cast of
      // rootView is the last check here. The nested binding_playerview is passed in the slot where
      // the constructor expects playerview.
      return new ActivityBookDetailsBinding((CoordinatorLayout) rootView, actionBar, ageRatingIcon,
          appbar, bookItemAuthorText, bookSubtitle, bookTitle, borrowButton, borrowIcon, buyButton,
          buyIcon, checkoutControlsContainer, coverImage, deleteButton, detailsContainer,
          displayIsOwned, downloadButton, downloadProgressButton, downloadProgressIcon,
          downloadProgressText, playButton, playSampleButton, playSampleIcon, playSampleText,
          binding_playerview, ratingAndExpiryContainer, ratingBar, relatedBookList, remainingTime,
          returnButton, returnIcon, sectionRelated, shelf, tabs, tabsBottomBorder, viewPager);
    }
    // Reached only through a break. The label and this local share the name missingId, which Java
    // allows because labels and variables live in separate namespaces. The resource name has the
    // form package:type/entry, e.g. "com.selrovex.selrovex:id/tabs" when the tabs view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message is the fixed prefix followed by the
    // resource name found above. For example, the message is "Missing required view with ID:
    // com.selrovex.selrovex:id/cover_image" when coverImage is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
