/*
 * Turns a failed network call into a synthetic response, so the IOException does not propagate to
 * the caller.
 */
package com.selrovex.selrovex.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import timber.log.Timber

class ApiResponseInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var response: Response
        // It is added after the header interceptor, so it receives requests that already carry
        // those headers, and it catches connection, timeout and other I/O failures raised below
        // it.
        try {
            //Proceed with call
            response = chain.proceed(request)
        } catch (ioException: IOException) {
            Timber.e("${request.method}@${request.url} FAILED (${ioException.message})")
            //Build a placeholder response when the connection fails
            response = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(0)
                .message("Unable to connect. Please check your internet connection.")
                .body(ioException.toString()
                    .toResponseBody(null))
                .build()
        }
        // A failed connection comes back with code 0, outside 200..299, so Retrofit reports
        // isSuccessful as false and callers read the code and message instead of catching an
        // exception.
        return response
    }
}
