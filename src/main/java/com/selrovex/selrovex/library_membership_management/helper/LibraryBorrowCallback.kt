/*
 * Callbacks for a borrowing flow: end the activity with a result code, or switch fragments while
 * passing a membership with a checkout item or an error.
 */
package com.selrovex.selrovex.library_membership_management.helper

import com.selrovex.selrovex.objects.BookCheckout

interface LibraryBorrowCallback {
    fun endActivityWithResultCode(resultCode: Int)
    fun switchFragment(fragmentName: String?)
    fun switchFragmentSetMembership(fragmentName: String?, membership: Membership?, checkoutItem: BookCheckout?)
    fun switchFragmentErrorResponse(fragmentName: String?, membership: Membership?, error: LibraryBorrowError?)
}
