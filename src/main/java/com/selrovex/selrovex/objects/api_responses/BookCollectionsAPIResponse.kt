/*
 * Gson target for a book collections reply: a success flag and the list of collections.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.BookCollection
import com.google.gson.annotations.SerializedName

class BookCollectionsAPIResponse(
    @field:SerializedName("success") var success: Boolean = false,
    @field:SerializedName("collections") var collections: List<BookCollection>
)
