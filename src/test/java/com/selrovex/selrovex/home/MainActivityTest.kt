/*
 * Checks that MainActivity, started with a VIEW intent carrying an app link, opens the matching
 * screen: a book, an author with their books, or the authors list. Each launch builds and sets up
 * a new MainActivity for its link, and started gives the screen it opened.
 */
package com.selrovex.selrovex.home

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.authors.AuthorActivity
import com.selrovex.selrovex.authors.AuthorsActivity
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import org.junit.Test
import org.robolectric.Robolectric

class MainActivityTest : AppTestBase() {
    private fun launch(link: String) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()

    @Test
    fun launchLinksOpenABookAnAuthorAndTheAuthorsList() {
        logIn()
        val details = started(launch("selrovex://open/item_1"), ItemDetailsActivity::class.java).get()
        // The item_1 link must open details titled with the first book's name.
        idleUntil("the book's details") { "The Lantern at Mill Creek" in texts(details.window.decorView) }

        val author = started(launch("selrovex://open/author/1"), AuthorActivity::class.java).get()
        val books = author.findViewById<RecyclerView>(R.id.recyclerViewBooks)
        // The author screen must list both of that author's books, in any order.
        idleUntil("the author's books") { texts(books).containsAll(listOf("The Lantern at Mill Creek", "Nine Doors North")) }

        // The author_0 form must open the authors list, while author/1 above opens a single
        // author.
        started(launch("selrovex://open/author_0"), AuthorsActivity::class.java)
    }
}
