/*
 * Runs a book search as the user types into a custom action-bar field and shows the matches in a
 * list. Each edit that leaves more than two trimmed characters restarts a 350 ms timer. When the
 * timer fires, it hands the current text to startSearch on the UI thread. startSearch skips a
 * repeat of the last query, stamps the request with a new id and asks dataManager, and the
 * listener drops any answer whose id is no longer current. A featured-books list is loaded
 * alongside as suggestions, and tapping a row in either list opens ItemDetailsActivity with that
 * book's id.
 */
package com.selrovex.selrovex.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityBookSearchBinding
import com.selrovex.selrovex.databinding.SearchActivityActionBarBinding
import com.selrovex.selrovex.interfaces.OnSearchResponseListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.network.ItemService
import com.selrovex.selrovex.objects.Book
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import timber.log.Timber

class SearchActivity : BaseActivity(), RecyclerAdapterItemClickListener {

    /**
     * The pending debounce timer. A cancelled Timer cannot schedule again, so every cancel also
     * nulls this field and a fresh Timer is made for the next search.
     */
    private var searchInputDelayTimer: Timer? = Timer()
    /**
     * Backing list shared with resultAdapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the adapter never needs a new list.
     */
    private val mResults: MutableList<Book> = ArrayList()
    private val mSuggestions: MutableList<Book> = ArrayList()
    /**
     * Grows by one per request. For example, "dune" is sent as 4 and "dunes" as 5, so a late
     * answer for 4 is ignored by the listener.
     */
    private var mSearchId: Long = 0
    private lateinit var mViewModel: SearchActivityViewModel
    private lateinit var mContext: Context
    private var resultAdapter: BookListAdapter? = null
    private var suggestionsAdapter: BookListAdapter? = null
    private lateinit var binding: ActivityBookSearchBinding
    /**
     * Last query sent, which startSearch uses to skip duplicates. It is reset to "" after clearing
     * or failure so the same text can be searched again.
     */
    private var mSearchQuery: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBookSearchBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        mContext = this
        mViewModel = ViewModelProvider(this).get(SearchActivityViewModel::class.java)
        mViewModel.init(mContext)
        init()
        val playerService = SelrovexApp.instance.playerService
        // Re-evaluates the mini player view each time the app's player service LiveData emits.
        playerService.observe(this) {
            togglePlayerView(
                mContext,
                mViewModel,
                binding.playerview
            )
        }
    }

    override fun onResume() {
        super.onResume()
        togglePlayerView(mContext, mViewModel, binding.playerview)
    }

    override fun onPause() {
        super.onPause()
        // Stops a pending search from firing while the activity is paused. The next qualifying
        // keystroke creates a new timer.
        if (searchInputDelayTimer != null) {
            searchInputDelayTimer!!.cancel()
            searchInputDelayTimer = null
        }
    }

    override fun onUserLogout(success: Boolean) {
        // no-op
    }

    private fun init() {
        var actionBar: ActionBar?
        setSupportActionBar(binding.actionBar)
        // The search field and its listeners exist only when a support action bar is present.
        // Without one, no search can start.
        if (getSupportActionBar().also { actionBar = it } != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrowbackwhite)
            actionBar!!.setDisplayShowCustomEnabled(true)
            val binder: SearchActivityActionBarBinding =
                SearchActivityActionBarBinding.inflate(layoutInflater)
            actionBar!!.setCustomView(binder.getRoot())
            binder.searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val queryString: String = s.toString().trim()
                    // Length is checked after trimming. For example, "ab " becomes "ab", length 2,
                    // which takes the else branch and clears the results.
                    if (queryString.length > 2) {
                        Timber.i("Search query: %s", queryString)
                        // start the reset timer
                        if (searchInputDelayTimer != null) {
                            searchInputDelayTimer!!.cancel()
                            searchInputDelayTimer = null
                        }
                        // A new timer on every qualifying edit restarts the 350 ms window. As a
                        // result, only a pause in typing reaches startSearch.
                        searchInputDelayTimer = Timer()
                        searchInputDelayTimer!!.schedule(object : TimerTask() {
                            override fun run() {
                                // Reads the field again when the timer fires, so the latest text
                                // is used. The search itself is posted to the UI thread because
                                // TimerTask runs on the timer's own thread and startSearch updates
                                // views.
                                val queryString = binder.searchInput.getEditableText().toString().trim()
                                runOnUiThread {
                                    startSearch(queryString)
                                }
                            }
                        }, 350)
                    } else {
                        if (searchInputDelayTimer != null) {
                            searchInputDelayTimer!!.cancel()
                            searchInputDelayTimer = null
                        }
                        // Clearing the remembered query lets retyping the same text search again
                        // rather than being skipped as a duplicate.
                        mSearchQuery = ""
                        mResults.clear()
                        // resultAdapter is assigned later in init. Text edits can only arrive
                        // after init has returned, so it is already set by then.
                        resultAdapter!!.notifyDataSetChanged()
                    }
                }
            })
            binder.searchInputClearButton.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    // Setting empty text triggers afterTextChanged, which cancels the timer and
                    // clears the results.
                    binder.searchInput.setText("")
                    mSearchQuery = ""
                }
            })
        }

        //PlayerView Init
        binding.playerview.getRoot().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                openPlayerActivity(mContext!!)
            }

        })
        binding.playerview.audioPlaypause.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                mViewModel!!.playPausePlayer(mContext!!)
            }
        })
        binding.playerview.audioRewind.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                mViewModel!!.skipBackPlayer(mContext!!)
            }
        })

        // title id for results adapter will be "RESULT_ADAPTER"
        resultAdapter = BookListAdapter(this, mResults, "RESULT_ADAPTER", null)
        binding.recyclerViewBooks.setLayoutManager(
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        )
        binding.recyclerViewBooks.setAdapter(resultAdapter)
        resultAdapter!!.setOnItemClickListener(this)

        // populate the suggestions list
        if (SelrovexApp.instance.user != null) {
            if (SelrovexApp.instance.user != null) {
                lifecycleScope.launch {
                    try {
                        val service = ItemService.getService(SelrovexApp.instance.baseContext)
                        // Any code other than 200, a null body, or an IOException leaves the
                        // suggestions list without an adapter, and nothing is reported.
                        val response = service.getFeaturedBooks(SelrovexApp.instance.user!!.authenticationTokenBearerString, 0, 30)
                        if (response.code() == 200 && response.body() != null) {
                            mSuggestions.clear()
                            mSuggestions.addAll(response.body()!!)
                            // set up adapter
                            // adapter title id for suggestions will be "SUGGESTIONS_ADAPTER"
                            suggestionsAdapter = BookListAdapter(this@SearchActivity,
                                mSuggestions,
                                "SUGGESTIONS_ADAPTER",
                                null)
                            binding.noResultsSuggestionsList.setLayoutManager(
                                LinearLayoutManager(this@SearchActivity,
                                    LinearLayoutManager.VERTICAL,
                                    false)
                            )
                            binding.noResultsSuggestionsList.setAdapter(suggestionsAdapter)
                            suggestionsAdapter!!.setOnItemClickListener(this@SearchActivity)
                        }

                    }
                    catch(e: IOException) { }
                }
            }
        }
        else {
            finish()
        }
    }

    /**
     * Also hides the spinner, so an empty answer does not leave it running.
     */
    private fun displayNoResults(queryString: String?) {
        hideSearchLoadingIndicator()
        // The query is inserted into the formatted no-results message.
        binding.noResultsQueryText.setText(mContext.getString(R.string.search_activity_no_results_query_text, queryString))
        binding.noResultsContainer.setVisibility(View.VISIBLE)
    }

    // View Visibility
    private fun showSearchLoadingIndicator() {
        // Calls both show() and setVisibility, and hideSearchLoadingIndicator mirrors the pair.
        binding.searchInProgress.show()
        binding.searchInProgress.setVisibility(View.VISIBLE)
    }

    private fun hideSearchLoadingIndicator() {
        binding.searchInProgress.hide()
        binding.searchInProgress.setVisibility(View.GONE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    fun startSearch(searchQuery: String?) {
        // The same text as the last request does nothing. For example, "dune", then "dune ", then
        // "dune" again trims to the same query, so no new request is made.
        if (searchQuery != mSearchQuery) {
            showSearchLoadingIndicator()
            binding.noResultsContainer.visibility = View.GONE
            mSearchQuery = searchQuery
            AnalyticsEventUtils.logViewSearchResults(mContext, searchQuery)
            val manager = dataManager
            if (manager != null) {
                // Cleared before the request, whose answer (at once when offline) fills the list
                mResults.clear()
                resultAdapter!!.notifyDataSetChanged()
                // The pre-increment stores the new id before it is passed on, so the listener
                // compares against the id of this very request.
                manager.getBookSearchResults(++mSearchId, searchQuery, searchResponseListener)
            }
        }
    }

    private val searchResponseListener: OnSearchResponseListener<Book> = object : OnSearchResponseListener<Book> {

        override fun onSearchResponse(searchId: Long, results: List<Book>) {
            // Answers for older ids are dropped, so a slow earlier search cannot overwrite newer
            // results.
            if (searchId == mSearchId) {
                Timber.i("Search results: %s", results.size)
                // Only a non-empty answer replaces mResults. An empty one keeps the cleared list
                // and shows the no-results panel instead.
                if (results.size > 0) {
                    mResults.clear()
                    mResults.addAll(results)
                    // Refresh the list view
                    runOnUiThread{ //Runs on Main UI Thread, ok to invoke UI updates.
                        resultAdapter!!.notifyDataSetChanged()
                        hideSearchLoadingIndicator()
                    }
                } else {
                    runOnUiThread{ //Runs on Main UI Thread, ok to invoke UI updates.
                            displayNoResults(mSearchQuery)
                    }
                }
                // Called only for the current search id in this method.
                hideLoadingDialog()
            }
        }

        override fun onSearchFailed(searchId: Long, timeout: Boolean) {
            if (searchId == mSearchId) {
                // Forgetting the failed query lets the same text be retried.
                mSearchQuery = ""
                runOnUiThread {
                    hideSearchLoadingIndicator()
                }
                // Shows the failure alert only when the failed request is the current one.
                showAlertDialog(R.string.search_activity_search_failed_alert)
            }
            // Unlike onSearchResponse, this runs for stale ids as well.
            hideLoadingDialog()
        }

    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        val gotoItem = Intent(getApplicationContext(), ItemDetailsActivity::class.java)
        // The position indexes the list that matches the tag. Any other tag starts the activity
        // without a book_id extra.
        if (adapterTag == "RESULT_ADAPTER") gotoItem.putExtra("book_id",
            mResults.get(position).id)
        else if (adapterTag == "SUGGESTIONS_ADAPTER") gotoItem.putExtra("book_id",
            mSuggestions.get(position).id)
        startActivity(gotoItem)
    }

}
