/*
 * Shows one book's metadata in a fragment. The book reaches mBook from the constructor or, after
 * the framework recreates the fragment, from the argument bundle in onCreate. onViewCreated sets
 * created and calls populateViews, which writes every field into the binding and hides rows that
 * have no value. Callers can later pass a new book to populateViews to redisplay it, but before
 * the view exists that call returns without storing the book.
 */
package com.selrovex.selrovex.item_details

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.database.TimestampConverter
import com.selrovex.selrovex.databinding.LayoutBookDetailsBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Book
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * Shows a book's metadata. mBook must be set, by the book constructor (or its arguments, for a
 * recreated fragment) or by a non-null populateViews argument, before the view is created,
 * because every field read uses mBook!!.
 */
class BookDetailsFragment() : Fragment(), AppConstants {

    /**
     * Current book: set by the constructor or onCreate, and replaced by each non-null
     * populateViews argument once the view exists.
     */
    private var mBook: Book? = null
    /**
     * Usable only after onCreateView; populateViews and onResume check created before touching it.
     */
    private lateinit var binding: LayoutBookDetailsBinding

    /**
     * Turns true in onViewCreated; until then populateViews and onResume skip all view work.
     */
    private var created: Boolean = false


    constructor(book: Book): this(){
        mBook = book
        // Kept in the arguments too, for the copy the framework recreates with no book.
        arguments = bundleOf("book" to book)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A book already set by the constructor is kept; only a fragment rebuilt through the
        // no-argument constructor reads it back from the bundle.
        if (mBook == null) mBook = arguments?.getSerializable("book") as Book?
    }

    override fun onResume() {
        super.onResume()
        if(created)
            // Asks the root to measure and lay out again each time the fragment returns to the
            // foreground.
            binding.root.requestLayout()
    }

    /**
     * A null book redraws the current mBook, as onViewCreated does. The early return below comes
     * before mBook is updated, so a book passed before the view exists is dropped.
     */
    fun populateViews(book: Book?){
        if(!created)
            return

        book?.let{
            mBook = it
        }

        // Builds a comma-separated name list; i marks the position so no separator follows the
        // last name, e.g. A, B, C gives "A, B, C". No authors gives empty text.
        var authorsString = StringBuilder()
        var i = 0
        for( authorName in mBook!!.authors){
            authorsString.append(authorName.name)

            if(i < (mBook!!.authors.size - 1)){
                authorsString.append(", ")
            }
            i++
        }
        binding.bookAuthors.text = authorsString.toString()

        // With no authors the label keeps whatever text the layout gives it.
        if(mBook!!.authors.isNotEmpty()){
            // Outside "sl" the label depends only on the count: one author or more than one.
            if(getString(R.string.app_language) != "sl"){
                if(mBook!!.authors.size > 1){
                    binding.bookItemAuthorText.setText(R.string.book_details_label_authors)
                } else {
                    binding.bookItemAuthorText.setText(R.string.book_details_label_author)
                }
            } else {

                // Counts authors whose gender is exactly "female"; a null or any other value
                // counts as not female.
                var fAuthorCnt = 0
                for(author in mBook!!.authors){
                    author.gender?.let{
                        if(it == "female"){
                            fAuthorCnt += 1
                        }
                    }
                }

                // Picks the label from the count (1, 2, more than 2) and whether every author is
                // female. For example, 3 authors with 2 female reach the avtorji branch, 2 with 1
                // female reach avtorja, and 1 non-female author gets the plain author label.
                if((mBook!!.authors.size > 2 && mBook!!.authors.size == fAuthorCnt)){
                    binding.bookItemAuthorText.setText(R.string.book_details_label_avtorice)
                } else if(mBook!!.authors.size == 2 && fAuthorCnt == 2) {
                    binding.bookItemAuthorText.setText(R.string.book_details_label_avtorici)
                } else if(mBook!!.authors.size == 1 && fAuthorCnt == 1) {
                    binding.bookItemAuthorText.setText(R.string.book_details_label_avtorica)
                } else if((mBook!!.authors.size > 2 && mBook!!.authors.size != fAuthorCnt)){
                    binding.bookItemAuthorText.setText(R.string.book_details_label_avtorji)
                } else if(mBook!!.authors.size == 2 && fAuthorCnt != 2) {
                    binding.bookItemAuthorText.setText(R.string.book_details_label_avtorja)
                } else if(mBook!!.authors.size == 1 && fAuthorCnt != 1) {
                    binding.bookItemAuthorText.setText(R.string.book_details_label_author)
                }
            }
        }


        // Readers are joined one per line with no trailing break; no readers gives empty text.
        var readersString = StringBuilder()
        for( i in 0 until mBook!!.readers.size ) {
            readersString.append(mBook!!.readers[i].name)
            if (i != (mBook!!.readers.size - 1)) {
                readersString.append("\n")
            }
        }
        binding.bookReader.text = readersString.toString()


        // BOOK LANGUAGE
        if(mBook!!.languageName != null) {
            // The language row is shown only when a name exists; a null name hides the whole
            // container.
            binding.bookLanguage.text = mBook!!.languageName
            binding.bookLanguageContainer.visibility = View.VISIBLE
        } else {
            binding.bookLanguageContainer.visibility = View.GONE
        }

        // BOOK LENGTH
        binding.bookLength.text = AppUtils.msecToTimeString(mBook!!.duration.toLong())

        // BOOK SIZE
        binding.bookSize.text = mBook!!.getSizeString(context)

        // BOOK RELEASE DATE
        if(mBook!!.first_published_at != null && mBook!!.first_published_at != "null") {
            // Both null and the literal string "null" count as no date. Otherwise
            // TimestampConverter turns the stored string into a date, which is shown as
            // day.month.year.
            binding.bookReleaseDate.text = DateFormat.format("dd.MM.yyyy", TimestampConverter.fromTimestamp(mBook!!.first_published_at)).toString()
            binding.releaseDateContainer.visibility = View.VISIBLE
        } else{
            binding.releaseDateContainer.visibility = View.GONE
        }

        // BOOK ISBN
        if(mBook!!.isbn != null && mBook!!.isbn != "" && mBook!!.isbn != "null") {
            // Null, empty and the literal string "null" all count as missing and hide the row.
            binding.bookIsbn.text = mBook!!.isbn
            binding.isbnContainer.visibility = View.VISIBLE
        } else{
            binding.isbnContainer.visibility = View.GONE
        }

        // BOOK COBISS_ID
        if(mBook!!.cobiss_id != null && mBook!!.cobiss_id != "" && mBook!!.cobiss_id != "null") {
            // Uses the same missing-value rules as the ISBN row.
            binding.bookCobissId.text = mBook!!.cobiss_id
            binding.cobissIdContainer.visibility = View.VISIBLE
        } else{
            binding.cobissIdContainer.visibility = View.GONE
        }


        // BOOK NARATOR TEXT
        if(mBook!!.readers.isNotEmpty()){
            // Only "en" uses the simple singular/plural label; every other language value goes
            // through the gender-based branches below.
            if(getString(R.string.app_language) == "en"){
                if(mBook!!.readers.size > 1){
                    binding.bookItemNarratorText.setText(R.string.book_details_label_readers)
                } else {
                    binding.bookItemNarratorText.setText(R.string.book_details_label_reader)
                }
            } else {

                // Counts readers the same way as authors: only an exact "female" gender is
                // counted.
                var fnarratorCnt = 0
                for(reader in mBook!!.readers){
                    reader.gender?.let{
                        if(it == "female"){
                            fnarratorCnt += 1
                        }
                    }
                }

                // Makes the same six-way choice as for authors. For example, 2 readers with 1
                // female reach bralca, and a single reader not marked female gets the plain reader
                // label.
                if((mBook!!.readers.size > 2 && mBook!!.readers.size == fnarratorCnt)){
                    binding.bookItemNarratorText.setText(R.string.book_details_label_bralke)
                } else if(mBook!!.readers.size == 2 && fnarratorCnt == 2) {
                    binding.bookItemNarratorText.setText(R.string.book_details_label_bralki)
                } else if(mBook!!.readers.size == 1 && fnarratorCnt == 1) {
                    binding.bookItemNarratorText.setText(R.string.book_details_label_bralka)
                } else if((mBook!!.readers.size > 2 && mBook!!.readers.size != fnarratorCnt)){
                    binding.bookItemNarratorText.setText(R.string.book_details_label_bralci)
                } else if(mBook!!.readers.size == 2 && fnarratorCnt != 2) {
                    binding.bookItemNarratorText.setText(R.string.book_details_label_bralca)
                } else if(mBook!!.readers.size == 1 && fnarratorCnt != 1) {
                    binding.bookItemNarratorText.setText(R.string.book_details_label_reader)
                }
            }
        }

        // An empty publisher shows a fixed fallback name instead of a blank field.
        if(mBook!!.publisher != ""){
            binding.bookPublisher.text = mBook!!.publisher
        } else {
            binding.bookPublisher.text = "Storyhall"
        }

        // The print publisher row appears only when the value is non-empty.
        if(mBook!!.publisherPrint != ""){
            binding.bookPublisherPrint.text = mBook!!.publisherPrint
            binding.bookPublisherPrintField.visibility = View.VISIBLE
        } else {
            binding.bookPublisherPrintField.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.i("onCreateView")
        // Not attached here; the fragment manager adds the returned root to the container itself.
        binding = LayoutBookDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.i("onCreateView")
        // Must be set before populateViews runs, or that call returns without filling anything.
        created = true
        populateViews(null)
    }

}
