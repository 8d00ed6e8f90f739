/*
 * Shows the sign-in screen and offers email login, registration, guest mode and Facebook login.
 * Every successful path ends in login(), which logs the analytics event, stores that the welcome
 * screen was seen, returns RESULT_FIRST_USER and finishes. Facebook login runs a hidden
 * LoginButton whose SDK callback gets its results through callbackManager in onActivityResult. It
 * then fetches the Graph profile, writes the user to the local database, posts it to
 * UserEndpoints.login and, on success, fetches the full user before finishing. Guest login
 * finishes directly after the login response. A welcome screen is launched on start until login
 * clears its flag, and each resume checks for a newer app version.
 */
package com.selrovex.selrovex.login

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.BuildConfig
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.RegistrationActivity
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.application.database.UserDatabaseAccess
import com.selrovex.selrovex.databinding.ActivityLoginBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.AppVersionAndStatusEndpoints
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.User
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements View.OnClickListener itself, so onClick() below handles every button and the EULA
 * span.
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Created in onCreate before init() registers the Facebook callback with it, and fed in
     * onActivityResult; without that forwarding the FacebookCallback in init() would never run.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Never placed in the layout; the visible login_fb_but1 button triggers it through
     * callOnClick().
     */
    private lateinit var loginFbBut: LoginButton
    /**
     * Assigned in onCreate only after init() runs, so init() must not read it; login() and the
     * welcome result callback use it.
     */
    private lateinit var sp: SharedPreferences
    private lateinit var userDatabase: UserDatabaseAccess

    /**
     * Copied from BuildConfig.VERSION_CODE in onCreate and passed into every User built here.
     */
    private var appVersion = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("onCreate()")
        // The !! throws NullPointerException if SelrovexDatabase.database has not been set before
        // this activity starts.
        userDatabase = SelrovexDatabase.database!!.userDao()
        requiresUserLogin = false
        callbackManager = CallbackManager.Factory.create()
        // Drops any existing Facebook session so the Facebook flow here starts without a prior
        // token.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This is the default result; backing out or cancelling the welcome screen returns it, and
        // only login() replaces it with RESULT_FIRST_USER.
        setResult(RESULT_CANCELED)
        appVersion = BuildConfig.VERSION_CODE
        // Must run after setContentView because it wires listeners on binding views, and after
        // callbackManager is created.
        init()
        sp = getSharedPreferences(getString(R.string.app_settings_prefs), MODE_PRIVATE)
        // The default is true, so a fresh install with no stored key shows the welcome screen;
        // login() writes false.
        if (sp.getBoolean(getString(R.string.app_settings_show_welcome_screen), true)) {
            val intent = Intent(this@LoginActivity, WelcomeActivity::class.java)
            welcomeActivityResult.launch(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // The version check runs on every resume. Failures, timeouts and malformed JSON are
        // ignored, and the update dialog appears only when last_available_version is greater than
        // BuildConfig.VERSION_CODE.
        val onLastAvailableVersion: OnApiResponse = object : OnApiResponse {
            override fun onSuccess(responseCode: Int, responseBody: String) {
                // Only a 200 response is parsed; any other success code is silently ignored.
                if (responseCode == 200) {
                    val jsonObject: JSONObject
                    try {
                        jsonObject = JSONObject(responseBody)
                        if (jsonObject.has("android")) {
                            jsonObject.getJSONObject("android").getInt("required_version")
                            // Example: VERSION_CODE 41 with last_available_version 42 opens the
                            // dialog, while 42 or lower does nothing; a missing key throws
                            // JSONException, which is caught below.
                            if (BuildConfig.VERSION_CODE < jsonObject.getJSONObject("android").getInt("last_available_version")) {
                                openAppUpdateDialog(true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {}
            override fun onTimeout() {}
        }

        // A new callback object and request are created on every resume, so returning to the
        // screen repeats the check.
        AppVersionAndStatusEndpoints.getLastAvailableAppVersionData(onLastAvailableVersion).execute()
    }

    fun init() {
        binding.loginBut.setOnClickListener(this)
        binding.registerBut.setOnClickListener(this)
        binding.tryAppBut.setOnClickListener(this)

        val text = getString(R.string.string_settings_text_eula)
        val spanText = SpannableString(text)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                this@LoginActivity.onClick(binding.readEula)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
        // The span start is the index of whichever of three phrase literals the localized EULA
        // text contains, with later checks taking precedence; each is -1 when absent.
        var startSpanText = text.indexOf("pogoji uporabe")
        if (text.contains("Terms of use")) {
            startSpanText = text.indexOf("Terms of use")
        } else if (text.contains("uvjetima korištenja")) {
            startSpanText = text.indexOf("uvjetima korištenja")
        }
        // The span always runs to the end of the text; if no phrase matched, the -1 is clamped to
        // 0 and the whole text becomes clickable.
        spanText.setSpan(clickableSpan, if (startSpanText < 0) 0 else startSpanText, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.readEula.text = spanText
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.readEula.movementMethod = LinkMovementMethod.getInstance()
        // Facebook auth
        binding.loginFbBut1.setOnClickListener(this)
        loginFbBut = LoginButton(this)
        // The email permission is requested because a profile without an email is rejected below.
        loginFbBut.permissions = mutableListOf("public_profile", "email")
        loginFbBut.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val token = result.accessToken
                    Timber.i("User ID: %s", token.userId)
                    val request = GraphRequest.newMeRequest(
                        token
                    ) { userObject: JSONObject?, response: GraphResponse? ->
                        Timber.i("Login FB response: %s", response.toString())
                        // The !! throws if the SDK hands back a null response.
                        val error = response!!.error
                        if (error == null) {
                            Timber.i(userObject.toString())
                            val user = User(token, "", appVersion, userObject)
                            // A profile with no email is refused, and disconnectFromFacebook()
                            // revokes the app's permissions and logs out of Facebook.
                            if (user.hasEmail()) {
                                try {
                                    // If setUser throws, an alert is shown but the flow still goes
                                    // on to the database write and the login request.
                                    loginManager.setUser(user)
                                } catch (e: Exception) {
                                    showAlertDialog(R.string.alert_request_failed)
                                    FirebaseCrashlytics.getInstance().recordException(e)
                                }
                                // Inserts or updates the user by id on the IO thread; it is not
                                // awaited, so the login request below can be sent before the write
                                // finishes.
                                Completable.fromAction {
                                    if (userDatabase.getRawUserById(user.id) != null) {
                                        Timber.i("Updating user")
                                        userDatabase.updateUser(user)
                                    } else {
                                        Timber.i("Inserting user")
                                        userDatabase.insertUserData(user)
                                    }
                                }.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe()
                                // The result goes to onLoginApiResponse, which hides the loading
                                // dialog shown on the next line.
                                UserEndpoints.login(user, onLoginApiResponse).execute()
                                showLoadingDialog(getString(R.string.login_loading_dialog), true)
                            } else {
                                showAlertDialog(R.string.required_social_fields)
                                disconnectFromFacebook()
                            }
                        } else {
                            // Graph errors are only logged; the user sees no dialog and stays on
                            // this screen.
                            Timber.i("GraphResponseError: %s", error.errorMessage)
                        }
                    }
                    val parameters = Bundle()
                    // These fields are what the User constructor receives as userObject; email is
                    // the one checked by hasEmail().
                    parameters.putString("fields", "id,name,email,gender,age_range")
                    request.parameters = parameters
                    request.executeAsync()
                }

                // A cancelled Facebook login leaves the screen unchanged without any message.
                override fun onCancel() {}

                override fun onError(error: FacebookException) {
                    Timber.i("Login failed. %s", error.toString())
                    showAlertDialog(R.string.login_failed_fb)
                }
            }
        )
    }

    override fun onUserLogout(success: Boolean) {}
    /**
     * Returns at once without a token; otherwise it sends DELETE /me/permissions and logs out
     * inside the callback, which runs whatever the response is.
     */
    fun disconnectFromFacebook() {
        if (AccessToken.getCurrentAccessToken() == null) return
        GraphRequest(
            AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE,
            GraphRequest.Callback {
                LoginManager.getInstance().logOut()
                Timber.i("Disconnected from Facebook")
            }
        ).executeAsync()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * This does nothing unless user is set. On success it marks the welcome screen as seen,
     * so the next start skips it, and then returns RESULT_FIRST_USER.
     */
    private fun login() {
        if (user != null) {
            logLogin()
            val editor = sp.edit()
            editor.putBoolean(getString(R.string.app_settings_show_welcome_screen), false)
            editor.apply()
            setResult(RESULT_FIRST_USER)
            Timber.i("Login complete...")
            this@LoginActivity.finish()
        }
    }

    private fun loginGuestMode() {
        // Offline, no guest User is created and no request is sent.
        if (!NetworkUtil.isNetworkConnected) {
            showAlertDialog(getString(R.string.no_internet_error))
        } else {
            val guestUser = User("", appVersion)
            try {
                loginManager.setUser(guestUser)
            } catch (e: Exception) {
                showAlertDialog(R.string.alert_request_failed)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            UserEndpoints.login(guestUser, onGuestLoginApiResponse).execute()
            showLoadingDialog(getString(R.string.login_loading_dialog), true)
        }
    }

    /**
     * Response callback function for user login
     */
    private val onLoginApiResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            hideLoadingDialog()
            // The login response body updates the current user before its full record is requested
            // with the updated user.
            loginManager.updateUser(responseBody)
            // The chain continues in getUserResponse, which calls login() only on success.
            UserEndpoints.getUser(user, getUserResponse).execute()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()
            // A 401 only shows an alert, while 403, 406 and every other code also log out of
            // Facebook when a token exists, so the next attempt starts a new Facebook session.
            when (responseCode) {
                401 -> showAlertDialog(R.string.login_failed)
                403 -> {
                    showAlertDialog(R.string.login_forbidden)
                    if (AccessToken.getCurrentAccessToken() != null)
                        LoginManager.getInstance().logOut()
                }
                406 -> {
                    showAlertDialog(R.string.login_need_logout_first)
                    if (AccessToken.getCurrentAccessToken() != null)
                        LoginManager.getInstance().logOut()
                }
                else -> {
                    //Tell the user there was some problem
                    showAlertDialog(R.string.login_connection_failed)
                    if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
                }
            }
        }

        // A timeout is handled like a generic failure, with its own message.
        override fun onTimeout() {
            hideLoadingDialog()
            showAlertDialog(R.string.connection_timeout)
            if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
        }
    }

    /**
     * Response callback function for guest login
     */
    private val onGuestLoginApiResponse: OnApiResponse = object : OnApiResponse {
        // Unlike the Facebook path, guest login finishes straight from the login response without
        // a getUser request.
        override fun onSuccess(responseCode: Int, responseBody: String) {
            hideLoadingDialog()
            loginManager.updateUser(responseBody)
            setResult(RESULT_FIRST_USER)
            login()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()
            when (responseCode) {
                401 -> showAlertDialog(R.string.login_failed)
                403 -> {
                    showAlertDialog(R.string.login_forbidden)
                    if (AccessToken.getCurrentAccessToken() != null)
                        LoginManager.getInstance().logOut()
                }
                406 -> {
                    showAlertDialog(R.string.login_need_logout_first)
                    if (AccessToken.getCurrentAccessToken() != null)
                        LoginManager.getInstance().logOut()
                }
                else -> {
                    //Tell the user there was some problem
                    showAlertDialog(R.string.login_connection_failed)
                    if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
                }
            }
        }

        override fun onTimeout() {
            hideLoadingDialog()
            showAlertDialog(R.string.connection_timeout)
            if (AccessToken.getCurrentAccessToken() != null) LoginManager.getInstance().logOut()
        }
    }

    private fun logLogin() {
        if (user != null) {
            // Example: authType 1 logs "facebook", 2 logs "google", and any other value, including
            // a guest's, logs "basic".
            val method: String =
                if (user!!.authType == 1) {
                    "facebook"
                } else if (user!!.authType == 2) {
                    "google"
                } else {
                    "basic"
                }
            AnalyticsEventUtils.logLogin(this, method)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_but -> {
                val intent = Intent(applicationContext, LoginEmailActivity::class.java)
                emailLoginActivityResult.launch(intent)
            }
            R.id.register_but -> {
                val intent = Intent(this@LoginActivity, RegistrationActivity::class.java)
                registerActivityResult.launch(intent)
            }
            // An existing guest user is finished at once without a network call; otherwise a new
            // guest login is requested.
            R.id.try_app_but -> if (user != null && user!!.isGuest) login() else loginGuestMode()
            // Connectivity is checked before the hidden Facebook button is clicked, so the SDK
            // flow never starts offline.
            R.id.login_fb_but1 -> if (!NetworkUtil.isNetworkConnected) {
                showAlertDialog(getString(R.string.no_internet_error))
            } else {
                loginFbBut.callOnClick()
            }
            // Also reached through the ClickableSpan in init(), which passes binding.readEula to
            // this method.
            R.id.read_eula -> TermsActivity.startActivity(this)
        }
    }

    /**
     * Response callback function for getting user data
     */
    private val getUserResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            // The loading dialog was already hidden by onLoginApiResponse, so none is touched
            // here.
            loginManager.updateUser(responseBody)
            login()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            // Only 401 clears the session; other failures and timeouts leave the activity open
            // with no dialog.
            if (responseCode == 401) loginManager.logout()
        }

        override fun onTimeout() {
            Timber.i("Get user timeout.")
        }
    }

    // Activity result launchers
    private val emailLoginActivityResult = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_FIRST_USER) {
            // Any other result code from the email screen leaves this screen open.
            login()
        }
    }

    /**
     * Launchers are property initializers because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val registerActivityResult = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == AppConstants.RESULT_CODE_USER_REGISTERED) {
            // A finished registration and a direct login both end in login().
            login()
        } else if (result.resultCode == RESULT_FIRST_USER) {
            login()
        }
    }

    /**
     * Result of the welcome screen
     */
    private val welcomeActivityResult = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_CANCELED) {
            // Cancelling the welcome screen closes this activity with the RESULT_CANCELED set in
            // onCreate.
            finish()
        } else if (result.resultCode == RESULT_FIRST_USER) {
            login()
        } else {
            // For any other result the screen stays open, and the first-use flag is set to false
            // once, only while it is still true.
            val wasFirstLogin =
                sp.getBoolean(getString(R.string.app_settings_first_app_use), true)
            if (wasFirstLogin) {
                sp.edit().putBoolean(getString(R.string.app_settings_first_app_use), false)
                    .apply()
            }
        }
    }
}
