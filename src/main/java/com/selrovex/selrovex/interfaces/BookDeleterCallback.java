package com.selrovex.selrovex.interfaces;

/**
 * Callback reporting whether a book deletion actually happened.
 */
public interface BookDeleterCallback {

	void onBookDelete(boolean deleted);

}
