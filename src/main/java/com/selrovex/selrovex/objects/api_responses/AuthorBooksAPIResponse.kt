/*
 * Gson target for an author's books reply, mapping success, total_author_books_count, books and
 * author onto fields; books and author have non-null Kotlin types.
 */
package com.selrovex.selrovex.objects.api_responses

import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.google.gson.annotations.SerializedName

class AuthorBooksAPIResponse(
    @field:SerializedName("success") var success: Boolean = false,
    @field:SerializedName("total_author_books_count") var totalBooksCount: Int = 0,
    @field:SerializedName("books") var books: List<Book>,
    @field:SerializedName("author") var author: Author
)
