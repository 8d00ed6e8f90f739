/*
 * Shows one author's books in a paged vertical list, with a player bar at the bottom. onCreate
 * reads the author id and an optional Author from the intent and observes the view model's author,
 * books and error data. It asks for the first page only when the view model holds no books yet.
 * The scroll listener then requests further pages by offset. Each emitted book list replaces
 * authorBooks, and the adapter is told only about the appended range. The loadingServerData flag
 * is set before a scroll request and cleared by the books or error observer, so scrolling cannot
 * start a second request while one is pending.
 */
package com.selrovex.selrovex.authors

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityAuthorBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import kotlin.properties.Delegates
import timber.log.Timber

class AuthorActivity : BaseActivity(), AppConstants, View.OnClickListener,
    RecyclerAdapterItemClickListener {
    /**
     * Reading this before onCreate assigns it throws; a missing "author_id" extra gives 0.
     */
    private var authorId: Int by Delegates.notNull()
    /**
     * Comes from the intent when passed, otherwise from the view model's author observer.
     */
    private var author: Author? = null
    private lateinit var viewModel: AuthorActivityViewModel
    /**
     * Set once a page returns fewer than listFetchLimit books, which permanently stops further
     * paging.
     */
    private var noMoreBooksAvailable = false
    private var loadingServerData = false
    private var bookListAdapter: BookListAdapter? = null
    private lateinit var binding: ActivityAuthorBinding
    private lateinit var mContext: Context
    /**
     * The same list instance is handed to BookListAdapter, so populateItemList changes it in place
     * rather than replacing it.
     */
    private val authorBooks: MutableList<Book> = ArrayList()
    private val listFetchLimit = 30L



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // user comes from BaseActivity; without one the screen closes before the view model or
        // layout is set up.
        if (user == null) {
            finish()
            return
        }

        authorId = intent.getIntExtra("author_id", 0)
        if (intent.hasExtra("author"))
            // API 33 and later use the type-checked overload; older versions cast the untyped
            // result.
            author = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("author", Author::class.java)!!
            } else {
                intent.getSerializableExtra("author") as Author
            }
        Timber.i("Author id: %s, author = %s", authorId, author)

        mContext = this
        viewModel = ViewModelProvider(this)[AuthorActivityViewModel::class.java]
        viewModel.author.observe(this) { authorR ->
            if (authorR != null) {
                // The title is set here only when no Author came with the intent, because init()
                // has already titled the toolbar in that case.
                if (author == null) {
                    setupToolbar(authorR.name)
                }
                author = authorR
            }
        }
        viewModel.books.observe(this) { books: List<Book>? ->
            if (!books.isNullOrEmpty()) {
                populateItemList(books)
                hideLoadingDialog()
            }
            loadingServerData = false
        }

        viewModel.dataFetchError.observe(this) { error: String? ->
            if (error != null) {
                loadingServerData = false
                // An error dialog appears only when nothing is displayed yet; a failed later page
                // just lets the next scroll retry.
                if (authorBooks.isEmpty()) {
                    showAlertDialog(error)
                }
            }
        }
        // A view model that survived a configuration change already holds books, which the
        // observer above redelivers, so no new fetch is made.
        if (viewModel.books.value.isNullOrEmpty()) viewModel.init(
            lifecycleCoroutineScope = lifecycleScope,
            authorId = authorId, listFetchLimit)

        setResult(RESULT_CANCELED)
        binding = ActivityAuthorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The books observer dismisses this dialog once a non-empty list arrives.
        showLoadingDialog(getString(R.string.default_loading_dialog_message), true)
        init()

        // The player bar is refreshed each time the app's player service value changes.
        SelrovexApp.instance.playerService.observe(this) {
            togglePlayerView(
                mContext,
                viewModel,
                binding.playerview
            )
        }
    }
    override fun onResume() {
        super.onResume()
        togglePlayerView(mContext, viewModel, binding.playerview)
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolling can trigger a page load.
            if (dy <= 0) return
            if(binding.recyclerViewBooks.layoutManager == null) return;
            val manager = (binding.recyclerViewBooks.layoutManager ?: return) as LinearLayoutManager?
            if (manager != null) {
                val lastVisibleItem: Int = manager.findLastVisibleItemPosition()
                // Request the next page when close to the end of a list made of full pages
                val loadMore: Boolean =
                    lastVisibleItem >= authorBooks.size - 7 && authorBooks.size % listFetchLimit == 0L && !noMoreBooksAvailable
                // Example: with 30 books, reaching item 23 (30 - 7) triggers a load because 30 %
                // 30 == 0; with 45 books, 45 % 30 = 15, so no load is made.
                if (!loadingServerData && loadMore) {
                    Timber.i(
                        "Fetching new server data at scroll position %s/%s",
                        lastVisibleItem,
                        authorBooks.size
                    )
                    loadingServerData = true
                    // The offset is the current count, so the second page starts at 30.
                    viewModel.getAuthorBooksList( lifecycleScope, authorBooks.size.toLong(), listFetchLimit)
                }
            }
        }
    }

    private fun init() {
        author?.let { setupToolbar(it.name) }
        binding.recyclerViewBooks.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerViewBooks.addOnScrollListener(onScrollListener)
        with(binding.playerview) {
            this.root.setOnClickListener(this@AuthorActivity)
            this.audioPlaypause.setOnClickListener(this@AuthorActivity)
            this.audioRewind.setOnClickListener(this@AuthorActivity)
        }
    }

    private fun populateItemList(books: List<Book>) {
        // The old count is captured before the list is replaced and becomes the start of the
        // inserted range.
        val currItemCount: Int =
            if (bookListAdapter != null) bookListAdapter!!.itemCount else authorBooks.size
        authorBooks.clear()
        authorBooks.addAll(books)
        // A short page means the author has no more books.
        if (books.size < listFetchLimit) noMoreBooksAvailable = true
        if (bookListAdapter == null) {
            bookListAdapter = BookListAdapter(this, authorBooks, "books", null)
            binding.recyclerViewBooks.adapter = bookListAdapter
            bookListAdapter!!.setOnItemClickListener(this)
        } else {
            // post runs the notification later on the RecyclerView's queue, outside the current
            // scroll or layout pass.
            binding.recyclerViewBooks.post {
                // Example: with 30 shown and 60 received, 30 items are inserted at position 30;
                // this assumes the new list extends the old one.
                if (bookListAdapter != null) bookListAdapter!!.notifyItemRangeInserted(
                    currItemCount,
                    books.size - currItemCount
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_search -> startActivity(Intent(this, SearchActivity::class.java))
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.audio_playpause -> viewModel.playPausePlayer( mContext)
            R.id.audio_rewind -> viewModel.skipBackPlayer( mContext)
            R.id.playerview -> startActivity(Intent(mContext, PlayerActivity::class.java))
        }
    }

    override fun onUserLogout(success: Boolean) {

    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")
        // position indexes authorBooks, the same list the adapter displays.
        openBookDetails(authorBooks[position])
    }

    private fun openBookDetails(item: Book) {
        val intent = Intent(
            getApplicationContext(),
            ItemDetailsActivity::class.java
        )
        // Both the id and the serialized Book are passed to the details screen.
        intent.putExtra("book_id", item.id)
        intent.putExtra("book", item)
        startActivity(intent)
    }

}
