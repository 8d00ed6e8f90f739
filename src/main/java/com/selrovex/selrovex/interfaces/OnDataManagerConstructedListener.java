package com.selrovex.selrovex.interfaces;

/**
 * Callback signalling that the data manager finished construction.
 */
public interface OnDataManagerConstructedListener {

	void onDataManagerConstructed();

}
