/*
 * Delivers loaded data of type T, or a DataFetchError that may be null.
 */
package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.viewmodels.DataFetchError

interface OnDataReadyListener<T> {
    fun onDataReady(data: T)
    fun onError(error: DataFetchError?)
}
