/*
 * Drives the library memberships screen end to end under Robolectric against the backend
 * replacement. Each test logs in, reaches the screen from the fourth tab of the main screen, and
 * works it through taps and typing as a user would. The helpers build on each other:
 * startMemberships returns the controller, openMemberships waits on it for the add form, and
 * pickLibrary then add fill that form. Alerts and the loading dialog are read through
 * ShadowDialog. api calls set up backend state for the logged-in user before the screen opens.
 */
package com.selrovex.selrovex.activities

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class LibraryBorrowActivityTest : AppTestBase() {
    /**
     * Title of the book the tests borrow and return; rows are found by this exact visible text.
     */
    private val lantern = "The Lantern at Mill Creek"

    /**
     * Runs the main-looper tasks due within the next 100 ms of simulated time, so short posted
     * delays after a tap or typed text fire; unlike idleUntil, it does not wait for background
     * threads.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** The alert the add form shows, as "title: message". */
    private fun alert(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
        // With no title view or an empty title the result starts with a bare ": ", e.g. ": Please
        // enter the password."; the message view must exist or the !! throws.
        it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString().orEmpty() + ": " + it.findViewById<TextView>(android.R.id.message)!!.text
    }

    /** Logs in, runs [meanwhile], and opens the memberships screen from the user tab. */
    private fun startMemberships(meanwhile: () -> Unit = {}): ActivityController<LibraryBorrowActivity> {
        val home = logIn()
        // meanwhile runs after the login, so its api calls act for the logged-in user, and before
        // the screen loads, so the screen sees their result.
        meanwhile()
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        // The button is tapped only once it has a click listener, and the wait covers the time
        // until the selected tab's view gives it one.
        idleUntil("the user tab") { home.findViewById<View>(R.id.library_borrow_button)?.hasOnClickListeners() == true }
        home.findViewById<View>(R.id.library_borrow_button).performClick()
        // Asserts that the main screen started LibraryBorrowActivity, then builds that activity
        // over the paused and stopped main screen.
        return started(main, LibraryBorrowActivity::class.java)
    }

    private fun openMemberships(): LibraryBorrowActivity {
        val memberships = startMemberships().get()
        // A click listener on librarySelectText marks the add form as ready; the tests that use
        // this helper start with no membership on the account.
        idleUntil("the add form") { memberships.findViewById<View>(R.id.librarySelectText)?.hasOnClickListeners() == true }
        return memberships
    }

    /** Types [search] into the library search and picks the one library it leaves. */
    private fun pickLibrary(activity: LibraryBorrowActivity, search: String) {
        activity.findViewById<View>(R.id.librarySelectText).performClick()
        settle()
        // The library search opens as the newest fragment, so last() takes it.
        val results = activity.supportFragmentManager.fragments.last().requireView()
        results.findViewById<EditText>(R.id.librarySearchInput).setText(search)
        settle()
        val list = results.findViewById<RecyclerView>(R.id.recycler_view)
        // Exactly one laid-out row must remain: "hill" leaves Hilltop Municipal Library, and both
        // "RIVER" and "river" are expected to leave one row.
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        settle()
    }

    /** Types the card and taps "add"; returns the alert it leads to, or null for the success screen. */
    private fun add(activity: LibraryBorrowActivity, number: String, password: String): String? {
        (ShadowDialog.getLatestDialog() as Dialog?)?.dismiss()
        // The dismiss above closes the previous answer's alert, so alert() below reads only the
        // answer to this tap.
        activity.findViewById<EditText>(R.id.input_library_membership_card_number).setText(number)
        activity.findViewById<EditText>(R.id.input_library_membership_password).setText(password)
        activity.findViewById<View>(R.id.addLibraryMembershipCardButton).performClick()
        // Ends on either outcome, an alert or the proceed button of the success screen; the helper
        // returns null for the latter.
        idleUntil("the answer to $number") { alert() != null || activity.findViewById<View>(R.id.proceed) != null }
        return alert()
    }

    @Test
    fun addMembershipBorrowThroughItReturnTheBookAndRemoveIt() {
        // Full flow on one account: add a membership, borrow the book through it, return the book,
        // then remove the membership.
        val memberships = openMemberships()
        pickLibrary(memberships, "hill")
        assertEquals(listOf("Hilltop Municipal Library"), texts(memberships.findViewById(R.id.librarySelectText)))
        assertEquals(null, add(memberships, "555001", "0000"))
        memberships.findViewById<View>(R.id.proceed).performClick()
        // The screen sets result code 18 before closing; returnTo delivers it to main, which is
        // then expected to be on the first tab.
        assertEquals(18, shadowOf(memberships).resultCode)
        returnTo(main, memberships)
        val home = main.get()
        assertEquals(0, home.findViewById<TabLayout>(R.id.tabs).selectedTabPosition)

        // Borrow through the new membership, then go to its books from the success sheet
        settle()
        var row = find(home.window.decorView, lantern)
        // Walks up from the title text to the first ancestor with a click listener, which is the
        // tappable row.
        while (!row!!.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val details = started(main, ItemDetailsActivity::class.java)
        // The bottom sheets are found by tag, borrowTypeSelection, then libraryPick, then
        // borrowSucces, and each is waited for until its view exists.
        val sheets = details.get().supportFragmentManager
        idleUntil("the details") { details.get().findViewById<View>(R.id.borrow_button).visibility == View.VISIBLE }
        details.get().findViewById<View>(R.id.borrow_button).performClick()
        idleUntil("the borrow sheet") { sheets.findFragmentByTag("borrowTypeSelection")?.view != null }
        sheets.findFragmentByTag("borrowTypeSelection")!!.requireView().findViewById<View>(R.id.libraryCheckout).performClick()
        idleUntil("the library pick") { sheets.findFragmentByTag("libraryPick")?.view != null }
        sheets.findFragmentByTag("libraryPick")!!.requireView().findViewById<View>(R.id.confirm).performClick()
        idleUntil("the library borrow") { sheets.findFragmentByTag("borrowSucces")?.view != null }
        sheets.findFragmentByTag("borrowSucces")!!.requireView().findViewById<View>(R.id.bookCheckoutsButton).performClick()
        // bookCheckoutsButton starts the memberships screen again, this time from the details
        // screen, and it lists the new membership with one active borrow.
        val list = started(details, LibraryBorrowActivity::class.java).get()
        idleUntil("the membership with its book") { find(list.window.decorView, lantern) != null }
        assertTrue(texts(list.window.decorView).containsAll(listOf("Hilltop Municipal Library", "555001", "Active borrows: 1")))

        list.findViewById<View>(R.id.book_return_container).performClick()
        settle()
        // The return first asks for confirmation, with the book's title in the message; the
        // positive button below confirms it.
        assertEquals("Return $lantern?", dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the list without the book") { "Active borrows: 0" in texts(list.window.decorView) }
        // Result code 16 is set once the return is done, for the activity that opened this screen.
        assertEquals(16, shadowOf(list).resultCode)

        list.findViewById<View>(R.id.delete_membership_button).performClick()
        settle()
        // The removal confirmation is a fragment, the newest in the manager, with its own message
        // and buttons rather than an AlertDialog.
        val confirm = list.supportFragmentManager.fragments.last().requireView()
        assertEquals("Remove this library membership from your account?", confirm.findViewById<TextView>(R.id.message_text).text)
        confirm.findViewById<View>(R.id.positive_button).performClick()
        idleUntil("the add form again") { list.findViewById<View>(R.id.librarySelectText)?.hasOnClickListeners() == true }
        // With no membership left, the screen stays open and swaps the list for the add form.
        assertTrue(!list.isFinishing && list.findViewById<View>(R.id.membershipsList) == null)
    }

    @Test
    fun addFormShowsTheMessageForEachRefusal() {
        // Walks the add form through each refusal in turn on one screen, then a success, then the
        // same card again.
        val memberships = openMemberships()
        // Only settle runs here, so this alert comes without waiting on background work.
        memberships.findViewById<View>(R.id.addLibraryMembershipCardButton).performClick()
        settle()
        assertEquals("No library selected: Please choose your library first.", alert())
        pickLibrary(memberships, "RIVER")
        // The first two refusals carry no title, so they start with ": "; the later ones have a
        // title before the message.
        assertEquals(": The membership number is not valid.", add(memberships, "12345", "4321"))
        assertEquals(": Please enter the password.", add(memberships, "1234567", "43"))
        assertEquals("Invalid membership number: Please check the membership number and try again.", add(memberships, "7654320", "4321"))
        assertEquals("Sign-in failed: The library did not accept the membership number or password.", add(memberships, "1234567", "9999"))
        assertEquals("Membership expired: This membership has expired. Please renew it at your library.", add(memberships, "200002", "2222"))
        // 1234567 with 4321 succeeds, so 1234567 was refused earlier only because of the passwords
        // 43 and 9999.
        assertEquals(null, add(memberships, "1234567", "4321"))
        // addNewLibraryMembershipCard goes back to the add form, where the library must be picked
        // again before the same card is tried.
        memberships.findViewById<View>(R.id.addNewLibraryMembershipCard).performClick()
        idleUntil("the add form") { memberships.findViewById<View>(R.id.librarySelectText)?.hasOnClickListeners() == true }
        pickLibrary(memberships, "river")
        assertEquals("Membership exists: This membership is already on your account.", add(memberships, "1234567", "4321"))
    }

    @Test
    fun addFormStaysWhenTheScreenResumes() {
        // The membership is added through the backend before the screen loads, so the screen opens
        // on the overview rather than the add form.
        val memberships = startMemberships { api("/api/user/cobiss/membership", """{"membership_number":"555001","library_id":2}""") }
        idleUntil("the overview") { memberships.get().findViewById<View>(R.id.addLibraryMembership) != null }
        memberships.get().findViewById<View>(R.id.addLibraryMembership).performClick()
        idleUntil("the add form") { memberships.get().findViewById<View>(R.id.librarySelectText)?.hasOnClickListeners() == true }
        memberships.pause().resume()
        // Two rounds of settling and 1.5 s of real sleep let any work the resume starts on
        // background threads finish and post to the main looper; the add form must still be shown
        // after that.
        repeat(2) { settle(); Thread.sleep(1500) }
        settle()
        assertTrue(memberships.get().findViewById<View>(R.id.librarySelectText) != null)
    }

    @Test
    fun aFailedLoadEndsWithAnAlert() {
        // The backend is stopped after login but before the screen loads, so the screen's first
        // load fails.
        val memberships = startMemberships { server.stop() }.get()
        idleUntil("the alert") { dialogMessage() == memberships.getString(R.string.content_retrieval_failed_alert_message) }
        // The alert must not come with the loading dialog still showing.
        assertFalse(loading())
    }

    @Test
    fun aReturnThatFailsOrTimesOutEndsTheLoading() {
        // Checkout id from the backend, used in the first round to return the book outside the
        // app.
        var checkout = 0
        val list = startMemberships {
            // The membership and a checkout of item 1 through it are created through the backend,
            // so the list opens with one borrowed book.
            val membership = api("/api/user/cobiss/membership", """{"membership_number":"555001","library_id":2}""")
            checkout = api("/api/item/checkout/cobiss", """{"item_id":1,"library_membership_id":${membership.getInt("id")}}""").getJSONObject("checkout").getInt("id")
        }.get()
        idleUntil("the membership") { find(list.window.decorView, "Hilltop Municipal Library") != null }
        tapText(list.window.decorView, "Hilltop Municipal Library")
        idleUntil("its book") { find(list.window.decorView, lantern) != null }
        // Two rounds: first the book has already been returned through the backend, then the
        // backend is down; in both, the app's own return must not leave the loading dialog up.
        for (meanwhile in listOf({ api("/api/item/return", """{"checkout_id":$checkout}""") }, { server.stop() })) {
            meanwhile()
            list.findViewById<View>(R.id.book_return_container).performClick()
            settle()
            // Counts the dialogs shown so far; drop(shown) below looks only at dialogs opened in
            // this round, so the first round's ProgressDialog cannot satisfy the second.
            val shown = ShadowDialog.getShownDialogs().size
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Requires that a new ProgressDialog has appeared and that none is still showing, so
            // the loading has both started and ended.
            idleUntil("the loading to end") { ShadowDialog.getShownDialogs().drop(shown).any { it is ProgressDialog } && !loading() }
        }
    }

    @Test
    fun helpOpenWhileTheScreenIsRecreatedShowsTheSameHelp() {
        val memberships = startMemberships()
        idleUntil("the add form") { memberships.get().findViewById<View>(R.id.librarySelectText)?.hasOnClickListeners() == true }
        memberships.get().findViewById<View>(R.id.membershipCardNumberInfoButton).performClick()
        settle()
        // recreate() rebuilds the activity; the help fragment is looked up by its tag in the new
        // instance's manager, so it must have come back with the saved state.
        memberships.recreate()
        val help = memberships.get().supportFragmentManager.findFragmentByTag("LIBRARY_MEMBERSHIP_INFO_FRAGMENT")!!
        idleUntil("the help") { help.view != null }
        assertTrue(texts(help.requireView()).contains("Membership card number"))
    }
}
