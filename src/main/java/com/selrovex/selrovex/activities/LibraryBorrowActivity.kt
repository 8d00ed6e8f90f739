/*
 * Shows a user's library memberships in one container and decides which of three screens fills it.
 * It does this from the server's membership list. Each fetch clears and refills the shared
 * memberships list, then shows one of two screens: the add-membership screen when the list is
 * empty, or a fresh overview fragment holding the list. It leaves the container alone while an add
 * screen is active. activeFragmentName records which screen is on display, and it steers both that
 * choice and the toolbar's back arrow. Fragments call back through switchFragment and
 * endActivityWithResultCode to move between screens, reload the list or close with a result code.
 */
package com.selrovex.selrovex.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.ActivityLibraryBorrowBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.library_membership_management.AddMembershipFragment
import com.selrovex.selrovex.library_membership_management.AddMembershipSuccessFragment
import com.selrovex.selrovex.library_membership_management.ManagmentAndOverviewFragment
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError
import com.selrovex.selrovex.library_membership_management.helper.Membership
import com.selrovex.selrovex.network.endpoints.actual.LibraryBorrowEndpoints
import com.selrovex.selrovex.objects.BookCheckout
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class LibraryBorrowActivity : BaseActivity(), LibraryBorrowCallback {
    /**
     * Null means no screen is recorded. The values set here are "addNewMembership",
     * "managementAndOverviewFragment" and "membershipAddSuccess".
     */
    private var activeFragmentName: String? = null
    /**
     * Comes from the intent's "membership" extra when the activity opens on "returnBooks". It is
     * matched by id after every fetch, so that entry shows expanded.
     */
    private var requestedMembership: Membership? = null
    private lateinit var binding: ActivityLibraryBorrowBinding
    /**
     * One list is reused for the whole activity and handed to each new overview fragment, so
     * clearing it also empties the list that fragment holds.
     */
    private val memberships = ArrayList<Membership>()
    private var managmentAndOverviewFragment: ManagmentAndOverviewFragment? = null
    private var addMembershipFragment: AddMembershipFragment? = null
    private var addMembershipSuccessFragment: AddMembershipSuccessFragment? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLibraryBorrowBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        init()
    }

    /**
     * Runs from onCreate. onResume then calls getRequiredData as well, so opening the activity
     * asks for the memberships twice. The loading dialog shown here is only hidden by those
     * requests' callbacks.
     */
    private fun init() {
        showLoadingDialog(getString(R.string.library_borrow_loading_libraries), true)
        setupToolbar(R.string.activity_name_library_borrow)
        createFragments()
        getRequiredData()

        // Mark that LibraryBorrowActivity has been opened
        if (user != null) {
            val usr = user!!
            // The flag is only ever set to true here, never cleared.
            if (!usr.libraryBorrowOpened) {
                usr.libraryBorrowOpened = true
            }
        }
        if (intent.getExtras() != null) {
            val fragment = getIntent().getStringExtra("fragment")
            if (fragment != null) {
                if (fragment == "addMembership") {
                    switchFragment("addNewMembership")
                } else if (fragment == "returnBooks") {
                    requestedMembership =
                        intent.getSerializableExtra("membership") as Membership?
                    if (requestedMembership != null) {
                        // This only expands entries already in memberships at this moment. The
                        // same id match runs again after each fetch, so newly parsed entries get
                        // expanded too.
                        for (membership in memberships) {
                            if (membership.id == requestedMembership!!.id) {
                                membership.isExpanded = true
                            }
                        }
                    }
                    // switchFragment for the overview starts another fetch of its own.
                    switchFragment("managementAndOverviewFragment")
                }
            }
        }
    }

    /**
     * Builds new instances of all three fragments and wires this activity as their callback. It
     * runs at start and again after a successful book return, which drops any state the old
     * instances held.
     */
    private fun createFragments() {
        addMembershipFragment = AddMembershipFragment()
        addMembershipSuccessFragment = AddMembershipSuccessFragment()
        managmentAndOverviewFragment = ManagmentAndOverviewFragment()
        addMembershipFragment!!.setLibraryBorrowCallback(this)
        addMembershipSuccessFragment!!.setLibraryBorrowCallback(this)
        managmentAndOverviewFragment!!.libraryBorrowCallback = this
    }

    override fun onResume() {
        super.onResume()
        getRequiredData()
    }

    private fun getRequiredData() {
        if (user != null) {
            LibraryBorrowEndpoints.getUserCobissMemberships(
                user,
                object : OnApiResponse {
                    override fun onSuccess(responseCode: Int, responseBody: String) {
                        if (responseCode == 200) {
                            // The list is cleared before parsing so that repeated fetches don't
                            // pile up duplicates. If the body isn't a JSON array, JSONArray throws
                            // and the list stays empty, so the add-membership screen is shown.
                            memberships.clear()
                            try {
                                val arr = JSONArray(responseBody)
                                var i = 0
                                while (i < arr.length()) {
                                    val obj = arr[i] as JSONObject
                                    val membership = Membership(obj)
                                    memberships.add(membership)
                                    i++
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Parsing creates new Membership objects, so the expanded mark has to
                            // be set again on every fetch.
                            if (requestedMembership != null) {
                                for (membership in memberships) {
                                    if (membership.id == requestedMembership!!.id) {
                                        membership.isExpanded = true
                                    }
                                }
                            }

                            val fragmentManager =
                                supportFragmentManager
                            val transaction =
                                fragmentManager.beginTransaction()
                            if (activeFragmentName == "addNewMembership" || activeFragmentName == "membershipAddSuccess") {
                                // The add-membership or add-success screen stays on display.
                            } else if (memberships.size == 0) {
                                // There are no memberships for this user
                                transaction.replace(R.id.libraryBorrowFragmentHolder, addMembershipFragment!!)
                                // With no screen recorded, the back arrow closes the activity
                                // instead of going to an overview that has nothing to list.
                                activeFragmentName = null
                            } else {
                                // There are memberships. A new instance, because a list set on
                                // one already shown never reaches its adapter.
                                managmentAndOverviewFragment = ManagmentAndOverviewFragment()
                                managmentAndOverviewFragment!!.libraryBorrowCallback = this@LibraryBorrowActivity
                                managmentAndOverviewFragment!!.setmMemberships(memberships)
                                activeFragmentName = "managementAndOverviewFragment"
                                transaction.replace(
                                    R.id.libraryBorrowFragmentHolder,
                                    managmentAndOverviewFragment!!
                                )
                            }
                            // The answer can arrive after the activity has saved its state, where
                            // a plain commit throws IllegalStateException. The transaction is
                            // committed even when the add screens leave it empty.
                            transaction.commitAllowingStateLoss()
                            // Of the successful answers, only a 200 hides the loading dialog.
                            hideLoadingDialog()
                        }
                    }

                    override fun onFailure(
                        responseCode: Int,
                        responseBody: String?,
                        response: Response
                    ) {
                        // A failure ends the loading and says so; the list is asked for again
                        // when the screen resumes.
                        hideLoadingDialog()
                        showAlertDialog(R.string.content_retrieval_failed_alert_message)
                    }

                    override fun onTimeout() {
                        // A timeout ends the same way as a failure.
                        hideLoadingDialog()
                        showAlertDialog(R.string.content_retrieval_failed_alert_message)
                    }
                }).execute()
        } else {
            // Without a user the list can't be fetched. Logging out leads to onUserLogout, which
            // closes the activity.
            loginManager.logout()
        }
    }

    /**
     * The activity closes whether or not the logout succeeded.
     */
    override fun onUserLogout(success: Boolean) {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Back button pressed
                if (activeFragmentName != null && (activeFragmentName == "membershipAddSuccess" || activeFragmentName == "addNewMembership")) {
                    this.switchFragment("managementAndOverviewFragment")
                } else {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun switchFragmentSetMembership(
        fragmentName: String?,
        membership: Membership?,
        checkoutItem: BookCheckout?
    ) {
    }

    override fun switchFragmentErrorResponse(
        fragmentName: String?,
        membership: Membership?,
        error: LibraryBorrowError?
    ) {
    }

    /**
     * A null name or a name not listed below changes nothing except the log lines.
     */
    override fun switchFragment(fragmentName: String?) {
        Timber.i("switchFragment: $fragmentName")
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fragmentName != null) {
            when (fragmentName) {
                "addNewMembership" -> {
                    // A new instance each time means the add form never shows what was typed on an
                    // earlier visit.
                    addMembershipFragment = AddMembershipFragment()
                    addMembershipFragment!!.setLibraryBorrowCallback(this)
                    transaction.replace(R.id.libraryBorrowFragmentHolder, addMembershipFragment!!).commit()
                    activeFragmentName = fragmentName
                }
                "managementAndOverviewFragment" -> {
                    // The fetch is started first. Its 200 branch puts in a fresh overview fragment
                    // anyway once activeFragmentName reads "managementAndOverviewFragment".
                    getRequiredData()
                    // This skips replacing the fragment with itself when the overview is already
                    // recorded as shown.
                    if (activeFragmentName != "managementAndOverviewFragment") {
                        transaction.replace(
                            R.id.libraryBorrowFragmentHolder,
                            managmentAndOverviewFragment!!
                        )
                            .commit()
                    }
                    activeFragmentName = fragmentName
                }
                "finishAndSwitchToAllBooks" -> {
                    // RESULT_CODE_COBISS_MEMBERSHIP_ADDED_SHOW_ALL_BOOKS is handed to the caller before
                    // closing.
                    setResult(AppConstants.RESULT_CODE_COBISS_MEMBERSHIP_ADDED_SHOW_ALL_BOOKS)
                    finish()
                }
                "membershipAddSuccess" -> {
                    // This reuses the success fragment built in createFragments rather than
                    // creating a new one.
                    transaction.replace(
                        R.id.libraryBorrowFragmentHolder,
                        addMembershipSuccessFragment!!
                    )
                        .commit()
                    activeFragmentName = fragmentName
                }
            }
        }
        Timber.i("activeFragmentName: $activeFragmentName")
    }

    override fun endActivityWithResultCode(resultCode: Int) {
        // RESULT_CODE_COBISS_RETURN_SUCCESS rebuilds the fragments and reloads the list. The
        // activity stays open, so it only reaches the caller when it later finishes.
        // RESULT_CODE_MEMBERHSHIP_REMOVE_DONE (a membership removed) reloads the list as
        // onActivityResult does.
        if (resultCode == AppConstants.RESULT_CODE_MEMBERHSHIP_REMOVE_DONE) onActivityResult(0, resultCode, null)
        if (resultCode == AppConstants.RESULT_CODE_COBISS_RETURN_SUCCESS) {
            // Show membership in list, or add membership button:
            activeFragmentName = null
            createFragments()
            getRequiredData()
            // Hides the dialog right away, without waiting for the fetch started just above.
            hideLoadingDialog()
            setResult(AppConstants.RESULT_CODE_COBISS_RETURN_SUCCESS)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == AppConstants.RESULT_CODE_MEMBERHSHIP_REMOVE_DONE) {
            showLoadingDialog(getString(R.string.library_borrow_loading_libraries), true)
            val fragmentManager =
                supportFragmentManager
            val transaction =
                fragmentManager.beginTransaction()
            // An empty Fragment takes the old list's place while the loading dialog covers the
            // reload.
            transaction.replace(R.id.libraryBorrowFragmentHolder, Fragment()).commit()
            getRequiredData()
        }
    }
}
