/*
 * Checks the user tab. With a newer version on the backend, it must show the update button and
 * dialog, the build text and the share intent, and each button must start its screen. Logout must
 * clear the user and end the token on the backend. userTab selects the fourth tab and returns the
 * logout button. tap clicks a view and returns the class name of the activity it started, or null
 * if it started none.
 */
package com.selrovex.selrovex.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.LibraryBorrowActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.checkout_history.CheckoutHistoryActivity
import com.selrovex.selrovex.login.LoginActivity
import com.selrovex.selrovex.settings.SettingsActivity
import com.selrovex.selrovex.user_settings.UserSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL

class UserFragmentTest : AppTestBase() {
    private fun userTab(): View {
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        return main.get().findViewById(R.id.logoutButton)
    }

    private fun tap(id: Int): String? {
        main.get().findViewById<View>(id).performClick()
        // nextStartedActivity takes the recorded intent out of the queue, so each tap reads only
        // its own start.
        return shadowOf(main.get()).nextStartedActivity?.component?.className
    }

    @Test
    fun userTabShowsVersionUpdateShareAndItsScreens() {
        val store = ReflectionHelpers.getField<Any>(server, "s")
        // Sets the backend's latest version to 181 before login, above the build A180 shown below,
        // so the app offers the update.
        ReflectionHelpers.getField<JsonObject>(store, "data").getAsJsonObject("app_version").addProperty("last_available_version", 181)
        logIn()
        userTab()
        idleUntil("the update button") { main.get().findViewById<View>(R.id.updateAppButton).isShown }
        assertEquals(main.get().getString(R.string.app_update_dialog_message), dialogMessage())
        assertEquals("Version: 2.3.3 / Build: A180", main.get().findViewById<TextView>(R.id.buildVersionText).text.toString())

        main.get().findViewById<View>(R.id.shareAppButton).performClick()
        // The started intent is a chooser, and the send intent itself sits in its EXTRA_INTENT
        // extra.
        val share = shadowOf(main.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must end with the logged-in user's id as the uid parameter.
        assertEquals("https://app.storyhall.example?uid=" + main.get().user!!.id, share.getStringExtra(Intent.EXTRA_TEXT))

        assertEquals(SettingsActivity::class.java.name, tap(R.id.settings_button))
        assertEquals(UserSettingsActivity::class.java.name, tap(R.id.user_settings_button))
        assertEquals(CheckoutHistoryActivity::class.java.name, tap(R.id.checkout_history_button))
        assertEquals(LibraryBorrowActivity::class.java.name, tap(R.id.library_borrow_button))
        // The trial button starts no activity; instead a dialog must show the remaining trial
        // days.
        assertNull(tap(R.id.activate_trial_button))
        val days = main.get().user!!.trialPeriod.remainingDays
        assertEquals(main.get().getString(R.string.trial_expiry_alert_message, days), dialogMessage())
    }

    @Test
    fun logoutEndsTheSessionAndShowsTheLoginScreen() {
        logIn()
        idleUntil("books on the main screen") { "The Lantern at Mill Creek" in texts(main.get().window.decorView) }
        val token = main.get().user!!.authenticationToken
        userTab().performClick()
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        idleUntil("the login screen") { shadowOf(main.get()).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        assertNull(SelrovexApp.instance.user)
        // A new request with the old token must get 401, which shows the session ended on the
        // backend and not only in the app.
        val profile = URL(main.get().getString(R.string.selrovex_api_url) + "/api/user/").openConnection() as HttpURLConnection
        profile.setRequestProperty("X-Api-Authentication", main.get().getString(R.string.selrovex_api_key))
        profile.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(401, profile.responseCode)
    }
}
