/*
 * Takes a signed-in account through the user settings screen, reached from the fourth home tab:
 * content languages, the newsletter box and account deletion. Saves happen asynchronously, so
 * every check polls with idleUntil. Each check looks either at the screen or at the local backend,
 * which backend() queries over HTTP with the signed-in user's bearer token. The single test relies
 * on this order: deleting the account comes last, because it clears the user that backend() needs.
 */
package com.selrovex.selrovex.user_settings

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

class UserSettingsActivityTest : AppTestBase() {
    private fun openUserSettings(): UserSettingsActivity {
        logIn()
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        main.get().findViewById<View>(R.id.user_settings_button).performClick()
        return started(main, UserSettingsActivity::class.java).get()
    }

    /**
     * getChildAt counts rows that are laid out, not adapter positions, so this only works while
     * the wanted row is on screen.
     */
    private fun languageBox(screen: UserSettingsActivity, position: Int): CheckBox =
        screen.findViewById<RecyclerView>(R.id.contentLanguagesSelectionList).getChildAt(position).findViewById(R.id.entitySelectionCheckbox)

    /**
     * The !! below needs a signed-in user. HttpURLConnection throws from getInputStream on an
     * error status, so a refused request fails the polling call rather than returning text.
     */
    private fun backend(path: String): String {
        val c = URL("http://localhost:18923$path").openConnection() as HttpURLConnection
        c.setRequestProperty("X-Api-Authentication", "local-dev-api-key")
        c.setRequestProperty("Authorization", SelrovexApp.instance.user!!.authenticationTokenBearerString)
        return c.inputStream.readBytes().decodeToString()
    }

    @Test
    fun languagesNewsletterAndAccountDeletion() {
        val screen = openUserSettings()
        val list = screen.findViewById<RecyclerView>(R.id.contentLanguagesSelectionList)
        idleUntil("the languages") { texts(list).containsAll(listOf("English", "Slovenian")) }
        languageBox(screen, 0).performClick()
        // Matches the English entry with any book count once it is stored as unselected.
        val englishOff = """"short_name":"en","books_count":\d+,"is_selected":false""".toRegex()
        // Both must hold before the next click: English is already unselected on the backend, and
        // the second box is enabled again.
        idleUntil("the choice saved") { englishOff.containsMatchIn(backend("/api/user/content/languages")) && languageBox(screen, 1).isEnabled }
        languageBox(screen, 1).performClick() // no language left: the backend refuses it
        // With English already off, unchecking the only other language is refused. The screen must
        // show the generic failure message for this.
        idleUntil("the failure") { dialogMessage() == screen.getString(R.string.alert_request_failed) }
        // After the refusal the box must be checked again and usable, so the screen matches what
        // the backend kept.
        idleUntil("the box reverted") { languageBox(screen, 1).isChecked && languageBox(screen, 1).isEnabled }

        val newsletter = screen.findViewById<CheckBox>(R.id.marketingEmailsCheckbox)
        assertFalse(newsletter.isChecked)
        newsletter.performClick()
        // Only the field name is searched in the raw response text, not its value.
        idleUntil("the newsletter opt-out") { "opted_out_of_email_newsletters_at" in backend("/api/user/") }

        screen.findViewById<View>(R.id.deleteUserAccount).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until some activity has been started from the screen, without consuming it; the
        // next line then consumes it and checks it is the login screen.
        idleUntil("the login screen") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Deleting the account also signs the app out.
        assertNull(SelrovexApp.instance.user)
    }
}
