/*
 * Declares the payment calls: fetching a client payment token, buying an item and borrowing one,
 * with request bodies serialized by Gson. Unlike the other services, these paths have no leading
 * slash, so Retrofit resolves them relative to the base URL path rather than from the host root.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.BookCheckout
import com.selrovex.selrovex.objects.api_payloads.CheckoutPaymentData
import com.selrovex.selrovex.objects.api_payloads.ItemPurchasePaymentData
import com.selrovex.selrovex.objects.api_responses.ItemPurchaseAPIResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface ItemCheckoutService {
    @GET("api/payment/braintree/token")
    suspend fun getClientPaymentToken(
        @Header("Authorization") userToken: String
    ): Response<String>

    @POST("api/item/purchase/braintree")
    suspend fun makeBraintreeItemPurchase(
        @Header("Authorization") userToken: String,
        @Body json: ItemPurchasePaymentData
    ): Response<ItemPurchaseAPIResponse>

    @POST("api/item/checkout/braintree")
    suspend fun makeItemBorrow(
        @Header("Authorization") userToken: String,
        @Body json: CheckoutPaymentData
    ): Response<BookCheckout>

    companion object {
        fun getService(context: Context): ItemCheckoutService {
            val retrofitClient = ApiClient(context)
            return retrofitClient.getClient().create(ItemCheckoutService::class.java)
        }

        // The given value becomes OkHttp's whole-call timeout in place of 10000 ms, while the 1500
        // ms connect timeout stays fixed.
        fun getService(context: Context, timeoutMillis: Long): ItemCheckoutService {
            val retrofitClient = ApiClient(context, timeoutMillis)
            return retrofitClient.getClient().create(ItemCheckoutService::class.java)
        }
    }
}
