package com.selrovex.selrovex.interfaces;

import com.selrovex.selrovex.objects.Bookmark;

/**
 * Callback passing the clicked Bookmark to its implementer.
 */
public interface OnBookmarkClickListener {

	void onBookmarkClick(Bookmark bookmark);

}
