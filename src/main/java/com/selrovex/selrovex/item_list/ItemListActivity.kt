/*
 * Shows a paged, vertically scrolling list of books for the category named by the "action" intent
 * extra, and opens book details, search and the player bar from it. onCreate reads the action,
 * sets up the view model and observes its books and fetch-error LiveData, then inflates the view
 * and calls init, which asks for the first page. Each fetch requests apiBooksLimit books starting
 * at the current list size. The books observer replaces the local list with the whole emitted list
 * and tells the adapter which range was added. A scroll listener asks for the next page near the
 * end, and loadingServerData stops requests from overlapping.
 */
package com.selrovex.selrovex.item_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityBookListBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.search.SearchActivity
import timber.log.Timber

class ItemListActivity : BaseActivity(), View.OnClickListener, RecyclerAdapterItemClickListener {
    private var mAction = 0
    private lateinit var mContext: Context
    private lateinit var viewModel: ItemListActivityViewModel
    private lateinit var binding: ActivityBookListBinding
    /**
     * Set true when a fetch starts and cleared by either observer; the scroll listener will not
     * start a new fetch while it is true.
     */
    private var loadingServerData = false
    /**
     * The adapter is given this same list instance, so the clear and addAll in the observer change
     * what the adapter shows.
     */
    private val books: MutableList<Book> = ArrayList()
    private var bookListAdapter: BookListAdapter? = null
    /**
     * Page size sent to the view model; the scroll listener's check for a full page uses its own
     * literal 20, so both must change together.
     */
    private var apiBooksLimit = 20


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("ItemListAcitvity")

        // Get the requested content from the intent extras
        // With no extra, this defaults to the new books list.
        mAction = intent.getIntExtra("action", AppConstants.CATEGORY_ACTION_NEW_BOOKS)
        mContext = this
        // Init view models
        viewModel = ViewModelProvider(this)[ItemListActivityViewModel::class.java]
        viewModel.init(mContext)

        // View model observers
        viewModel.books.observe(this) { books ->
            if (books != null) {
                if (books.isNotEmpty()) {
                    Timber.i("Books changed %s", books.size)
                    // The size before replacement marks where new rows begin: with 20 books shown
                    // and 40 emitted, populateList(20, 40) notifies 20 rows inserted at index 20.
                    // This assumes each emission extends the previous list.
                    val lastSize = this@ItemListActivity.books.size
                    this@ItemListActivity.books.clear()
                    this@ItemListActivity.books.addAll(books)
                    populateList(lastSize, this@ItemListActivity.books.size)
                    hideLoadingDialog()
                }
            }
            // Cleared even for a null or empty emission, so a later scroll can try again.
            loadingServerData = false
        }
        viewModel.booksFetchError.observe(this) { msg ->
            if (msg != null) {
                showAlertDialog(msg)
                loadingServerData = false
            }
        }

        // View binding
        binding = ActivityBookListBinding.inflate(layoutInflater)
        val contentView = binding.root
        setContentView(contentView)
        // init reads binding, so it has to run after the view is inflated and set.
        init()
        // Refreshes the player bar whenever the app's player service changes.
        SelrovexApp.instance.playerService.observe(this
        ) { _: AudioPlayerService? -> togglePlayerView(mContext, viewModel, binding.playerview) }
    }


    // Overrides onResume() from BaseActivity to make sure the player interface is set properly
    override fun onResume() {
        super.onResume()
        // Go to login form if user object is null
        if (user != null) {
            togglePlayerView(mContext, viewModel, binding.playerview)
        } else showLoginScreen()
    }

    // Class methods
    private fun init() {
        // Toolbar title depends on the requested list
        val toolbarBinding = when (mAction) {
            AppConstants.CATEGORY_ACTION_NEW_BOOKS -> setupToolbar(R.string.activity_name_new_books)
            AppConstants.CATEGORY_ACTION_MOST_POPULAR -> setupToolbar(R.string.activity_name_top_rated)
            AppConstants.CATEGORY_ACTION_FEATURED -> setupToolbar(R.string.featured_books_section_title)
            else -> null
        }
        // Other actions get no toolbar binding, so no search button.
        toolbarBinding?.apply {
            searchButton.visibility = View.VISIBLE
            searchButton.setOnClickListener  {
                startActivity(Intent(mContext, SearchActivity::class.java))
            }
        }
        // A vertical LinearLayoutManager is required because the scroll listener casts to it to
        // find the last visible position.
        binding.recyclerViewBooks.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Playerview stuff
        binding.playerview.root.setOnClickListener(this)
        binding.playerview.audioPlaypause.setOnClickListener(this)
        binding.playerview.audioRewind.setOnClickListener(this)

        // Gets server data and populates UI accordingly
        if (user != null) getServerData()
        else showLoginScreen()
    }

    /**
     * This checks the user held by the application object; without one, no request is made and an
     * alert is shown.
     */
    private fun getServerData() {
        if (SelrovexApp.instance.user != null) {
            // Set before the request, so scroll events during the fetch cannot start a second one.
            loadingServerData = true

            // Only show loading dialog if initial data fetch
            if (books.isEmpty())
                showLoadingDialog(
                    getString(R.string.default_loading_dialog_message),
                    true
                )
            // The current list size is the offset, so each call asks for the page after the books
            // already shown.
            viewModel.getServerData(this, mAction, books.size.toLong(), apiBooksLimit.toLong())
        } else showAlertDialog(getString(R.string.content_retrieval_failed_alert_message))
    }

    private fun populateList(changeFromIndex: Int, changeToIndex: Int) {
        // The adapter is created on the first non-empty emission, and the scroll listener is
        // attached only then, so paging starts after the first page arrives; later emissions only
        // report the inserted range.
        if (bookListAdapter == null) {
            bookListAdapter = BookListAdapter(this, books, "item_list_adapter", null)
            binding.recyclerViewBooks.adapter = bookListAdapter
            bookListAdapter!!.setOnItemClickListener(this)
            binding.recyclerViewBooks.addOnScrollListener(onScrollListener)
        } else bookListAdapter!!.notifyItemRangeInserted(changeFromIndex, changeToIndex - changeFromIndex)
    }

    override fun onUserLogout(success: Boolean) {}

    // This method listens to toolbar click events
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // This method listens to all click events
    override fun onClick(v: View) {
        when (v.id) {
            R.id.playerview -> openPlayerActivity(mContext)
            R.id.audio_playpause -> viewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> viewModel.skipBackPlayer(mContext)
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        // The adapter position indexes straight into the shared books list.
        ActivityOpenHelper.openBookDetails(this, books[position].id, books[position])
    }

    // OnScrollListener: calculates list scroll progress and triggers new page loading
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolls can trigger loading.
            if (dy > 0) {
                if (binding.recyclerViewBooks.layoutManager != null) {
                    val manager = binding.recyclerViewBooks.layoutManager as LinearLayoutManager?
                    if (manager != null) {
                        val position = manager.findLastVisibleItemPosition()
                        // True when the last visible row is within 7 of the end and the list size
                        // is a multiple of 20. With 40 books, a last visible position of 33 passes
                        // (33 >= 33). If a page brings the total to 35, 35 % 20 fails, so a short
                        // page stops further loading.
                        val notHalfWay =
                            position >= books.size - 7 && books.size % 20 == 0
                        if (!loadingServerData && notHalfWay) {
                            Timber.i(
                                "Fetching new server data at scroll position %s/%s",
                                position,
                                books.size
                            )
                            getServerData()
                        }
                    }
                }
            }
        }
    }
}
