/*
 * Shows a logged-in user's book collections as a paged list that loads more as the user scrolls,
 * with a mini player bar at the bottom. The ViewModel's bookCollections LiveData delivers the
 * whole list so far. The observer copies it into the local list and tells the adapter how many
 * rows were appended. The scroll listener asks the ViewModel for the next 30 items near the end of
 * the list, and loadingServerData keeps this to one request at a time. Taps open a collection's
 * details, the player screen or search.
 */
package com.selrovex.selrovex.book_collections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookCollectionsListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityBookCollectionsBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import timber.log.Timber

class BookCollectionsActivity :
    BaseActivity(),
    OnClickListener,
    RecyclerAdapterItemClickListener {
    /**
     * The adapter is built on this same list, so rows are refreshed by changing it in place and
     * notifying the adapter, never by giving the adapter a new list.
     */
    private val bookCollections: MutableList<BookCollection> = ArrayList()
    private lateinit var viewModel: BookCollectionsViewModel
    /**
     * Set while a page request is in flight. It is cleared by a non-empty update or by a load
     * error.
     */
    private var loadingServerData = false
    private lateinit var binding: ActivityBookCollectionsBinding
    private lateinit var mContext: Context
    private var bookCollectionsListAdapter: BookCollectionsListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // navigate back if user is not logged in
        if (user == null) {
            // Returning here skips everything below, so viewModel and binding stay unset for a
            // logged-out user.
            finish()
            return
        }
        mContext = this

        viewModel =
            ViewModelProvider(this)[BookCollectionsViewModel::class.java]
        // A retained ViewModel that already holds items is reused, so a recreated activity does
        // not fetch the first page again.
        if (viewModel.bookCollections.value.isNullOrEmpty()) {
            viewModel.init(lifecycleScope)
        }

        // first page of book collections is being loaded
        loadingServerData = true
        viewModel.bookCollections.observe(this) {
            // An empty list (an empty first page) leaves the rows as they are. The loading dialog
            // is hidden either way.
            if (it != null && !it.isNullOrEmpty()) {
                // The observer gets the full list, not just the new page. For example, with 30
                // rows shown and 60 delivered, numberAdded is 60 - 30 = 30.
                val oldSize = bookCollections.size
                bookCollections.clear()
                bookCollections.addAll(it)
                updateBookCollectionsList(it.size - oldSize)
            }
            hideLoadingDialog()
        }
        // An alert is shown only when nothing is listed. A failed later page just clears the flag,
        // so the next scroll can try again.
        viewModel.bookCollectionsLoadError.observe(this) {
            if (it != null) {
                hideLoadingDialog()
                loadingServerData = false
                if (bookCollections.isEmpty()) {
                    showAlertDialog(it)
                }
            }
        }

        setResult(RESULT_CANCELED)
        binding = ActivityBookCollectionsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        // Stays up until the first list or error arrives, because both observers hide it.
        showLoadingDialog(
            this.getString(R.string.default_loading_dialog_message),
            true
        )
        init()

        val playerService: LiveData<AudioPlayerService?> = SelrovexApp.instance
            .playerService
        // The player bar is shown or hidden again whenever the app's player service changes.
        playerService.observe(this) {
            togglePlayerView(
                this,
                viewModel,
                binding.playerview
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the player bar each time the activity comes back to the foreground.
        togglePlayerView(
            this,
            viewModel,
            binding.playerview
        )
    }

    private fun init() {
        val title: String = getString(R.string.category_tab_collections)
        setupToolbar(title)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // in-app player controls
        binding.playerview.root.setOnClickListener(this)
        binding.playerview.audioPlaypause.setOnClickListener(this)
        binding.playerview.audioRewind.setOnClickListener(this)
    }

    /**
     * numberAdded is the number of rows appended at the end of the list. The first call builds the
     * adapter and attaches the scroll listener. Later calls only notify the adapter of inserted
     * rows.
     */
    private fun updateBookCollectionsList(numberAdded: Int) {
        Timber.i(
            "updateBookCollectionsList(%s), bookCollections.size() = %s",
            numberAdded,
            bookCollections.size
        )
        // With an empty list, only the loading flag is cleared, and no adapter or scroll listener
        // is set up.
        if (!bookCollections.isEmpty()) {
            if (bookCollectionsListAdapter == null) {
                bookCollectionsListAdapter =
                    BookCollectionsListAdapter(bookCollections, "book_collections")
                binding.recyclerView.adapter =
                    bookCollectionsListAdapter
                bookCollectionsListAdapter!!.setOnItemClickListener(this)
                binding.recyclerView.addOnScrollListener(onScrollListener)
            } else {
                // Continuing the example above, 60 - 30 = 30, so rows 30 to 59 are reported as
                // inserted.
                val insertPosition = bookCollections.size - numberAdded
                bookCollectionsListAdapter!!.notifyItemRangeInserted(
                    insertPosition,
                    numberAdded
                )
                Timber.i("notifyItemRangeInserted(%s,%s)", insertPosition, numberAdded)
            }
        }
        loadingServerData = false
    }

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                // Check for scroll down
                if (dy > 0) {
                    var shouldLoad = false
                    if (binding.recyclerView.layoutManager != null) {
                        val mLayoutManager: LinearLayoutManager? =
                            binding.recyclerView.layoutManager as LinearLayoutManager?
                        if (mLayoutManager != null) {
                            // Loads more only when a full page boundary was reached. With 60
                            // items, showing item 53 (60 - 7) triggers a load. With 45 items, the
                            // last page was partial, so 45 % 30 != 0 and no load happens.
                            val lastVisibleItem: Int =
                                mLayoutManager.findLastVisibleItemPosition()
                            // near the end and a full page was loaded, so possibly more items to load
                            if (lastVisibleItem >= bookCollections.size - 7 &&
                                bookCollections.size % 30 == 0
                            ) shouldLoad = true
                            // loadingServerData blocks repeat requests while a page is in flight.
                            // It is cleared when a non-empty list or a load error arrives.
                            if (!loadingServerData && shouldLoad) {
                                Timber.i(
                                    "Fetching new server data at scroll position %s/%s",
                                    lastVisibleItem,
                                    bookCollections.size
                                )
                                // The current size is the offset and 30 is the page size, so the
                                // next page starts right after the last row shown.
                                viewModel.updateBookCollectionsList(
                                    lifecycleScope,
                                    bookCollections.size.toLong(),
                                    30
                                )
                                loadingServerData = true
                            }
                        }
                    }
                }
            }
        }

    /**
     * Left empty, so logout does nothing on this screen.
     */
    override fun onUserLogout(success: Boolean) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            // Starts search but does not return, so the result still comes from the superclass
            // call below.
            R.id.action_search -> startActivity(
                Intent(
                    this,
                    SearchActivity::class.java
                )
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.activity_main_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the bar itself opens the full player. The play/pause and rewind controls
            // are passed to the ViewModel.
            R.id.playerview -> startActivity(
                Intent(
                    mContext,
                    PlayerActivity::class.java
                )
            )

            R.id.audio_playpause -> viewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> viewModel.skipBackPlayer(mContext)
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")
        when (adapterTag) {
            "book_collections" -> {
                // position indexes the local list directly, so it must match the adapter's rows,
                // which holds because both use the same list.
                ActivityOpenHelper.openBookCollectionDetails(
                    this,
                    bookCollections[position]
                )
            }
        }
    }
}
