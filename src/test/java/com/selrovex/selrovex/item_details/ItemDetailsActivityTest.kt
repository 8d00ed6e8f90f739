/*
 * Robolectric tests of the book details screen: its content and tabs, sharing, the audio sample,
 * the borrow and purchase sheets, and keeping state when the screen is recreated. The billing
 * flows go through DropInClient.testNonce: without a nonce the Drop-in answer counts as unpaid,
 * and with one as paid, after which a second confirm completes the checkout. checkoutSheet opens
 * the borrow sheet and then the paid-checkout sheet, and tap sends real touch events so that
 * disabled controls ignore them. Results are checked both on screen and through api(), which reads
 * the item's book_checkout from the backend. unpaid() clears the nonce after each test because it
 * is a static field that would otherwise stay set for the next test.
 */
package com.selrovex.selrovex.item_details

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.DropInClient
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.interfaces.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

class ItemDetailsActivityTest : AppTestBase() {
    @After
    fun unpaid() {
        DropInClient.testNonce = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /** A finger put down on the view and lifted, as a user taps it (a disabled view ignores it). */
    private fun tap(f: Fragment, id: Int) {
        // performClick would ignore a disabled state; a dispatched down and up lets the view's own
        // touch handling decide.
        val v = f.requireView().findViewById<View>(id)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Both events carry the same time and hit the centre of the view.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.width / 2f, v.height / 2f, 0))
        idle()
    }

    private fun shown(f: Fragment, id: Int) = f.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The !! fails the test at once if no sheet with that tag is shown.
     */
    private fun sheet(d: ItemDetailsActivity, tag: String): Fragment = d.supportFragmentManager.findFragmentByTag(tag)!!

    /**
     * The borrow button first shows a sheet to choose the borrow type; choosing paid opens the
     * checkout sheet, which is ready once its controls show.
     */
    private fun checkoutSheet(d: ItemDetailsActivity): Fragment {
        d.findViewById<View>(R.id.borrow_button).performClick()
        idle()
        tap(sheet(d, "borrowTypeSelection"), R.id.paidCheckout)
        val sheet = sheet(d, "itemCheckout")
        idleUntil("the tiers") { shown(sheet, R.id.checkoutControlsContainer) }
        return sheet
    }

    /**
     * A method counts as selected when its background was created from payment_method_selected.
     */
    private fun selected(f: Fragment, id: Int) =
        shadowOf(f.requireView().findViewById<View>(id).background).createdFromResId == R.drawable.payment_method_selected

    @Test
    fun aBookOpenedFromTheLibraryShowsItsDetailsTabsAndRelatedBooks() {
        val m = logIn()
        idleUntil("the library") { find(m.window.decorView, "The Lantern at Mill Creek") != null }
        tapText(m.window.decorView, "The Lantern at Mill Creek")
        val details = started(main, ItemDetailsActivity::class.java)
        val d = details.get()
        idleUntil("related books") { d.findViewById<View>(R.id.section_related).visibility == View.VISIBLE }
        val shown = texts(d.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("The Lantern at Mill Creek", "A village mystery", "Marla Quince",
            "Vera Stone", "Details", "Description", "Chapters", "Borrow", "Buy", "Nine Doors North")))
        // The cover counts as loaded when the image view holds a Picasso drawable.
        idleUntil("the cover") { d.findViewById<ImageView>(R.id.cover_image).drawable?.javaClass?.simpleName == "PicassoDrawable" }
        d.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        // Moving the clock one second lets delayed work for the chapters tab run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil("the chapters") { "Chapter 2: A Light in the Mill" in texts(d.window.decorView) }

        tapText(d.window.decorView, "Nine Doors North")
        // The related book opens a new details screen started by this one.
        val related = started(details, ItemDetailsActivity::class.java).get()
        idleUntil("the related book") { "Nine Doors North" in texts(related.findViewById(R.id.book_title)) }
    }

    @Test
    fun shareSendsTheBookTitle() {
        val d = openDetails(1)
        d.supportActionBar!!.customView.findViewById<View>(R.id.shareButton).performClick()
        val chooser = shadowOf(d).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("The Lantern at Mill Creek", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theSamplePlaysFromTheBackendAndStops() {
        val d = openDetails(1)
        val uri = AppConstants.ApiBaseUrl + "/sample/sample_01.wav"
        // The sample is given a length of 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), ShadowMediaPlayer.MediaInfo(3000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        // Each player created is recorded, so the first and second plays can be checked apart.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }

        d.findViewById<View>(R.id.play_sample_button).performClick()
        idle()
        assertEquals(uri, players[0].sourceUri.toString())
        assertEquals(ShadowMediaPlayer.State.STARTED, players[0].state)
        // A second tap while playing stops the sample and releases the player, so its state is
        // END.
        d.findViewById<View>(R.id.play_sample_button).performClick()
        assertEquals(ShadowMediaPlayer.State.END, players[0].state)

        d.findViewById<View>(R.id.play_sample_button).performClick()
        // Four seconds is longer than the 3000 ms sample, so the second player ends on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(ShadowMediaPlayer.State.END, players[1].state)
    }

    @Test
    fun paidBorrowGoesThroughBillingThenShowsTheRemainingTime() {
        val d = openDetails(12)
        val sheet = checkoutSheet(d)
        // The sheet lists every tier's length and price, including the reduced price.
        assertTrue(texts(sheet.requireView()).containsAll(listOf("7 days", "1.99 €", "1.49 €", "14 days", "2.49 €", "30 days", "3.99 €")))
        tap(sheet, R.id.paypal)
        // Choosing PayPal must select it and clear the credit card.
        assertTrue(selected(sheet, R.id.paypal) && !selected(sheet, R.id.creditCard))
        tap(sheet, R.id.price_tier2)
        tap(sheet, R.id.confirm_payment)
        idleUntil("Drop-in to answer unpaid") { shown(sheet, R.id.checkoutControlsContainer) }
        // An unpaid answer clears the chosen tier and creates no checkout.
        assertFalse(sheet.requireView().findViewById<View>(R.id.price_tier2).isSelected)
        assertFalse(api("/api/item/12").has("book_checkout"))

        DropInClient.testNonce = "fake-valid-nonce"
        // The tier is chosen again because the unpaid answer cleared it.
        tap(sheet, R.id.price_tier2)
        tap(sheet, R.id.confirm_payment)
        idleUntil("Drop-in to answer paid") { shown(sheet, R.id.checkoutControlsContainer) }
        // The paid answer only brings the controls back; this confirm completes the borrow.
        tap(sheet, R.id.confirm_payment)
        idleUntil("the borrow") { d.findViewById<View>(R.id.remaining_time).visibility == View.VISIBLE }
        assertTrue("14 days" in texts(d.findViewById(R.id.remaining_time)))
        // Tier 2 is the 14-day tier, and the checkout must record it.
        assertEquals(2, api("/api/item/12").getJSONObject("book_checkout").getInt("book_price_tier"))
    }

    @Test
    fun aFreeTierBorrowsWithoutBillingAndARefusalShowsTheServersText() {
        val d = openDetails(1)
        val sheet = checkoutSheet(d)
        // The PayPal choice is hidden for this book.
        assertFalse(shown(sheet, R.id.paypal))
        // Confirm before a tier is chosen does nothing
        tap(sheet, R.id.confirm_payment)
        // The sheet stays open with its controls, and no checkout is made.
        assertTrue(sheet.isAdded && shown(sheet, R.id.checkoutControlsContainer))
        assertFalse(api("/api/item/1").has("book_checkout"))
        // Meanwhile the same account borrows the book on another device
        api("/api/item/checkout/braintree", """{"book_price_id":101,"tier":1,"final_price":0}""")
        tap(sheet, R.id.price_tier1)
        tap(sheet, R.id.confirm_payment)
        // The server's refusal text is shown as it is, and the sheet stays open.
        idleUntil("the refusal") { dialogMessage() == "You already have this book." }
        assertTrue(shown(sheet, R.id.checkoutControlsContainer))

        val other = api("/api/item/1").getJSONObject("book_checkout").getInt("id")
        // With the other borrow returned, the same tier is accepted and shows 7 days.
        api("/api/item/return", """{"checkout_id":$other}""")
        tap(sheet, R.id.price_tier1)
        tap(sheet, R.id.confirm_payment)
        idleUntil("the borrow") { d.findViewById<View>(R.id.remaining_time).visibility == View.VISIBLE }
        assertTrue("7 days" in texts(d.findViewById(R.id.remaining_time)))
    }

    @Test
    fun anEditorBorrowsAPaidTierWithoutBilling() {
        // Logged in as the editor account, where the paid tiers skip billing.
        val d = openDetails(12, "editor@selrovex.example", "editor123")
        val sheet = checkoutSheet(d)
        // The PayPal choice is hidden for the editor, and tier 3 borrows for 30 days.
        assertFalse(shown(sheet, R.id.paypal))
        tap(sheet, R.id.price_tier3)
        tap(sheet, R.id.confirm_payment)
        idleUntil("the borrow") { d.findViewById<View>(R.id.remaining_time).visibility == View.VISIBLE }
        assertTrue("30 days" in texts(d.findViewById(R.id.remaining_time)))
    }

    @Test
    fun buyingGoesThroughBillingThenOwnsTheBook() {
        val d = openDetails(12)
        d.findViewById<View>(R.id.buy_button).performClick()
        idle()
        val sheet = sheet(d, "itemPurchase")
        // The purchase sheet shows the price and a second amount, 7.99 € and 9.99 €.
        idleUntil("the price") { "7.99 €" in texts(sheet.requireView()) }
        assertTrue("9.99 €" in texts(sheet.requireView()))
        tap(sheet, R.id.paypal)
        assertTrue(selected(sheet, R.id.paypal) && !selected(sheet, R.id.creditCard))
        tap(sheet, R.id.confirm_payment)
        idleUntil("Drop-in to answer unpaid") { shown(sheet, R.id.checkoutControlsContainer) }
        assertFalse(api("/api/item/12").has("book_checkout"))

        DropInClient.testNonce = "fake-valid-nonce"
        tap(sheet, R.id.confirm_payment)
        // After a paid answer, the purchase sheet shows the chosen payment method instead of only
        // the controls.
        idleUntil("Drop-in to answer paid") { shown(sheet, R.id.selected_payment_method_info_section) }
        tap(sheet, R.id.confirm_payment)
        idleUntil("the purchase") { d.findViewById<View>(R.id.displayIsOwned).visibility == View.VISIBLE }
        assertFalse(d.findViewById<View>(R.id.buy_button).visibility == View.VISIBLE)
        // A bought book's checkout has a null expires_at, unlike a borrow.
        assertTrue(api("/api/item/12").getJSONObject("book_checkout").isNull("expires_at"))
    }

    @Test
    fun payingAfterACancelledDropInBorrowsTheTierFirstChosen() {
        val d = openDetails(12)
        val sheet = checkoutSheet(d)
        tap(sheet, R.id.price_tier2)
        tap(sheet, R.id.confirm_payment)
        idleUntil("Drop-in to answer unpaid") { shown(sheet, R.id.checkoutControlsContainer) }
        DropInClient.testNonce = "fake-valid-nonce"
        // No tier is tapped again here, yet tier 2 is borrowed, so the first choice must survive
        // the unpaid answer.
        tap(sheet, R.id.confirm_payment)
        idleUntil("Drop-in to answer paid") { shown(sheet, R.id.checkoutControlsContainer) }
        tap(sheet, R.id.confirm_payment)
        idleUntil("the borrow") { d.findViewById<View>(R.id.remaining_time).visibility == View.VISIBLE }
        assertEquals(2, api("/api/item/12").getJSONObject("book_checkout").getInt("book_price_tier"))
    }

    @Test
    fun pagesKeepTheBookAndTheBorrowSheetClosesWhenTheScreenIsRecreated() {
        logIn()
        // The home screen is paused and stopped, as it would be behind the details screen, which
        // is built directly with book_id 1.
        main.pause().stop()
        val details = Robolectric.buildActivity(ItemDetailsActivity::class.java, Intent(main.get(), ItemDetailsActivity::class.java).putExtra("book_id", 1L)).setup()
        idleUntil("the book") { details.get().findViewById<View>(R.id.borrow_button).visibility == View.VISIBLE }
        details.get().findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil("the chapters") { "Chapter 2: A Light in the Mill" in texts(details.get().window.decorView) }
        details.get().findViewById<View>(R.id.borrow_button).performClick()
        idle()
        // Recreated while the borrow-type sheet is open; the sheet must not come back, but the
        // chapters tab and its content must.
        details.recreate()
        val d = details.get()
        val pages = d.supportFragmentManager
        idleUntil("the borrow sheet closed") { pages.findFragmentByTag("borrowTypeSelection") == null }
        idleUntil("the chapters") { "Chapter 2: A Light in the Mill" in texts(d.window.decorView) }
        // single() fails if recreation left two copies of a page or none.
        val about = pages.fragments.filterIsInstance<BookDetailsFragment>().single()
        assertEquals("Marla Quince", about.requireView().findViewById<TextView>(R.id.book_authors).text.toString())
        val description = pages.fragments.filterIsInstance<BookDescriptionFragment>().single().requireView().findViewById<WebView>(R.id.book_description)
        // The description page must load the book's text into its WebView again after recreation.
        assertTrue("a lantern that will not go out" in shadowOf(description).lastLoadDataWithBaseURL.data)

        // The chapters page's view made anew, as when it comes back from the back stack
        val chapters = pages.fragments.filterIsInstance<BookBookmarksFragment>().single()
        // Detach and attach with commitNow destroy and rebuild the view at once, and the list must
        // still hold the book's 3 chapters.
        pages.beginTransaction().detach(chapters).commitNow()
        pages.beginTransaction().attach(chapters).commitNow()
        assertEquals(3, chapters.requireView().findViewById<RecyclerView>(R.id.bookmarkList).adapter?.itemCount)
    }
}
