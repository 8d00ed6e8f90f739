/*
 * Holds typed references to the views of the settings layout, so callers avoid repeated id lookups
 * and casts. The inflate overloads build R.layout.activity_settings into a view tree and pass it
 * to bind. bind resolves every required child by id and either builds the holder or throws, naming
 * the first id it could not find. Callers that already have the tree can call bind directly and
 * skip inflation. Every field is final and set once in the private constructor, so an instance
 * stays tied to the tree it was built from.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances come only from bind, because the constructor is private; inflate reaches the
 * constructor through bind as well.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its static type is RelativeLayout because bind casts
   * the root to that class before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The RadioGroup and its RadioButtons are bound as separate fields, so a caller can read the
   * group's checked id or set one button directly without a further lookup.
   */
  @NonNull
  public final RadioGroup bookshelfStyleSelection;

  @NonNull
  public final LinearLayout editorSettingsSection;

  @NonNull
  public final CheckBox enableEditorPaymentsCheckbox;

  @NonNull
  public final LinearLayout enableEditorPaymentsSetting;

  @NonNull
  public final SeekBar playerSkipDurationSeekBar;

  @NonNull
  public final FontView playerSkipDurationText;

  @NonNull
  public final RadioGroup playerTimelineSelection;

  @NonNull
  public final RadioButton radioButtonBook;

  @NonNull
  public final RadioButton radioButtonChapter;

  @NonNull
  public final RadioButton radioButtonList;

  @NonNull
  public final RadioButton radioButtonShelf;

  @NonNull
  public final CheckBox showPlayerMillisCheckbox;

  @NonNull
  public final LinearLayout showPlayerMillisSetting;

  @NonNull
  public final CheckBox showUnpublishedBooksCheckbox;

  @NonNull
  public final LinearLayout showUnpublishedBooksSetting;

  /**
   * storage0 and storage1 are bound separately from storageLocationSelection, and bind fails if
   * either button is absent, even when the group itself is present.
   */
  @NonNull
  public final RadioButton storage0;

  @NonNull
  public final RadioButton storage1;

  @NonNull
  public final RadioGroup storageLocationSelection;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull Toolbar actionBar,
      @NonNull AppBarLayout appbar, @NonNull RadioGroup bookshelfStyleSelection,
      @NonNull LinearLayout editorSettingsSection, @NonNull CheckBox enableEditorPaymentsCheckbox,
      @NonNull LinearLayout enableEditorPaymentsSetting,
      @NonNull SeekBar playerSkipDurationSeekBar, @NonNull FontView playerSkipDurationText,
      @NonNull RadioGroup playerTimelineSelection, @NonNull RadioButton radioButtonBook,
      @NonNull RadioButton radioButtonChapter, @NonNull RadioButton radioButtonList,
      @NonNull RadioButton radioButtonShelf, @NonNull CheckBox showPlayerMillisCheckbox,
      @NonNull LinearLayout showPlayerMillisSetting,
      @NonNull CheckBox showUnpublishedBooksCheckbox,
      @NonNull LinearLayout showUnpublishedBooksSetting, @NonNull RadioButton storage0,
      @NonNull RadioButton storage1, @NonNull RadioGroup storageLocationSelection) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appbar = appbar;
    this.bookshelfStyleSelection = bookshelfStyleSelection;
    this.editorSettingsSection = editorSettingsSection;
    this.enableEditorPaymentsCheckbox = enableEditorPaymentsCheckbox;
    this.enableEditorPaymentsSetting = enableEditorPaymentsSetting;
    this.playerSkipDurationSeekBar = playerSkipDurationSeekBar;
    this.playerSkipDurationText = playerSkipDurationText;
    this.playerTimelineSelection = playerTimelineSelection;
    this.radioButtonBook = radioButtonBook;
    this.radioButtonChapter = radioButtonChapter;
    this.radioButtonList = radioButtonList;
    this.radioButtonShelf = radioButtonShelf;
    this.showPlayerMillisCheckbox = showPlayerMillisCheckbox;
    this.showPlayerMillisSetting = showPlayerMillisSetting;
    this.showUnpublishedBooksCheckbox = showUnpublishedBooksCheckbox;
    this.showUnpublishedBooksSetting = showUnpublishedBooksSetting;
    this.storage0 = storage0;
    this.storage1 = storage1;
    this.storageLocationSelection = storageLocationSelection;
  }

  /**
   * Returns the view that bind received, narrowed to RelativeLayout; this is the tree to hand to
   * setContentView or to add to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching by hand afterwards means bind always gets the layout's
    // own root, because inflating with attachToRoot true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and checks each result for null. Only after all
   * of them succeed does it cast rootView and build the holder.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, and only the first failure is reported. For example, with both
    // appbar and storage_0 absent, the error names appbar and the storage_0 lookup never runs.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches rootView's descendants and returns null, rather than throwing,
      // when none carries the id. The generic result is cast to the declared type, so a view of
      // another class under this id throws ClassCastException here instead of reaching the
      // missing-view error.
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bookshelf_style_selection;
      RadioGroup bookshelfStyleSelection = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfStyleSelection == null) {
        break missingId;
      }

      id = R.id.editor_settings_section;
      LinearLayout editorSettingsSection = ViewBindings.findChildViewById(rootView, id);
      if (editorSettingsSection == null) {
        break missingId;
      }

      id = R.id.enable_editor_payments_checkbox;
      CheckBox enableEditorPaymentsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (enableEditorPaymentsCheckbox == null) {
        break missingId;
      }

      id = R.id.enable_editor_payments_setting;
      LinearLayout enableEditorPaymentsSetting = ViewBindings.findChildViewById(rootView, id);
      if (enableEditorPaymentsSetting == null) {
        break missingId;
      }

      id = R.id.player_skip_duration_seek_bar;
      SeekBar playerSkipDurationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipDurationSeekBar == null) {
        break missingId;
      }

      id = R.id.player_skip_duration_text;
      FontView playerSkipDurationText = ViewBindings.findChildViewById(rootView, id);
      if (playerSkipDurationText == null) {
        break missingId;
      }

      id = R.id.player_timeline_selection;
      RadioGroup playerTimelineSelection = ViewBindings.findChildViewById(rootView, id);
      if (playerTimelineSelection == null) {
        break missingId;
      }

      // These ids use camelCase while most others in this layout are snake_case; each R.id
      // constant must match the id exactly as the layout declares it.
      id = R.id.radioButtonBook;
      RadioButton radioButtonBook = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonBook == null) {
        break missingId;
      }

      id = R.id.radioButtonChapter;
      RadioButton radioButtonChapter = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonChapter == null) {
        break missingId;
      }

      id = R.id.radioButtonList;
      RadioButton radioButtonList = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonList == null) {
        break missingId;
      }

      id = R.id.radioButtonShelf;
      RadioButton radioButtonShelf = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonShelf == null) {
        break missingId;
      }

      id = R.id.show_player_millis_checkbox;
      CheckBox showPlayerMillisCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showPlayerMillisCheckbox == null) {
        break missingId;
      }

      id = R.id.show_player_millis_setting;
      LinearLayout showPlayerMillisSetting = ViewBindings.findChildViewById(rootView, id);
      if (showPlayerMillisSetting == null) {
        break missingId;
      }

      id = R.id.show_unpublished_books_checkbox;
      CheckBox showUnpublishedBooksCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showUnpublishedBooksCheckbox == null) {
        break missingId;
      }

      id = R.id.show_unpublished_books_setting;
      LinearLayout showUnpublishedBooksSetting = ViewBindings.findChildViewById(rootView, id);
      if (showUnpublishedBooksSetting == null) {
        break missingId;
      }

      id = R.id.storage_0;
      RadioButton storage0 = ViewBindings.findChildViewById(rootView, id);
      if (storage0 == null) {
        break missingId;
      }

      id = R.id.storage_1;
      RadioButton storage1 = ViewBindings.findChildViewById(rootView, id);
      if (storage1 == null) {
        break missingId;
      }

      // The group is looked up after its own buttons storage_0 and storage_1, so if the whole
      // group is missing, the error names storage_0 rather than the group.
      id = R.id.storage_location_selection;
      RadioGroup storageLocationSelection = ViewBindings.findChildViewById(rootView, id);
      if (storageLocationSelection == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have already passed.
      return new ActivitySettingsBinding((RelativeLayout) rootView, actionBar, appbar,
          bookshelfStyleSelection, editorSettingsSection, enableEditorPaymentsCheckbox,
          enableEditorPaymentsSetting, playerSkipDurationSeekBar, playerSkipDurationText,
          playerTimelineSelection, radioButtonBook, radioButtonChapter, radioButtonList,
          radioButtonShelf, showPlayerMillisCheckbox, showPlayerMillisSetting,
          showUnpublishedBooksCheckbox, showUnpublishedBooksSetting, storage0, storage1,
          storageLocationSelection);
    }
    // id still holds the lookup that failed, so the message names it, e.g.
    // "com.selrovex.selrovex:id/storage_1" when only storage_1 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Absence is signalled by an exception instead of a null return, so a caller never receives a
    // partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
