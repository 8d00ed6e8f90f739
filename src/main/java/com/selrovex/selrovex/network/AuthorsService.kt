/*
 * Declares the author endpoints as Retrofit suspend calls. Each call takes the caller's
 * Authorization token and offset/limit paging values, and getService returns an instance backed by
 * a fresh ApiClient.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.api_responses.AuthorBooksAPIResponse
import com.selrovex.selrovex.objects.api_responses.AuthorsAPIResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorsService {
    @GET("/api/authors")
    suspend fun getAuthors(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<AuthorsAPIResponse>

    @GET("/api/author/{id}/books")
    suspend fun getAuthorBooks(
        @Header("Authorization") userToken: String,
        @Path("id") id: Int,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<AuthorBooksAPIResponse>

    companion object {
        // Each call constructs a new ApiClient, so every service instance gets its own OkHttp
        // client with the default 1500 ms connect and 10000 ms call timeouts.
        fun getService(context: Context): AuthorsService {
            val retrofitClient = ApiClient(context)
            return retrofitClient.getClient().create(AuthorsService::class.java)
        }
    }
}
