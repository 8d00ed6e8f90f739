/*
 * Robolectric test of the home screen's news tab: it logs in, selects the third tab and waits
 * until the list shows three messages with decoded covers. It then checks the titles in order,
 * taps the second row and checks that the news item screen shows the same title, the body and a
 * cover of the same width.
 */
package com.selrovex.selrovex.home.news

import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.news_item_details.NewsItemActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class NewsFragmentTest : AppTestBase() {
    /**
     * Null while the image view holds no BitmapDrawable, such as before the loaded cover has been
     * set.
     */
    private fun coverWidth(image: ImageView) = (image.drawable as? BitmapDrawable)?.bitmap?.width

    @Test
    fun newsTabListsTheMessagesWithCoversAndATapOpensOne() {
        logIn()
        main.get().findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        val news = main.get().findViewById<RecyclerView>(R.id.newsList)
        val rows = { (0 until news.childCount).map { news.getChildAt(it) } }
        // Picasso hands over finished images in batches after a delay, so the clock has to move.
        idleUntil("the messages with their covers") {
            SystemClock.sleep(100)
            // Every attached row's cover must be a bitmap exactly 160 pixels wide, not only the
            // first.
            news.adapter?.itemCount == 3 && rows().all { coverWidth(it.findViewById(R.id.cover_image)) == 160 }
        }
        assertEquals(listOf("Library borrowing is here", "Free this month: The Lantern at Mill Creek", "Welcome to the new catalogue"),
            rows().map { it.findViewById<TextView>(R.id.message_title).text.toString() })

        rows()[1].performClick()
        val item = started(main, NewsItemActivity::class.java).get()
        assertEquals("Free this month: The Lantern at Mill Creek", item.findViewById<TextView>(R.id.message_title).text.toString())
        // trim lets surrounding whitespace in the body text pass.
        assertEquals("Borrow it at no cost.", item.findViewById<TextView>(R.id.message_body).text.toString().trim())
        idleUntil("the big cover") { SystemClock.sleep(100); coverWidth(item.findViewById(R.id.cover_image)) == 160 }
    }
}
