/*
 * Holds typed references to the views of the book details layout, so callers can fill them without
 * repeated lookups. Callers get an instance from either inflate overload, which inflates
 * R.layout.layout_book_details and passes the root to bind. They can also call bind directly on a
 * view already inflated from that layout. bind looks up each of the seventeen child views in a
 * fixed order and throws on the first one that is absent, so a returned binding has every public
 * field set. getRoot returns the top view, cast to LinearLayout.
 */
package com.selrovex.selrovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.views.FontView;

public final class LayoutBookDetailsBinding implements ViewBinding {
  /**
   * The layout's top view stays private and is reached only through getRoot, which is what the
   * ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontView bookAuthors;

  @NonNull
  public final FontView bookCobissId;

  @NonNull
  public final FontView bookIsbn;

  @NonNull
  public final FontView bookItemAuthorText;

  @NonNull
  public final FontView bookItemNarratorText;

  @NonNull
  public final FontView bookLanguage;

  /**
   * A container rather than a text view, so a visibility or layout change on it applies to
   * everything placed inside it in the layout, not just one value.
   */
  @NonNull
  public final LinearLayout bookLanguageContainer;

  @NonNull
  public final FontView bookLength;

  @NonNull
  public final FontView bookPublisher;

  @NonNull
  public final FontView bookPublisherPrint;

  @NonNull
  public final LinearLayout bookPublisherPrintField;

  @NonNull
  public final FontView bookReader;

  @NonNull
  public final FontView bookReleaseDate;

  @NonNull
  public final FontView bookSize;

  @NonNull
  public final LinearLayout cobissIdContainer;

  @NonNull
  public final LinearLayout isbnContainer;

  @NonNull
  public final LinearLayout releaseDateContainer;

  /**
   * Private, so instances come only from bind, after every argument has been found; each argument
   * is stored as given.
   */
  private LayoutBookDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FontView bookAuthors, @NonNull FontView bookCobissId,
      @NonNull FontView bookIsbn, @NonNull FontView bookItemAuthorText,
      @NonNull FontView bookItemNarratorText, @NonNull FontView bookLanguage,
      @NonNull LinearLayout bookLanguageContainer, @NonNull FontView bookLength,
      @NonNull FontView bookPublisher, @NonNull FontView bookPublisherPrint,
      @NonNull LinearLayout bookPublisherPrintField, @NonNull FontView bookReader,
      @NonNull FontView bookReleaseDate, @NonNull FontView bookSize,
      @NonNull LinearLayout cobissIdContainer, @NonNull LinearLayout isbnContainer,
      @NonNull LinearLayout releaseDateContainer) {
    this.rootView = rootView;
    this.bookAuthors = bookAuthors;
    this.bookCobissId = bookCobissId;
    this.bookIsbn = bookIsbn;
    this.bookItemAuthorText = bookItemAuthorText;
    this.bookItemNarratorText = bookItemNarratorText;
    this.bookLanguage = bookLanguage;
    this.bookLanguageContainer = bookLanguageContainer;
    this.bookLength = bookLength;
    this.bookPublisher = bookPublisher;
    this.bookPublisherPrint = bookPublisherPrint;
    this.bookPublisherPrintField = bookPublisherPrintField;
    this.bookReader = bookReader;
    this.bookReleaseDate = bookReleaseDate;
    this.bookSize = bookSize;
    this.cobissIdContainer = cobissIdContainer;
    this.isbnContainer = isbnContainer;
    this.releaseDateContainer = releaseDateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no layout parameters from a
   * container.
   */
  @NonNull
  public static LayoutBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; a given parent still supplies layout parameters, and attachment happens separately
    // below.
    View root = inflater.inflate(R.layout.layout_book_details, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBookDetailsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and reassigned before every lookup, so after a
    // break it still holds the ID of the view that was not found.
    int id;
    // The block ends in a return, so the code after it runs only when a lookup breaks out.
    missingId: {
      id = R.id.book_authors;
      // findChildViewById searches the views below rootView; null means no view with this ID
      // exists there.
      FontView bookAuthors = ViewBindings.findChildViewById(rootView, id);
      if (bookAuthors == null) {
        break missingId;
      }

      id = R.id.book_cobiss_id;
      FontView bookCobissId = ViewBindings.findChildViewById(rootView, id);
      if (bookCobissId == null) {
        break missingId;
      }

      id = R.id.book_isbn;
      FontView bookIsbn = ViewBindings.findChildViewById(rootView, id);
      if (bookIsbn == null) {
        break missingId;
      }

      id = R.id.book_item_author_text;
      FontView bookItemAuthorText = ViewBindings.findChildViewById(rootView, id);
      if (bookItemAuthorText == null) {
        break missingId;
      }

      id = R.id.book_item_narrator_text;
      FontView bookItemNarratorText = ViewBindings.findChildViewById(rootView, id);
      if (bookItemNarratorText == null) {
        break missingId;
      }

      id = R.id.book_language;
      FontView bookLanguage = ViewBindings.findChildViewById(rootView, id);
      if (bookLanguage == null) {
        break missingId;
      }

      id = R.id.book_language_container;
      LinearLayout bookLanguageContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookLanguageContainer == null) {
        break missingId;
      }

      id = R.id.book_length;
      FontView bookLength = ViewBindings.findChildViewById(rootView, id);
      if (bookLength == null) {
        break missingId;
      }

      id = R.id.book_publisher;
      FontView bookPublisher = ViewBindings.findChildViewById(rootView, id);
      if (bookPublisher == null) {
        break missingId;
      }

      id = R.id.book_publisher_print;
      FontView bookPublisherPrint = ViewBindings.findChildViewById(rootView, id);
      if (bookPublisherPrint == null) {
        break missingId;
      }

      id = R.id.book_publisher_print_field;
      LinearLayout bookPublisherPrintField = ViewBindings.findChildViewById(rootView, id);
      if (bookPublisherPrintField == null) {
        break missingId;
      }

      id = R.id.book_reader;
      FontView bookReader = ViewBindings.findChildViewById(rootView, id);
      if (bookReader == null) {
        break missingId;
      }

      id = R.id.book_release_date;
      FontView bookReleaseDate = ViewBindings.findChildViewById(rootView, id);
      if (bookReleaseDate == null) {
        break missingId;
      }

      id = R.id.book_size;
      FontView bookSize = ViewBindings.findChildViewById(rootView, id);
      if (bookSize == null) {
        break missingId;
      }

      id = R.id.cobissIdContainer;
      LinearLayout cobissIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cobissIdContainer == null) {
        break missingId;
      }

      id = R.id.isbnContainer;
      LinearLayout isbnContainer = ViewBindings.findChildViewById(rootView, id);
      if (isbnContainer == null) {
        break missingId;
      }

      id = R.id.releaseDateContainer;
      LinearLayout releaseDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateContainer == null) {
        break missingId;
      }

      // The cast runs only after all seventeen lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException instead of the missing-view message.
      return new LayoutBookDetailsBinding((LinearLayout) rootView, bookAuthors, bookCobissId,
          bookIsbn, bookItemAuthorText, bookItemNarratorText, bookLanguage, bookLanguageContainer,
          bookLength, bookPublisher, bookPublisherPrint, bookPublisherPrintField, bookReader,
          bookReleaseDate, bookSize, cobissIdContainer, isbnContainer, releaseDateContainer);
    }
    // getResourceName turns the numeric ID into its full resource name; for example, if
    // book_authors and book_cobiss_id are found but book_isbn is not, the message ends with
    // book_isbn's full name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported, even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
