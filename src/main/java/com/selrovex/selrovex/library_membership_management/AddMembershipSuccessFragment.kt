/*
 * Shows the screen that follows a successful membership add and passes the user's choice to a
 * callback. The proceed button sends "finishAndSwitchToAllBooks" and the add-another button sends
 * "addNewMembership", both through switchFragment. setLibraryBorrowCallback must be called before
 * either button is tapped, since both click handlers dereference the callback with !!.
 */
package com.selrovex.selrovex.library_membership_management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.views.FontView

class AddMembershipSuccessFragment : Fragment() {


    private var proceedButton: FontView? = null
    private var addNewMembershipButton: FontView? = null
    private var libraryBorrowCallback: LibraryBorrowCallback? = null
    private var baseActivity: BaseActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.add_library_membership_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        proceedButton = view.findViewById(R.id.proceed)
        addNewMembershipButton = view.findViewById(R.id.addNewLibraryMembershipCard)
        baseActivity = activity as BaseActivity?

        proceedButton!!.setOnClickListener {
            libraryBorrowCallback!!.switchFragment("finishAndSwitchToAllBooks")
        }

        addNewMembershipButton!!.setOnClickListener {
            libraryBorrowCallback!!.switchFragment("addNewMembership")
        }
    }

    /**
     * The callback is kept only in this field and not in the arguments, so a fragment the
     * framework recreates has none until the host sets it again.
     */
    fun setLibraryBorrowCallback(libraryBorrowCallback: LibraryBorrowCallback?) {
        this.libraryBorrowCallback = libraryBorrowCallback
    }

}
