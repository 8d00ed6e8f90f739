/*
 * Request body carrying the wanted newsletter state, which Gson serializes as the "subscribed"
 * boolean.
 */
package com.selrovex.selrovex.objects.api_payloads

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NewsletterSubscriptionToggleData(subscribe: Boolean): Serializable {

    @SerializedName("subscribed")
    var subscribed = false

    init {
        subscribed = subscribe
    }
}
