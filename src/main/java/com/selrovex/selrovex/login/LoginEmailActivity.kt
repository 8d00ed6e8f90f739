/*
 * Runs the email/password sign-in screen and a guest entry point. It builds a User from the form,
 * or a guest User, hands it to the inherited loginManager, and sends UserEndpoints.login with one
 * of two callback objects. After an email login succeeds, the screen requests the user profile
 * through getUserResponse, which closes the screen. After a guest login succeeds, it goes straight
 * to login(), which logs analytics, clears the welcome-screen flag and closes the screen. The
 * outcome reaches the caller through setResult, which starts as RESULT_CODE_CANCELED, and binding
 * and sp must be assigned in onCreate before init() or any handler runs.
 */
package com.selrovex.selrovex.login

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText

import androidx.core.content.edit

import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.BuildConfig
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.databinding.ActivityLoginEmailBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.User
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

import okhttp3.Response

import timber.log.Timber

class LoginEmailActivity : BaseActivity(), AppConstants, View.OnClickListener {
    /**
     * togglePasswordInputVisibility flips this flag and then picks the input type and icon from
     * it, where true shows plain text.
     */
    private var passwordIsVisible = false
    private var appVersion = 0
    private var sp: SharedPreferences? = null

    /**
     * Every access uses !!, so touching it before onCreate assigns it throws a
     * NullPointerException.
     */
    var binding: ActivityLoginEmailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen produces a login, so it opts out of the inherited requiresUserLogin flag
        // before the layout is built.
        requiresUserLogin = false

        binding = ActivityLoginEmailBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Result stays RESULT_CODE_CANCELED if the user leaves before any login succeeds, for
        // example through the back button.
        setResult(AppConstants.RESULT_CODE_CANCELED)

        // The build's version code goes into every User built on this screen.
        appVersion = BuildConfig.VERSION_CODE

        // Only login() writes here, storing false under the show-welcome-screen key.
        sp = getSharedPreferences(getString(R.string.app_settings_prefs), Context.MODE_PRIVATE)

        init()
    }

    /**
     * Makes the EULA text partly clickable and attaches the handlers for the password toggle,
     * reset, login, back and try-app controls.
     */
    fun init() {
        val mStringReadEula = getString(R.string.string_settings_text_eula)

        // Vrne rdližen tekst
        val wordToSpan: Spannable = SpannableString(mStringReadEula)

        // Definira akcijo ko se tekst klikne
        var termsTextClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Sends the span tap through onClick with the readEula view, so it reaches the
                // R.id.read_eula branch and opens TermsActivity.
                this@LoginEmailActivity.onClick(binding!!.readEula)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // Vrne mesto razdel
        var startIndexOfLink = mStringReadEula.indexOf("Terms of use")

        // A found localized phrase replaces the English start index. For example, if "pogoji
        // uporabe" sits at index 20, the span runs from 20 to the end of the string.
        if (mStringReadEula.contains("pogoji uporabe")) {
            startIndexOfLink = mStringReadEula.indexOf("pogoji uporabe")
        } else if (mStringReadEula.contains("uvjetima korištenja")) {
            startIndexOfLink = mStringReadEula.indexOf("uvjetima korištenja")
        }

        // If no phrase is found, indexOf returns -1, which setSpan would reject, so the whole text
        // becomes clickable from 0. Because the span always ends at length, any text after the
        // phrase is clickable as well.
        if (startIndexOfLink < 0) startIndexOfLink = 0

        // Doda action v tekstu
        wordToSpan.setSpan(
            termsTextClick,
            startIndexOfLink,
            mStringReadEula.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding!!.readEula.text = wordToSpan
        // A ClickableSpan only receives taps when LinkMovementMethod is set; without it the link
        // is just styled text.
        binding!!.readEula.movementMethod = LinkMovementMethod.getInstance()
        binding!!.readEula.highlightColor = getColor(R.color.textButtonWhite)

        // Toggle view / hide password
        binding!!.inputPasswordShowHideIcon.setOnClickListener {
            togglePasswordInputVisibility()
        }

        // Set click listeners
        binding!!.resetPassword.setOnClickListener(this)
        binding!!.loginBut.setOnClickListener(this)

        // Skoči nazaj
        binding!!.backButton.setOnClickListener { finish() }

        // A user who is already a guest is finished locally through login(). Any other state,
        // including a null user, asks the server for a new guest login.
        binding!!.tryAppBut.setOnClickListener {
            // Poskusi prijavo z obstoječim uporabnikom
            if (user != null && user!!.isGuest) {
                login()
            } else {
                loginGuestMode()
            }
        }
    }

    // Spreminja prikaz gesel
    private fun togglePasswordInputVisibility() {
        passwordIsVisible = !passwordIsVisible
        // The cursor position is read before inputType changes, because changing the input type
        // moves the cursor. It is restored afterwards so the caret stays where the user left it.
        val selection = binding!!.loginPass.selectionEnd
        if (passwordIsVisible) {
            binding!!.loginPass.inputType = InputType.TYPE_CLASS_TEXT
            binding!!.inputPasswordShowHideIcon.setImageResource(R.drawable.ic_hidepass)
        } else {
            binding!!.loginPass.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding!!.inputPasswordShowHideIcon.setImageResource(R.drawable.ic_showpass)
        }
        binding!!.loginPass.setSelection(selection)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only ACTIVITY_REQUEST_CODE_REGISTER returning RESULT_CODE_USER_REGISTERED closes this
        // screen, and it then reports RESULT_CODE_LOGIN_OK to its caller. Any other result leaves
        // the screen open.
        if (requestCode == AppConstants.ACTIVITY_REQUEST_CODE_REGISTER && resultCode == AppConstants.RESULT_CODE_USER_REGISTERED) {
            setResult(AppConstants.RESULT_CODE_LOGIN_OK)
            finish()
        }
    }

    /**
     * One shared handler serves the EULA span, the reset link and the login button, and a view id
     * with no branch does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.read_eula -> {
                TermsActivity.startActivity(this)
            }
            R.id.login_but -> {
                // Verifikacija vnosa polj
                val mEmail: String =
                    (findViewById<View>(com.selrovex.selrovex.R.id.login_email) as EditText).text.toString()
                val mPass: String = binding!!.loginPass.text.toString()

                // Only exactly empty strings are rejected, so input made only of spaces is still
                // sent to the server.
                if (mEmail == "" || mPass == "") {
                    showAlertDialog(R.string.missing_fields_alert)
                    return
                }

                // Preveri internetno povezavo
                if (!NetworkUtil.isNetworkConnected) {
                    showAlertDialog(R.string.no_internet_error)
                    return
                }

                // Preveri geslo
                val mUser = User(mEmail, mPass, "", appVersion)
                // If setUser throws, the error is shown and recorded in Crashlytics, and the login
                // request below is still sent.
                try {
                    loginManager.setUser(mUser)
                } catch (ex: Exception) {
                    showAlertDialog(R.string.alert_request_failed)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }

                UserEndpoints.login(mUser, onLoginApiResponse).execute()
                // The loading dialog opens after the request starts, and every branch of
                // onLoginApiResponse hides it again.
                showLoadingDialog(getString(R.string.login_loading_dialog), true)
            }
            R.id.reset_password -> {
                // Open password reset page in the browser
                val i = Intent(Intent.ACTION_VIEW)
                // The app_language string resource chooses the page: "en" gets the English query
                // parameter, and every other value gets the default page.
                if (getString(R.string.app_language) == "en") {
                    i.data = Uri.parse("https://www.storefront.example/password/reset?lang=en")
                } else {
                    i.data = Uri.parse("https://www.storefront.example/password/reset")
                }
                startActivity(i)
            }
        }
    }

    private val onLoginApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            hideLoadingDialog()

            // RESULT_CODE_LOGIN_OK is set before the profile fetch, so a failed fetch followed by
            // back still reports a logged-in user.
            setResult(AppConstants.RESULT_CODE_LOGIN_OK)
            // The body goes to loginManager.updateUser before the profile request, which then
            // reads the inherited user.
            loginManager.updateUser(responseBody)

            // Get user info from server
            UserEndpoints.getUser(user, getUserResponse).execute()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()

            // Status codes map to messages: 401 means bad credentials, 403 means forbidden, 406
            // means the user must log out first, and anything else gets the generic request-failed
            // alert.
            when (responseCode) {
                401 -> showAlertDialog(R.string.login_failed_credentials)
                403 -> showAlertDialog(R.string.login_forbidden)
                406 -> showAlertDialog(R.string.login_need_logout_first)
                else -> showAlertDialog(R.string.alert_request_failed)
            }
        }

        override fun onTimeout() {
            hideLoadingDialog()
            showAlertDialog(R.string.connection_timeout)
        }
    }

    /**
     * Does nothing when user is null. Otherwise it logs analytics, stores the welcome-screen flag
     * through the KTX edit helper (which applies asynchronously), reports RESULT_CODE_LOGIN_OK and
     * finishes.
     */
    private fun login() {
        // Set shared preference to skip Welcome Screens
        if (user != null) {
            logLogin()

            sp!!.edit {
                putBoolean(getString(R.string.app_settings_show_welcome_screen), false)
            }

            // Return that user is logged in
            setResult(AppConstants.RESULT_CODE_LOGIN_OK)

            Timber.i("Login complete...")
            finish()
        }
    }

    /**
     * Without a network connection, only the alert is shown. Otherwise a guest User is built from
     * an empty string and the version code and sent through the same login endpoint with
     * onGuestLoginApiResponse.
     */
    private fun loginGuestMode() {
        if (!NetworkUtil.isNetworkConnected) {
            showAlertDialog(getString(R.string.no_internet_error))
        } else {
            // Continue in guest mode
            val mUser = User("", appVersion)

            try {
                loginManager.setUser(mUser)
            } catch (ex: Exception) {
                showAlertDialog(R.string.alert_request_failed)
                FirebaseCrashlytics.getInstance().recordException(ex)
            }

            UserEndpoints.login(mUser, onGuestLoginApiResponse).execute()
            showLoadingDialog(getString(R.string.login_loading_dialog), true)
        }
    }

    /**
     * Success passes the body to updateUser and finishes through login(). Every failure except
     * 401, and every timeout, also logs out of the Facebook SDK when it holds a current access
     * token.
     */
    private val onGuestLoginApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            hideLoadingDialog()
            loginManager.updateUser(responseBody)
            setResult(AppConstants.RESULT_CODE_LOGIN_OK)
            login()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()

            when (responseCode) {
                // Here 401 shows the general login_failed message, not the credentials message of
                // the email path, and leaves any Facebook session in place.
                401 -> showAlertDialog(R.string.login_failed)
                403 -> {
                    showAlertDialog(R.string.login_forbidden)
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
                406 -> {
                    showAlertDialog(R.string.login_need_logout_first)
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut()
                    }
                }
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

    /**
     * Runs after an email login succeeds and closes the screen on success. On failure or timeout
     * the screen stays open, with the loading dialog already hidden and the result already set to
     * RESULT_CODE_LOGIN_OK.
     */
    private val getUserResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            loginManager.updateUser(responseBody)

            // Complete login - user is now logged in
            setResult(AppConstants.RESULT_CODE_LOGIN_OK)
            finish()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            // Since the user just got logged in with success, 401 should not occur at this point
            if (responseCode == 401) {
                // Only 401 triggers loginManager.logout(); every other code is ignored.
                loginManager.logout()
            }
        }

        override fun onTimeout() {
            // A timeout is only logged, and the screen stays open.
            Timber.i("Get user timeout.")
        }
    }

    /**
     * Log login event
     */
    private fun logLogin() {
        if (user != null) {
            // authType 1 gives "facebook" and 2 gives "google"; any other value, such as 0, falls
            // through to "basic". When user is null, nothing is logged.
            val loginMethod = if (user!!.authType == 1) {
                "facebook"
            } else if (user!!.authType == 2) {
                "google"
            } else {
                // This will be normal login (email).
                "basic"
            }

            // Analytics
            AnalyticsEventUtils.logLogin(this, loginMethod)
        }
    }

    /**
     * Left empty, so a logout notification has no effect on this screen.
     */
    override fun onUserLogout(success: Boolean) {}
}
