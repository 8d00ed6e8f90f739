/*
 * Opens search from the main screen's search button and checks the results list as the query
 * changes. A matching query shows exactly one book, and a two-letter query empties the list at
 * once. A query with no match shows a pane that repeats the query, with four suggestions below it.
 */
package com.selrovex.selrovex.search

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import org.junit.Assert.assertEquals
import org.junit.Test

class SearchActivityTest : AppTestBase() {
    @Test
    fun typedQueryShowsResultsAndOneWithoutMatchShowsSuggestions() {
        logIn()
        main.get().findViewById<View>(R.id.searchButton).performClick()
        val search = started(main, SearchActivity::class.java).get()
        val input = search.findViewById<EditText>(R.id.searchInput)
        val results = search.findViewById<RecyclerView>(R.id.recyclerViewBooks)

        input.setText("lantern")
        idleUntil("the result") { "The Lantern at Mill Creek" in texts(results) }
        // "lantern" matches only the one book.
        assertEquals(1, results.adapter!!.itemCount)

        input.setText("la")
        // No wait runs here: the list must be empty as soon as the text changes.
        assertEquals(0, results.adapter!!.itemCount)

        input.setText("zzzz")
        idleUntil("the no-results pane") { search.findViewById<View>(R.id.noResultsContainer).visibility == View.VISIBLE }
        // The pane's text is the no-results format string filled in with the typed query.
        assertEquals(search.getString(R.string.search_activity_no_results_query_text, "zzzz"),
            search.findViewById<android.widget.TextView>(R.id.noResultsQueryText).text.toString())
        assertEquals(0, results.adapter!!.itemCount)
        assertEquals(4, search.findViewById<RecyclerView>(R.id.noResultsSuggestionsList).adapter!!.itemCount)
    }
}
