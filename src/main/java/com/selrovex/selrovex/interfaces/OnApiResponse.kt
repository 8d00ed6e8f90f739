/*
 * Reports an API call's outcome: success with code and body, failure with the okhttp Response, or
 * timeout.
 */
package com.selrovex.selrovex.interfaces

import okhttp3.Response

interface OnApiResponse {
    fun onSuccess(responseCode: Int, responseBody: String)
    fun onFailure(responseCode: Int, responseBody: String?, response: Response)
    fun onTimeout()
}
