/*
 * Reports the outcome of an action: plain success, or failure with an optional message.
 */
package com.selrovex.selrovex.interfaces

interface ActionCompletedCallback {
    fun onSuccess()
    fun onFailure(errorMessage: String?)
}
