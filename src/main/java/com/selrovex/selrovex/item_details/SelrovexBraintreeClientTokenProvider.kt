/*
 * Supplies the Braintree SDK with a client payment token fetched from the app's checkout server.
 * With a logged-in user, getClientToken signals retrievalStartedCallback, then runs the request in
 * the fragment's lifecycle scope and passes the body or an error to the SDK callback. Without a
 * user it fails at once and the started callback is not called.
 */
package com.selrovex.selrovex.item_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.ItemCheckoutService
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.IOException

class SelrovexBraintreeClientTokenProvider(
    val fragment: Fragment,
    private val retrievalStartedCallback: BraintreeClientTokenCallback,
    ) : ClientTokenProvider
{
    override fun getClientToken(callback: ClientTokenCallback) {

        if (SelrovexApp.instance.user != null) {

            retrievalStartedCallback.tokenRetrievalStarted()

            //Request the client payment token from the server
            fragment.lifecycleScope.launch {
                // The coroutine is cancelled if the fragment is destroyed, and then neither
                // callback method runs.
                try {
                    val response = ItemCheckoutService.getService(fragment.requireContext()).getClientPaymentToken(SelrovexApp.instance.user!!.authenticationTokenBearerString)
                    // Only HTTP 200 with a body counts as success; any other code, or a null body,
                    // is reported as a failure.
                    if (response.code() == 200 && response.body() != null) {
                        callback.onSuccess(response.body()!!)
                    } else {
                        callback.onFailure(Exception("Server request failed"))
                    }
                } catch (e: IOException) {
                    // Every IOException gets the timeout message, not only timeouts; other
                    // exceptions are not caught here.
                    callback.onFailure(Exception("Server request timeout"))
                }
            }
        }
        else
        {
            Timber.e("User == null")
            callback.onFailure(Exception("Login required!"))
        }

    }
}
