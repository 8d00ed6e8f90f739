/*
 * Wraps the player_inapp_layout tree and exposes seven child views: author and title text,
 * play/pause and rewind images, a book image, a name/author container and a progress bar. inflate
 * builds the tree and passes its root to bind. bind looks up every child in a fixed order under
 * the ConstraintLayout root and calls the private constructor only when all seven are present.
 * Each public field is therefore non-null and refers to a view inside the tree that getRoot
 * returns.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class PlayerInappLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontView audioAuthor;

  @NonNull
  public final ImageView audioPlaypause;

  @NonNull
  public final ImageView audioRewind;

  @NonNull
  public final FontView audioTitle;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final LinearLayout bookNameAuthorContainer;

  @NonNull
  public final ProgressBar progressBarBook;

  /**
   * Several parameters share a type: three ImageViews and two FontViews. Reordering them here or
   * at the call in bind would still compile, but it would assign views to the wrong fields.
   */
  private PlayerInappLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontView audioAuthor, @NonNull ImageView audioPlaypause,
      @NonNull ImageView audioRewind, @NonNull FontView audioTitle, @NonNull ImageView bookImage,
      @NonNull LinearLayout bookNameAuthorContainer, @NonNull ProgressBar progressBarBook) {
    this.rootView = rootView;
    this.audioAuthor = audioAuthor;
    this.audioPlaypause = audioPlaypause;
    this.audioRewind = audioRewind;
    this.audioTitle = audioTitle;
    this.bookImage = bookImage;
    this.bookNameAuthorContainer = bookNameAuthorContainer;
    this.progressBarBook = progressBarBook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerInappLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerInappLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater. When attachToParent is true, parent must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.player_inapp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerInappLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out so its ID is reported.
    int id;
    missingId: {
      // The seven lookups run in field order: audio_author, audio_playpause, audio_rewind,
      // audio_title, book_image, book_name_author_container, progressBarBook.
      id = R.id.audio_author;
      FontView audioAuthor = ViewBindings.findChildViewById(rootView, id);
      if (audioAuthor == null) {
        break missingId;
      }

      id = R.id.audio_playpause;
      ImageView audioPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (audioPlaypause == null) {
        break missingId;
      }

      id = R.id.audio_rewind;
      ImageView audioRewind = ViewBindings.findChildViewById(rootView, id);
      if (audioRewind == null) {
        break missingId;
      }

      id = R.id.audio_title;
      FontView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      // If audio_title and book_image were both absent, the loop would stop at audio_title, so
      // only that name is reported. id is reassigned before each lookup, which is how the failing
      // one is recorded.
      id = R.id.book_image;
      ImageView bookImage = ViewBindings.findChildViewById(rootView, id);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_name_author_container;
      LinearLayout bookNameAuthorContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookNameAuthorContainer == null) {
        break missingId;
      }

      id = R.id.progressBarBook;
      ProgressBar progressBarBook = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBook == null) {
        break missingId;
      }

      // The argument order matches the constructor's parameter order exactly. The cast throws
      // ClassCastException unless the root is a ConstraintLayout.
      return new PlayerInappLayoutBinding((ConstraintLayout) rootView, audioAuthor, audioPlaypause,
          audioRewind, audioTitle, bookImage, bookNameAuthorContainer, progressBarBook);
    }
    // Resolves the recorded ID to a package:id/name string, for example ending in
    // id/progressBarBook, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
