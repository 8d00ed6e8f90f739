/*
 * Gson target for an authors listing reply: a success flag and the list of authors.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.Author
import com.google.gson.annotations.SerializedName

class AuthorsAPIResponse(
    @field:SerializedName("success") var success: Boolean = false,
    @field:SerializedName("authors") var authors: List<Author>
)
