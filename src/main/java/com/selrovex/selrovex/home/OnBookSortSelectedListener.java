/*
 * Callback that passes a chosen BookSortOption to its implementer.
 */
package com.selrovex.selrovex.home;

import com.selrovex.selrovex.helper.BookSortOption;

public interface OnBookSortSelectedListener {

	void onSortSelected(BookSortOption option);

}
