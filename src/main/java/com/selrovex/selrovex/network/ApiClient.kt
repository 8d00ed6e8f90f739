/*
 * Builds the Retrofit client that every service interface in this package is created from. The
 * init block assembles the OkHttp client with the header and response interceptors, and getClient
 * then wraps it in Retrofit on first use. Each ApiClient keeps its own OkHttp and Retrofit
 * instances, so separate clients share nothing.
 */
package com.selrovex.selrovex.network

import android.content.Context
import com.selrovex.selrovex.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiClient(private val context: Context) {
    private var mRetrofit: Retrofit? = null
    private var mOkHttpClient: OkHttpClient? = null

    private val connectMillis = 1500L
    private var timeoutMillis = 10000L

    /**
     * Kotlin runs the primary constructor and init block before this body, which is why
     * timeoutMillis is still 10000 when the client is first built.
     */
    constructor(context: Context, millis: Long) : this(context) {
        timeoutMillis = millis
        // The client was built with the default timeout, apply the requested one
        mOkHttpClient = mOkHttpClient?.newBuilder()
            ?.callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            ?.build()
    }

    init {
        //Create OkHttp client
        mOkHttpClient = OkHttpClient.Builder()
            .addInterceptor(ApiRequestHeaderInterceptor(context))
            .addInterceptor(ApiResponseInterceptor())
            .connectTimeout(connectMillis, TimeUnit.MILLISECONDS)
            .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()
    }

    //Retrofit
    fun getClient() : Retrofit {
        if(mRetrofit == null) {
            // Scalars is registered before Gson, and Retrofit uses the first factory that accepts
            // a type, so String and primitive bodies skip Gson while all other types go to it.
            mRetrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.selrovex_api_url) + "/")
                .client(mOkHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create()) // Primitives
                .addConverterFactory(GsonConverterFactory.create()) //For JSON objects
                .build()
        }

        return mRetrofit!!
    }
}
