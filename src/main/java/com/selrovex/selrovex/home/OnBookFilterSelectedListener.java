/*
 * Callback that passes a chosen BookFilterOption to its implementer.
 */
package com.selrovex.selrovex.home;

import com.selrovex.selrovex.helper.BookFilterOption;

public interface OnBookFilterSelectedListener {

	void onFilterSelected(BookFilterOption option);

}
