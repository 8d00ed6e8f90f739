/*
 * Drives the login flows end to end against the real backend, using Robolectric activity
 * controllers and the helpers of AppTestBase. Each test starts from MainActivity, waits on the
 * main looper until it launches the next screen, and then acts on that screen's views. restartApp
 * acts like a cold start once a user is in the database: it waits for the row, destroys the old
 * launcher, and rebuilds the LoginManager so the saved user is read again before MainActivity is
 * set up anew. backendCall calls the same API directly, so a test can end the session without the
 * app knowing.
 */
package com.selrovex.selrovex.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.application.LoginManager
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.objects.User
import io.reactivex.schedulers.Schedulers
import com.selrovex.selrovex.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL

class LoginActivityTest : AppTestBase() {
    /** A fresh install started from the launcher, up to the login screen (the welcome pager is left unopened). */
    private fun startFresh() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity reaches the login screen by starting another activity, so the wait ends
        // once any start is queued; started then checks that it is LoginActivity.
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        login = started(main, LoginActivity::class.java)
    }

    /** The app process starts again once the user is saved: a new LoginManager reads it, then the launcher opens. */
    private fun restartApp() {
        idleUntil("the saved user") {
            // Row 1 is polled on the io scheduler and blocked on; a failed lookup becomes an empty
            // User whose id is 0, so a missing row keeps the loop waiting instead of failing the
            // test.
            SelrovexDatabase.database!!.userDao().getUserById(1).subscribeOn(Schedulers.io()).onErrorReturnItem(User()).blockingGet().id != 0
        }
        main.pause().stop().destroy()
        // A fresh LoginManager replaces the existing one, which holds the state from before the
        // restart; the new one reads the stored user.
        ReflectionHelpers.setField(SelrovexApp.instance, "loginManager", LoginManager(SelrovexApp.instance))
        assertNotNull("the saved user, there before the first screen asks", SelrovexApp.instance.user)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun backendCall(method: String, path: String, token: String): Int {
        // Only the HTTP status code is returned; the response body is never read.
        val c = URL(getString(R.string.selrovex_api_url) + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Two headers are sent: the app's API key and the session token as a bearer token.
        c.setRequestProperty("X-Api-Authentication", getString(R.string.selrovex_api_key))
        c.setRequestProperty("Authorization", "Bearer $token")
        return c.responseCode
    }

    private fun getString(id: Int) = SelrovexApp.instance.getString(id)

    @Test
    fun newInstallSeesWelcomePagerThenLoginScreen() {
        startFresh()
        val welcome = started(login, WelcomeActivity::class.java).get()
        // The pager has exactly three pages before the get-started button.
        assertEquals(3, welcome.findViewById<ViewPager>(R.id.infoViewPager).adapter!!.count)
        welcome.findViewById<View>(R.id.get_started_but).performClick()
        returnTo(login, welcome)
        assertFalse(login.get().isFinishing)
        assertTrue(login.get().findViewById<View>(R.id.login_but).isShown)
    }

    @Test
    fun loggedInUserStartsOnMainScreenUntilProfileAnswers401() {
        logIn()
        restartApp()
        idleUntil("books on the main screen") { "The Lantern at Mill Creek" in texts(main.get().window.decorView) }
        assertNull(shadowOf(main.get()).nextStartedActivity)

        // Logging out on the backend ends the token while the app still holds it, so the app's
        // next profile request is the one that answers 401.
        assertEquals(200, backendCall("POST", "/api/user/logout", main.get().user!!.authenticationToken))
        restartApp()
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        started(main, LoginActivity::class.java)
        // After the 401 the saved user is cleared too, not only the screen switched.
        assertNull(SelrovexApp.instance.user)
    }

    @Test
    fun guestTriesTheAppFromTheLoginScreen() {
        startFresh()
        login.get().findViewById<View>(R.id.try_app_but).performClick()
        // The guest login closes the login screen when done; only then does control go back to
        // main.
        idleUntil("the guest login") { login.get().isFinishing }
        returnTo(main, login.get())
        idleUntil("the guest profile") { main.get().user?.isGuest == true }
    }

    @Test
    fun facebookLoginThroughTheStandIn() {
        startFresh()
        shadowOf(login.get()).nextStartedActivity // the welcome pager
        login.get().findViewById<View>(R.id.login_fb_but1).performClick()
        idleUntil("the Facebook login") { login.get().isFinishing }
        // The login screen closes with RESULT_FIRST_USER, and returnTo hands that result to main.
        assertEquals(android.app.Activity.RESULT_FIRST_USER, shadowOf(login.get()).resultCode)
        returnTo(main, login.get())
        assertEquals(com.facebook.AccessToken.STANDIN_EMAIL, main.get().user!!.email)
        assertEquals(1, main.get().user!!.authType)
        // After a restart the SDK's token is read back from storage, and the user stays signed in
        ReflectionHelpers.setStaticField(com.facebook.AccessToken::class.java, "current", null)
        restartApp()
        idleUntil("books on the main screen") { "The Lantern at Mill Creek" in texts(main.get().window.decorView) }
        assertNull(shadowOf(main.get()).nextStartedActivity)
        // Signs out of the Facebook SDK so its stored token does not outlive this test.
        com.facebook.login.LoginManager.getInstance().logOut()
    }

    @Test
    fun termsLinkShowsTheEulaFromTheBackend() {
        startFresh()
        shadowOf(login.get()).nextStartedActivity // the welcome pager
        val eula = login.get().findViewById<TextView>(R.id.read_eula)
        val text = eula.text as Spanned
        // The EULA text holds exactly one clickable span; single() fails if there are none or
        // several.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(eula)
        val terms = started(login, TermsActivity::class.java).get()
        val url = shadowOf(terms.findViewById<WebView>(R.id.eula_page)).lastLoadedUrl
        // The WebView loads the English EULA path under the API base URL.
        assertEquals(getString(R.string.selrovex_api_url) + "/eula/en", url)
        // The same URL is fetched directly to check that the backend serves the terms page.
        val page = URL(url).readText()
        assertTrue(page, page.contains("Terms of use"))
    }
}
