/*
 * Lists the book-list filter choices. Each pairs a numeric id with a string resource for its
 * label, and getById turns a stored id back into an option.
 */
package com.selrovex.selrovex.helper

import androidx.annotation.StringRes
import com.selrovex.selrovex.R

enum class BookFilterOption(
    @JvmField val id: Int,
    @StringRes val displayStringId: Int
) {
    ALL(0, R.string.book_list_filter_selection_all),
    BORROWED(1, R.string.book_list_filter_selection_borrowed),
    OWNED(2, R.string.book_list_filter_selection_owned),
    FINISHED(3, R.string.book_list_filter_selection_finished),
    DOWNLOADED(4, R.string.book_list_filter_selection_downloaded);

    companion object {
        @JvmStatic
        fun getById(value: Int): BookFilterOption {
            // Does a linear search by id rather than by ordinal. An unknown id, such as 9, falls
            // back to ALL instead of throwing.
            return values().find { it.id == value } ?: ALL
        }
    }
}
