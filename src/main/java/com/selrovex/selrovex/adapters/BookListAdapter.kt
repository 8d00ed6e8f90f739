/*
 * Binds Book objects into RecyclerView rows that show title, first author, a cover image and
 * several state indicators: a play button, a borrow-availability icon, a remaining-time view and a
 * free badge. onBindViewHolder decides these indicators in sequence. The local flag showCobiss
 * carries the availability result forward to the free-badge decision, so that order must be kept.
 * Covers load through the application's shared Picasso instance. Row taps go to
 * onItemClickListener with a position, and play taps go to the optional
 * onListItemChildClickListener with the Book itself.
 */
package com.selrovex.selrovex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnListItemChildClickListener
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.views.BookListRemainingTimeView
import com.selrovex.selrovex.views.FontView
import com.squareup.picasso.Picasso

class BookListAdapter(private val mContext: Context,
                      private var adapterDataset: List<Book>,
                      private var adapterTAG: String,
                      private var onListItemChildClickListener: OnListItemChildClickListener?
                      ) : RecyclerViewAdapter<RecyclerView.ViewHolder>(), AppConstants {

    /**
     * Taken from the application instance once in init, so every bind reuses one loader.
     */
    private val picasso: Picasso

    companion object {
        /**
         * Action key passed as the second argument of onListItemChildClick so the receiver can
         * identify a play-button tap.
         */
        var ON_LIST_ITEM_CHILD_CLICK_PLAY_ITEM = "book_list_adapter_play_item"
    }

    init {
        picasso = SelrovexApp.instance.picasso
    }



    private class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleText: FontView
        var authorsText: FontView
        var coverPhoto: ImageView
        var remainingTimeView: BookListRemainingTimeView
        var cobiss: ImageView
        var playBookButton: ImageView
        var ratingBar: RatingBar
        var isFreeText: FontView

        init{
            titleText =  v.findViewById<FontView>(R.id.book_title)
            authorsText =  v.findViewById<FontView>(R.id.book_authors)
            coverPhoto = v.findViewById<ImageView>(R.id.cover_photo)
            remainingTimeView = v.findViewById<BookListRemainingTimeView>(R.id.remaining_time)
            cobiss = v.findViewById(R.id.libraryBorrowAvailableIcon)
            playBookButton = v.findViewById(R.id.playBookButton)
            ratingBar = v.findViewById(R.id.rating_bar)
            isFreeText = v.findViewById(R.id.is_free_badge)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // create a new view
        val context: Context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the custom layout
        val contactView: View = inflater.inflate(R.layout.list_row_book, parent, false)

        // Return a new holder instance
        val viewHolder: RecyclerView.ViewHolder = ViewHolder(contactView)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reset to false on every bind and set true only when the availability icon is made
        // visible; it is read later to hide the free badge, so within one bind the two are not
        // shown together.
        var showCobiss = false
        if (holder is ViewHolder) {
            // A position outside 0 to size - 1 leaves the holder as it was.
            if (position >= 0 && position < adapterDataset.size) {
                val book: Book = adapterDataset[position]
                val bookPrice = book.bookPrice
                holder.titleText.setText(book.title)
                // Only the first author's name is shown; a book with an empty authors list gets an
                // empty string.
                val authors = if (book.authors.size>0) book.authors[0].name else ""
                holder.authorsText.setText(authors)
                holder.ratingBar.setRating(5.0f)

                // A fresh spinner is built on each bind and handed to Picasso as the placeholder
                // shown while the cover loads.
                val circularProgressDrawable =
                    CircularProgressDrawable(mContext)
                circularProgressDrawable.strokeWidth = 8f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.setTint(mContext.getColor(R.color.selrovex_blue))
                circularProgressDrawable.alpha = 200
                circularProgressDrawable.start()

                // A local book uses its cover file only when that file exists on disk; a missing
                // file, or a book that is not local, falls back to coverUrl. Every path resizes to
                // 206 by 256 and shows book_cover_none if loading fails.
                if (book.isLocal) {
                    var coverFile = book.getCoverFile(mContext)
                    if (coverFile.exists()) {
                        picasso.load(book.getCoverFile(mContext))
                            .resize(
                                206,
                                256
                            ).placeholder(circularProgressDrawable)
                            .error(R.drawable.book_cover_none).into(holder.coverPhoto)
                    } else {
                        val url = book.coverUrl
                        picasso.load(url)
                            .resize(
                                206,
                                256
                            ).placeholder(circularProgressDrawable)
                            .error(R.drawable.book_cover_none).into(holder.coverPhoto)
                    }
                } else {
                    val url = book.coverUrl
                    picasso.load(url)
                        .resize(
                            206,
                            256
                        ).placeholder(circularProgressDrawable)
                        .error(R.drawable.book_cover_none).into(holder.coverPhoto)
                }

                // Handle item clicks
                if (onItemClickListener != null) {

                    holder.itemView.setOnClickListener { // Triggers click upwards to the adapter on click

                        onItemClickListener!!.onListItemClick(
                            adapterTAG,
                            position
                        )
                    }
                }

                // The play button needs both an active checkout and a downloaded copy. In that
                // case the availability icon is hidden with INVISIBLE, which keeps its layout
                // space, while the play button in the other branch uses GONE.
                if (book.hasActiveCheckout() && book.isDownloaded) {

                    holder.playBookButton.visibility = View.VISIBLE
                    holder.cobiss.visibility = View.INVISIBLE

                    // Handle user clicks
                    if (onListItemChildClickListener != null) {

                        holder.playBookButton.setOnClickListener { // Triggers click upwards to the adapter on click

                            // Sends the bound Book object rather than a position, together with
                            // adapterTAG and the play action key.
                            onListItemChildClickListener!!.onListItemChildClick(
                                adapterTAG, ON_LIST_ITEM_CHILD_CLICK_PLAY_ITEM, book)
                        }
                    }

                } else {
                    holder.playBookButton.visibility = View.GONE

                    // The availability icon appears only for a book with no active checkout that
                    // allows a library checkout; a book that fails the play test only for lacking
                    // a download still has an active checkout and gets INVISIBLE here.
                    if (!book.hasActiveCheckout() && book.isLibraryCheckoutAvailable) {
                        holder.cobiss.visibility = View.VISIBLE
                        showCobiss = true
                    } else {
                        holder.cobiss.visibility = View.INVISIBLE
                        showCobiss = false

                    }
                }

                // If the user has a checkout of this book, show its remaining time

                if (SelrovexApp.instance.user != null && book.hasUserBookCheckout(SelrovexApp.instance.user!!.id)) {
                    // A checkout for the signed-in user's id takes priority over the price
                    // display: the free badge is hidden, and the remaining-time text comes from
                    // book.bookCheckout.
                    holder.isFreeText.visibility = View.GONE
                    holder.remainingTimeView.visibility = View.VISIBLE
                    holder.remainingTimeView.setRemainingTimeText(book.bookCheckout!!.remainingTimeString)
                } else {

                    holder.remainingTimeView.visibility = View.GONE
                    // With no price, the free badge is hidden.
                    if (bookPrice != null) {
                        // The badge needs both paid borrowing enabled and a discountedPrice1 of
                        // exactly 0.0; for example, a discountedPrice1 of 1.5 hides it.
                        if (book.isPaid_borrow_enabled && bookPrice.discountedPrice1 == 0.0) {

                            // If the availability icon was shown earlier in this bind, it takes
                            // the place of the free badge.
                            if (!showCobiss) {
                                holder.isFreeText.visibility = View.VISIBLE
                            } else {
                                holder.isFreeText.visibility = View.GONE
                            }


                        } else {
                            holder.isFreeText.visibility = View.GONE
                        }
                    } else {
                        holder.isFreeText.visibility = View.GONE
                    }
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return adapterDataset.size
    }

}
