/*
 * Checks the checkout history screen. A free borrow, a purchase and a library checkout are made on
 * the backend through OkHttp. The user then logs in and opens the history from the fourth tab.
 * Each checkout must show as one row, in reverse order of creation, with its type, price and a
 * date range, and tapping a row opens the book's details. asReader logs in afresh on every call.
 */
package com.selrovex.selrovex.checkout_history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class CheckoutHistoryActivityTest : AppTestBase() {
    /** Sends [body] to the backend as the reader would from another device; returns the answer. */
    private fun asReader(path: String, body: String): JSONObject {
        val app = RuntimeEnvironment.getApplication()
        fun post(path: String, auth: String, body: String) = OkHttpClient().newCall(
            Request.Builder().url(app.getString(R.string.selrovex_api_url) + path).post(body.toRequestBody())
                .header("X-Api-Authentication", app.getString(R.string.selrovex_api_key)).header("Authorization", auth).build()
        ).execute().body!!.string()
        val token = JSONObject(post("/api/user/login", Credentials.basic("reader@selrovex.example", "reader123"), "data")).getString("token")
        return JSONObject(post(path, "Bearer $token", body))
    }

    @Test
    fun pastBorrowsAndPurchasesShowWithTypePriceAndDateAndOpenTheBook() {
        asReader("/api/item/checkout/braintree", """{"book_price_id":101,"tier":1,"final_price":0}""")
        asReader("/api/item/purchase/braintree", """{"item_id":2,"book_price_id":102,"nonce":"n","payment_method_type":"card"}""")
        // The library checkout names a membership, so the membership is made first and its id is
        // read from this answer.
        val card = asReader("/api/user/cobiss/membership", """{"library_id":2,"membership_number":"555001"}""")
        asReader("/api/item/checkout/cobiss", """{"library_membership_id":${card.getLong("id")},"item_id":3}""")
        logIn()
        // The history button is looked up only after the fourth tab is selected.
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        main.get().findViewById<View>(R.id.checkout_history_button).performClick()
        val history = started(main, CheckoutHistoryActivity::class.java)
        val rows = history.get().findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts the rows laid out, so the wait holds once all three checkouts are
        // bound.
        idleUntil("the three checkouts") { rows.childCount == 3 }

        val library = texts(rows.getChildAt(0))
        // Dropping texts that contain " - " removes the date range. The library row must then hold
        // exactly its title and type, with no price text.
        assertEquals(listOf("A Short History of Bridges", "Borrowed from a library"), library.filter { !it.contains(" - ") })
        val purchase = texts(rows.getChildAt(1))
        // The purchase row must name its title, the type and the price with the euro sign, among
        // any other texts.
        assertTrue(purchase.toString(), purchase.containsAll(listOf("Salt and Copper", "Bought", "9.99 €")))
        val borrow = texts(rows.getChildAt(2))
        assertTrue(borrow.toString(), borrow.containsAll(listOf("The Lantern at Mill Creek", "Borrowed", "0.0 €")))
        // The regex needs non-blank text on both sides of " - ", which the date range must match.
        assertTrue(borrow.toString(), borrow.any { it.matches(Regex("\\S.* - \\S.*")) })

        // Row 2 is the free borrow created first, and tapping it must start ItemDetailsActivity
        // for that book.
        rows.getChildAt(2).performClick()
        val details = started(history, ItemDetailsActivity::class.java).get()
        idleUntil("the book's details") { "The Lantern at Mill Creek" in texts(details.window.decorView) }
    }
}
