package com.selrovex.selrovex.interfaces;

import java.util.List;

/**
 * Search callback tagging results or failure with the request id.
 */
public interface OnSearchResponseListener<T> {

	void onSearchResponse(long requestId, List<T> items);

	void onSearchFailed(long requestId, boolean isCanceled);

}
