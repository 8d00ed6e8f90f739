/*
 * Callback that hands over the Book whose opening was requested.
 */
package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.objects.Book

interface BookOpenRequestedListener {
    fun bookOpenRequested(book: Book)
}
