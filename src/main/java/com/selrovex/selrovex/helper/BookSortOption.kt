/*
 * Lists the book-list sort choices. Each pairs a numeric id with a label resource, and getById
 * resolves a stored id.
 */
package com.selrovex.selrovex.helper

import androidx.annotation.StringRes
import com.selrovex.selrovex.R

enum class BookSortOption(
    @JvmField val id: Int,
    @StringRes val displayStringId: Int
) {
    /**
     * Ids start at 1, so an id of 0 matches no option and getById returns this default.
     */
    BY_RECENTLY_ADDED_FIRST(1, R.string.book_list_sort_selection_recently_added),
    BY_REMAINING_CHECKOUT_TIME(2, R.string.book_list_sort_selection_soon_expiring),
    BY_BOOK_DURATION_SHORTER_FIRST(3, R.string.book_list_sort_selection_length),
    BY_BOOK_TITLE(4, R.string.book_list_sort_selection_title),
    BY_BOOK_RELEASE_DATE_NEWER_FIRST(5, R.string.book_list_sort_selection_release_date);

    companion object {
        @JvmStatic
        fun getById(value: Int): BookSortOption {
            // Finds the option by id, not by ordinal. A missing or unknown value, such as 0 or 6,
            // yields BY_RECENTLY_ADDED_FIRST.
            return values().find { it.id == value }
                ?: BY_RECENTLY_ADDED_FIRST
        }
    }
}
