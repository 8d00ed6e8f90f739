package com.selrovex.selrovex.interfaces

/**
 * Reports a click on a child view inside a list item.
 */
interface OnListItemChildClickListener {
    /**
     * @param adapterTag identifies the adapter from which this call was received
     * @param what       identifies the child view of the list item
     * @param extra      extra object data
     */
    fun onListItemChildClick(adapterTag: String, what: String, extra: Any)
}
