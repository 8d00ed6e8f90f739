/*
 * Callback that hands over the Author whose opening was requested.
 */
package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.objects.Author

interface AuthorOpenRequestedListener {
    fun authorOpenRequested(author: Author)
}
