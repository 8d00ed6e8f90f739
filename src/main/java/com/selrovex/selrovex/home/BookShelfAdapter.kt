/*
 * Binds books to a three-column shelf grid, loading each cover with Picasso from a local file when
 * one exists and from the book's URL otherwise. Dummy books keep their cell but show an invisible
 * placeholder, and cells past the first three get shelf backgrounds by column. A tap on a cover
 * reports this adapter's tag and an index to the inherited item-click listener.
 */
package com.selrovex.selrovex.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.RecyclerViewAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.Book
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

import java.io.File

class BookShelfAdapter(
    private val mContext: Context,
    private val mDataset: MutableList<Book>,
    private var adapterTAG: String
) : RecyclerViewAdapter<RecyclerView.ViewHolder>() {
    private val picasso: Picasso = SelrovexApp.instance.picasso
    private var lastLocalFile: File? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_row_shelf, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val listItem = mDataset[position]
            // The click index is fixed at bind time as the first list index holding a book equal
            // to this one.
            val listItemIndex = mDataset.indexOf(listItem)
            val coverLoader: RequestCreator?
            if (!listItem.isDummy) {
                val coverFile = listItem.getCoverFile(mContext)
                // A local cover is used only when the path names an existing regular file;
                // otherwise Picasso fetches coverUrl.
                if (coverFile.isFile
                    && coverFile.exists()
                ) {
                    lastLocalFile = listItem.getCoverFile(mContext)
                    coverLoader = picasso.load(lastLocalFile!!)
                } else {
                    coverLoader = picasso.load(listItem.coverUrl)
                }
                holder.cover.visibility = View.VISIBLE
                // The listener must be set on the adapter before this bind for the cover to
                // respond to taps.
                if (onItemClickListener != null) {
                    holder.cover.setOnClickListener {
                        onItemClickListener!!.onListItemClick(
                            adapterTAG,
                            listItemIndex
                        )
                    }
                }
            } else {
                coverLoader = picasso.load(R.drawable.book_cover_none_transparent)
                // INVISIBLE, unlike GONE, keeps the cell's size in the grid.
                holder.cover.visibility = View.INVISIBLE
            }
            if (coverLoader != null) {
                // A blue spinning ring at alpha 200 of 255 shows while the cover loads, and
                // book_cover_none replaces it if loading fails.
                val circularProgressDrawable = CircularProgressDrawable(mContext)
                circularProgressDrawable.strokeWidth = 8f
                circularProgressDrawable.centerRadius = 30f
                circularProgressDrawable.setTint(mContext.getColor(R.color.selrovex_blue))
                circularProgressDrawable.alpha = 200
                circularProgressDrawable.start()
                coverLoader.placeholder(circularProgressDrawable)
                    .resizeDimen(
                        R.dimen.book_shelf_cover_width, R.dimen.book_shelf_cover_height
                    )
                    .error(R.drawable.book_cover_none)
                    .into(holder.cover)
            }


            // Rows after the first get a left, center or right shelf background by column
            if (position > 2) {
                // For example, position 4 gives 4 % 3 = 1, the center piece, and position 6 gives
                // 0, the left piece.
                when (position % 3) {
                    2 -> {
                        holder.mView.setBackgroundResource(R.drawable.shelf_bg_right)
                    }

                    1 -> {
                        holder.mView.setBackgroundResource(R.drawable.shelf_bg_center)
                    }

                    0 -> {
                        holder.mView.setBackgroundResource(R.drawable.shelf_bg_left)
                    }
                }
            } else {
                // A recycled holder may still carry a shelf piece, so positions 0 to 2 restore the
                // saved default.
                holder.mView.background = holder.defaultBackground
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    fun setItems(items: List<Book>?) {
        mDataset.clear()
        // Refills the shared list in place, so callers holding it see the new books; items must
        // not be null.
        mDataset.addAll(items!!)
    }

    private class ViewHolder(var mView: View) : RecyclerView.ViewHolder(
        mView
    ) {
        var cover: ImageView = mView.findViewById(R.id.book_cover)
        /**
         * Read at inflation, before any shelf background is set, so the layout's own background
         * can be restored later.
         */
        val defaultBackground = mView.background
    }
}
