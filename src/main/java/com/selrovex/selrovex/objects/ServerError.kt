/*
 * Error body from the server, with Gson mapping the fields to the error_code, error and error_text
 * keys.
 */
package com.selrovex.selrovex.objects

import com.google.gson.annotations.SerializedName

data class ServerError(

        @SerializedName("error_code")
        var errorCode: String,

        @SerializedName("error")
        var error: String,

        @SerializedName("error_text")
        var errorText: String
)
