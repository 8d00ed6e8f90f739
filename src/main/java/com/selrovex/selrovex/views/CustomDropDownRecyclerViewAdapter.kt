package com.selrovex.selrovex.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.adapters.RecyclerViewAdapter

/**
 * Base adapter of the drop-down lists. Subclasses build the row view and bind one item; a row click
 * goes to the click listener unless onBindData sets its own click listener on the row.
 */
abstract class CustomDropDownRecyclerViewAdapter<T>(context: Context, items: List<T>) :
    RecyclerViewAdapter<RecyclerView.ViewHolder>() {

    // A copy, so addItems never clears the caller's list (EditTextResultsSelectionList filters
    // from it).
    private val items: MutableList<T> = ArrayList(items)

    abstract fun setViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindData(holder: RecyclerView.ViewHolder, value: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        setViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            onItemClickListener?.onListItemClick(TAG, holder.bindingAdapterPosition)
        }
        onBindData(holder, items[position])
    }

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): T = items[position]

    /**
     * Replaces the shown items.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "CustomDropDownRecyclerViewAdapter"
    }
}
