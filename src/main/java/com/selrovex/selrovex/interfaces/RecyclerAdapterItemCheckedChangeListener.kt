package com.selrovex.selrovex.interfaces

/**
 * Reports a check-state change for the item at the given position.
 */
interface RecyclerAdapterItemCheckedChangeListener {
    /**
     * Called when item check state has changed.
     *
     * @param adapterTag identifies the adapter from which this call was received
     * @param position   position of the item whose check state changed.
     * @param checked    current check state
     */
    fun onListItemCheckedChange(adapterTag: String, position: Int, checked: Boolean)
}
