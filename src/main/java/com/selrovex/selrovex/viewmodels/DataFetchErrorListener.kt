/*
 * Callback through which a failed data fetch reports its DataFetchError kind.
 */
package com.selrovex.selrovex.viewmodels

interface DataFetchErrorListener {
    fun onError(error: DataFetchError)
}
