/*
 * Classifies data-fetch failures as a generic error or a timeout, each carrying a numeric code.
 */
package com.selrovex.selrovex.viewmodels

enum class DataFetchError(var code : Int) {
    ERROR(0),
    TIMEOUT(1)
}
