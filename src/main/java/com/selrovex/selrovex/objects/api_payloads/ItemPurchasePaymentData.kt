/*
 * Builds a purchase request body from a Braintree Drop-in result plus the chosen book price and
 * book ids, and Gson serializes each field under its @SerializedName key.
 */
package com.selrovex.selrovex.objects.api_payloads

import com.braintreepayments.api.DropInResult
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ItemPurchasePaymentData(dropInResult: DropInResult, bookPriceId: Long, bookId: Long): Serializable {

    @SerializedName("save_to_vault")
    var saveToVault = true

    @SerializedName("nonce")
    var nonce: String? = null

    @SerializedName("payment_method_type")
    var paymentMethod: String? = null

    @SerializedName("book_price_id")
    var bookPriceId: Long? = null

    @SerializedName("item_id")
    var bookId: Long? = null

    @SerializedName("device_data")
    var deviceData: String? = null


    init {
        // The !! makes construction throw a NullPointerException if the Drop-in result has no
        // nonce or no payment method type.
        this.nonce = dropInResult.paymentMethodNonce!!.string
        this.paymentMethod = dropInResult.paymentMethodType!!.name
        this.bookPriceId = bookPriceId
        this.bookId = bookId
        this.deviceData = dropInResult.deviceData
    }
}
