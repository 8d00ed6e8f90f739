package com.selrovex.selrovex

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.login.LoginActivity
import com.selrovex.selrovex.login.LoginEmailActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/** Runs the app under Robolectric against the backend replacement, started afresh for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: StubServer

    @Before
    fun startBackend() {
        val url = RuntimeEnvironment.getApplication().getString(R.string.selrovex_api_url)
        server = StubServer.start(url.substringAfterLast(':').toInt())
    }

    @After
    fun stopBackend() {
        server.stop()
    }

    /** Runs the main looper until [done] holds, while the app's background threads and the backend work. */
    fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The activity that [from] started last, created and shown over it as the system would. */
    fun <T : Activity> started(from: ActivityController<*>, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from.get()).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        from.pause().stop()
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** [finished] closed: its result goes back to [to] for the request it was started with, and [to] comes to the front again. */
    fun returnTo(to: ActivityController<*>, finished: Activity) {
        shadowOf(to.get()).receiveResult(finished.intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
        to.restart().resume()
    }

    lateinit var main: ActivityController<MainActivity>
    lateinit var login: ActivityController<LoginActivity>

    /** From the app's start, as a new install, to the email login screen; then the typing and the tap a user makes. */
    fun typeAndLogIn(email: String, password: String): LoginEmailActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        login = started(main, LoginActivity::class.java)
        shadowOf(login.get()).nextStartedActivity // the welcome pager, which a first start shows over the login screen
        login.get().findViewById<View>(R.id.login_but).performClick()
        val emailLogin = started(login, LoginEmailActivity::class.java).get()
        emailLogin.findViewById<EditText>(R.id.login_email).setText(email)
        emailLogin.findViewById<EditText>(R.id.login_pass).setText(password)
        emailLogin.findViewById<View>(R.id.login_but).performClick()
        return emailLogin
    }

    /** Logs in through the login screens and returns to the main screen, as a user does; returns it. */
    fun logIn(email: String = "reader@selrovex.example", password: String = "reader123"): MainActivity {
        val emailLogin = typeAndLogIn(email, password)
        idleUntil("the login to finish") { emailLogin.isFinishing }
        returnTo(login, emailLogin)
        idleUntil("the login screen to close") { login.get().isFinishing }
        returnTo(main, login.get())
        return main.get()
    }

    /** Logs in, lets [meanwhile] happen elsewhere, then opens the book as a search result, the history or a notification does (by id). */
    fun openDetails(id: Long, email: String = "reader@selrovex.example", password: String = "reader123", meanwhile: () -> Unit = {}): ItemDetailsActivity {
        logIn(email, password)
        meanwhile()
        main.pause().stop()
        val intent = Intent(main.get(), ItemDetailsActivity::class.java).putExtra("book_id", id)
        val d = Robolectric.buildActivity(ItemDetailsActivity::class.java, intent).setup().get()
        idleUntil("the book") { d.findViewById<View>(R.id.checkoutControlsContainer).visibility == View.VISIBLE }
        return d
    }

    /** Calls the backend as the logged-in user, as the app on another device would; returns the answer's text. */
    fun apiText(path: String, body: String? = null): String {
        val request = Request.Builder().url(AppConstants.ApiBaseUrl + path)
            .header("X-API-Authentication", AppConstants.ApiKey)
            .header("Authorization", "Bearer " + SelrovexApp.instance.user!!.authenticationToken)
        if (body != null) request.post(body.toRequestBody("application/json".toMediaType()))
        return OkHttpClient().newCall(request.build()).execute().body!!.string()
    }

    fun api(path: String, body: String? = null) = JSONObject(apiText(path, body))

    /** The visible text view that shows [text], or null. */
    fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the list row or button that shows [text]. */
    fun tapText(root: View, text: String) {
        var v: View? = find(root, text)!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Whether a loading dialog is showing. */
    fun loading() = ShadowDialog.getShownDialogs().any { it is ProgressDialog && it.isShowing }

    fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
