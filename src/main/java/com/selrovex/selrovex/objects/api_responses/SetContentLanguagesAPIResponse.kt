/*
 * Gson target for the reply to saving content languages, holding only a success flag.
 */
package com.selrovex.selrovex.objects.api_responses

import com.google.gson.annotations.SerializedName

class SetContentLanguagesAPIResponse(
    @field:SerializedName("success") var success: Boolean = false
)
