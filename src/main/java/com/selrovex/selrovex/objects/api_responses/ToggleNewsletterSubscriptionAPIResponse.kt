/*
 * Gson target for the newsletter toggle reply, carrying only a success flag.
 */
package com.selrovex.selrovex.objects.api_responses

import com.google.gson.annotations.SerializedName

class ToggleNewsletterSubscriptionAPIResponse(
    @field:SerializedName("success") var success: Boolean = false
)
