/*
 * Immutable Gson target for a purchase reply: a success flag and the resulting book checkout.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.BookCheckout
import com.google.gson.annotations.SerializedName

data class ItemPurchaseAPIResponse(
    @field:SerializedName("success") val success: Boolean,
    @field:SerializedName("bookCheckout") val bookCheckout: BookCheckout
)
