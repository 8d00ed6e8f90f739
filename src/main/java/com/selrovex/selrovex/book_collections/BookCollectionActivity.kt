/*
 * Shows the books of the collection passed in the launching intent, loading them page by page
 * through BookCollectionActivityViewModel into a RecyclerView backed by BookListAdapter. onCreate
 * registers observers on the view model's books and dataFetchError before starting the first
 * fetch, then inflates the layout and calls init to attach the layout manager and the scroll
 * listener. Scrolling down asks the view model for the next page, using the current list size as
 * the offset. Each books emission is treated as the whole list so far. The loadingServerData flag,
 * shared by the scroll listener and both observers, keeps one request in flight at a time.
 */
package com.selrovex.selrovex.book_collections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityBookCollectionBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import timber.log.Timber

class BookCollectionActivity : BaseActivity(), AppConstants, View.OnClickListener,
    RecyclerAdapterItemClickListener {

    /**
     * Backing list handed to the adapter; populateItemList changes it in place, so the adapter
     * shows new items without being recreated.
     */
    private val collectionBooks: MutableList<Book> = ArrayList()
    private lateinit var bookCollection: BookCollection
    private var bookListAdapter: BookListAdapter? = null
    private lateinit var mContext: Context

    private var totalItemCount = 0
    /**
     * Once true, the scroll listener stops requesting pages for the rest of this activity's life.
     */
    private var noMoreBooksAvailable = false
    /**
     * Set just before a page request and cleared by either observer, whether the request succeeded
     * or failed.
     */
    private var loadingServerData = false
    /**
     * Page size; the modulo test in the scroll listener also relies on it.
     */
    private val listFetchLimit = 30L

    private lateinit var binding: ActivityBookCollectionBinding
    private lateinit var viewModel: BookCollectionActivityViewModel
    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolls can trigger paging.
            if (dy > 0) {
                if (binding.recyclerViewBooks.layoutManager != null)
                {
                    val layoutManager: LinearLayoutManager? =
                        binding.recyclerViewBooks.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        // With 30 books loaded, any last visible position from 23 onward qualifies
                        // (30 - 7). With 45 books the modulo test fails because 45 % 30 is 15,
                        // meaning the last page came back partial.
                        val currentScrollPosition: Int = layoutManager.findLastVisibleItemPosition()
                        // Load the next page when nearing the end of a full page of results
                        if (currentScrollPosition >= collectionBooks.size - 7 &&
                            collectionBooks.size % listFetchLimit == 0L &&
                            !noMoreBooksAvailable) {
                            if (!loadingServerData) {
                                Timber.i(
                                    "Fetching new server data at scroll position %s/%s",
                                    currentScrollPosition,
                                    collectionBooks.size
                                )
                                loadingServerData = true
                                // The offset equals the number of books already held, e.g. 30
                                // books gives a request for items from 30 with limit 30.
                                viewModel.getBookCollectionBooksList(
                                    lifecycleScope,
                                    collectionBooks.size.toLong(),
                                    listFetchLimit
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no user, the activity closes before reading extras or inflating the layout.
        if (user == null) {
            finish()
            return
        }

        // Requires the launching intent to carry a BookCollection under "book_collection"; the
        // non-null cast throws otherwise.
        bookCollection = intent.getSerializableExtra("book_collection") as BookCollection
        totalItemCount = bookCollection.bookCount
        Timber.i("Book collection id: %s", bookCollection.id)

        mContext = this
        viewModel = ViewModelProvider(this)[BookCollectionActivityViewModel::class.java]
        // A null or empty emission still clears loadingServerData, so the listener can retry, but
        // the loading dialog stays up.
        viewModel.books.observe(this) { data ->
            if (data != null && data.isNotEmpty()) {
                populateItemList(data.filterNotNull())
                hideLoadingDialog()
            }
            loadingServerData = false
        }
        viewModel.dataFetchError.observe(this) { dataFetchError ->
            if (dataFetchError != null) {
                loadingServerData = false
                // The alert only appears when nothing is shown yet; errors on later pages leave
                // the list as it is.
                if (collectionBooks.isEmpty()) {
                    showAlertDialog(dataFetchError)
                }
            }
        }
        // The ViewModel outlives the activity, for example across rotation, so existing books are
        // not fetched again.
        if (viewModel.books.value.isNullOrEmpty()) {
            viewModel.init(lifecycleScope, bookCollection.id, listFetchLimit)
        }
        setResult(RESULT_CANCELED)

        binding = ActivityBookCollectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hidden by the books observer on the first non-empty emission.
        showLoadingDialog(getString(R.string.default_loading_dialog_message), true)

        init()

        // Refreshes the mini player whenever the app's player service changes.
        SelrovexApp.instance.playerService.observe(this) { audioService ->
            togglePlayerView(mContext, viewModel, binding.playerview)
        }
    }

    override fun onResume() {
        super.onResume()
        togglePlayerView(mContext, viewModel, binding.playerview)
    }

    private fun init() {
        setupToolbar(bookCollection.title)

        var layoutManager: LinearLayoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        binding.recyclerViewBooks.setLayoutManager(layoutManager)
        binding.recyclerViewBooks.addOnScrollListener(onScrollListener)

        binding.playerview.root.setOnClickListener(this)
        binding.playerview.audioPlaypause.setOnClickListener(this)
        binding.playerview.audioRewind.setOnClickListener(this)
    }

    private fun populateItemList(books: List<Book>) {
        // Read before the list is replaced, so the inserted range starts at the old end. For
        // example, 30 shown and 60 received notifies an insertion at 30 of 30 items.
        val initialItemCount: Int =
            if (bookListAdapter != null) bookListAdapter!!.itemCount else collectionBooks.size
        collectionBooks.clear()
        collectionBooks.addAll(books)
        // Compares the whole list with the page size, so this flags only when fewer than
        // listFetchLimit books exist in total; later partial pages are caught by the listener's
        // modulo test.
        if (books.size < listFetchLimit) {
            noMoreBooksAvailable = true
        }
        if (bookListAdapter == null) {
            // The "books" tag is what onListItemClick later receives as adapterTag.
            bookListAdapter = BookListAdapter(this, collectionBooks, "books", null)
            binding.recyclerViewBooks.setAdapter(bookListAdapter)
            bookListAdapter!!.setOnItemClickListener(this)
        } else {
            // Posting defers the notification until the RecyclerView finishes its current pass,
            // since adapter changes during layout or scroll callbacks are rejected.
            binding.recyclerViewBooks.post(Runnable {
                bookListAdapter?.notifyItemRangeInserted(initialItemCount, books.size - initialItemCount)
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()

        when (id) {
            // Search opens its screen and then falls through to the superclass result.
            R.id.action_search -> { startActivity(Intent(this, SearchActivity::class.java)) }
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        val id: Int = v.id
        when (id) {
            R.id.playerview -> startActivity(Intent(mContext, PlayerActivity::class.java))
            R.id.audio_playpause -> viewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> viewModel.skipBackPlayer(mContext)
            else -> {}
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")
        // Position indexes collectionBooks, the same list the adapter displays.
        openBookDetails(collectionBooks[position])
    }

    override fun onUserLogout(success: Boolean) { }

    private fun openBookDetails(book: Book) {
        val intent = Intent(getApplicationContext(), ItemDetailsActivity::class.java)
        intent.putExtra("book_id", book.id)
        intent.putExtra("book", book)
        startActivity(intent)
    }
}
