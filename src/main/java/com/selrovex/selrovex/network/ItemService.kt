/*
 * Declares the item catalogue calls: lists of new, most popular and featured books paged by offset
 * and limit, the price of one book, and a category lookup. Gson decodes the list endpoints
 * straight into List<Book>, and each call carries the caller's Authorization token.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookPrice
import com.selrovex.selrovex.objects.api_responses.CategoriesAPIResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ItemService {
    @GET("/api/item/new")
    suspend fun getNewBooks(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long,
        @Query("unpublished") unpublished: Boolean
    ): Response<List<Book>>

    @GET("/api/item/top")
    suspend fun getMostPopularBooks(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<List<Book>>

    @GET("/api/item/featured")
    suspend fun getFeaturedBooks(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<List<Book>>

    /**
     * Unlike the other paths here, this one has no /api prefix, and its leading slash resolves it
     * against the host root.
     */
    @GET("/book/{itemId}/price")
    suspend fun getItemPrice(
        @Header("Authorization") userToken: String,
        @Path("itemId") itemId: Long
    ): Response<BookPrice>

    @GET("/api/categories/{categoryId}")
    suspend fun getCategories(
        @Header("Authorization") userToken: String,
        @Path("categoryId") categoryId: Int
    ): Response<CategoriesAPIResponse>

    companion object {
        // Each call builds a new ApiClient with the default timeouts.
        fun getService(context: Context): ItemService {
            val retrofitClient = ApiClient(context)
            return retrofitClient.getClient().create(ItemService::class.java)
        }
    }
}
