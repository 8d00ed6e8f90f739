package com.selrovex.selrovex.interfaces

/**
 * Reports a click on the item at the given position.
 */
interface RecyclerAdapterItemClickListener {
    /**
     * Called when an item was clicked.
     *
     * @param adapterTag identifies the adapter from which this call was received
     * @param position   position of the item that was clicked.
     */
    fun onListItemClick(adapterTag: String, position: Int)
}
