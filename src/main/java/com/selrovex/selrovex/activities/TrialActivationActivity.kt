/*
 * Lets a logged-in user activate a trial in two steps: send a mobile number with a chosen calling
 * code to get an SMS, then submit the code from that SMS. onCreate checks for a user, inflates the
 * binding and calls init, which wires up the calling-code drop-down, two text watchers and the
 * send, confirm and cancel buttons. showFields fills the number field, either from the trial's
 * stored gsm value or from a number saved in shared preferences. A successful send goes through
 * sendTrialConfirmationCodeApiResponse, which updates the trial period, clears the saved number
 * and runs resendSmsTimer, a 60-second countdown that keeps the send button disabled. A successful
 * confirmation updates the user and closes the screen when its dialog is acknowledged.
 */
package com.selrovex.selrovex.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.helper.CountryCallingCodes
import com.selrovex.selrovex.databinding.ActivityTrialConfirmationBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.ServerError
import com.selrovex.selrovex.objects.TrialPeriod
import com.selrovex.selrovex.views.CustomDropDown
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.HttpURLConnection
import java.util.Timer
import java.util.TimerTask
import okhttp3.Response
import timber.log.Timber

class TrialActivationActivity : BaseActivity(), AppConstants {
    private var customDropDown: CustomDropDown<CountryCallingCodes>? = null
    var resendSmsTimer: Timer? = null
    /**
     * Seconds left before another SMS can be requested. It is changed only inside the timer's
     * runOnUiThread block and goes back to 60 when it reaches zero.
     */
    var resendSmsTimerCountdown: Short = 60
    /**
     * This and gsmDebug keep the calling code and number from the last send attempt, so an HTTP
     * 500 report to Crashlytics can include them.
     */
    private var callingCodeDebug: String = ""
    private var gsmDebug: String = ""
    /**
     * Both lateinit fields are assigned in onCreate before init runs. The API callbacks read them,
     * so no request can go out before they are set.
     */
    private lateinit var mContext: Context
    var binding: ActivityTrialConfirmationBinding? = null
    private lateinit var gson: Gson

    override fun onUserLogout(success: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a user the screen closes before inflating, so binding stays null and init, which
        // dereferences user!!, never runs.
        if (user == null) {
            finish()
            return
        }

        binding = ActivityTrialConfirmationBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // The result stays RESULT_CANCELED, because nothing else in this class sets another
        // result.
        setResult(Activity.RESULT_CANCELED)

        mContext = this
        gson = Gson()

        init()
    }

    override fun onDestroy() {
        // Cancelling stops the timer thread, so no later ticks post UI updates to a destroyed
        // activity.
        resendSmsTimer?.cancel()
        resendSmsTimer = null
        super.onDestroy()
    }

    private fun init() {
        setupToolbar(R.string.nav_drawer_link_activate_trial)

        // Set the calling code selection field
        customDropDown = CustomDropDown(
            CountryCallingCodes.values().toList(), binding!!.callingCode,
            this.window.decorView.findViewById(android.R.id.content), this, 4, 6, true)
        // This is only the starting selection; showFields, called next, may replace it with the
        // trial's code or a saved one.
        customDropDown!!.setSelection(CountryCallingCodes.getByCode("386"))

        showFields(user!!.trialPeriod.hasGsm())

        // Setup listeners
        binding!!.mobileNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button turns on at 8 characters, so for example "31123123" enables it and
                // "3112312" does not.
                binding!!.sendSmsButton.isEnabled = s.isNotEmpty() && s.length >= 8
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding!!.sendSmsButton.setOnClickListener {
            // Check for correct mobile number input
            var mobileNumber = binding!!.mobileNumberInput.text.toString()
            // The code and number are saved before validation, so even a rejected number is
            // stored. They are removed only after a successful send.
            getSharedPreferences(
                getString(R.string.app_settings_prefs), Context.MODE_PRIVATE).edit().run {
                    putString("country_code", customDropDown!!.selectedItem!!.code)
                    if (binding != null) {
                        putString("phone_number", binding!!.mobileNumberInput.text.toString())
                    }
                    apply()
                }

            // A 7-character number still reaches the else branch; only 6 characters or fewer are
            // rejected here.
            if (mobileNumber.length <= 6) {
                binding!!.mobileNumberInputError.setText(R.string.trial_error_incorrect_number)
                binding!!.mobileNumberInputError.visibility = View.VISIBLE
                binding!!.sendSmsButton.isEnabled = false
            } else {
                // 031 123 123 -> 31...
                if (mobileNumber.length == 9 && mobileNumber[0] == '0') {
                    mobileNumber = mobileNumber.substring(1)
                }
                val callingCode = customDropDown!!.selectedItem!!.code.toString()
                Timber.i("%s%s", callingCode, mobileNumber)

                if (NetworkUtil.isNetworkConnected) {
                    if (user != null) {
                        gsmDebug = mobileNumber
                        callingCodeDebug = callingCode

                        // The calling code is sent with a "+" prefix, for example "+386", and the
                        // number goes as a separate argument.
                        UserEndpoints.sendTrialConfirmation(user, "+$callingCode", mobileNumber,
                            sendTrialConfirmationCodeApiResponse
                        ).execute()

                        showLoadingDialog(getString(R.string.trial_sending_sms), false)
                    } else {
                        showLoginScreen()
                    }
                } else {
                    showAlertDialog(getString(R.string.no_internet_error))
                }
            }
        }

        // Confirm stays disabled until the code watcher sees at least 5 characters.
        binding!!.confirmButton.isEnabled = false

        binding!!.confirmationCodeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding!!.confirmButton.isEnabled = s.isNotEmpty() && s.length >= 5
            }

            override fun afterTextChanged(s: Editable) {}
        })

        binding!!.confirmButton.setOnClickListener {
            // The trim drops leading and trailing characters up to the space character. The
            // watcher enables the button at 5 or more characters, so a 6-character entry reaches
            // this check and gets the error.
            val confirmationCode = binding!!.confirmationCodeInput.text.toString().trim { it <= ' ' }

            if (confirmationCode.length != 5) {
                binding!!.codeInputError.text = getString(R.string.confirmation_code_needs_to_be_5_digits_long)
                binding!!.codeInputError.visibility = View.VISIBLE
                return@setOnClickListener
            }
            binding!!.codeInputError.visibility = View.GONE

            if (!NetworkUtil.isNetworkConnected) {
                showAlertDialog(getString(R.string.no_internet_error))
                return@setOnClickListener
            }

            if (user != null) {
                showLoadingDialog(getString(R.string.trial_loading_validating_code), true)

                UserEndpoints.confirmTrial(user, confirmationCode, object : OnApiResponse {
                    override fun onSuccess(responseCode: Int, responseBody: String) {
                        hideLoadingDialog()

                        // The user is rebuilt from the raw response body. The dialog's OK button
                        // is what finishes the activity, and analytics are logged once the dialog
                        // is shown.
                        loginManager.updateUser(responseBody)

                        val alertDialog = AlertDialog.Builder(mContext)
                            .setMessage(getString(R.string.trial_period_confirmed))
                            .setPositiveButton("Ok") { dialog: DialogInterface?, which: Int -> finish() }
                            .create()
                        showAlertDialog(alertDialog)

                        AnalyticsEventUtils.logTrialActivation(mContext)
                    }

                    override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                        hideLoadingDialog()

                        // A 401 puts the server's error text under the code field and a 429 shows
                        // an alert. Any other code only hides the loading dialog, with no message.
                        when (responseCode) {
                            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                                if (responseBody != null && binding != null) {
                                    val error = gson.fromJson(responseBody, ServerError::class.java)

                                    binding!!.codeInputError.text = error.errorText
                                    binding!!.codeInputError.visibility = View.VISIBLE
                                }
                            }
                            429 -> showAlertDialog(getString(R.string.trial_error_too_many_attempts_code))
                        }
                    }

                    override fun onTimeout() {
                        hideLoadingDialog()

                        showAlertDialog(getString(R.string.connection_timeout))
                    }
                }).execute()
            }
        }

        // The canceled flag further down is written as soon as this button is tapped, before the
        // user answers the dialog. So dismissing the dialog without pressing OK still leaves the
        // flag set.
        findViewById<View>(R.id.cancel_button).setOnClickListener {
            val alert = AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.trial_alert_confirm_later))
                .setPositiveButton("OK") { dialog: DialogInterface?, which: Int ->
                    when (binding!!.mobileNumberInput.text.toString().length) {
                        0 -> {} // Do nothing
                        else -> {
                            getSharedPreferences(
                                getString(R.string.app_settings_prefs), Context.MODE_PRIVATE
                            ).edit().run {
                                putString("country_code", customDropDown!!.selectedItem!!.code)
                                if (binding != null) {
                                    putString("phone_number", binding!!.mobileNumberInput.text.toString())
                                }
                                apply()
                            }
                        }
                    }
                    finish()
                }
                .create()
            showAlertDialog(alert)

            getSharedPreferences(
                getString(R.string.app_settings_prefs), Context.MODE_PRIVATE).edit().run {
                    putBoolean(getString(R.string.app_settings_trial_confirmation_canceled), true)
                    apply()
                }
        }
    }

    /**
     * This object is created together with the activity, but its methods use gson and binding,
     * which exist only after onCreate. Requests are started only from init, so they are already
     * set by then.
     */
    private val sendTrialConfirmationCodeApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            val trialPeriod = gson.fromJson(responseBody, TrialPeriod::class.java)
            loginManager.updateUserTrialPeriod(trialPeriod)

            // showFields reads the trial period that was just stored, so the number field now
            // shows the gsm value the server returned.
            showFields(user!!.trialPeriod.hasGsm())

            showAlertDialog(getString(R.string.trial_sms_sent_alert))

            // Delete saved number (it has been sent).
            getSharedPreferences(getString(R.string.app_settings_prefs), Context.MODE_PRIVATE).edit().run {
                remove("country_code")
                remove("phone_number")
                apply()
            }
            binding!!.mobileNumberInputError.setText("")
            binding!!.mobileNumberInputError.visibility = View.GONE

            // A second successful send while the countdown is running neither restarts nor resets
            // it, because only a null timer gets replaced.
            if (resendSmsTimer == null) {
                resendSmsTimer = Timer()
                // With delay 0 and period 1000, the first tick shows 60 at once and the tick at
                // about 59 s shows 1. The tick at about 60 s finds 0, resets the counter,
                // re-enables the button and cancels the timer.
                resendSmsTimer!!.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // The view changes and the counter updates are posted to the UI thread,
                        // because TimerTask runs on the Timer's own thread.
                        this@TrialActivationActivity.runOnUiThread {
                            if (resendSmsTimerCountdown > 0) {
                                if (binding != null) {
                                    binding!!.sendSmsButton.isEnabled = false
                                    binding!!.sendSmsButton.text =
                                        getString(R.string.trial_send_sms_button) + " (" + resendSmsTimerCountdown.toInt() + ")"
                                }
                                resendSmsTimerCountdown--
                            } else {
                                resendSmsTimerCountdown = 60

                                if (binding != null) {
                                    binding!!.sendSmsButton.setText(R.string.trial_send_sms_button)
                                    binding!!.sendSmsButton.isEnabled = true
                                }

                                // Cancelling the Timer ends its thread, and clearing the field
                                // lets the next successful send create a fresh Timer.
                                resendSmsTimer?.cancel()
                                resendSmsTimer = null
                            }
                        }
                    }
                }, 0, 1000)
            }

            hideLoadingDialog()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            try {
                when (responseCode) {
                    HttpURLConnection.HTTP_BAD_REQUEST -> {
                        if (responseBody != null && gson != null) {
                            val error = gson.fromJson(responseBody, ServerError::class.java)

                            // The server's errorCode selects the message. "already_activated"
                            // shows the server's own title and text, and unknown codes fall back
                            // to the incorrect-number message.
                            when(error.errorCode) {
                                "max_sms_reached" -> showAlertDialog(R.string.max_sms_reached)
                                "already_activated" -> showAlertDialog(error.error, error.errorText)
                                "phone_number_already_used" -> showAlertDialog(R.string.phone_number_in_use)
                                else -> showAlertDialog(R.string.incorrect_number)
                            }
                        }
                    }
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        if (responseBody != null && binding != null) {
                            // A 401 asks the user to log in again, and startLogout runs from the
                            // dialog. This happens only when the body and binding are both
                            // present.
                            showLoginRequiredDialog { startLogout() }
                        }
                    }
                    HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        showAlertDialog(R.string.connection_failed)

                        FirebaseCrashlytics.getInstance().recordException(Exception("sendTrialConfirmation " +
                                "(${HttpURLConnection.HTTP_INTERNAL_ERROR}) ${callingCodeDebug} ${gsmDebug}: " +
                                (responseBody ?: "no response returned to listener")))
                    }
                    429 -> {
                        // Retry-After is read as whole seconds, with "30" when the header is
                        // absent. For example, "120" is passed to secToTimeString as 120 for the
                        // wait message.
                        val retryAfter = Integer.parseInt(response.header("Retry-After", "30")!!)

                        showAlertDialog("You must wait ${AppUtils.secToTimeString(retryAfter)} before sending another sms.")
                    }
                    else -> showAlertDialog(R.string.connection_failed)
                }
            }
            catch (ex: JsonSyntaxException) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                showAlertDialog("An error has occured.")
            }

            // The loading dialog is hidden after both the normal path and the catch.
            hideLoadingDialog()
        }

        override fun onTimeout() {
            hideLoadingDialog()

            showAlertDialog(getString(R.string.connection_timeout))
        }
    }

    private fun showFields(isGsmEnabled: Boolean) {
        // The stored number is matched against calling codes in enum declaration order, and the
        // first code it starts with wins. For example, if "386" is that first match for
        // "38631123123", it is selected and "31123123" goes into the field.
        var trialNumber = user!!.trialPeriod.gsm
        if (trialNumber != null) {
            for (i in CountryCallingCodes.values().indices) {
                val code = CountryCallingCodes.values()[i].code!!
                if (trialNumber.startsWith(code)) {
                    customDropDown!!.setSelection(CountryCallingCodes.getByCode(code))
                    trialNumber = trialNumber.substring(code.length)
                    break
                }
            }
            binding!!.mobileNumberInput.setText(trialNumber)
            // This uses the same 8-character threshold as the number watcher, applied to the
            // number with its calling code stripped.
            binding!!.sendSmsButton.isEnabled = trialNumber.length >= 8
        }
        else {
            // Without a number on the trial, the one saved on this screen before is offered again.
            val saved = getSharedPreferences(getString(R.string.app_settings_prefs), Context.MODE_PRIVATE)
            // Falls back to "386" and an empty number when nothing was saved.
            customDropDown!!.setSelection(CountryCallingCodes.getByCode(saved.getString(AppConstants.KEY_USER_TRIAL_PHONE_COUNTRY_CODE, "386")))
            binding!!.mobileNumberInput.setText(saved.getString(AppConstants.KEY_USER_TRIAL_PHONE_NUMBER, ""))
            binding!!.sendSmsButton.isEnabled = binding!!.mobileNumberInput.length() >= 8
        }
        binding!!.callingCode.isEnabled = true
    }
}
