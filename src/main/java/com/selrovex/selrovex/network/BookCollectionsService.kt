/*
 * Declares the book collection endpoints: a paged list of collections, and the paged books of one
 * collection whose id goes in the path. Results are wrapped in Retrofit Response, so HTTP errors,
 * and the code 0 returned when the connection fails, arrive as values rather than exceptions.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.api_responses.BookCollectionBooksAPIResponse
import com.selrovex.selrovex.objects.api_responses.BookCollectionsAPIResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface BookCollectionsService {
    @GET("/api/collections")
    suspend fun getCollections(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<BookCollectionsAPIResponse>

    @GET("/api/collection/{id}/books")
    suspend fun getCollectionBooks(
        @Header("Authorization") userToken: String,
        @Path("id") id: Int,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<BookCollectionBooksAPIResponse>

    companion object {
        // Built the same way as the other services, with the default timeouts.
        fun getService(context: Context): BookCollectionsService {
            val retrofitClient = ApiClient(context)
            return retrofitClient.getClient().create(BookCollectionsService::class.java)
        }
    }
}
