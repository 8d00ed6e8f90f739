/*
 * Shows one category: a list of its subcategories above a paged list of its books, plus a mini
 * player bar. onCreate reads the category id and title from the intent and requests the
 * subcategories. For a positive id it also requests the first page of 30 books. Two OnApiResponse
 * objects handle the replies and fill the lists. A scroll listener asks for further pages of 30,
 * with loadingBooks blocking overlapping requests and noMoreBooksAvailable stopping paging after a
 * short page. Tapping a subcategory opens another instance of this screen, and tapping a book
 * opens its details.
 */
package com.selrovex.selrovex.categories

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.adapters.CategoryListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityCategoryBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.network.endpoints.actual.CategoryEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.Category
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class CategoryActivity : BaseActivity(), AppConstants, View.OnClickListener, RecyclerAdapterItemClickListener {
    /**
     * Backing list handed to BookListAdapter itself; pages are appended in place, so its size is
     * both the adapter's item count and the offset of the next request.
     */
    private val books: MutableList<Book> = ArrayList()
    private lateinit var binding: ActivityCategoryBinding
    private var bookListAdapter: BookListAdapter? = null
    /**
     * Set only when a book request fails while no books are loaded yet; paired with
     * categoryLoadingFailed to decide whether the failure alert appears.
     */
    private var bookLoadingFailed = false
    private var categories: List<Category> = ArrayList()
    private var categoryListAdapter: CategoryListAdapter? = null
    private var categoryLoadingFailed = false
    private var lastRequestedBooksOffset = 0
    /**
     * True from the moment a page request is sent until its reply has been applied; while true,
     * the scroll listener sends nothing.
     */
    private var loadingBooks = false
    /**
     * Replaced in onCreate by the device language, which is sent with every request.
     */
    private var localeString: String? = "en"
    private var noMoreBooksAvailable = false
    private var pastVisiblesItems = 0
    private var totalItemCount = 0
    private var visibleItemCount = 0
    private var mCategoryId = 0
    private var mCategoryTitle: String? = null
    private lateinit var mContext: Context
    private lateinit var viewModel: CategoryActivityViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Close the screen when no user is logged in
        if (user == null) {
            // Later steps dereference user with !!, so returning here keeps them from running
            // without a user.
            finish()
            return
        }

        // Falls back to 0 when the extra is absent, and with 0 only the subcategory request is
        // made.
        mCategoryId = intent.getIntExtra("category_id", 0)
        Timber.i("category_id: %s", mCategoryId)
        mCategoryTitle = intent.getStringExtra("category_title")
        mContext = this
        viewModel = ViewModelProvider(this).get(CategoryActivityViewModel::class.java)
        viewModel.init(mContext)
        localeString = resources.configuration.locales[0].language
        Timber.i("Locale: %s", localeString)
        // Until something else sets a result, the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED)
        binding = ActivityCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both requests share this dialog, and every callback path hides it, so it closes when the
        // first reply of either kind arrives.
        showLoadingDialog(getString(R.string.default_loading_dialog_message), true)
        CategoryEndpoints.getCategories(user!!, localeString!!, mCategoryId, categoriesResponse).execute()
        if (mCategoryId > 0) {
            loadingBooks = true
            // Setting loadingBooks before the request stops the scroll listener from also asking
            // for offset 0.
            CategoryEndpoints.getCategoryItems(user!!, localeString!!, mCategoryId, 0, 30, categoryItemsResponse).execute()
        }
        // Runs after setContentView because it uses binding, and it dereferences mCategoryTitle,
        // so the caller must supply the category_title extra.
        init()
        // Redraws the player bar each time the player service value changes.
        SelrovexApp.instance.playerService.observe(this) { service -> togglePlayerView(mContext, viewModel, binding.playerview) }
        AnalyticsEventUtils.logViewCategory(this, mCategoryTitle, mCategoryId.toLong())
    }

    override fun onResume() {
        super.onResume()
        // The player state may have changed while another screen was in front, so the bar is
        // redrawn on every resume.
        togglePlayerView(mContext, viewModel, binding.playerview)
    }

    private fun init() {
        setupToolbar(mCategoryTitle!!)
        binding.recyclerViewCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewBooks.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewBooks.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolling can trigger paging.
                if (dy <= 0) //check for scroll down
                    return
                if (binding.recyclerViewBooks.layoutManager != null && !noMoreBooksAvailable) {
                    visibleItemCount = binding.recyclerViewBooks.layoutManager!!.childCount
                    totalItemCount = binding.recyclerViewBooks.layoutManager!!.itemCount
                    val mLayoutManager = binding.recyclerViewBooks.layoutManager as LinearLayoutManager?
                    if (mLayoutManager != null) {
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition()
                        if (!loadingBooks) {
                            // Claimed before the checks and released in each branch that sends
                            // nothing, so it stays true only while a request is outstanding.
                            loadingBooks = true
                            // Example: 30 books loaded, 8 rows visible, first visible row 13 gives
                            // 8 + 13 = 21 >= 30 - 10 = 20, and 30 % 30 == 0, so the request goes
                            // out. A remainder other than 0 means the last page was short.
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount - 10 && books.size % 30 == 0) {
                                if (user != null) {
                                    // The offset is the count already held, so 30 loaded books
                                    // request items 30 to 59.
                                    lastRequestedBooksOffset = books.size
                                    Timber.i("Starting book list update API request")
                                    CategoryEndpoints.getCategoryItems(user!!, localeString!!, mCategoryId, lastRequestedBooksOffset, 30, categoryItemsResponse).execute()
                                } else {
                                    loadingBooks = false
                                }
                            } else {
                                loadingBooks = false
                            }
                        }
                    }
                }
            }
        })
        binding.playerview.root.setOnClickListener(this)
        binding.playerview.audioPlaypause.setOnClickListener(this)
        binding.playerview.audioRewind.setOnClickListener(this)
    }

    private val categoriesResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            val response: JSONObject
            try {
                response = JSONObject(responseBody)
                val categoriesData = response.optJSONArray("categories")
                if (categoriesData != null) {
                    // When the array is missing, the earlier list is kept.
                    categories = AppUtils.categoryListJSONparser(categoriesData)
                }
                populateCategoriesList()
            } catch (e: JSONException) {
                e.printStackTrace()
                // A body that is not valid JSON counts as a failed request.
                categoryLoadingFailed = true
                // The alert appears only when both requests have failed, shown by whichever reply
                // fails second.
                if (bookLoadingFailed) {
                    showAlertDialog(R.string.content_retrieval_failed_alert_message)
                }
            }
            // Runs after both a parsed reply and a parse error.
            hideLoadingDialog()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()
            categoryLoadingFailed = true
            if (bookLoadingFailed) {
                showAlertDialog(R.string.content_retrieval_failed_alert_message)
            }
        }

        override fun onTimeout() {
            hideLoadingDialog()
            categoryLoadingFailed = true
            if (bookLoadingFailed) {
                showAlertDialog(R.string.content_retrieval_failed_alert_message)
            }
        }
    }

    private val categoryItemsResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            val response: JSONObject
            try {
                response = JSONObject(responseBody)
                val booklistData = response.optJSONArray("items")
                if (booklistData != null) {
                    val bookList = AppUtils.bookListJSONparser(booklistData)
                    if (bookList.isNotEmpty()) {
                        populateItemList(bookList)
                    }
                }
            } catch (e: JSONException) {
                loadingBooks = false
                // A failure on a later page leaves bookLoadingFailed false, so the books already
                // shown stay without an alert.
                if (books.size == 0) {
                    bookLoadingFailed = true
                }
                if (categoryLoadingFailed && bookLoadingFailed) {
                    showAlertDialog(R.string.content_retrieval_failed_alert_message)
                }
                e.printStackTrace()
            }
            hideLoadingDialog()
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            hideLoadingDialog()
            loadingBooks = false
            if (books.size == 0) {
                bookLoadingFailed = true
            }
            if (categoryLoadingFailed && bookLoadingFailed) {
                showAlertDialog(R.string.content_retrieval_failed_alert_message)
            }
        }

        override fun onTimeout() {
            hideLoadingDialog()
            loadingBooks = false
            if (books.size == 0) {
                bookLoadingFailed = true
            }
            if (categoryLoadingFailed && bookLoadingFailed) {
                showAlertDialog(R.string.content_retrieval_failed_alert_message)
            }
        }
    }

    private fun populateCategoriesList() {
        // An empty list leaves the categories view without an adapter.
        if (categories.isNotEmpty()) {
            if (categoryListAdapter == null) {
                categoryListAdapter = CategoryListAdapter(categories, "categories")
                binding.recyclerViewCategories.adapter = categoryListAdapter
                categoryListAdapter!!.setOnItemClickListener(this)
            } else {
                categoryListAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun populateItemList(newBooks: List<Book>) {
        if (newBooks.isNotEmpty()) {
            // Position where the new rows begin, taken before the append. With 30 rows shown and
            // 30 new books, rows 30 to 59 are announced as inserted.
            var addPosition = 0
            if (bookListAdapter != null) {
                addPosition = bookListAdapter!!.itemCount
            } else if (books.size > 0) {
                addPosition = books.size
            }
            books.addAll(newBooks)
            // A page under 30 means the end was reached, for example 12 items. A full page of
            // exactly 30 still allows one more request, which may come back empty.
            if (newBooks.size < 30) {
                noMoreBooksAvailable = true
            }
            if (bookListAdapter == null) {
                // The first page builds the adapter over books, so later addAll calls are seen by
                // it, and loading is released at once.
                bookListAdapter = BookListAdapter(this, books, "books", null)
                binding.recyclerViewBooks.adapter = bookListAdapter
                bookListAdapter!!.setOnItemClickListener(this)
                loadingBooks = false
            } else {
                val finalAddPosition = addPosition
                // Posting defers the insert notice until the view is outside its current scroll or
                // layout pass. loadingBooks is released only after the notice, so no new page is
                // requested in between.
                binding.recyclerViewBooks.post {
                    bookListAdapter?.notifyItemRangeInserted(finalAddPosition, newBooks.size)
                    loadingBooks = false
                }
            }
        } else {
            loadingBooks = false
        }
    }

    override fun onUserLogout(success: Boolean) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Home closes the screen and consumes the event.
                return true
            }
            R.id.action_search -> {
                val intent = Intent(this, SearchActivity::class.java)
                // Search opens its screen, but the event still falls through to the superclass.
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.activity_main_actions, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The player bar buttons delegate to the view model, and tapping the bar itself opens
            // the full player.
            R.id.audio_playpause -> viewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> viewModel.skipBackPlayer(mContext)
            R.id.playerview -> {
                val intent = Intent(mContext, PlayerActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")
        // These tags must match the strings given to the adapters when they were built in
        // populateCategoriesList and populateItemList.
        if ("categories" == adapterTag) {
            val intent = Intent(this, CategoryActivity::class.java)
            // A subcategory opens a new instance of this activity on top of the current one, with
            // its own id and title.
            intent.putExtra("category_id", categories[position].id)
            intent.putExtra("category_title", categories[position].title)
            startActivity(intent)
        } else if ("books" == adapterTag) {
            val intent = Intent(applicationContext, ItemDetailsActivity::class.java)
            intent.putExtra("book_id", books[position].id)
            // The whole Book goes along as an extra, so Book must be a type an Intent can carry.
            intent.putExtra("book", books[position])
            startActivity(intent)
        }
    }
}
