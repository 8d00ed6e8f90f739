/*
 * Shows a user settings screen with three parts: content language selection, a marketing email
 * checkbox, and account deletion with an EULA link. onCreate inflates the layout, gets the view
 * model and calls init, which binds the checkbox and buttons from the current user. It then
 * observes the view model's language list and error message and starts the fetch. Each checkbox
 * change is sent through the view model with an ActionCompletedCallback, and the checkboxes stay
 * disabled or get reverted until that callback answers. Account deletion goes through a
 * confirmation dialog and UserEndpoints, and clears the login on a 200 response.
 */
package com.selrovex.selrovex.user_settings

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.adapters.ContentLanguagesListAdapter
import com.selrovex.selrovex.databinding.ActivityUserSettingsBinding
import com.selrovex.selrovex.interfaces.ActionCompletedCallback
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemCheckedChangeListener
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.Language
import okhttp3.Response
import timber.log.Timber
import java.time.Instant
import java.util.ArrayList
import java.util.Date

class UserSettingsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityUserSettingsBinding
    private lateinit var viewModel: UserSettingsViewModel

    // The content languages list.
    val contentLanguages: MutableList<Language> = ArrayList()
    private lateinit var preferences: SharedPreferences

    // Set while the marketing emails checkbox is reverted after a failed request.
    private var revertingNewsletterToggle = false

    // The content languages list adapter reference.
    var languagesListAdapter: ContentLanguagesListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        preferences = getSharedPreferences(
            getString(R.string.app_settings_prefs),
            MODE_PRIVATE
        )
        viewModel = ViewModelProvider(this).get(
            UserSettingsViewModel::class.java
        )
        // init runs before the observers are attached, so the list's layout manager is set before
        // any adapter can be. init may call finish when there is no user, yet the rest of onCreate
        // still runs.
        init()

        // Observe the content languages list.
        viewModel.contentLanguages.observe(
            this
        ) { languages: List<Language>? ->
            if (!languages!!.isEmpty()) {
                // An empty list is ignored, so earlier content stays. Otherwise the contents are
                // replaced in place, keeping the same list object that the adapter was built over.
                contentLanguages.clear()
                contentLanguages.addAll(languages)
                // The adapter is built only for the first non-empty list, and later emissions
                // reuse it.
                if (languagesListAdapter == null) {
                    setupLanguagesListAdapter()
                }
            }
        }

        // Observe the error message.
        viewModel.contentLanguagesError.observe(
            this
        ) { message: String? ->
            if (message != null) {
                // Only non-null messages are shown, so a null posted to the error field produces
                // no dialog.
                showAlertDialog(message)
            }
        }

        // Call to fetch the content languages list.
        viewModel.fetchContentLanguages(lifecycleScope)
    }

    private fun setupLanguagesListAdapter() {
        // Define the list item check change listener.
        // This will update the view model when a new item is selected/deselected.
        val itemCheckedChangeListener = object : RecyclerAdapterItemCheckedChangeListener {
            override fun onListItemCheckedChange(
                adapterTag: String,
                position: Int,
                isChecked: Boolean
            ) {
                // Checkboxes are locked while the request is pending, so a second toggle cannot
                // start before this one answers. Both callbacks unlock them.
                languagesListAdapter!!.checkboxesEnabled = false
                viewModel.selectLanguage(
                    lifecycleScope,
                    position,
                    isChecked,
                    object : ActionCompletedCallback {
                        override fun onSuccess() {
                            // The local item changes only after the request succeeds. On failure
                            // it keeps its old isSelected value.
                            contentLanguages[position].isSelected = isChecked
                            languagesListAdapter!!.checkboxesEnabled = true
                        }

                        override fun onFailure(message: String?) {
                            // Falls back to the generic request-failed string when the failure
                            // carries no message.
                            message?.let { showAlertDialog(it) }
                                ?: showAlertDialog(R.string.alert_request_failed)
                            languagesListAdapter!!.checkboxesEnabled = true
                        }
                    })
            }
        }

        // Create and set the language list adapter to the recycler view.
        languagesListAdapter = ContentLanguagesListAdapter(contentLanguages)
        // The listener is attached before the adapter is handed to the list view.
        languagesListAdapter!!.setOnItemCheckedChangeListener(itemCheckedChangeListener)
        binding.contentLanguagesSelectionList.adapter = languagesListAdapter
    }

    private fun init() {
        setupToolbar(R.string.activity_name_user_settings)

        // Setup the languages list.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The layout manager is set here, before any adapter exists, because
        // setupLanguagesListAdapter only assigns the adapter.
        binding.contentLanguagesSelectionList.layoutManager = layoutManager

        // Bind the marketing emails toggle.
        if (user != null) {
            Timber.i("User.optedOutOfEmailNewsletterAt")
            // The checkbox starts checked when optedOutEmailNewsletters() is true for the user.
            binding.marketingEmailsCheckbox.isChecked = user!!.optedOutEmailNewsletters()

            // Handle marketing emails toggle change.
            binding.marketingEmailsCheckbox.setOnCheckedChangeListener { button, isChecked ->
                if (revertingNewsletterToggle) return@setOnCheckedChangeListener
                // The API expects the opted-out flag, so the checked state is inverted.
                viewModel.toggleEmailNewsletterSubscription( lifecycleScope, !isChecked,
                    object : ActionCompletedCallback {
                        // On success the stored opt-out value follows the checkbox. For example,
                        // checking it passes false to the view model and stores the current time
                        // formatted as yyyy-MM-dd HH:mm:ss, while unchecking it passes true and
                        // stores null.
                        override fun onSuccess() {
                            // Update user locally.
                            user!!.optedOutOfEmailNewslettersAt = if (!isChecked) null else
                                DateFormat.format(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Date.from(Instant.now())
                                ).toString()

                            // Re-enable the checkbox, so change action can be requested again.
                            button.isEnabled = true
                        }

                        override fun onFailure(message: String?) {
                            // Reverting the state of the checkbox.
                            revertingNewsletterToggle = true
                            button.isChecked = !isChecked
                            revertingNewsletterToggle = false
                            // The checkbox is re-enabled on both outcomes. The failure path leaves
                            // the user object untouched, so it still matches the reverted
                            // checkbox.
                            button.isEnabled = true
                            if (message != null) {
                                showAlertDialog(message)
                            }
                        }
                    })
            }
        } else {
            // With no user the screen closes, but init still goes on to bind the EULA link and
            // hide the delete button.
            this.finish()
        }

        // Read EULA
        val readEula = binding.readEula
        // The EULA link is bound for every user, guest or not.
        readEula.setOnClickListener(this)

        // Show the "Delete Account" button only to authenticated users (not to guests).
        if (user != null && !user!!.isGuest) {
            // Only registered users get a click handler. Guests and a missing user have the button
            // removed from the layout instead.
            binding.deleteUserAccount.setOnClickListener(this)
        } else {
            // Hide the account deletion button.
            binding.deleteUserAccount.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        // Both clickable views share this handler and are told apart by view id.
        if (id == R.id.deleteUserAccount) {
            // The guest check is repeated so the deletion dialog is only offered for a registered
            // user.
            if (user != null && !user!!.isGuest) {
                // Show the dialog for delete account confirmation.
                showAlertDialog(
                    getString(R.string.string_settings_text_delete_account_title),
                    getString(R.string.string_settings_text_delete_account_text),
                    getString(R.string.string_settings_text_delete_account_positive),
                    getString(R.string.string_settings_text_delete_account_negative),
                    { dialog: DialogInterface, which: Int ->
                        val endpoint =
                            UserEndpoints.deleteUser(user, object : OnApiResponse {
                                override fun onSuccess(responseCode: Int, responseBody: String) {
                                    // Only a 200 counts as deleted: it clears the stored login,
                                    // opens the login screen and closes the dialog. Any other
                                    // success code changes nothing and shows no message.
                                    if (responseCode == 200) {
                                        loginManager.clear()
                                        showLoginScreen()
                                        dialog.cancel()
                                    }
                                }

                                override fun onFailure(
                                    responseCode: Int,
                                    responseBody: String?,
                                    response: Response
                                ) {
                                    // Failures and timeouts both show the same generic alert and
                                    // leave the login intact.
                                    Timber.e("Error: Error deleting account")
                                    showAlertDialog(R.string.alert_request_failed)
                                }

                                override fun onTimeout() {
                                    showAlertDialog(R.string.alert_request_failed)
                                }
                            })
                        // The request is built and started only when the positive button is
                        // pressed. The negative button gets null as its handler.
                        endpoint.execute()
                    },
                    null
                )
            }
        } else if (id == R.id.read_eula) {
            // Opens the terms screen through TermsActivity's own starter.
            TermsActivity.startActivity(this)
        }
    }

    /**
     * Logout results are ignored on this screen.
     */
    public override fun onUserLogout(success: Boolean) {}
}
