/*
 * Gson target for the books of a collection: a success flag and the book list.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.Book
import com.google.gson.annotations.SerializedName

class BookCollectionBooksAPIResponse(
    @field:SerializedName("success") var success: Boolean=false,
    @field:SerializedName("books") var books: List<Book>
)
