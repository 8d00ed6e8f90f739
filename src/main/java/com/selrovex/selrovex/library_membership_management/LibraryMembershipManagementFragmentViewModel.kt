/*
 * A view model with no state of its own beyond BaseActivityViewModel, whose init does nothing.
 */
package com.selrovex.selrovex.library_membership_management

import com.selrovex.selrovex.viewmodels.BaseActivityViewModel

class LibraryMembershipManagementFragmentViewModel : BaseActivityViewModel() {
    fun init() {}
}
