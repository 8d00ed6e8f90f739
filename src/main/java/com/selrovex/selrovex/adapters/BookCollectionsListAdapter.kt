/*
 * Adapts a list of BookCollection items to RecyclerView rows that show a collection title and its
 * book count. onCreateViewHolder inflates the shared count-row layout and caches its two text
 * views in ViewHolder. onBindViewHolder then writes the item at a position into those views. A tap
 * on a row is reported to the inherited onItemClickListener along with the adapterTAG given at
 * construction.
 */
package com.selrovex.selrovex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.views.FontView

class BookCollectionsListAdapter(private val mDataset: List<BookCollection>,
                                 private val adapterTAG: String) :
        RecyclerViewAdapter<RecyclerView.ViewHolder>(), AppConstants {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // create a new view
        val context: Context = parent.context
        val inflater = LayoutInflater.from(context)

        // Inflate the custom layout
        val contactView: View = inflater.inflate(R.layout.list_row_entity_with_count, parent, false)

        // Return a new holder instance
        val viewHolder: RecyclerView.ViewHolder = ViewHolder(contactView)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder) {
            // getItemCount returns the size of this same list, so RecyclerView's positions index
            // it directly without a range check.
            val collection: BookCollection = mDataset[position]
            holder.titleText.setText(collection.title)

            // Collections with no books, or a negative count, show an empty count view.
            if (collection.bookCount > 0) {
                // A count of 12 is shown as the text 12; a count of 0 falls through to the empty
                // string below.
                holder.titleCountText.setText(collection.bookCount.toString())
            } else {
                holder.titleCountText.setText("")
            }

            // Handle item clicks
            if (onItemClickListener != null) {

                // When onItemClickListener is null at bind time, this call attaches no click
                // handler to the row.
                holder.itemView.setOnClickListener { // Triggers click upwards to the adapter on click

                    onItemClickListener!!.onListItemClick(
                        adapterTAG,
                        position
                    )
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }


    private class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleText: FontView
        var titleCountText: FontView

        init {
            titleText =  v.findViewById<FontView> (R.id.entityTitle)
            titleCountText =  v.findViewById<FontView> (R.id.entityCount)
        }
    }
}
