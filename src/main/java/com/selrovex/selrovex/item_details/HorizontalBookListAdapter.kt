/*
 * Shows books in a RecyclerView, each item inflated from horizontal_list_book_item with a cover
 * loaded through the app's Picasso instance, plus title and authors text. A click passes the
 * adapter's tag and the item's current position to onItemClickListener, which comes from
 * RecyclerViewAdapter, so one listener can tell several of these lists apart. The list given to
 * the constructor is used for both binding and counting.
 */
package com.selrovex.selrovex.item_details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.RecyclerViewAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.views.FontView

class HorizontalBookListAdapter(
    dataset: List<Book>,
    tag: String
) :
    RecyclerViewAdapter<HorizontalBookListAdapter.ViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so the adapter shows whatever that list contains
     * at bind and count time.
     */
    private var mDataset: List<Book>
    private val mContext: Context
    private val adapterTAG: String

    init {
        mDataset = ArrayList()
        mDataset = dataset
        mContext = SelrovexApp.instance.getApplicationContext()
        adapterTAG = tag
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.horizontal_list_book_item, parent, false)
        return ViewHolder(itemView)
    }

    public override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book: Book = mDataset.get(position)

        val picasso = SelrovexApp.instance.picasso
        // Covers are resized to 309 by 384 pixels, and book_cover_none is shown if loading fails.
        picasso.load(book.coverUrl).resize(309, 384).error(R.drawable.book_cover_none)
            .into(holder.coverPhoto)
        holder.titleText.setText(book.title)
        holder.authorsText.setText(book.authorsString)
        // bindingAdapterPosition is read at click time instead of capturing position, so the index
        // stays right after items move; it is NO_POSITION (-1) if the holder is no longer bound.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onListItemClick(adapterTAG, holder.bindingAdapterPosition)
            }
        })
    }

    public override fun getItemCount(): Int {
        return mDataset.size
    }

    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var titleText: FontView
        var authorsText: FontView
        var coverPhoto: ImageView

        init {
            titleText = mView.findViewById(R.id.titleText)
            authorsText = mView.findViewById(R.id.authorsText)
            coverPhoto = mView.findViewById(R.id.itemImage)
        }
    }
}
