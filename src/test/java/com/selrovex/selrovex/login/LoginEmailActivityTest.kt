/*
 * Tests the email login screen through AppTestBase's typeAndLogIn, which returns the email login
 * activity after the given credentials are entered and submitted. A good login closes that screen
 * with result 1, then the login screen closes, and MainActivity shows the backend's books. Bad or
 * missing input leaves the screen open with an alert. The user is also saved to the settings
 * preferences to check that the stored text leaves out the password.
 */
package com.selrovex.selrovex.login

import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.selrovex.selrovex.activities.TermsActivity
import com.selrovex.selrovex.objects.User

class LoginEmailActivityTest : AppTestBase() {
    @Test
    fun loggedInUserSeesBooksTheBackendServes() {
        val emailLogin = typeAndLogIn("reader@selrovex.example", "reader123")
        idleUntil("the login to finish") { emailLogin.isFinishing }
        // 1 equals Activity.RESULT_FIRST_USER, the same code the Facebook path returns.
        assertEquals(1, shadowOf(emailLogin).resultCode)
        returnTo(login, emailLogin)
        idleUntil("the login screen to close") { login.get().isFinishing }
        returnTo(main, login.get())

        idleUntil("books on the main screen") { "The Lantern at Mill Creek" in texts(main.get().window.decorView) }
        assertEquals("reader@selrovex.example", main.get().user!!.email)
        // Saving here makes sure the preference entry exists before it is read back.
        User.saveUser(main.get(), main.get().user!!)
        val saved = main.get().getSharedPreferences(main.get().getString(R.string.app_settings_prefs), 0)
            .getString(main.get().getString(R.string.app_settings_logged_user), null)!!
        // The stored user must not contain the typed password anywhere in its text.
        assertFalse(saved, "reader123" in saved)
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsMessage() {
        val emailLogin = typeAndLogIn("reader@selrovex.example", "not-the-password")
        val expected = emailLogin.getString(R.string.login_failed_credentials)
        idleUntil("the alert") { dialogMessage() == expected }
        assertFalse(emailLogin.isFinishing)
    }

    @Test
    fun emptyPasswordShowsTheMissingFieldsMessage() {
        val emailLogin = typeAndLogIn("reader@selrovex.example", "")
        // No wait runs first: the missing-fields alert is expected as soon as typeAndLogIn
        // returns.
        assertEquals(emailLogin.getString(R.string.missing_fields_alert), dialogMessage())
    }

    @Test
    fun termsLinkOpensTheTerms() {
        // An empty password is enough here, since only the terms link on this screen is used.
        val emailLogin = typeAndLogIn("reader@selrovex.example", "")
        val eula = emailLogin.findViewById<TextView>(R.id.read_eula)
        val text = eula.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(eula)
        assertEquals(TermsActivity::class.java.name, shadowOf(emailLogin).nextStartedActivity.component!!.className)
    }
}
