/*
 * Serves as a base RecyclerView adapter that stores an item-click listener and a checked-change
 * listener for subclasses to call. The fields use @JvmField, so Java subclasses read them
 * directly, and either listener may be null.
 */
package com.selrovex.selrovex.adapters

import androidx.recyclerview.widget.RecyclerView

import com.selrovex.selrovex.interfaces.RecyclerAdapterItemCheckedChangeListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener

abstract class RecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    @JvmField protected var onItemClickListener: RecyclerAdapterItemClickListener? = null
    @JvmField protected var onItemCheckedChangeListener: RecyclerAdapterItemCheckedChangeListener? = null

    fun setOnItemCheckedChangeListener(listener: RecyclerAdapterItemCheckedChangeListener?) {
        onItemCheckedChangeListener = listener
    }

    fun setOnItemClickListener(listener: RecyclerAdapterItemClickListener?) {
        onItemClickListener = listener
    }
}
