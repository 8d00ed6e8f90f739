/*
 * A user menu screen whose buttons open settings, user settings, checkout history, trial
 * activation, library borrowing, app sharing, app update and logout. The host activity sets button
 * state through public setters, which store it in fields and also update the views once they
 * exist. When the view is built, init() wires the click handlers and copies the stored state onto
 * the views. onAttach keeps the host as a listener, and onCreateView notifies it after binding.
 * The handlers read the current user from SelrovexApp.instance, check connectivity, and cast the
 * host to BaseActivity or MainActivity.
 */
package com.selrovex.selrovex.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.LibraryBorrowActivity
import com.selrovex.selrovex.activities.TrialActivationActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.checkout_history.CheckoutHistoryActivity
import com.selrovex.selrovex.databinding.FragmentUserBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.settings.SettingsActivity
import com.selrovex.selrovex.user_settings.UserSettingsActivity

class UserFragment : Fragment() {

    /**
     * Assigned in onAttach and dereferenced with !! in onCreateView, so the fragment lifecycle's
     * attach-before-create order is what keeps it non-null there.
     */
    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    /**
     * State kept until the view exists. The setters write these fields and init() applies them. By
     * default the trial button is shown, the update button is hidden and the logout text is the
     * drawer logout string.
     */
    private var showActivateTrialButton = true
    private var showUpdateAppButton = false
    /**
     * Becomes true in onCreateView and guards every binding access, because reading the lateinit
     * binding earlier throws UninitializedPropertyAccessException.
     */
    private var isCreated = false
    private var versionText = ""
    private var logoutButtonTextResId = R.string.nav_drawer_logout
    private lateinit var binding: FragmentUserBinding

    fun showTrialActivationNotificationsUI() {
        // Does nothing before view creation, and init() calls it last so the trial state is
        // checked once the views exist.
        if (isCreated) {
            /** Handle each case of the user's trial period state.*/
            when (val trialPeriod = SelrovexApp.instance.user?.trialPeriod){
                // Without a trial period, only a user flagged as guest or carrying the fixed guest
                // email, compared case-insensitively, gets the button. Any other user keeps its
                // current visibility.
                null -> {
                    if (SelrovexApp.instance.user?.isGuest == true || SelrovexApp.instance.user?.email.equals("guest@storyhall.example", ignoreCase = true)) {
                        showTrialButton()
                    }
                }

                else -> {
                    // An unexpired trial shows the button and an expired one hides it, overriding
                    // any earlier setter call.
                    if (!trialPeriod.isExpired) {
                        //user can activate trial because it didn't expire yet
                        showTrialButton()
                    }
                    else{
                        //the trial is expired
                        hideTrialButton()
                    }
                }
            }


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment.
        binding = FragmentUserBinding.inflate(inflater, container, false)

        // Must come before init(), which skips all wiring while isCreated is false.
        isCreated = true

        init()

        // Fires after binding and init(), so setters the host calls from this callback update the
        // views at once.
        onFragmentCreatedCallback!!.onFragmentCreated(this)

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        //Verify that the host activity implements the callback interface
        try {
            //Instantiate the OnSupportFragmentCreatedListener so we can send events to the host
            onFragmentCreatedCallback = activity as OnSupportFragmentCreatedListener?
        } catch (e: ClassCastException) {
            //The activity doesn't implement the interface, throw an exception
            throw ClassCastException(activity.toString() + " must implement OnClickListener")
        }
    }

    /**
     * Records the flag so init() can reapply it, and changes visibility now only if the view
     * exists.
     */
    fun showTrialButton() {
        showActivateTrialButton = true
        if (isCreated) {
            binding.activateTrialButton.visibility = View.VISIBLE
        }
    }

    fun hideTrialButton() {
        showActivateTrialButton = false
        if (isCreated) {
            binding.activateTrialButton.visibility = View.GONE
        }
    }

    /**
     * Takes a string resource id. Before view creation it is only stored and applied in init().
     */
    fun setLogoutButtonText(stringResId: Int){
        logoutButtonTextResId = stringResId
        if (isCreated) {
            binding.logoutButton.setText(stringResId)
        }
    }

    /**
     * No matching hide setter exists, so once set, the flag stays true for this instance.
     */
    fun showUpdateAppButton() {
        showUpdateAppButton = true
        if (isCreated) {
            binding.updateAppButton.visibility = View.VISIBLE
        }
    }

    private fun init() {
        if (isCreated) {
            binding.settingsButton.setOnClickListener {
                // Unlike user settings, this screen opens without a network check.
                startActivity(Intent(requireContext(), SettingsActivity::class.java))
            }

            binding.userSettingsButton.setOnClickListener {
                if (NetworkUtil.isNetworkConnected) {
                    startActivity(Intent(requireContext(), UserSettingsActivity::class.java))
                } else {
                    (requireActivity() as BaseActivity).showInternetRequiredForContentAlert()
                }
            }

            binding.checkoutHistoryButton.setOnClickListener {
                // A missing or guest user gets a login dialog whose action calls startLogout,
                // which assumes the host is MainActivity.
                if (SelrovexApp.instance.user == null || SelrovexApp.instance.user!!.isGuest) { //show login alert if the user is not logged in
                    (requireActivity() as BaseActivity).showLoginRequiredDialog {
                        (requireActivity() as MainActivity).startLogout()
                    }
                } else { //open checkout history activity
                    if (NetworkUtil.isNetworkConnected) {
                        startActivity(Intent(requireContext(), CheckoutHistoryActivity::class.java))
                    } else {
                        (requireActivity() as BaseActivity).showInternetRequiredForContentAlert()
                    }
                }
            }

            binding.activateTrialButton.setOnClickListener {
                val user = SelrovexApp.instance.user
                val trialPeriod = user?.trialPeriod

                //the user is shown an alert saying the user can't use the trial button as a guest
                if (user == null || !user.isNotGuest || trialPeriod == null) {
                    (requireActivity() as BaseActivity).showPleaseSignInDialog {
                        (requireActivity() as MainActivity).startLogout()
                    }
                    return@setOnClickListener
                }

                when {
                    // Unconfirmed is checked before active. An active trial with 5 remaining days
                    // shows the expiry message formatted with 5.
                    trialPeriod.isUnconfirmed -> {
                        if (NetworkUtil.isNetworkConnected) {
                            val sa = TrialActivationActivity::class.java
                            startActivity(Intent(requireContext(), sa))
                        } else {
                            (requireActivity() as BaseActivity).showInternetRequiredForContentAlert()
                        }
                    }
                    trialPeriod.isActive -> {
                        (requireActivity() as BaseActivity).showAlertDialog(String.format(getString(R.string.trial_expiry_alert_message), trialPeriod.remainingDays))
                    }
                    else -> {/** Expired trials hide the trial button, so nothing is done here.*/}
                }
            }

            binding.libraryBorrowButton.setOnClickListener {
                val user = SelrovexApp.instance.user
                if (user == null || !user.isNotGuest) { //show login alert if the user is not logged in
                    (requireActivity() as BaseActivity).showPleaseSignInDialog {
                        (requireActivity() as MainActivity).startLogout()
                    }
                } else { //open library borrow activity
                    if (NetworkUtil.isNetworkConnected) {
                        // Started from the activity, so the result arrives in the activity's
                        // onActivityResult under ACTIVITY_REQUEST_CODE_LIBRARY_BORROW, not in this
                        // fragment.
                        requireActivity().startActivityForResult(Intent(requireContext(), LibraryBorrowActivity::class.java), AppConstants.ACTIVITY_REQUEST_CODE_LIBRARY_BORROW)
                    } else {
                        (requireActivity() as BaseActivity).showInternetRequiredForContentAlert()
                    }
                }
            }

            binding.logoutButton.setOnClickListener {
                (requireActivity() as MainActivity).startLogout()
            }

            binding.shareAppButton.setOnClickListener {
                val user = SelrovexApp.instance.user
                val i = Intent()
                i.action = Intent.ACTION_SEND
                // A known user's id is appended as a uid query parameter to the shared link, and
                // without a user the bare link is shared.
                if (user != null){
                    i.putExtra(Intent.EXTRA_TEXT, "https://app.storyhall.example?uid=" + user.id)
                }else{
                    i.putExtra(Intent.EXTRA_TEXT, "https://app.storyhall.example")
                }
                i.putExtra(Intent.EXTRA_TITLE, "Aplikacija Storyhall")
                i.type = "text/plain"
                // Passing null as the chooser title leaves the system default.
                startActivity(Intent.createChooser(i, null))
                // Logged as soon as the chooser opens, whether or not anything is actually shared.
                AnalyticsEventUtils.logAppShare(requireContext())
            }

            binding.updateAppButton.setOnClickListener {
                if (NetworkUtil.isNetworkConnected) {
                    (requireActivity() as BaseActivity).openAppUpdateIntent()
                } else {
                    (requireActivity() as BaseActivity).showInternetRequiredForContentAlert()
                }
            }

            // versionText is applied only here, so setVersionText has to be called before
            // onCreateView for the text to appear.
            binding.buildVersionText.text = versionText

            // Reapplies the visibility set through showTrialButton or hideTrialButton before the
            // view existed.
            if (showActivateTrialButton) {
                binding.activateTrialButton.visibility = View.VISIBLE
            } else {
                binding.activateTrialButton.visibility = View.GONE
            }

            if (showUpdateAppButton) {
                binding.updateAppButton.visibility = View.VISIBLE
            } else {
                binding.updateAppButton.visibility = View.GONE
            }

            binding.logoutButton.setText(logoutButtonTextResId)

            // Runs after the stored flag is applied, so the user's trial state can override it.
            showTrialActivationNotificationsUI()
        }
    }

    /**
     * Lets the host know whether setter calls will change the views immediately or only take
     * effect at view creation.
     */
    fun isCreated(): Boolean {
        return isCreated
    }

    fun setVersionText(versionText: String) {
        this.versionText = versionText
    }

    companion object {
        /**
         * Factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment UserFragment.
         */
        @JvmStatic
        fun newInstance(): UserFragment {
            // Creates the fragment with no arguments bundle, since all state arrives through the
            // setters.
            return UserFragment()
        }
    }
}
