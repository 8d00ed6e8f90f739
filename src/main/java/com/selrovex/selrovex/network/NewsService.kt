/*
 * Declares the paged news feed call, authorized per request by the caller's token, and builds the
 * service over a new ApiClient with the default timeouts.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.NewsMessage
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface NewsService {
    /**
     * The leading slash resolves this path against the host root, without the /api prefix that
     * most other services use.
     */
    @GET("/news")
    suspend fun getNewsFeed(
        @Header("Authorization") userToken: String,
        @Query("offset") offset: Long,
        @Query("limit") limit: Long
    ): Response<List<NewsMessage>>

    companion object {
        fun getService(context: Context): NewsService {
            val retrofitClient = ApiClient(context)
            return retrofitClient.getClient().create(NewsService::class.java)
        }
    }
}
