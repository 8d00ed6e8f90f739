package com.selrovex.selrovex.network

import com.selrovex.selrovex.objects.ServerError

/**
 * Loading and Unauthenticated carry only null. Because of "out T", the BaseApiResponse<Nothing>
 * cases fit any BaseApiResponse<T>.
 */
sealed class BaseApiResponse<out T : Any> {
    // This class allows us to create an
    // API response that will work for
    // repositories and use cases to show
    // the status of a network response
    data class Loading constructor(val nothing: Nothing? = null) : BaseApiResponse<Nothing>()
    data class Success<out T : Any>(val data: T? = null) : BaseApiResponse<T>()
    data class ErrorResponse(val data: ServerError? = null) : BaseApiResponse<ServerError>()
    data class Unauthenticated constructor(val nothing: Nothing? = null) : BaseApiResponse<Nothing>()
    data class Error(val msg: String?, val code: Int?) : BaseApiResponse<Nothing>()
}
