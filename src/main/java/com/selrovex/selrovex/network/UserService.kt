/*
 * Declares the Retrofit calls for the signed-in user's account: reading the user record, listing
 * and setting content languages, and toggling the newsletter subscription. Each method is a
 * suspend call that must run in a coroutine. It sends the caller's token unchanged as the
 * Authorization header and returns the raw Response, so the caller checks the status code and body
 * itself.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.objects.api_payloads.NewsletterSubscriptionToggleData
import com.selrovex.selrovex.objects.api_payloads.SelectedContentLanguagesData
import com.selrovex.selrovex.objects.api_responses.ContentLanguagesAPIResponse
import com.selrovex.selrovex.objects.api_responses.SetContentLanguagesAPIResponse
import com.selrovex.selrovex.objects.api_responses.ToggleNewsletterSubscriptionAPIResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserService {

    @POST("/api/user/content/languages")
    suspend fun setContentLanguages(
        @Header("Authorization") userToken: String,
        @Body json: SelectedContentLanguagesData
    ): Response<SetContentLanguagesAPIResponse>

    @GET("/api/user")
    suspend fun getUser(
        @Header("Authorization") userToken: String
    ): Response<User>

    @GET("/api/user/content/languages")
    suspend fun getAvailableContentLanguages(
        @Header("Authorization") userToken: String
    ): Response<ContentLanguagesAPIResponse>

    @POST("/api/user/newsletter/toggle")
    suspend fun toggleNewsletterSubscription(
        @Header("Authorization") userToken: String,
        @Body json: NewsletterSubscriptionToggleData
    ): Response<ToggleNewsletterSubscriptionAPIResponse>

    companion object {
        // Constructs a new ApiClient on each call and asks its client to create the UserService
        // implementation.
        fun getService(context: Context): UserService {
            return ApiClient(context).getClient().create(UserService::class.java)
        }
    }
}
