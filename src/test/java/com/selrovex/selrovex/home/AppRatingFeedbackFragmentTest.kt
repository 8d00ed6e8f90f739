/*
 * Checks the app rating prompt that appears on the shelf tab after a borrow. One pass answers yes,
 * yes and four stars. A second pass answers no, yes and sends feedback text. The answers stored on
 * the backend are compared as exact JSON. The backend is reached by plain HttpURLConnection, and
 * its stored answers are read by reflection from server. The prompt is the fragment with the empty
 * tag, so every lookup uses that tag.
 */
package com.selrovex.selrovex.home

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

class AppRatingFeedbackFragmentTest : AppTestBase() {
    /**
     * Posts body with the API key and Authorization headers. On an error status, reading
     * inputStream throws, which fails the test at this call.
     */
    private fun backend(path: String, auth: String, body: String): String {
        val c = URL("http://localhost:18923$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("X-Api-Authentication", "local-dev-api-key")
        c.setRequestProperty("Authorization", auth)
        c.outputStream.use { it.write(body.toByteArray()) }
        return c.inputStream.readBytes().decodeToString()
    }

    /** The answers the backend holds for [email]'s rating prompt. */
    private fun ratingOnBackend(email: String): JsonObject? {
        // Reads server's users map by reflection and takes the user with this email. single throws
        // if no user, or more than one, has it.
        val users = ReflectionHelpers.getField<Map<Int, Any>>(ReflectionHelpers.getField(server, "s"), "users")
        return ReflectionHelpers.getField(users.values.single { ReflectionHelpers.getField<String>(it, "email") == email }, "rating")
    }

    private fun openShelfAndWaitForPrompt(): View {
        val fragments = main.get().supportFragmentManager
        // The old sheet with the empty tag must be gone first, so the next wait cannot mistake the
        // closing sheet for the new prompt.
        idleUntil("no sheet showing") { fragments.findFragmentByTag("") == null }
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // Waits for isResumed and not just presence, because the buttons are tapped right after
        // this returns.
        idleUntil("the rating prompt") { fragments.findFragmentByTag("")?.isResumed == true }
        return fragments.findFragmentByTag("")!!.requireView()
    }

    /** The reader borrows a book on another device, which makes the app ask for a rating. */
    private fun borrowElsewhere() {
        // Builds the Basic header by hand as user:password in Base64, the form the login path
        // takes.
        val basic = "Basic " + Base64.getEncoder().encodeToString("reader@selrovex.example:reader123".toByteArray())
        val token = JsonParser.parseString(backend("/api/user/login", basic, "data")).asJsonObject["token"].asString
        backend("/api/item/checkout/braintree", "Bearer $token", """{"book_price_id":101,"tier":1,"final_price":0.0}""")
    }

    @Test
    fun readerWithABorrowRatesTheApp() {
        borrowElsewhere()
        logIn()
        var sheet = openShelfAndWaitForPrompt()
        // The two yes taps answer in turn the two questions whose answers show up as like and rate
        // in the expected JSON.
        sheet.findViewById<View>(R.id.button_yes).performClick()
        sheet.findViewById<View>(R.id.button_yes).performClick()
        sheet.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        sheet.findViewById<View>(R.id.button_rate).performClick()
        idleUntil("the answers on the backend") { ratingOnBackend("reader@selrovex.example")?.has("rating") == true }
        // An exact string match, so key order matters and no extra keys are allowed. The bar's 4f
        // must arrive as the integer 4.
        assertEquals("""{"like":true,"rate":true,"rating":4}""", ratingOnBackend("reader@selrovex.example").toString())

        sheet = openShelfAndWaitForPrompt() // the shelf tab again: the same sheet, started afresh
        sheet.findViewById<View>(R.id.button_no).performClick()
        sheet.findViewById<View>(R.id.button_yes).performClick()
        sheet.findViewById<EditText>(R.id.feedback_input).setText("More crime novels")
        sheet.findViewById<View>(R.id.button_send_feedback).performClick()
        idleUntil("the feedback on the backend") { ratingOnBackend("reader@selrovex.example")?.has("feedback") == true }
        // can_contact is expected to be false even though the test never touches it in the sheet.
        assertEquals("""{"like":false,"leave_feedback":true,"feedback":"More crime novels","can_contact":false}""",
            ratingOnBackend("reader@selrovex.example").toString())
    }

    @Test
    fun promptOpenWhileTheHomeScreenIsRecreatedCloses() {
        borrowElsewhere()
        logIn()
        openShelfAndWaitForPrompt()
        // recreate destroys and rebuilds the activity as a configuration change does. After
        // idling, no fragment with the empty tag may be left.
        main.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, main.get().supportFragmentManager.findFragmentByTag(""))
    }
}
