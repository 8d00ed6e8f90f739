/*
 * Callback told when client token retrieval has started.
 */
package com.selrovex.selrovex.item_details

interface BraintreeClientTokenCallback {
    fun tokenRetrievalStarted()
}
