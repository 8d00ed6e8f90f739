/*
 * Shows a list of Author objects as RecyclerView rows with each author's name and book count.
 * onCreateViewHolder inflates the count-row layout and wraps it in the private ViewHolder.
 * onBindViewHolder fills a row for a position, and getItemCount sizes the list. Row taps go to the
 * inherited onItemClickListener with adapterTAG, so one listener can tell which list a click came
 * from.
 */
package com.selrovex.selrovex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.views.FontView

class AuthorListAdapter(private var mDataset: List<Author>,
                        private var adapterTAG: String):
        RecyclerViewAdapter<RecyclerView.ViewHolder>(), AppConstants {

    companion object {
        private const val TAG = "AuthorListAdapter"
    }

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
            // The dataset is indexed directly with no range check, so position must lie from 0 to
            // size - 1; getItemCount reports that size to RecyclerView.
            val book: Author = mDataset[position]
            holder.titleText.setText(book.name)
            // A count of zero or less clears the count view.
            if (book.bookCount > 0) {
                holder.titleCountText.setText(book.bookCount.toString())
            } else {
                holder.titleCountText.setText("")
            }

            // Handle item clicks
            if (onItemClickListener != null) {

                holder.itemView.setOnClickListener { // Triggers click upwards to the adapter on click

                    // The lambda captures the position given at bind time; for example, a tap on
                    // the third row reports adapterTAG with position 2.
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
            // Both views are looked up once per inflated row, so each later bind reuses these
            // references.
            titleText =  v.findViewById<FontView> (R.id.entityTitle)
            titleCountText =  v.findViewById<FontView> (R.id.entityCount)
        }
    }
}
