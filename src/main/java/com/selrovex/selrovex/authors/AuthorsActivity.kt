/*
 * Shows a paged list of authors loaded from a server, along with a mini player bar. onCreate gets
 * the AuthorsViewModel, which starts the first request only while its LiveData is still empty, and
 * then observes two values: the author list and the load error. Each list the view model emits is
 * the full list so far; it replaces the local copy, and the growth in size tells the adapter how
 * many rows were appended. The adapter and scroll listener are set up on the first non-empty list,
 * and from then on scrolling near the end requests the next page at offset authors.size.
 * loadingServerData keeps requests from overlapping and is cleared when data or an error arrives.
 */
package com.selrovex.selrovex.authors

import android.app.Activity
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
import com.selrovex.selrovex.adapters.AuthorListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityAuthorsBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import timber.log.Timber

class AuthorsActivity : BaseActivity(), View.OnClickListener, RecyclerAdapterItemClickListener {

    private lateinit var mContext: Context
    private lateinit var binding: ActivityAuthorsBinding
    private lateinit var viewModel: AuthorsViewModel

    // Loading new data
    private var loadingServerData: Boolean = false
    /**
     * The adapter keeps this same list instance, so it is cleared and refilled in place rather
     * than replaced, which keeps the adapter's data current.
     */
    private val authors = mutableListOf<Author>()
    private var authorListAdapter: AuthorListAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without user no request can be made, so the screen closes right away.
        if (user == null) {
            // You shall not access this activity
            finish()
            return
        }

        mContext = this

        viewModel = ViewModelProvider(this).get(AuthorsViewModel::class.java)
        // The ViewModel outlives configuration changes, so a view model that already holds authors
        // is not asked to reload page zero.
        if (viewModel.authors.value.isNullOrEmpty()) viewModel.init(this.lifecycleScope)

        // Marks the first page as in flight, so the scroll listener cannot request another page
        // before it arrives.
        loadingServerData = true
        // Empty emissions are ignored, including the empty list the view model starts with, so
        // only real data hides the dialog.
        viewModel.authors.observe(this) { newAuthors: List<Author>? ->
            if (!newAuthors.isNullOrEmpty()) {
                // Successfully loaded new data

                // Remember old data amount
                val oldSize = authors.size
                authors.clear()
                authors.addAll(newAuthors)
                // Number of newly added elements
                val newElementAmount = newAuthors.size - oldSize

                // Update adapter with the new data
                updateAuthorsList(newElementAmount)
                hideLoadingDialog()
            }
        }

        viewModel.authorsLoadError.observe(this) { errorMessage: String? ->
            if (errorMessage != null) {
                hideLoadingDialog()
                // The request has ended, so scrolling may request the page again
                loadingServerData = false
                // The alert appears only when nothing is on screen; a failed later page leaves the
                // existing rows without any message.
                if (authors.isEmpty()) {
                    // Nothing loaded yet
                    showAlertDialog(errorMessage)
                }
            }
        }

        setResult(Activity.RESULT_CANCELED)

        binding = ActivityAuthorsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This dialog stays up until the first non-empty list or an error hides it.
        showLoadingDialog(getString(R.string.default_loading_dialog_message), true)

        init()

        // The player bar is re-evaluated whenever the app's player service LiveData changes, and
        // again in onResume.
        SelrovexApp.instance.playerService.observe(this) { _ ->
            togglePlayerView(mContext, viewModel, binding.playerview)
        }

    }

    override fun onResume() {
        super.onResume()
        togglePlayerView(mContext, viewModel, binding.playerview)
    }


    private fun init() {

        // Title
        val toolbarTitle = getString(R.string.category_tab_authors)
        setupToolbar(toolbarTitle)

        // Setup recyclerview
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Setup Playerview onClick Listener
        binding.playerview.root.setOnClickListener(this)
        binding.playerview.audioPlaypause.setOnClickListener(this)
        binding.playerview.audioRewind.setOnClickListener(this)
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0) {
                // Check for scroll down

                if (binding.recyclerView.layoutManager != null) {
                    val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Prefetch starts once the last visible row is within seven of the end;
                        // with 30 authors, that is position 23 or later.
                        var shouldFetchNewData = lastVisibleItemPosition >= authors.size - 7
                        // Only fetch more if the last page was full
                        shouldFetchNewData = shouldFetchNewData && authors.size % 30 == 0
                        if (!loadingServerData && shouldFetchNewData) {

                            Timber.i(
                                "Fetching new server data at scroll position %s/%s",
                                lastVisibleItemPosition,
                                authors.size
                            )

                            // Fetch new fields
                            viewModel.updateAuthorsList(this@AuthorsActivity.lifecycleScope, authors.size.toLong(), 30)
                            loadingServerData = true
                        }
                    }
                }
            }
        }
    }

    /**
     * The first call with data creates the adapter and the scroll listener; later calls only
     * report the appended range, which assumes the old rows kept their positions.
     */
    private fun updateAuthorsList(numberAdded: Int) {
        Timber.i("updateAuthorsList(%s), authors.size() = %s", numberAdded, authors.size)
        if (!authors.isNullOrEmpty()) {

            // Check if adapter was already initialized and
            // new elements were added
            if (authorListAdapter != null) {
                // Notify items were added
                val insertedPosition = authors.size - numberAdded
                authorListAdapter!!.notifyItemRangeInserted(insertedPosition, numberAdded)
                Timber.i("notifyItemRangeInserted(%s,%s)", insertedPosition, numberAdded)
            }
            else {
                authorListAdapter = AuthorListAdapter(authors, "authors")
                binding.recyclerView.adapter = authorListAdapter
                authorListAdapter?.setOnItemClickListener(this)

                // Update on scroll
                binding.recyclerView.addOnScrollListener(this.onScrollListener)
            }
        }
        // Ui update finished, ready for new data
        loadingServerData = false
    }


    /**
     * Logout needs no handling on this screen.
     */
    override fun onUserLogout(success: Boolean) {
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                val intent = Intent(this@AuthorsActivity, SearchActivity::class.java)
                startActivity(intent)
            }
            // Returning true consumes the event, so the superclass does not handle it.
            android.R.id.home -> {
                // app icon in action bar clicked; finish Activity
                finish()
                return true
            }
            else -> {
            }
        }
        // Search falls through to here, so the superclass also sees that item.
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_main_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * The handled ids are the player bar root and its two buttons, which are registered in init.
     */
    override fun onClick(v: View) {

        when(v.id) {

            R.id.playerview -> {
                val intent = Intent(mContext, PlayerActivity::class.java)
                startActivity(intent)
            }

            R.id.audio_playpause -> {
                viewModel.playPausePlayer(mContext)
            }

            R.id.audio_rewind -> {
                viewModel.skipBackPlayer(mContext)
            }
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")

        when (adapterTag) {

            "authors" -> {
                // The adapter is built on the same authors list, so the clicked position indexes
                // it directly.
                ActivityOpenHelper.openAuthorDetails(this, authors[position].id, authors[position])
            }
        }
    }
}
