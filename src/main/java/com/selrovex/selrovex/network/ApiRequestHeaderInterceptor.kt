/*
 * Adds fixed client headers to each outgoing request: the language of the device's first locale,
 * the app version, OS and manufacturer, and an API key read from resources.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ApiRequestHeaderInterceptor(private val context: Context) : Interceptor {
    /**
     * Add headers to each request
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val locales = context.resources.configuration.locales
        // locales[0] is the user's top-preference locale, and language keeps only its language
        // code, such as "en" for en-US.
        val language = locales[0].language
        val newRequestBuilder = originalRequest.newBuilder()
        // header() replaces any earlier value with the same name, so these values win over
        // same-named headers set by the service methods.
        newRequestBuilder.header("Accept-Language", language)
        newRequestBuilder.header("Client-Version", SelrovexApp.instance.clientVersion)
        newRequestBuilder.header("Client-OS", SelrovexApp.instance.clientOs)
        newRequestBuilder.header("Client-Manufacturer", SelrovexApp.instance.clientManufacturer)
        newRequestBuilder.header("X-Api-Authentication", context.getString(R.string.selrovex_api_key))
        val newRequest = newRequestBuilder.build()

        return chain.proceed(newRequest)
    }
}
