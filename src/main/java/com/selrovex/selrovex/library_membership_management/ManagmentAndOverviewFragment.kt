/*
 * Shows a list of library memberships and handles the two actions its adapter reports through
 * NotificationInterface: removing a membership after the user confirms in a dialog, and returning
 * a checked-out book. The memberships must be set with setmMemberships before the view is created,
 * because onViewCreated hands them to the adapter once. Both actions call LibraryBorrowEndpoints
 * and, on success, end the host through libraryBorrowCallback with a result code, so that callback
 * must be assigned before the user acts. The view model is obtained in onViewCreated and later
 * used to stop playback of a returned book.
 */
package com.selrovex.selrovex.library_membership_management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.BookDeleter
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.LibraryMembershipAdapter
import com.selrovex.selrovex.fragments.dialogs.BaseDialogFragment
import com.selrovex.selrovex.fragments.dialogs.LibraryMembershipRemovalDialog
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.BookDeleterCallback
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.library_membership_management.helper.Membership
import com.selrovex.selrovex.library_membership_management.helper.NotificationInterface
import com.selrovex.selrovex.network.endpoints.actual.LibraryBorrowEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.views.FontView
import okhttp3.Response
import timber.log.Timber

class ManagmentAndOverviewFragment : Fragment(), NotificationInterface, AppConstants {
    lateinit var mViewModel: LibraryMembershipManagementFragmentViewModel
    /**
     * Starts empty, so if setmMemberships is not called before onViewCreated the list is shown
     * with no rows.
     */
    private var mMemberships: List<Membership> = ArrayList()
    private var membershipAdapter: LibraryMembershipAdapter? = null
    var mActivity: BaseActivity? = null
    var libraryMembershipRemovalDialog: LibraryMembershipRemovalDialog? = null
    /**
     * Dereferenced with !! on the add click and on each successful action, so it must be set
     * before then or a NullPointerException is thrown.
     */
    var libraryBorrowCallback: LibraryBorrowCallback? = null

    fun setmMemberships(mMemberships: List<Membership>) {
        this.mMemberships = mMemberships
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.library_membership_managment_and_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException unless the host is a BaseActivity; the stored
        // activity supplies the user for both network requests.
        mActivity = requireActivity() as BaseActivity
        val membershipRecycler = view.findViewById<RecyclerView>(R.id.membershipsList)
        val addMembership = view.findViewById<FontView>(R.id.addLibraryMembership)

        membershipAdapter = LibraryMembershipAdapter(requireContext(), mMemberships, "TAG", (mActivity)!!)
        // Registering this fragment routes the adapter's delete and return requests to the two
        // overrides below.
        membershipAdapter!!.setNotificationInterface(this)
        membershipRecycler.layoutManager = LinearLayoutManager(context)
        membershipRecycler.adapter = membershipAdapter
        membershipAdapter!!.notifyDataSetChanged()

        // Asks the host to switch to the screen registered under the key "addNewMembership".
        addMembership.setOnClickListener { libraryBorrowCallback!!.switchFragment("addNewMembership") }

        // Scoped to this fragment; init runs before the return flow queries the player service
        // through it.
        mViewModel = ViewModelProvider(this).get(LibraryMembershipManagementFragmentViewModel::class.java)
        mViewModel.init()
    }

    /**
     * A new dialog is built on every request and replaces the field, so the listeners always act
     * on the dialog currently shown.
     */
    override fun showDeleteMembershipNotification(membership: Membership) {
        libraryMembershipRemovalDialog = LibraryMembershipRemovalDialog()
        libraryMembershipRemovalDialog!!.setButtonClickListener(object : BaseDialogFragment.ButtonListener {
            override fun negativeButtonClicked() {
                libraryMembershipRemovalDialog!!.dismiss()
            }

            override fun positiveButtonClicked() {
                // Disabling the positive button before sending the request keeps a second tap from
                // starting another removal while the first is pending.
                libraryMembershipRemovalDialog!!.disableDefaultPositiveButton()
                LibraryBorrowEndpoints.removeCobissMembership(
                    (mActivity)!!.user,
                    membership.id,
                    object : OnApiResponse {
                        override fun onSuccess(responseCode: Int, responseBody: String) {
                            libraryMembershipRemovalDialog?.dismiss()
                            // After a successful removal the host reloads the list
                            // (RESULT_CODE_MEMBERHSHIP_REMOVE_DONE).
                            libraryBorrowCallback!!.endActivityWithResultCode(AppConstants.RESULT_CODE_MEMBERHSHIP_REMOVE_DONE)
                        }

                        // On failure the code and body are logged and the dialog closes; the
                        // membership stays in the list and no message is shown to the user.
                        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                            Timber.e("$responseCode $responseBody")
                            libraryMembershipRemovalDialog?.dismiss()
                        }

                        override fun onTimeout() {
                            libraryMembershipRemovalDialog?.dismiss()
                        }
                    }
                ).execute()
            }
        })
        libraryMembershipRemovalDialog!!.show(parentFragmentManager, null)
    }

    /**
     * Expects the book to have a checkout, since book.bookCheckout!! throws before any request is
     * sent otherwise; a loading dialog covers the wait.
     */
    override fun showReturnCheckedOutBookNotification(book: Book) {
        (requireActivity() as BaseActivity).showLoadingDialog(null, false)
        LibraryBorrowEndpoints.returnCheckedoutBook(
            (mActivity)!!.user,
            book.bookCheckout!!.id,
            object : OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) {
                    // Only a 200 clears the checkout. Any other success code leaves the book as it
                    // was and only ends the loading.
                    if (responseCode == 200) {
                        // The checkout is cleared on the local object before the deletion starts.
                        book.bookCheckout = null
                        try {
                            // BookDeleter runs on a new thread and reports through onBookDelete;
                            // requireContext throws IllegalStateException when the fragment is
                            // detached, which the catch below absorbs, skipping the deletion.
                            Thread(
                                BookDeleter(
                                    requireContext(),
                                    mActivity!!.user!!,
                                    book,
                                    object : BookDeleterCallback {
                                        override fun onBookDelete(successful: Boolean) {
                                            // Playback is stopped only if the player service is
                                            // reachable and this very book is the active one;
                                            // stopAndCleanPlayback is posted to the service's
                                            // handler rather than called on the deleter's thread.
                                            if (mViewModel.canAccessPlayerService()) {
                                                if (mViewModel.isBookActiveInPlayer(book)) {
                                                    mViewModel.getPlayerService()!!.run { handler.post { stopAndCleanPlayback() } }
                                                }
                                            }
                                            // The activity ends with RESULT_CODE_COBISS_RETURN_SUCCESS
                                            // whether or not the deletion succeeded.
                                            libraryBorrowCallback!!.endActivityWithResultCode(AppConstants.RESULT_CODE_COBISS_RETURN_SUCCESS)
                                        }
                                    }
                                )
                            ).start()
                        }
                        catch(e: IllegalStateException) {
                            // Fragment is no longer attached; nothing to clean up
                        }
                    } else {
                        (requireActivity() as BaseActivity).hideLoadingDialog()
                    }
                }

                override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                    // requireActivity throws if the fragment has been detached by the time the
                    // failure arrives; the dialog changes are wrapped in runOnUiThread so they run
                    // on the main thread.
                    val activity = requireActivity() as BaseActivity
                    activity.runOnUiThread {
                        activity.hideLoadingDialog()
                        activity.showAlertDialog(
                            getString(
                                R.string.there_was_an_error_while_returning_your_book
                            )
                        )
                    }
                }

                // A timeout only ends the loading: the book keeps its checkout.
                override fun onTimeout() {
                    (requireActivity() as BaseActivity).hideLoadingDialog()
                }
            }
        ).execute()
    }
}
