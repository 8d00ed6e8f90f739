/*
 * Checks the home screen's shelf tab. One book is bought and another borrowed through the details
 * screen's sheets. The shelf is then switched between grid and list, sorted and filtered. The sort
 * must be kept across a new start of the activity, and the filter must not. The file also checks
 * AppUtils.filterBookList on hand-built books, and that the sort and filter sheets close when the
 * home screen is recreated and still work when opened again. Helpers find sheets by fragment tag
 * and tap them only once their views are ready.
 */
package com.selrovex.selrovex.home

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.DropInClient
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.helper.BookFilterOption
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.objects.Book
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ShelfFragmentTest : AppTestBase() {
    private val lantern = "The Lantern at Mill Creek"
    private val salt = "Salt and Copper"

    /** Opens a book from the main screen's lists, takes the [steps] there until the checkout succeeds, and goes back. */
    private fun checkOut(home: MainActivity, title: String, steps: (ItemDetailsActivity) -> Unit) {
        // Lets 100 ms of looper time pass so posted layout work runs and the title's row exists
        // before find looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        var row = find(home.window.decorView, title)
        // Climbs from the title text to the first ancestor with a click listener, which is taken
        // as the row. !! fails the test if the title is absent or no ancestor is clickable.
        while (!row!!.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        val details = started(main, ItemDetailsActivity::class.java)
        // The buy button being visible is taken as the details having loaded, so the steps can
        // tap.
        idleUntil("the $title details") { details.get().findViewById<View>(R.id.buy_button).visibility == View.VISIBLE }
        steps(details.get())
        idleUntil("the checkout") { details.get().supportFragmentManager.findFragmentByTag("checkoutSuccess") != null }
        details.get().finish()
        // Finishing the details and returning to main makes the home screen current again before
        // the next checkout.
        returnTo(main, details.get())
    }

    /** Taps [id] in the sheet [tag] once [ready] holds for the sheet's view. */
    private fun tapIn(details: ItemDetailsActivity, tag: String, id: Int, ready: (View) -> Boolean = { it.findViewById<View>(id).hasOnClickListeners() }) {
        idleUntil("$tag ready") { details.supportFragmentManager.findFragmentByTag(tag)?.view?.let(ready) == true }
        details.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()
    }

    /** Selects the shelf tab of [home] and waits for its buttons. */
    private fun openShelf(home: MainActivity) {
        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        idleUntil("the shelf") { home.findViewById<View>(R.id.sortItemsByButton)?.isShown == true }
    }

    /**
     * Keeps only the two test titles, in the order shown, so other texts in the list do not affect
     * the order checks.
     */
    private fun shelfTitles(home: MainActivity) = texts(home.findViewById(R.id.localBookList)).filter { it == lantern || it == salt }

    private fun choose(home: MainActivity, button: Int, sheet: String, option: Int) {
        home.findViewById<View>(button).performClick()
        idleUntil("the sheet") { home.supportFragmentManager.findFragmentByTag(sheet)?.view != null }
        home.supportFragmentManager.findFragmentByTag(sheet)!!.requireView().findViewById<View>(option).performClick()
    }

    @Test
    fun shelfShowsBoughtAndBorrowedBooksAsListOrGridSortedAndFiltered() {
        val home = logIn()
        idleUntil("books") { salt in texts(home.window.decorView) }
        // The nonce is set only for the purchase and reset to null afterwards, so the borrow runs
        // without it.
        DropInClient.testNonce = "fake-valid-nonce"
        checkOut(home, salt) {
            it.findViewById<View>(R.id.buy_button).performClick()
            tapIn(it, "itemPurchase", R.id.confirm_payment)
            // The second confirm_payment tap waits until the selected payment method section is
            // visible.
            tapIn(it, "itemPurchase", R.id.confirm_payment) { v -> v.findViewById<View>(R.id.selected_payment_method_info_section).visibility == View.VISIBLE }
        }
        DropInClient.testNonce = null
        Thread.sleep(1100) // the backend stamps checkouts to the second; "recently added" needs them apart
        checkOut(home, lantern) {
            it.findViewById<View>(R.id.borrow_button).performClick()
            tapIn(it, "borrowTypeSelection", R.id.paidCheckout)
            tapIn(it, "itemCheckout", R.id.price_tier1)
            tapIn(it, "itemCheckout", R.id.confirm_payment)
        }

        home.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val list = home.findViewById<RecyclerView>(R.id.localBookList)
        // The shelf first shows as a grid, and the wait needs its full item count before the
        // display button is tapped.
        idleUntil("the grid") { list.layoutManager is GridLayoutManager && list.adapter?.itemCount == 12 }
        home.findViewById<View>(R.id.displayAsButton).performClick()
        // After one tap the shelf is a list, with the later borrow ahead of the earlier purchase,
        // which is why the sleep above keeps the two apart.
        idleUntil("the list, recently added first") { shelfTitles(home) == listOf(lantern, salt) }

        choose(home, R.id.sortItemsByButton, "LOCAL_BOOKS_SORT_SELECTION_FRAGMENT", R.id.sortByTitle)
        idleUntil("sorted by title") { shelfTitles(home) == listOf(salt, lantern) }
        choose(home, R.id.filterItemsByButton, "LOCAL_BOOKS_FILTER_SELECTION_FRAGMENT", R.id.filterByBorrowed)
        idleUntil("the borrowed book") { shelfTitles(home) == listOf(lantern) }
        // Each button's text names the current choice.
        assertEquals(listOf("Title"), texts(home.findViewById(R.id.sortItemsByButton)))
        assertEquals(listOf("Borrowed"), texts(home.findViewById(R.id.filterItemsByButton)))
        choose(home, R.id.filterItemsByButton, "LOCAL_BOOKS_FILTER_SELECTION_FRAGMENT", R.id.filterByOwned)
        idleUntil("the bought book") { shelfTitles(home) == listOf(salt) }
        home.findViewById<View>(R.id.displayAsButton).performClick()
        idleUntil("the grid again") { list.layoutManager is GridLayoutManager }

        // The sort is kept for the next start, the filter is not
        main.pause().stop().destroy()
        // A new MainActivity, not a recreate, checks what is stored across starts.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        idleUntil("the kept sort") { texts(again.findViewById(R.id.sortItemsByButton)) == listOf("Title") }
        assertEquals(listOf("All books"), texts(again.findViewById(R.id.filterItemsByButton)))
    }

    @Test
    fun eachFilterGivesItsBooks() {
        // Builds a book without the backend. A null expires gives a checkout with no expiry,
        // position equal to duration means the book was listened to the end, and downloaded sets
        // both isLocal and isDownloaded.
        fun book(id: Long, expires: String?, position: Int, downloaded: Boolean) = Book().apply {
            this.id = id
            duration = 13000
            lastPosition = position
            // For id 2 with a null expiry the JSON is {"id":2,"expires_at":null}, which Gson
            // parses with expires_at left null.
            bookCheckout = com.google.gson.Gson().fromJson("{\"id\":$id,\"expires_at\":${expires?.let { "\"$it\"" }}}", com.selrovex.selrovex.objects.BookCheckout::class.java)
            isLocal = downloaded
            isDownloaded = downloaded
        }
        // Books 1 and 3 have an expiry and count as borrowed, book 2 has none and counts as owned.
        // Book 2 alone has 13000 of 13000 done, so it alone is finished. Book 3 alone is
        // downloaded.
        val books = listOf(book(1, "2099-01-01 00:00:00", 0, false), book(2, null, 13000, false), book(3, "2099-01-01 00:00:00", 4000, true))
        fun ids(option: BookFilterOption) = AppUtils.filterBookList(books, option).map { it.id }
        assertEquals(listOf(1L, 2L, 3L), ids(BookFilterOption.ALL))
        assertEquals(listOf(1L, 3L), ids(BookFilterOption.BORROWED))
        assertEquals(listOf(2L), ids(BookFilterOption.OWNED))
        assertEquals(listOf(2L), ids(BookFilterOption.FINISHED))
        assertEquals(listOf(3L), ids(BookFilterOption.DOWNLOADED))
    }

    @Test
    fun shelfFollowsTheSortAfterTheHomeScreenIsRecreated() {
        logIn()
        // Recreating before the first sort checks that the rebuilt fragment still acts on the sort
        // sheet's choice.
        main.recreate()
        val home = main.get()
        openShelf(home)
        choose(home, R.id.sortItemsByButton, "LOCAL_BOOKS_SORT_SELECTION_FRAGMENT", R.id.sortByTitle)
        idleUntil("the kept sort") { texts(home.findViewById(R.id.sortItemsByButton)) == listOf("Title") }
    }

    @Test
    fun sortAndFilterSheetsOpenWhileTheHomeScreenIsRecreatedGiveWayToNewOnes() {
        val before = logIn()
        openShelf(before)
        val sheets = listOf(R.id.sortItemsByButton to "LOCAL_BOOKS_SORT_SELECTION_FRAGMENT", R.id.filterItemsByButton to "LOCAL_BOOKS_FILTER_SELECTION_FRAGMENT")
        for ((button, sheet) in sheets) {
            before.findViewById<View>(button).performClick()
            idleUntil("the sheet") { before.supportFragmentManager.findFragmentByTag(sheet)?.view != null }
        }
        // Both sheets are open when the screen is recreated, and the wait needs neither tag left
        // afterwards.
        main.recreate()
        val home = main.get()
        idleUntil("the sheets closed") { sheets.all { home.supportFragmentManager.findFragmentByTag(it.second) == null } }
        openShelf(home)
        // A filter sheet opened after the recreate must still update the filter button's text.
        choose(home, R.id.filterItemsByButton, "LOCAL_BOOKS_FILTER_SELECTION_FRAGMENT", R.id.filterByBorrowed)
        idleUntil("the chosen filter") { texts(home.findViewById(R.id.filterItemsByButton)) == listOf("Borrowed") }
    }
}
