/*
 * Robolectric tests of the home screen's all-books tab, driven through the real activities against
 * the test backend that AppTestBase provides. Each test logs in, picks an inner tab with
 * selectInnerTab and gets that page's view through page(), which keeps looking because the pager
 * creates its child fragments late. It then waits with idleUntil for rows to load, clicks through
 * to the next activity and picks it up with started() or by building it from the next started
 * intent. storeField reaches into the backend's store by reflection so a test can add books or
 * empty the collections before the app asks for them.
 */
package com.selrovex.selrovex.home.all_books

import android.app.ProgressDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selrovex.selrovex.AppTestBase
import com.selrovex.selrovex.R
import com.selrovex.selrovex.authors.AuthorActivity
import com.selrovex.selrovex.authors.AuthorsActivity
import com.selrovex.selrovex.book_collections.BookCollectionActivity
import com.selrovex.selrovex.book_collections.BookCollectionsActivity
import com.selrovex.selrovex.categories.CategoryActivity
import com.selrovex.selrovex.item_list.ItemListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AllBooksFragmentTest : AppTestBase() {
    /** The view of the all-books page of [type], once the pager has made it. */
    private fun page(type: Class<out Fragment>): View {
        // Kept as a lambda and called again on every poll, because the pager adds child fragments
        // of each AllBooksFragment only after the tab is selected.
        val pages = { main.get().supportFragmentManager.fragments.filterIsInstance<AllBooksFragment>().flatMap { it.childFragmentManager.fragments } }
        // requireView throws before the fragment's view exists, so this also waits for a non-null
        // view and not just for the fragment.
        idleUntil("the page") { pages().any { type.isInstance(it) && it.view != null } }
        return pages().first { type.isInstance(it) }.requireView()
    }

    private fun list(view: View, id: Int) = view.findViewById<RecyclerView>(id)

    /**
     * Only the rows attached at the moment are searched, so the text must be on screen; first
     * throws NoSuchElementException if no row holds it.
     */
    private fun RecyclerView.click(text: String) =
        (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }.performClick()

    /**
     * The !! fails the test if the tab layout has no tab at that position; the tests use 1 for
     * categories, 2 for collections and 3 for authors.
     */
    private fun selectInnerTab(position: Int) =
        main.get().findViewById<TabLayout>(R.id.categoryTabsLayout).getTabAt(position)!!.select()

    /** A field of the backend's store. */
    private fun storeField(name: String): Any {
        // Reads the server's field named s by reflection, then the named field of that value; the
        // tests change the returned object in place rather than replacing it.
        val store = server.javaClass.getDeclaredField("s").apply { isAccessible = true }.get(server)
        return store.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(store)
    }

    /** Logs in and opens the collections page of the all-books tab, once it lists its collections. */
    private fun collectionsPage(): View {
        logIn()
        selectInnerTab(2)
        val collectionsPage = page(BookCollectionsFragment::class.java)
        // Waiting for a known title means later clicks and the show-more link act on a filled
        // list.
        idleUntil("the collections") { "Rainy Evenings" in texts(list(collectionsPage, R.id.entityRecyclerView)) }
        return collectionsPage
    }

    /** Adds [count] more featured books to the backend's catalogue, copies of book 2 under new ids. */
    private fun addFeaturedBooks(count: Int) {
        // The cast cannot be checked at runtime because the map's type arguments are erased.
        @Suppress("UNCHECKED_CAST")
        val books = storeField("books") as MutableMap<Int, JsonObject>
        // For count 20 the new ids are 101 to 120; getValue throws if book 2 is missing, and
        // deepCopy keeps each copy apart from book 2's object.
        for (id in 101..100 + count)
            books[id] = books.getValue(2).deepCopy().apply { addProperty("id", id); addProperty("title", "Extra $id") }
    }

    @Test
    fun forYouRowsFillAndEachMoreOpensItsListWhichPagesOnScroll() {
        // Added before logging in so that the first load of the rows already includes the copies.
        addFeaturedBooks(20)
        logIn()
        val forYou = page(ForYouFragment::class.java)
        idleUntil("the three rows") {
            listOf(R.id.featuredBooksRecyclerView, R.id.popularBooksRecyclerView, R.id.newBooksRecyclerView)
                .map { list(forYou, it).adapter?.itemCount } == listOf(20, 20, 20)
        }

        // The order here is popular, new, featured; each click is matched with the intent it
        // started, which is built into an ItemListActivity.
        val lists = listOf(R.id.morePopularBooksLink, R.id.moreNewBooksLink, R.id.moreFeaturedBooksLink).map {
            forYou.findViewById<View>(it).performClick()
            list(Robolectric.buildActivity(ItemListActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
                .window.decorView, R.id.recyclerViewBooks)
        }
        idleUntil("the first pages") { lists.all { it.adapter?.itemCount == 20 } }
        assertEquals(listOf("The Lantern at Mill Creek", "Harbour Lights", "The Lantern at Mill Creek"),
            lists.map { texts(it.getChildAt(0)).first() })

        // Index 2 is the featured list because of the order of the links above.
        val featured = lists[2]
        // A very large scroll reaches the end of the list and makes it load the next page, which
        // raises the count from 20 to 24.
        featured.scrollBy(0, 100000)
        idleUntil("the second page") { featured.adapter?.itemCount == 24 }
        // A second scroll brings up the tail, where "Extra 120" is the title of the last copy
        // added (ids 101 to 120).
        featured.scrollBy(0, 100000)
        idleUntil("the last book shown") { "Extra 120" in texts(featured) }
    }

    @Test
    fun categoriesOpenFromTheListAndFromASubCategory() {
        logIn()
        selectInnerTab(1)
        val categories = list(page(CategoriesFragment::class.java), R.id.entityRecyclerView)
        idleUntil("the categories") { texts(categories).containsAll(listOf("Fiction", "Non-fiction", "Children")) }

        categories.click("Fiction")
        // The category screen is started from the home activity, so it is looked up from main.
        val fiction = started(main, CategoryActivity::class.java)
        val subCategories = list(fiction.get().window.decorView, R.id.recyclerViewCategories)
        idleUntil("sub-categories and books") {
            texts(subCategories).containsAll(listOf("Mystery", "Fantasy")) &&
                list(fiction.get().window.decorView, R.id.recyclerViewBooks).adapter?.itemCount == 5
        }

        subCategories.click("Mystery")
        // The sub-category is started by the Fiction screen, so it is looked up from fiction and
        // not from main.
        val mystery = started(fiction, CategoryActivity::class.java).get()
        val books = list(mystery.window.decorView, R.id.recyclerViewBooks)
        idleUntil("the mystery books") { texts(books).containsAll(listOf("The Lantern at Mill Creek", "Nine Doors North")) }
        // containsAll alone would pass with extra books; the count pins the Mystery list to
        // exactly these 2.
        assertEquals(2, books.adapter!!.itemCount)
    }

    @Test
    fun authorsListOpensAnAuthorWithTheirBooks() {
        logIn()
        selectInnerTab(3)
        val authorsPage = page(AuthorsFragment::class.java)
        idleUntil("the authors") { "Marla Quince" in texts(list(authorsPage, R.id.entityRecyclerView)) }

        authorsPage.findViewById<View>(R.id.showMoreLink).performClick()
        val authors = started(main, AuthorsActivity::class.java)
        val all = list(authors.get().window.decorView, R.id.recyclerView)
        // The full list is expected to hold 8 authors, more than the page in the tab has to show.
        idleUntil("all authors") { all.adapter?.itemCount == 8 }

        all.click("Marla Quince")
        val author = started(authors, AuthorActivity::class.java).get()
        val books = list(author.window.decorView, R.id.recyclerViewBooks)
        idleUntil("her books") { texts(books).containsAll(listOf("The Lantern at Mill Creek", "Nine Doors North")) }
        assertEquals(2, books.adapter!!.itemCount)
    }

    @Test
    fun collectionsListOpensACollectionWithItsBooks() {
        val collectionsPage = collectionsPage()

        collectionsPage.findViewById<View>(R.id.showMoreLink).performClick()
        val collections = started(main, BookCollectionsActivity::class.java)
        val all = list(collections.get().window.decorView, R.id.recyclerView)
        idleUntil("all collections") { all.adapter?.itemCount == 3 }

        all.click("Rainy Evenings")
        val collection = started(collections, BookCollectionActivity::class.java).get()
        val books = list(collection.window.decorView, R.id.recyclerViewBooks)
        idleUntil("its books") { texts(books).containsAll(listOf("The Lantern at Mill Creek", "Harbour Lights")) }
        // Four books while only two titles are checked, so the count guards against missing or
        // extra books.
        assertEquals(4, books.adapter!!.itemCount)
    }

    @Test
    fun anEmptyListOfCollectionsEndsItsLoading() {
        // The page is loaded first, so it still shows the collections that the full list will no
        // longer get.
        val collectionsPage = collectionsPage()
        // The backend's collections are withdrawn meanwhile
        (storeField("data") as JsonObject).add("collections", JsonArray())

        collectionsPage.findViewById<View>(R.id.showMoreLink).performClick()
        started(main, BookCollectionsActivity::class.java)
        // The progress dialog must be up as soon as the activity starts, and must go away even
        // though the answer is an empty list.
        assertTrue(ShadowDialog.getShownDialogs().any { it is ProgressDialog })
        idleUntil("the loading to end") { !loading() }
    }

    @Test
    fun contentHidesWhileOfflineAndShowsAgainWhenTheConnectionReturns() {
        logIn()
        val content = main.get().findViewById<View>(R.id.contentWithRequiredInternet)
        // The shadow of the ConnectivityManager lets the test switch the default network off and
        // on.
        val network = shadowOf(main.get().getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        // Changing the shadow alone notifies nobody; the broadcast lets the app's receivers react
        // to the change.
        main.get().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil("the content hidden") { content.visibility == View.GONE }
        assertTrue(main.get().getString(R.string.alert_content_requires_internet) in texts(main.get().window.decorView))

        network.setDefaultNetworkActive(true)
        main.get().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil("the content shown") { content.visibility == View.VISIBLE }
    }

    @Test
    fun forYouRowsFillAfterTheHomeScreenIsRecreated() {
        logIn()
        // After recreate, main.get() returns the new activity, so page() searches the fragments of
        // the rebuilt screen.
        main.recreate()
        val forYou = page(ForYouFragment::class.java)
        idleUntil("the featured row") { (list(forYou, R.id.featuredBooksRecyclerView).adapter?.itemCount ?: 0) > 0 }
    }
}
