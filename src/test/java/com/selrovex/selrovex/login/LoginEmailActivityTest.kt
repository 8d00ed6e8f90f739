package com.selrovex.selrovex.login

import android.view.View
import android.widget.EditText
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class LoginEmailActivityTest : AppTestBase() {
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var login: ActivityController<LoginActivity>

    /** From the app's start to the email login screen, then the typing and the tap a user makes. */
    private fun typeAndLogIn(email: String, password: String): LoginEmailActivity {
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

    @Test
    fun loggedInUserSeesBooksTheBackendServes() {
        val emailLogin = typeAndLogIn("reader@selrovex.example", "reader123")
        idleUntil("the login to finish") { emailLogin.isFinishing }
        assertEquals(1, shadowOf(emailLogin).resultCode)
        returnTo(login, emailLogin)
        idleUntil("the login screen to close") { login.get().isFinishing }
        returnTo(main, login.get())

        idleUntil("books on the main screen") { "The Lantern at Mill Creek" in texts(main.get().window.decorView) }
        assertEquals("reader@selrovex.example", main.get().user!!.email)
    }

    @Test
    fun wrongPasswordShowsTheWrongCredentialsMessage() {
        val emailLogin = typeAndLogIn("reader@selrovex.example", "not-the-password")
        val expected = emailLogin.getString(R.string.login_failed_credentials)
        idleUntil("the alert") { dialogMessage() == expected }
        assertFalse(emailLogin.isFinishing)
    }
}
