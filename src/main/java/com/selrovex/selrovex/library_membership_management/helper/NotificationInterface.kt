package com.selrovex.selrovex.library_membership_management.helper

import com.selrovex.selrovex.objects.Book

//Interface to call to notify when something in managing library memberships
interface NotificationInterface {
    /**
     * One callback per notice: deleting a membership or returning a book.
     */
    fun showDeleteMembershipNotification(membership: Membership)
    fun showReturnCheckedOutBookNotification(book: Book)
}
