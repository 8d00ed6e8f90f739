/*
 * Handles the API reply to returning a book. Only a 200 response clears the checkout in the
 * activity's view model, runs afterReturnBook and dismisses the dialog; other codes, failures and
 * timeouts leave the dialog open.
 */
package com.selrovex.selrovex.item_details

import android.content.DialogInterface
import com.selrovex.selrovex.interfaces.OnApiResponse
import okhttp3.Response

class ReturnBookCallback constructor(
    activity: ItemDetailsActivity,
    dialog: DialogInterface
) : OnApiResponse {
    private val activity: ItemDetailsActivity
    private val dialog: DialogInterface

    init {
        this.activity = activity
        this.dialog = dialog
    }

    public override fun onSuccess(responseCode: Int, responseBody: String) {
        if (responseCode == 200) {
            activity.mViewModel.setBookCheckout(null) // Book returned
            activity.afterReturnBook(activity.mBook)
            dialog.dismiss()
        }
    }

    public override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
    }

    public override fun onTimeout() {
    }
}
