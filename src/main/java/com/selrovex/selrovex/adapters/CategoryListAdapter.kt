/*
 * Binds each Category into a row with its title and its published-book count, and leaves the count
 * blank when it is zero. A row tap is reported to the base class's onItemClickListener with
 * adapterTAG and the position the row was bound at.
 */
package com.selrovex.selrovex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.objects.Category
import com.selrovex.selrovex.views.FontView

/**
 * This adapter renders {@link Category} entities into list rows.
 */
class CategoryListAdapter(
    private var mDataset: List<Category>,
    private val adapterTAG: String
) : RecyclerViewAdapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_row_entity_with_count, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val category = mDataset[position]
            (holder as ViewHolder).let {
                it.titleText.text = category.title
                if (category.publishedBookCount > 0) {
                    it.titleCountText.text = category.publishedBookCount.toString()
                } else {
                    it.titleCountText.text = ""
                }
                // The listener is checked when the row is bound, so a listener registered later
                // only applies to rows bound after that point.
                if (onItemClickListener != null) {
                    // Captures position at bind time, so the reported index is the one this row
                    // was last bound to.
                    it.itemView.setOnClickListener { v: View? ->
                        onItemClickListener!!.onListItemClick(
                            adapterTAG,
                            position
                        )
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    private class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        var titleText: FontView
        var titleCountText: FontView

        init {
            titleText = v.findViewById(R.id.entityTitle)
            titleCountText = v.findViewById(R.id.entityCount)
        }
    }

    companion object {
        private const val TAG = "CategoryListAdapter"
    }

}
