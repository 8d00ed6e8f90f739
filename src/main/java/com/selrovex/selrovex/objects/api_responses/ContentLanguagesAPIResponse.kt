/*
 * Gson target for the available content languages: a success flag plus the language list.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.Language
import com.google.gson.annotations.SerializedName

class ContentLanguagesAPIResponse(
    @field:SerializedName("success") var success: Boolean = false,
    @field:SerializedName("languages") var languages: List<Language>
)
