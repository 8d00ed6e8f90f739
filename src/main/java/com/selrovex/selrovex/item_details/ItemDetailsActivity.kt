/*
 * Shows one book and lets the user borrow, buy, return, download, delete, play or sample it, with
 * the visible buttons following the book's checkout and download state. The book comes from
 * ItemDetailsActivityViewModel's LiveData. The first emission builds the tab pages, later ones
 * refresh them, and every emission recomputes the buttons in updateBookControls. Clicks and the
 * sheets opened from here report back through onClick and the callback methods, which hand new
 * checkouts to the view model and call setBookChangedResult. Download-service and BookDeleter
 * callbacks may run off the main thread, so they switch to it with runOnUiThread before touching
 * views. The download listener is registered only between onResume and onPause, and the sample
 * player is released on pause.
 */
package com.selrovex.selrovex.item_details

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.BookDeleter
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.activities.LibraryBorrowActivity
import com.selrovex.selrovex.adapters.ItemDetailsFragmentAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityBookDetailsBinding
import com.selrovex.selrovex.fragments.libraryBorrow.LibraryBorrowFailedFragment
import com.selrovex.selrovex.fragments.libraryBorrow.LibraryBorrowSuccessFragment
import com.selrovex.selrovex.fragments.libraryBorrow.LibraryPickFragment
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.BookDeleterCallback
import com.selrovex.selrovex.interfaces.DownloadStatusChangeListener
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError
import com.selrovex.selrovex.library_membership_management.helper.Membership
import com.selrovex.selrovex.network.endpoints.actual.LibraryBorrowEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCheckout
import com.selrovex.selrovex.player.PlayerActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.io.IOException
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

/**
 * Book details: borrow, buy, return, download, delete, play and sample. Opened with the extras
 * "book_id" (Long), optionally "book" (Book) and "disableLoading" (the caller handles loading).
 * Results: 1 asks the caller to refresh the shelf, 2 carries the changed "book".
 */
class ItemDetailsActivity : BaseActivity(), AppConstants, View.OnClickListener,
    RecyclerAdapterItemClickListener, LibraryBorrowCallback, DownloadStatusChangeListener,
    BookDeleterCallback {

    // Public, because ReturnBookCallback reads both
    lateinit var mViewModel: ItemDetailsActivityViewModel
    /**
     * Latest book delivered by the view model observer; null until the first emission, which is
     * how populateViews learns it is the first load. Every click handler except the mini player
     * controls returns early while it is null.
     */
    var mBook: Book? = null

    /**
     * Inflated in onCreate before init(), which reads its views; any access before that throws.
     */
    private lateinit var binding: ActivityBookDetailsBinding
    /**
     * Set to this activity in onCreate and used as the Context for analytics, the view model,
     * preferences and intents.
     */
    private lateinit var mContext: Context

    /**
     * Created once in setupTabs on the first load; later book updates are pushed into the three
     * page fragments instead of rebuilding the pager.
     */
    private var fragmentAdapter: ItemDetailsFragmentAdapter? = null
    /**
     * Held so populateViews can refresh the existing page on later emissions; null until setupTabs
     * runs.
     */
    private var detailsFragment: BookDetailsFragment? = null
    private var descriptionFragment: BookDescriptionFragment? = null
    private var bookmarksFragment: BookBookmarksFragment? = null

    /**
     * Backing list shared with HorizontalBookListAdapter. It is cleared and refilled in place so
     * the adapter keeps the same reference, and onListItemClick indexes it by position.
     */
    private val relatedBooks: MutableList<Book> = ArrayList()
    /**
     * Created lazily on the first related-books emission; later emissions only notify it.
     */
    private var relatedBooksAdapter: HorizontalBookListAdapter? = null

    /**
     * Kept so the libraryCheckout and paidCheckout clicks, which arrive at onClick from this
     * sheet, can dismiss it.
     */
    private var borrowTypeSelectionFragment: BorrowTypeSelectionFragment? = null
    /**
     * Kept so both switchFragmentSetMembership and switchFragmentErrorResponse can dismiss the
     * pick sheet.
     */
    private var libraryPickFragment: LibraryPickFragment? = null
    /**
     * Kept so endActivityWithResultCode can dismiss the sheet before acting on its result code.
     */
    private var libraryBorrowFailedFragment: LibraryBorrowFailedFragment? = null

    /**
     * Set when a purchase or paid borrow sheet is opened, read by onBookCheckoutSuccess.
     */
    private var checkoutIsPurchase = false

    /**
     * Once result 2 is set, a later download result must not replace it with 1.
     */
    private var bookChanged = false

    /**
     * Non-null exactly while a sample is preparing or playing; toggleSample uses its presence to
     * choose between starting and stopping.
     */
    private var samplePlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ends the screen before any view or view model is created, so later code can use user!!.
        if (user == null) {
            finish()
            return
        }

        // Defaults to 0 when the extra is absent; the id is only used when no Book extra was
        // supplied.
        val bookId = intent.getLongExtra("book_id", 0)
        var book: Book? = null
        if (intent.hasExtra("book"))
            // API 33 added the typed getSerializableExtra; older versions use the untyped call
            // with a cast.
            book = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("book", Book::class.java)
            } else {
                intent.getSerializableExtra("book") as Book?
            }
        Timber.i("Book id: %s, book = %s", bookId, book?.title)

        mContext = this
        // The caller gets RESULT_CANCELED unless a later change sets result 1 or 2.
        setResult(RESULT_CANCELED)
        binding = ActivityBookDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // init runs after setContentView because it wires views through binding.
        init()

        // With a Book extra the view model starts from that book, so the dialog is only needed
        // when loading by id, and not even then if the caller suppressed it.
        if (book == null && !intent.getBooleanExtra("disableLoading", false)) {
            showLoadingDialog(getString(R.string.default_loading_dialog_message), true)
        }

        mViewModel = ViewModelProvider(this)[ItemDetailsActivityViewModel::class.java]
        // A non-null emission while mBook is still null counts as the first load. A null emission
        // after a book was shown is ignored and the old book stays; a null emission before any
        // book means loading failed, so the dialog is replaced by an alert.
        mViewModel.book.observe(this) { bookR: Book? ->
            if (bookR != null) {
                val firstLoad = mBook == null
                mBook = bookR
                populateViews(bookR, firstLoad)
            } else if (mBook == null) {
                hideLoadingDialog()
                showAlertDialog(R.string.content_retrieval_failed_alert_message)
            }
        }
        // A null list is treated as empty, which hides the related section.
        mViewModel.getRelatedBooks().observe(this) { books: List<Book>? ->
            populateRelatedBooks(books ?: ArrayList())
        }
        // Chooses the start path: the passed Book is shown directly, otherwise the book is fetched
        // by id.
        if (book != null) {
            mViewModel.initWithBook(mContext, book)
        } else {
            mViewModel.init(bookId)
        }

        // Each change of the shared player service shows or hides the mini player again.
        SelrovexApp.instance.playerService.observe(this) {
            togglePlayerView(mContext, mViewModel, binding.playerview)
        }
    }

    override fun onResume() {
        super.onResume()
        // This activity receives download callbacks only while it is in the foreground; onPause
        // clears the listener.
        setDownloadStatusChangeListener(this)
        // The player state may have changed while this screen was away, so the mini player is
        // refreshed here too.
        togglePlayerView(mContext, mViewModel, binding.playerview)
        // The checkout may have ended, or changed on another screen, while this one was away
        if (mBook != null) mViewModel.requestUpdatedBook()
    }

    override fun onPause() {
        setDownloadStatusChangeListener(null)
        // A sample must not keep playing once the screen is left.
        stopSample()
        super.onPause()
    }

    private fun init() {
        // setupToolbar may return null, in which case no share button is wired.
        setupToolbar(R.string.string_fragment_title_book_details)?.let {
            it.shareButton.visibility = View.VISIBLE
            it.shareButton.setOnClickListener { shareBook() }
        }

        binding.relatedBookList.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The controls stay hidden until the book's state is known
        binding.checkoutControlsContainer.visibility = View.GONE

        // All buttons share onClick, which dispatches on the view id.
        binding.borrowButton.setOnClickListener(this)
        binding.buyButton.setOnClickListener(this)
        binding.returnButton.setOnClickListener(this)
        binding.downloadButton.setOnClickListener(this)
        binding.downloadProgressButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)
        binding.playButton.setOnClickListener(this)
        binding.playSampleButton.setOnClickListener(this)
        // The mini player's root, play/pause and rewind also go to onClick, which handles them
        // even before a book has loaded.
        with(binding.playerview) {
            this.root.setOnClickListener(this@ItemDetailsActivity)
            this.audioPlaypause.setOnClickListener(this@ItemDetailsActivity)
            this.audioRewind.setOnClickListener(this@ItemDetailsActivity)
        }
    }

    private fun populateViews(book: Book, firstLoad: Boolean) {
        // Only the first load hides the loading dialog, logs the view and builds the pages; later
        // loads update the existing fragments.
        if (firstLoad) {
            hideLoadingDialog()
            AnalyticsEventUtils.logViewItem(mContext, book.title, book.id)
            setupTabs(book)
        } else {
            detailsFragment?.populateViews(book)
            descriptionFragment?.setDescription(book.description)
            bookmarksFragment?.loadBookmarks(book.bookmarks)
        }

        binding.bookTitle.text = book.title
        binding.bookSubtitle.text = book.subtitle
        binding.bookSubtitle.visibility = if (book.hasSubtitle()) View.VISIBLE else View.GONE
        binding.bookItemAuthorText.text = book.authorsString
        binding.ratingBar.rating = 5.0f

        // A downloaded cover is used when it exists, as in the book lists
        val picasso = SelrovexApp.instance.picasso
        val coverFile = book.getCoverFile(mContext)
        // A local book whose cover file is on disk loads from the file, any other book from its
        // URL; both fall back to book_cover_none.
        if (book.isLocal && coverFile.exists()) {
            picasso.load(coverFile).error(R.drawable.book_cover_none).into(binding.coverImage)
        } else {
            picasso.load(book.coverUrl).error(R.drawable.book_cover_none).into(binding.coverImage)
        }

        // The buttons are recomputed on every emission, so a checkout or download change shows up
        // once the view model emits it.
        updateBookControls(book)
    }

    private fun setupTabs(book: Book) {
        // The pages are given in the order details, description, bookmarks, which is why the page
        // callback below treats position 1 as the description.
        detailsFragment = BookDetailsFragment(book)
        descriptionFragment = BookDescriptionFragment(book.description)
        bookmarksFragment = BookBookmarksFragment(book.bookmarks)
        fragmentAdapter = ItemDetailsFragmentAdapter(
            supportFragmentManager,
            lifecycle,
            listOf(detailsFragment!!, descriptionFragment!!, bookmarksFragment!!)
        )
        binding.viewPager.adapter = fragmentAdapter
        // Each tab's label is taken from the adapter for its position.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            tab.text = fragmentAdapter!!.getTabName(position)
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Page 1 is the description
                if (position == 1) {
                    mBook?.let {
                        AnalyticsEventUtils.logBookDetailsDescriptionOpen(mContext, it.title, it.id)
                    }
                }
            }
        })
    }

    /**
     * Shows the controls that fit the book's state: with an active checkout play or download,
     * delete and return; without one borrow and buy as the book allows.
     */
    private fun updateBookControls(book: Book, downloadActive: Boolean = isBookDownloadActive(book.id)) {
        // The default downloadActive asks the download service. The cancel and failure callbacks
        // pass false to get the non-downloading layout.
        val checkout = book.bookCheckout
        val owned = book.hasActiveCheckout()
        val downloaded = book.isDownloaded
        // Worked case: owned, download active, not downloaded gives downloading = true, so only
        // the progress button shows among play, download and delete. Once downloaded is true,
        // downloading is false even while the download is still active, and play and delete
        // appear.
        val downloading = owned && downloadActive && !downloaded

        // Reveals the controls that init hid; this is the first point at which the book's state is
        // known.
        binding.checkoutControlsContainer.visibility = View.VISIBLE

        // One borrow button covers both borrow kinds; BorrowTypeSelectionFragment offers the
        // choice.
        binding.borrowButton.visibility =
            if (!owned && (book.isLibraryCheckoutAvailable || book.isPaid_borrow_enabled)) View.VISIBLE else View.GONE
        binding.buyButton.visibility =
            if (!owned && book.isPurchaseEnabled) View.VISIBLE else View.GONE
        // checkout!! relies on hasActiveCheckout() being true only when bookCheckout is set; the
        // same holds for the two uses below.
        binding.returnButton.visibility =
            if (owned && checkout!!.isIs_returnable) View.VISIBLE else View.GONE
        binding.playButton.visibility = if (owned && downloaded) View.VISIBLE else View.GONE
        // Delete depends only on the files, so a downloaded book without an active checkout can
        // still be deleted.
        binding.deleteButton.visibility = if (downloaded) View.VISIBLE else View.GONE
        binding.downloadButton.visibility =
            if (owned && !downloaded && !downloading) View.VISIBLE else View.GONE
        binding.downloadProgressButton.visibility = if (downloading) View.VISIBLE else View.GONE

        // An owned (purchased) book never expires; a borrowed one shows its remaining time
        binding.displayIsOwned.visibility =
            if (owned && checkout!!.doesNotExpire()) View.VISIBLE else View.GONE
        if (owned && checkout!!.doesExpire()) {
            binding.remainingTime.setRemainingTimeText(checkout.remainingTimeString)
            binding.remainingTime.visibility = View.VISIBLE
        } else {
            binding.remainingTime.visibility = View.GONE
        }

        // The sample button shows whenever the book carries a sample, owned or not.
        binding.playSampleButton.visibility = if (book.sample != null) View.VISIBLE else View.GONE
    }

    /**
     * Forces the downloading layout without consulting the book; progress 42 shows "42%". Called
     * with 0 when a download starts, and with live values from the download callbacks.
     */
    private fun showDownloadProgress(progress: Int) {
        binding.downloadButton.visibility = View.GONE
        binding.downloadProgressButton.visibility = View.VISIBLE
        binding.downloadProgressText.text = "$progress%"
    }

    private fun populateRelatedBooks(books: List<Book>) {
        // Refilled in place, not replaced, because the adapter holds this same list.
        relatedBooks.clear()
        relatedBooks.addAll(books)
        binding.sectionRelated.visibility = if (relatedBooks.isEmpty()) View.GONE else View.VISIBLE
        if (relatedBooksAdapter == null) {
            relatedBooksAdapter = HorizontalBookListAdapter(relatedBooks, "related")
            relatedBooksAdapter!!.setOnItemClickListener(this)
            binding.relatedBookList.adapter = relatedBooksAdapter
        } else {
            relatedBooksAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * The first when handles the mini player, which needs no book. The second handles the book
     * actions, including ids clicked in BorrowTypeSelectionFragment, which was given this activity
     * as its listener.
     */
    override fun onClick(v: View) {
        // Read once, so the smart cast to non-null holds across the whole second when.
        val book = mBook
        when (v.id) {
            R.id.audio_playpause -> mViewModel.playPausePlayer(mContext)
            R.id.audio_rewind -> mViewModel.skipBackPlayer(mContext)
            R.id.playerview -> startActivity(Intent(mContext, PlayerActivity::class.java))
        }
        if (book == null) return
        when (v.id) {
            R.id.borrow_button -> {
                // The sheet is kept in a field so the libraryCheckout and paidCheckout branches
                // below can dismiss it.
                borrowTypeSelectionFragment = BorrowTypeSelectionFragment(book, this)
                borrowTypeSelectionFragment!!.show(supportFragmentManager, "borrowTypeSelection")
            }
            R.id.libraryCheckout -> {
                // The sheet shows the library option disabled but still reports its clicks
                if (book.isLibraryCheckoutAvailable) {
                    borrowTypeSelectionFragment?.dismiss()
                    startLibraryBorrow(book)
                }
            }
            R.id.paidCheckout -> {
                borrowTypeSelectionFragment?.dismiss()
                startPaidBorrow(book)
            }
            R.id.buy_button -> {
                AnalyticsEventUtils.logItemPurchaseStart(mContext, book.title, book.id)
                // Set before the sheet opens, so onBookCheckoutSuccess can tell the success sheet
                // it was a purchase.
                checkoutIsPurchase = true
                val purchaseFragment = ItemPurchaseFragment()
                purchaseFragment.setBook(book)
                purchaseFragment.show(supportFragmentManager, "itemPurchase")
            }
            R.id.return_button -> showReturnBookDialog(book)
            R.id.download_button -> startDownload(book)
            // Tapping the progress button asks for confirmation; only the positive answer cancels
            // the download, and the negative answer does nothing.
            R.id.download_progress_button -> showAlertDialog(
                null,
                getString(R.string.alert_message_download_cancel_dialog),
                getString(R.string.alert_message_download_cancel_dialog_yes),
                getString(R.string.alert_message_download_cancel_dialog_no),
                { _, _ -> cancelBookDownload() },
                null
            )
            // Deleting also asks first; the positive answer runs deleteBook, which stops the
            // player if it holds this book.
            R.id.delete_button -> showAlertDialog(
                null,
                getString(R.string.alert_message_delete_book_dialog),
                getString(R.string.alert_message_download_cancel_dialog_yes),
                getString(R.string.alert_message_download_cancel_dialog_no),
                { _, _ -> deleteBook(book) },
                null
            )
            R.id.playButton -> playBook(book)
            R.id.play_sample_button -> toggleSample(book)
        }
    }

    /**
     * Also reached from endActivityWithResultCode when a library borrow is denied and the book
     * allows paid borrowing.
     */
    private fun startPaidBorrow(book: Book) {
        AnalyticsEventUtils.logItemPaidBorrowStart(mContext, book.title, book.id)
        checkoutIsPurchase = false
        val checkoutFragment = ItemCheckoutFragment()
        checkoutFragment.setBook(book)
        checkoutFragment.show(supportFragmentManager, "itemCheckout")
    }

    /**
     * Fetches the memberships usable for this book, then lets the user pick one. Without any, the
     * library membership screen is opened.
     */
    private fun startLibraryBorrow(book: Book) {
        // Guest accounts cannot borrow from a library; the dialog's action starts a logout
        // instead.
        if (user!!.isGuest) {
            showLoginRequiredDialog { startLogout() }
            return
        }
        AnalyticsEventUtils.logItemLibraryCheckoutStart(mContext, book.title, book.id)
        // The dialog stays up until one of the three response callbacks below hides it.
        showLoadingDialog(null, false)
        LibraryBorrowEndpoints.getAvailableMembershipsForLibraryCheckout(
            user,
            book.id.toString(),
            object : OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) {
                    hideLoadingDialog()
                    val memberships = ArrayList<Membership>()
                    // Malformed JSON is logged, and memberships parsed before the error are kept:
                    // if the third object fails, the first two are still offered. If none parsed,
                    // the membership screen opens.
                    try {
                        val arr = JSONArray(responseBody)
                        for (i in 0 until arr.length()) {
                            memberships.add(Membership(arr.getJSONObject(i)))
                        }
                    } catch (e: JSONException) {
                        Timber.e(e)
                    }
                    // With no usable membership the user is sent to add one instead of seeing an
                    // empty pick list.
                    if (memberships.isEmpty()) {
                        openLibraryMemberships()
                        return
                    }
                    // The pick sheet gets the memberships, the book and this activity as its
                    // LibraryBorrowCallback, through which it reports success or error.
                    libraryPickFragment = LibraryPickFragment()
                    libraryPickFragment!!.setMemberships(memberships)
                    libraryPickFragment!!.setBook(book)
                    libraryPickFragment!!.setCallback(this@ItemDetailsActivity)
                    libraryPickFragment!!.show(supportFragmentManager, LibraryPickFragment.LIBRARY_PICK_FRAGMENT)
                }

                override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                    hideLoadingDialog()
                    showAlertDialog(R.string.content_retrieval_failed_alert_message)
                }

                override fun onTimeout() {
                    hideLoadingDialog()
                    showAlertDialog(R.string.connection_timeout)
                }
            }).execute()
    }

    private fun openLibraryMemberships() {
        startActivity(Intent(mContext, LibraryBorrowActivity::class.java))
    }

    /**
     * Called by ItemCheckoutFragment and ItemPurchaseFragment after a successful checkout.
     */
    fun onBookCheckoutSuccess(checkout: BookCheckout) {
        Timber.i("onBookCheckoutSuccess purchase: %s", checkoutIsPurchase)
        hideLoadingDialog()
        // The new checkout goes to the view model rather than being written onto mBook here.
        mViewModel.setBookCheckout(checkout)
        setBookChangedResult()
        // The success sheet is shown only when a book has loaded, and reads checkoutIsPurchase
        // from the sheet that was opened last.
        mBook?.let {
            val successFragment = ItemCheckoutSuccessFragment()
            successFragment.setBook(it)
            successFragment.setIsPurchase(checkoutIsPurchase)
            successFragment.show(supportFragmentManager, "checkoutSuccess")
        }
    }

    private fun showReturnBookDialog(book: Book) {
        showAlertDialog(
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.library_borrow_return_book_confirmation).replace("%s", book.title, false))
                .setPositiveButton(getString(R.string.alert_message_download_cancel_dialog_yes)) { dialog: DialogInterface, _ ->
                    LibraryBorrowEndpoints.returnCheckedoutBook(
                        user,
                        book.bookCheckout!!.id,
                        ReturnBookCallback(this, dialog)
                    ).execute()
                }
                .setNegativeButton(getString(R.string.alert_message_download_cancel_dialog_no), null)
                .create()
        )
    }

    /**
     * Called by ReturnBookCallback once the checkout is cleared. A downloaded book's files are
     * deleted as well.
     */
    fun afterReturnBook(book: Book?) {
        // A null book from the callback leaves the screen unchanged.
        if (book == null) return
        Timber.i("afterReturnBook %s", book.id)
        // The downloaded branch leaves the result and the buttons to onBookDelete, which runs once
        // BookDeleter finishes.
        if (book.isDownloaded) {
            deleteBook(book)
        } else {
            setBookChangedResult()
            updateBookControls(book)
        }
    }

    private fun deleteBook(book: Book) {
        // The player must not keep playing files that are about to be deleted
        if (mViewModel.isBookActiveInPlayer(book)) {
            mViewModel.getPlayerService()!!.stopAndCleanPlayback()
        }
        // BookDeleter runs on its own thread and reports through onBookDelete, since this activity
        // is its BookDeleterCallback.
        Thread(BookDeleter(mContext, user!!, book, this)).start()
    }

    /**
     * Runs on the BookDeleter thread.
     */
    override fun onBookDelete(deleted: Boolean) {
        Timber.i("onBookDelete %s", deleted)
        // Views may only be touched on the main thread, so all handling moves there.
        runOnUiThread {
            if (deleted) {
                // BookDeleter marks only a checked-out book as no longer downloaded
                mBook?.isDownloaded = false
                setBookChangedResult()
            }
            // The buttons are recomputed even when deletion failed, so they match whatever state
            // mBook holds.
            mBook?.let { updateBookControls(it) }
        }
    }

    private fun startDownload(book: Book) {
        // The user's chosen storage location is used if set, otherwise the first storage location
        // with a trailing slash.
        val storagePath = getSharedPreferences(getString(R.string.app_settings_prefs), MODE_PRIVATE)
            .getString(
                getString(R.string.app_settings_default_storage_location),
                AppUtils.getStorageLocations(mContext)[0].absolutePath + "/"
            )
        // A false return means a download is already running, which is reported instead of
        // starting another.
        if (SelrovexApp.instance.startBookDownload(book, storagePath)) {
            AnalyticsEventUtils.logBookDownloadStart(mContext, book.title, book.id)
            showDownloadProgress(0)
        } else {
            showAlertDialog(R.string.alert_message_download_already_active)
        }
    }

    // Download status arrives from the download service thread
    override fun onBookDownloadStarted(id: Long) {
        // mBook?.id is null before the first load, so every comparison is false and callbacks for
        // any book are ignored; callbacks for other books are ignored too.
        if (id == mBook?.id) runOnUiThread { showDownloadProgress(0) }
    }

    override fun onBookDownloadProgressChange(id: Long, progress: Int) {
        if (id == mBook?.id) runOnUiThread { showDownloadProgress(progress) }
    }

    override fun onBookDownloadFinished(book: Book) {
        if (book.id == mBook?.id) runOnUiThread {
            // Result 1 is set only while no book change has been recorded.
            if (!bookChanged) setResult(1)
            // The downloaded copy is read back from the database
            mViewModel.requestUpdatedBook()
        }
    }

    override fun onBookDownloadCanceled(id: Long, status: Int) {
        // The layout is recomputed as if no download were active, which brings back the download
        // button.
        if (id == mBook?.id) runOnUiThread { mBook?.let { updateBookControls(it, false) } }
    }

    override fun onBookDownloadFailed(id: Long, progress: Int, failureCause: Int, networkState: Int) {
        // A refused download may mean the checkout has ended, so the book's state is read again
        if (id == mBook?.id) runOnUiThread {
            mBook?.let { updateBookControls(it, false) }
            mViewModel.requestUpdatedBook()
        }
    }

    /**
     * Starts the full book and opens the player screen, stopping any sample first so the two never
     * overlap.
     */
    private fun playBook(book: Book) {
        AnalyticsEventUtils.logBookDetailsPlayBook(mContext, book.title, book.id)
        stopSample()
        // Continue from the player's position when this book is already loaded there
        val position = if (mViewModel.isBookActiveInPlayer(book)) {
            mViewModel.getPlayerService()!!.currentAudiobookPosition.value ?: book.lastPosition.toLong()
        } else {
            book.lastPosition.toLong()
        }
        // With a reachable service playback starts here; otherwise the player screen starts it
        // once the service has loaded the book.
        val serviceReady = mViewModel.canAccessPlayerService()
        // The player screen opens only when playAudiobook returns true.
        if (mViewModel.playAudiobook(mContext, position)) {
            val intent = Intent(mContext, PlayerActivity::class.java)
            intent.putExtra("wait_for_service", true)
            intent.putExtra("start_playing", !serviceReady)
            startActivity(intent)
        }
    }

    private fun toggleSample(book: Book) {
        // A second tap while a sample exists stops it, whether it is still preparing or already
        // playing.
        if (samplePlayer != null) {
            AnalyticsEventUtils.logBookDetailsStopSample(mContext, book.title, book.id)
            stopSample()
            return
        }
        // A book without a sample does nothing; the button is hidden for such books.
        val sample = book.sample ?: return
        AnalyticsEventUtils.logBookDetailsPlaySample(mContext, book.title, book.id)
        // The audiobook player is paused so the sample and the book never play together.
        mViewModel.pausePlayer(mContext)
        val player = MediaPlayer()
        samplePlayer = player
        // The icon switches to pause at once, before preparation finishes, and stopSample switches
        // it back.
        binding.playSampleIcon.setImageResource(R.drawable.ic_pausebuttondarkblue)
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        // prepareAsync below returns at once; playback starts only in this listener, once the
        // source is ready.
        player.setOnPreparedListener { it.start() }
        player.setOnCompletionListener { stopSample() }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; stopSample releases the player here.
        player.setOnErrorListener { _, what, extra ->
            Timber.e("Sample playback error %s %s", what, extra)
            stopSample()
            true
        }
        // A source that cannot be opened is logged, and the half-built player is released.
        try {
            player.setDataSource(mContext, sample.sampleUri)
            player.prepareAsync()
        } catch (e: IOException) {
            Timber.e(e)
            stopSample()
        }
    }

    /**
     * Can be called any number of times: it acts only while a player exists, releasing it and
     * restoring the play icon. It is called on pause, on playBook, on completion and on errors.
     */
    private fun stopSample() {
        if (samplePlayer != null) {
            samplePlayer!!.release()
            samplePlayer = null
            binding.playSampleIcon.setImageResource(R.drawable.ic_playbuttondarkblue)
        }
    }

    private fun shareBook() {
        val book = mBook ?: return
        val link = book.link
        val i = Intent()
        i.action = Intent.ACTION_SEND
        // A missing, empty or "null" link shares only the title; otherwise the title and the link
        // go on separate lines.
        if (!link.isNullOrEmpty() && link != "null") {
            i.putExtra(Intent.EXTRA_TEXT, book.title + "\n" + link)
        } else {
            i.putExtra(Intent.EXTRA_TEXT, book.title)
        }
        i.putExtra(Intent.EXTRA_TITLE, book.title)
        i.type = "text/plain"
        // A chooser is always shown, with no title of its own.
        startActivity(Intent.createChooser(i, null))
        AnalyticsEventUtils.logBookShare(mContext, book.title, book.id)
    }

    /**
     * Records that the book changed, so a finished download can no longer set result 1.
     */
    private fun setBookChangedResult() {
        bookChanged = true
        // The result carries mBook as it is at this call; each later call replaces the earlier
        // result with the current book.
        setResult(2, Intent().putExtra("book", mBook))
    }

    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("ListItemClick adapter: $adapterTag pos: $position")
        // Positions outside the list are ignored, so a stale click after a refill cannot index out
        // of range.
        if (position < 0 || position >= relatedBooks.size) return
        val book = relatedBooks[position]
        val intent = Intent(applicationContext, ItemDetailsActivity::class.java)
        intent.putExtra("book_id", book.id)
        // Passing the Book along lets the new screen show it at once, without the loading dialog.
        intent.putExtra("book", book)
        startActivity(intent)
    }

    // LibraryBorrowCallback, used by LibraryPickFragment and LibraryBorrowFailedFragment

    override fun switchFragment(fragmentName: String?) {
        Timber.i("switchFragment: $fragmentName")
    }

    /**
     * Success from the pick sheet: the sheet is dismissed, the checkout goes to the view model,
     * result 2 is set and the success sheet is shown under the tag passed in.
     */
    override fun switchFragmentSetMembership(fragmentName: String?, membership: Membership?, checkoutItem: BookCheckout?) {
        Timber.i("switchFragmentSetMembership: $fragmentName")
        libraryPickFragment?.dismiss()
        mViewModel.setBookCheckout(checkoutItem)
        setBookChangedResult()
        val successFragment = LibraryBorrowSuccessFragment()
        successFragment.setBook(mBook)
        successFragment.setMembership(membership)
        successFragment.show(supportFragmentManager, fragmentName)
    }

    /**
     * The failed sheet gets this activity as its callback, so its buttons reach
     * endActivityWithResultCode.
     */
    override fun switchFragmentErrorResponse(fragmentName: String?, membership: Membership?, error: LibraryBorrowError?) {
        Timber.i("switchFragmentErrorResponse: $fragmentName ${error?.error_code}")
        libraryPickFragment?.dismiss()
        libraryBorrowFailedFragment = LibraryBorrowFailedFragment()
        libraryBorrowFailedFragment!!.setBook(mBook)
        libraryBorrowFailedFragment!!.setMembership(membership)
        libraryBorrowFailedFragment!!.setCallback(this)
        // setError needs the fragment's view, so the sheet is shown at once
        libraryBorrowFailedFragment!!.showNow(supportFragmentManager, fragmentName)
        libraryBorrowFailedFragment!!.setError(error)
    }

    /**
     * From LibraryBorrowFailedFragment: RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_NORMAL_CHECKOUT asks
     * for a paid borrow, RESULT_CODE_COBISS_CHECKOUT_ADD_NEW_MEMBERSHIP for the library memberships.
     */
    override fun endActivityWithResultCode(resultCode: Int) {
        Timber.i("endActivityWithResultCode: $resultCode")
        libraryBorrowFailedFragment?.dismiss()
        when (resultCode) {
            // The paid borrow starts only when the book allows it; otherwise the sheet just
            // closes.
            AppConstants.RESULT_CODE_COBISS_CHECKOUT_DENIED_OPEN_NORMAL_CHECKOUT -> mBook?.let { if (it.isPaid_borrow_enabled) startPaidBorrow(it) }
            AppConstants.RESULT_CODE_COBISS_CHECKOUT_ADD_NEW_MEMBERSHIP -> openLibraryMemberships()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow closes the screen with whatever result has been set.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The screen closes after any logout, whether or not it succeeded.
     */
    override fun onUserLogout(success: Boolean) {
        finish()
    }
}
