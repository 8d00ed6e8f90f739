/*
 * Holds the fields of a checkout payment request that Gson serializes under the snake_case keys
 * given by @SerializedName, and that can also be passed on as a Java Serializable. Callers fill it
 * through chained setter methods, each of which assigns one field and returns the same instance.
 */
package com.selrovex.selrovex.objects.api_payloads

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CheckoutPaymentData : Serializable {
    @SerializedName("book_price_id")
    var book_price_id: Long = 0
    @SerializedName("final_price")
    var final_price: Double = 0.toDouble()
        /**
         * Private setter: outside the class, final_price and tier change only through finalPrice
         * and priceTier.
         */
        private set
    @SerializedName("tier")
    var tier: Int = 0
        private set
    @SerializedName("payment_method_type")
    var payment_type = "/"
    @SerializedName("nonce")
    var nonce = "/"
    @SerializedName("device_data")
    var device_data = "/"


    fun bookPriceId(id: Long): CheckoutPaymentData {
        book_price_id = id
        return this
    }
    fun deviceData(data: String): CheckoutPaymentData {
        device_data = data
        return this
    }
    fun finalPrice(price: Double): CheckoutPaymentData {
        final_price = price
        return this
    }
    fun nonce(nonce: String): CheckoutPaymentData {
        this.nonce = nonce
        return this
    }
    fun paymentType(typeName: String): CheckoutPaymentData {
        payment_type = typeName
        return this
    }
    fun priceTier(tier: Int): CheckoutPaymentData {
        this.tier = tier
        return this
    }
}
