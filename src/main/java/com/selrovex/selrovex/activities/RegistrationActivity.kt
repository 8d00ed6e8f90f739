package com.selrovex.selrovex.activities

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.BuildConfig
import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.ActivityRegisterBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.ServerError
import com.selrovex.selrovex.objects.User
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.Response
import timber.log.Timber

class RegistrationActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityRegisterBinding

    private var passwordIsVisible = false

    private var mContext: Context? = null

    // Shared preferences
    private var sp: SharedPreferences? = null

    private var appVersion = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requiresUserLogin = false

        mContext = this

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Starts as cancelled so leaving by back or the back button reports no registration; only
        // the success paths overwrite it.
        setResult(Activity.RESULT_CANCELED)

        // Set the version code
        appVersion = BuildConfig.VERSION_CODE

        // Initialize views and add adapters/listeners
        init()

    }

    fun init() {

        // Initialize the shared preferences
        sp = getSharedPreferences(getString(R.string.app_settings_prefs), 0)

        // Add a listener so we can handle showing and hiding the password
        binding.inputPasswordShowHideIcon.setOnClickListener { togglePasswordInputVisibility() }

        binding.registerBut.setOnClickListener(this)

        binding.backButton.setOnClickListener{finish()}

        // Change the 'Read EULA' text to a 'clickable' textview should the user want to read the EULA
        var eulaString = getString(R.string.string_settings_text_eula)
        val readEULATerms: SpannableString = SpannableString(eulaString)
        val eulaClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Routes the span click through onClick with the EULA view, so the R.id.read_eula
                // branch opens the terms screen and both entry points share one path.
                this@RegistrationActivity.onClick(binding.readEula)
            }

            // Keeps the default link colour from super and forces an underline so the clickable
            // part reads as a link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // The later matches take priority over this first search. The span runs from the matched
        // phrase to the end of the text, so with a match at index 10 of a 30-character string,
        // characters 10 to 29 are clickable.
        var startIndex = eulaString.indexOf("pogoji uporabe")
        if (eulaString.contains("Terms of use")) {
            startIndex = eulaString.indexOf("Terms of use")
        }
        else if (eulaString.contains("uvjetima korištenja")) {
            startIndex = eulaString.indexOf("uvjetima korištenja")
        }
        // When no phrase is found, startIndex is -1 and is clamped to 0, making the whole text
        // clickable.
        readEULATerms.setSpan(
            eulaClickableSpan,
            if (startIndex < 0) 0 else startIndex,
            eulaString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.readEula.setText(readEULATerms)
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan.
        binding.readEula.movementMethod = LinkMovementMethod.getInstance()

        // Send off the user to login mode if they opt for the app mode instead of
        // logging in or creating an account
        binding.tryAppBut.setOnClickListener {
            // A guest already held by the activity finishes through login() directly; any other
            // state asks the server for a new guest account.
            if (user != null && user!!.isGuest) {
                login()
            } else {
                loginGuestMode()
            }

        }
    }

    private fun togglePasswordInputVisibility() {
        passwordIsVisible = !passwordIsVisible

        // Get the cursor position of the password input field so if it is in the middle of the
        // input field, the cursor stays there after the input type gets modified
        val curserPosition: Int = binding.registerPass.getSelectionEnd()

        // Toggle the visibility of the active text field
        if (passwordIsVisible) {
            // Plain TYPE_CLASS_TEXT without the password variation shows the characters.
            binding.registerPass.setInputType(InputType.TYPE_CLASS_TEXT)
            binding.inputPasswordShowHideIcon.setImageResource(R.drawable.ic_hidepass)
        } else {
            binding.registerPass.setInputType(
                InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            )
            binding.inputPasswordShowHideIcon.setImageResource(R.drawable.ic_showpass)
        }
        // Changing the input type moves the cursor, so it is put back at the saved offset.
        binding.registerPass.setSelection(curserPosition)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.read_eula -> TermsActivity.startActivity(this)

            R.id.register_but -> {
                // Get the email address and password input fields string data
                val email1 = (findViewById<EditText>(R.id.register_email)).text.toString()
                val pass1 = binding.registerPass.text.toString()

                // The length check runs first, so when both fields are invalid only the password
                // alert appears.
                if (pass1.length < 6) {
                    showAlertDialog(
                        getString(R.string.alert_password_too_short_title),
                        getString(R.string.alert_password_too_short_text)
                    )
                }
                else if (!email1.contains("@") || !email1.contains(".")) {
                    // The email is not actually valid, state that the email is not valid
                    showAlertDialog(R.string.registration_valid_email)
                } else {
                    // Everything is valid, try to register the user
                    if (NetworkUtil.isNetworkConnected) {
                        // Submit a new registration request to the server
                        val newUser = User(email1, pass1, "", appVersion)
                        // The unregistered user is held while the request runs. It is replaced on
                        // success and cleared on failure or timeout.
                        loginManager.setUser(newUser)
                        val registrationApiResponse: OnApiResponse =
                            object : OnApiResponse {

                                override fun onSuccess(responseCode: Int, responseBody: String) {
                                    // The server response replaces the locally built user.
                                    loginManager.updateUser(responseBody)
                                    // RESULT_CODE_USER_REGISTERED is returned only by a successful
                                    // registration; the guest and login paths return
                                    // RESULT_FIRST_USER.
                                    setResult(AppConstants.RESULT_CODE_USER_REGISTERED)

                                    // Log the email registration in analytics
                                    AnalyticsEventUtils.logEmailRegistration(mContext)

                                    // Finish the registration activity
                                    finish()
                                }

                                override fun onFailure(
                                    responseCode: Int,
                                    responseBody: String?,
                                    response: Response
                                ) {
                                    val gson = Gson()
                                    var serverError: ServerError? = null
                                    // A null or unparseable body leaves serverError null, so a 400
                                    // then gets the generic failure message.
                                    if (responseBody != null) {
                                        try {
                                            serverError = gson.fromJson(
                                                responseBody,
                                                ServerError::class.java
                                            )
                                        } catch (e: JsonSyntaxException) {
                                            // Parse errors are recorded to Crashlytics instead of
                                            // being thrown, so the alert below still shows.
                                            FirebaseCrashlytics.getInstance()
                                                .recordException(Throwable(e.message))
                                        }
                                    }
                                    // Only a 400 whose error text is exactly "User exists" gets
                                    // the duplicate-account message. Any other status is treated
                                    // as a connection failure.
                                    if (responseCode == 400 && serverError != null && serverError.error == "User exists") {
                                        showAlertDialog(R.string.registration_user_exists)
                                    } else if (responseCode == 400) {
                                        showAlertDialog(R.string.registration_failed_try_again)
                                    } else {
                                        showAlertDialog(R.string.login_connection_failed)
                                    }
                                    loginManager.clearUser()
                                }

                                override fun onTimeout() {
                                    showAlertDialog(R.string.connection_timeout)
                                    loginManager.clearUser()
                                }
                            }

                        UserEndpoints.registerNewUser(newUser, registrationApiResponse).execute()
                    } else {
                        // No internet connection, tell the user
                        showAlertDialog(R.string.no_internet_error)
                    }
                }
            }
        }
    }

    private val onGuestLoginApiResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {

            // Cancel the loading dialog as we are finished
            hideLoadingDialog()

            // Update the current user
            loginManager.updateUser(responseBody)
            // login() sets this result again but finishes only when user is non-null.
            setResult(Activity.RESULT_FIRST_USER)
            login()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {

            // Cancel the loading dialog as we are finished
            hideLoadingDialog()

            // 401 is the only failure that leaves an existing Facebook session signed in.
            when (responseCode) {

                406 -> {
                    showAlertDialog(R.string.login_need_logout_first)
                    // Logs out of Facebook only when a current access token exists.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                403 -> {
                    showAlertDialog(R.string.login_forbidden)
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                401 -> showAlertDialog(R.string.login_failed)
                else -> {
                    showAlertDialog(R.string.login_connection_failed)
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
            }
        }

        override fun onTimeout() {

            hideLoadingDialog()
            showAlertDialog(R.string.connection_timeout)
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
        }
    }

    private fun login() {
        // Log the login to analytics
        if (user != null) {
            logLogin()

            // Set the variable in shared preferences so that the user
            // no longer sees the welcome screen
            val editor = sp!!.edit()
            // With the flag false, the welcome screen is not shown again.
            editor.putBoolean(getString(R.string.app_settings_show_welcome_screen), false)
            // apply() writes in the background, so finish() below does not wait for the disk.
            editor.apply()
            setResult(Activity.RESULT_FIRST_USER)
            Timber.i("Login complete...")
            this.finish()
        }
    }

    private fun loginGuestMode() {
        if (NetworkUtil.isNetworkConnected) {
            // Submit a new guest login request to the server
            val newUser = User("", appVersion)
            loginManager.setUser(newUser)
            UserEndpoints.login(newUser, onGuestLoginApiResponse).execute()
            // The loading dialog is hidden in every callback of onGuestLoginApiResponse: success,
            // failure and timeout.
            showLoadingDialog(getString(R.string.login_loading_dialog), true)
        } else {
            showAlertDialog(getString(R.string.no_internet_error))
        }
    }

    override fun onUserLogout(success: Boolean) {

    }

    private fun logLogin() {

        if (user != null) {
            // Auth type 1 is Facebook, 2 is Google
            val method: String = if (user!!.authType == 1) {
                "facebook"
            } else if (user!!.authType == 2) {
                "google"
            } else {
                "basic"
            }
            AnalyticsEventUtils.logLogin(this, method)
        }
    }
}
