/*
 * Callback that hands over the Category whose opening was requested.
 */
package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.objects.Category

interface CategoryOpenRequestedListener {
    fun categoryOpenRequested(category: Category)
}
