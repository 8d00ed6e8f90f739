/*
 * Drives library borrowing from a book's details screen. The user, who has one library membership,
 * taps borrow, picks the library option and confirms the membership in the pick sheet. One test
 * expects the success sheet and a remaining time of 14 days. The other first fills the card's
 * limit on the backend, then walks the three buttons of the refusal sheet: return books, paid
 * borrow and memberships. Sheets are found by fragment tag, and the main looper is idled after
 * taps so the fragment transactions they start are done before the next lookup.
 */
package com.selrovex.selrovex.fragments.libraryBorrow

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.LibraryBorrowActivity
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LibraryPickFragmentTest : AppTestBase() {
    /**
     * Runs all work queued on the main looper, including fragment transactions posted by a click.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs in with a Hilltop library card added, then opens the book by id as a search result does. */
    private fun openWithLibraryCard(id: Long) =
        openDetails(id) { api("/api/user/cobiss/membership", """{"membership_number":"555001","library_id":2}""") }

    private fun tap(f: Fragment, id: Int) {
        f.requireView().findViewById<View>(id).performClick()
        idle()
    }

    /** Borrow, the library option, then the confirm tap on the membership the pick sheet offers. */
    private fun libraryBorrow(d: ItemDetailsActivity) {
        d.findViewById<View>(R.id.borrow_button).performClick()
        idle()
        // The borrow button shows a type sheet tagged borrowTypeSelection. Its library option
        // leads on to the pick sheet.
        tap(d.supportFragmentManager.findFragmentByTag("borrowTypeSelection")!!, R.id.libraryCheckout)
        // Waits for the sheet's view and not only the fragment, since a fragment can be added
        // before its view exists.
        idleUntil("the memberships") { d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.LIBRARY_PICK_FRAGMENT)?.view != null }
        val pick = d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.LIBRARY_PICK_FRAGMENT)!!
        assertTrue("Hilltop Municipal Library" in texts(pick.requireView()))
        tap(pick, R.id.confirm)
    }

    @Test
    fun aLibraryMembershipBorrowsTheBook() {
        val d = openWithLibraryCard(2)
        libraryBorrow(d)
        idleUntil("the success sheet") { d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.ITEM_BORROW_SUCCESS_FRAGMENT)?.view != null }
        // The remaining-time view becomes visible once the borrow is shown on the details screen,
        // and its text must then name 14 days.
        idleUntil("the borrow") { d.findViewById<View>(R.id.remaining_time).visibility == View.VISIBLE }
        assertTrue("14 days" in texts(d.findViewById(R.id.remaining_time)))
    }

    @Test
    fun aRefusedLibraryBorrowOffersItsThreeWaysOn() {
        val d = openWithLibraryCard(2)
        // The card's limit (two books) is reached on another device
        for (item in listOf(3, 5)) api("/api/item/checkout/cobiss", """{"item_id":$item,"library_membership_id":${membershipId()}}""")
        libraryBorrow(d)
        idleUntil("the refusal") { d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.ITEM_BORROW_FAILED_FRAGMENT)?.view != null }
        val failed = d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.ITEM_BORROW_FAILED_FRAGMENT)!!
        assertEquals(View.VISIBLE, failed.requireView().findViewById<View>(R.id.max_library_checkouts_reached).visibility)

        // The return-books button must start LibraryBorrowActivity with the fragment extra
        // returnBooks. Robolectric records that start instead of showing the activity.
        tap(failed, R.id.return_book)
        val returnBooks = shadowOf(d).nextStartedActivity
        assertEquals(LibraryBorrowActivity::class.java.name, returnBooks.component!!.className)
        assertEquals("returnBooks", returnBooks.getStringExtra("fragment"))
        // The same refusal sheet is tapped again, this time on its paid option, which must bring
        // up the itemCheckout sheet.
        tap(failed, R.id.paid_borrow)
        idleUntil("the paid borrow sheet") { d.supportFragmentManager.findFragmentByTag("itemCheckout")?.view != null }

        (d.supportFragmentManager.findFragmentByTag("itemCheckout") as androidx.fragment.app.DialogFragment).dismiss()
        libraryBorrow(d)
        idleUntil("the refusal") { d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.ITEM_BORROW_FAILED_FRAGMENT)?.view != null }
        tap(d.supportFragmentManager.findFragmentByTag(LibraryPickFragment.ITEM_BORROW_FAILED_FRAGMENT)!!, R.id.openLibraryMembershipsButton)
        assertEquals(LibraryBorrowActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }

    /**
     * Reads the first membership in the list; with one card added, that is the card this test set
     * up.
     */
    private fun membershipId(): Int =
        org.json.JSONArray(apiText("/api/user/cobiss/memberships")).getJSONObject(0).getInt("id")
}
