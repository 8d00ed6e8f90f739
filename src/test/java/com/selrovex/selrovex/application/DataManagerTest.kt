/*
 * Checks, against the backend, two things. First, that a book borrowed elsewhere reaches the shelf
 * when the app starts with a saved session, and that a later return is taken in by the refresh
 * service. Second, that search finds local books once the network is off. asReader logs in over
 * OkHttp on its first call and keeps the login answer in session for the rest of the test. The
 * first test reuses that answer to restore the user, so borrowLantern must run before setUser.
 * shelfCover reads the first row of the shelf list.
 */
package com.selrovex.selrovex.application

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.home.MainActivity
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.search.SearchActivity
import com.selrovex.selrovex.services.DataUpdateService
import io.reactivex.schedulers.Schedulers
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DataManagerTest : AppTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Empty until asReader first runs. It then holds the raw login JSON, which is read both for
     * the bearer token and by the restored User.
     */
    private var session = ""

    /** Sends [body] to the backend as the reader would from another device; returns the answer. */
    private fun asReader(path: String, body: String): JSONObject {
        // Sends the app's API key header plus the given Authorization value. execute returns
        // non-2xx answers without throwing, so an error body comes back as text and fails later,
        // at JSON parsing or an assert.
        fun post(path: String, auth: String, body: String) = OkHttpClient().newCall(
            Request.Builder().url(app.getString(R.string.selrovex_api_url) + path).post(body.toRequestBody())
                .header("X-Api-Authentication", app.getString(R.string.selrovex_api_key)).header("Authorization", auth).build()
        ).execute().body!!.string()
        // Logs in with Basic credentials only while session is empty, so later calls in the same
        // test reuse the stored token.
        if (session == "") session = post("/api/user/login", Credentials.basic("reader@selrovex.example", "reader123"), "data")
        return JSONObject(post(path, "Bearer " + JSONObject(session).getString("token"), body))
    }

    /**
     * Borrows the same price entry each time. The answer's id is the checkout id that the first
     * test later sends to the return call.
     */
    private fun borrowLantern() = asReader("/api/item/checkout/braintree", """{"book_price_id":101,"tier":1,"final_price":0}""")

    /**
     * getChildAt gives null while the list has no rows yet, so the ?. chain yields null, which the
     * waits treat as not yet shown.
     */
    private fun shelfCover(main: MainActivity) =
        main.findViewById<RecyclerView>(R.id.localBookList).getChildAt(0)?.findViewById<View>(R.id.book_cover)

    @Test
    fun atAStartWithASessionCheckedOutBooksReachTheShelfAndLocalBooksAreRefreshed() {
        // The borrow must exist on the backend before MainActivity is built, so the start-up work
        // finds it.
        val checkout = borrowLantern()
        // A start with a saved session: the user is in place before the app's start-up work runs.
        SelrovexApp.instance.loginManager.setUser(User("reader@selrovex.example", "reader123", "", 180).apply { fromServerJSON(session) })
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil("the borrowed book on the shelf") { shelfCover(main.get())?.visibility == View.VISIBLE }
        shelfCover(main.get())!!.performClick()
        val details = started(main, ItemDetailsActivity::class.java).get()
        idleUntil("its details") { "The Lantern at Mill Creek" in texts(details.window.decorView) }

        // The return happens on the backend only. nextStartedService hands over the service intent
        // the app asked for, which Robolectric records but does not run, so the test builds and
        // starts DataUpdateService with it.
        asReader("/api/item/return", """{"checkout_id":${checkout.getLong("id")}}""")
        val refresh = shadowOf(app).nextStartedService
        assertEquals(DataUpdateService::class.java.name, refresh.component!!.className)
        Robolectric.buildService(DataUpdateService::class.java, refresh).create().startCommand(0, 1)
        idleUntil("the book refreshed from the backend") {
            // Room refuses the main thread, so the read goes through Rx on the io scheduler. A
            // null bookCheckout on book 1 shows that the refresh took in the return.
            SelrovexDatabase.database!!.bookDao().getBookById(1).subscribeOn(Schedulers.io()).blockingGet().bookCheckout == null
        }
    }

    @Test
    fun offlineSearchFindsLocalBooks() {
        // The borrow gives the shelf a book to search for after the network goes down.
        borrowLantern()
        logIn()
        idleUntil("the borrowed book on the shelf") { shelfCover(main.get())?.visibility == View.VISIBLE }

        // Marks the default network inactive in Robolectric's connectivity shadow before search
        // opens, so results must come from local data.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        main.get().findViewById<View>(R.id.searchButton).performClick()
        val search = started(main, SearchActivity::class.java).get()
        search.findViewById<EditText>(R.id.searchInput).setText("Lantern")
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewBooks)
        idleUntil("the local result") { "The Lantern at Mill Creek" in texts(results) }
        // A count of exactly one checks that only the matching local book is listed.
        assertEquals(1, results.adapter!!.itemCount)
    }
}
