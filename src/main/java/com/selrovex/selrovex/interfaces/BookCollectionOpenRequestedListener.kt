/*
 * Callback that hands over the BookCollection whose opening was requested.
 */
package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.objects.BookCollection

interface BookCollectionOpenRequestedListener {
    fun bookCollectionOpenRequested(collection: BookCollection)
}
