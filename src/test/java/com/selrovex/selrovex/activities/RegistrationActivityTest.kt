/*
 * Drives the registration screen from a fresh start. The main screen opens the login screen, whose
 * register button leads to RegistrationActivity, where each test types an email and password. One
 * test follows a successful sign-up back to the main screen; the other checks the refusals.
 */
package com.selrovex.selrovex.activities

import android.view.View
import android.widget.EditText
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class RegistrationActivityTest : AppTestBase() {
    /**
     * Same start as typeAndLogIn but with the register button; the welcome pager that the login
     * screen starts is taken off the queue, so started() sees the registration screen next.
     */
    private fun openRegistration(): RegistrationActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        login = started(main, LoginActivity::class.java)
        shadowOf(login.get()).nextStartedActivity // the welcome pager
        login.get().findViewById<View>(R.id.register_but).performClick()
        return started(login, RegistrationActivity::class.java).get()
    }

    private fun register(screen: RegistrationActivity, email: String, password: String) {
        screen.findViewById<EditText>(R.id.register_email).setText(email)
        screen.findViewById<EditText>(R.id.register_pass).setText(password)
        screen.findViewById<View>(R.id.register_but).performClick()
    }

    @Test
    fun newAccountIsLoggedIn() {
        val screen = openRegistration()
        register(screen, "new.reader@selrovex.example", "secret1")
        idleUntil("the registration") { screen.isFinishing }
        returnTo(login, screen)
        idleUntil("the login screen to close") { login.get().isFinishing }
        returnTo(main, login.get())
        // The user id stays 0 until the new account's profile has loaded on the main screen.
        idleUntil("the new account's profile") { main.get().user?.id != 0 }
        assertEquals("new.reader@selrovex.example", main.get().user!!.email)
    }

    @Test
    fun fieldChecksAndAnExistingEmail() {
        val screen = openRegistration()
        register(screen, "someone@selrovex.example", "short")
        // The first two checks read the alert right after the tap with no idling, so those alerts
        // appear at once; the existing email needs the backend and is waited for.
        assertEquals(screen.getString(R.string.alert_password_too_short_text), dialogMessage())
        register(screen, "someone-at-selrovex", "secret1")
        assertEquals(screen.getString(R.string.registration_valid_email), dialogMessage())
        register(screen, "reader@selrovex.example", "secret1")
        idleUntil("the alert") { dialogMessage() == screen.getString(R.string.registration_user_exists) }
        // A refused sign-up leaves no user on the app and keeps the screen open.
        assertNull(SelrovexApp.instance.user)
        assertFalse(screen.isFinishing)
    }
}
