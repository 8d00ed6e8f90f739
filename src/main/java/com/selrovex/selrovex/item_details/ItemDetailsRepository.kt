/*
 * Caches one book and its related-book list for a details screen. The book is read from the local
 * database first, with an API fallback; the related list comes only from the API. init records the
 * requested id, starts both fetches, and replays cached data when the id matches the previous
 * call. Each fetch stamps the id it asked for, and the success callbacks and API callbacks compare
 * their captured id with that stamp, so a stale answer neither overwrites the cache nor clears the
 * busy flag. getInstance hands out one shared instance, so the cache and listeners persist between
 * callers.
 */
package com.selrovex.selrovex.item_details

import androidx.core.content.ContextCompat
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.ItemEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.DataFetchError
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ItemDetailsRepository {

    /**
     * Starts as a dummy so that the isDummy checks hold back delivery until real data has loaded.
     */
    private var mBook: Book? = Book.newDummy()
    private val mRelatedBooks: MutableList<Book> = mutableListOf()

    private var onBookDataReadyListener: OnDataReadyListener<Book>? = null
    private var onRelatedBooksDataReadyListener: OnDataReadyListener<MutableList<Book>>? = null

    /**
     * Last id passed to init, starting at 0, so a first init(0) counts as a repeat request.
     */
    private var mBookId: Long = 0

    /**
     * Each flag stays true until a fetch finishes on any path, and a second fetch of the same book
     * is skipped while it is set.
     */
    private var bookIsUpdating: Boolean = false
    private var relatedBooksAreUpdating: Boolean = false
    /**
     * Id of the most recently started fetch. Callbacks compare their captured id against these
     * fields to spot stale answers.
     */
    private var mFetchingBookId: Long = 0
    private var mFetchingRelatedBooksId: Long = 0

    fun init(bookId: Long) {

        Timber.i("init($bookId)")

        var sameRequest = true

        if (bookId != mBookId) {
            //Not same as last loaded book
            sameRequest = false
        }
        mBookId = bookId

        // Both fetches start before cached data is replayed. Each fetch returns at once if the
        // same id is already in flight.
        fetchBook(bookId)
        fetchRelatedBooks(bookId)

        // Same book as before: deliver the cached data right away
        if (sameRequest) {
            // For example, a second init(7) replays the cached book 7 at once while a refresh
            // runs. After init(8), nothing is replayed because the cache still holds book 7.
            if (onBookDataReadyListener != null && !mBook!!.isDummy) {
                onBookDataReadyListener!!.onDataReady(mBook!!)
            }

            if (onRelatedBooksDataReadyListener != null && mRelatedBooks.size > 0) {
                onRelatedBooksDataReadyListener!!.onDataReady(mRelatedBooks)
            }
        }
    }

    fun setOnBookDataReadyListener(bookDataListener: OnDataReadyListener<Book>?) {
        this.onBookDataReadyListener = bookDataListener
        // Delivery is skipped while a fetch runs, since that fetch will deliver its own result.
        if (onBookDataReadyListener != null && mBook != null && !mBook!!.isDummy && !bookIsUpdating) {
            onBookDataReadyListener!!.onDataReady(mBook!!)
        }
    }

    private fun fetchBook(bookId: Long) {

        // Only a repeated id that is still in flight is skipped. A different id restarts the fetch
        // and moves mFetchingBookId, so the older result is then discarded.
        if (bookIsUpdating && bookId == mFetchingBookId) return
        bookIsUpdating = true
        mFetchingBookId = bookId

        // Because of subscribeOn(io), the observer callbacks run off the main thread, so delivery
        // to the listener is posted through the main executor.
        SelrovexDatabase.database!!.bookDao().getBookById(bookId)
            .subscribeOn(Schedulers.io())
            .subscribe(object : SingleObserver<Book> {

                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(book: Book) {
                    if (bookId != mFetchingBookId) return
                    mBook = book

                    if (onBookDataReadyListener != null) {
                        ContextCompat.getMainExecutor(SelrovexApp.instance).execute { onBookDataReadyListener!!.onDataReady(mBook!!) }
                    }
                    bookIsUpdating = false
                }

                // A database miss falls back to the API only when the network is up and a user is
                // set. Otherwise the flag clears and the listener receives nothing.
                override fun onError(e: Throwable) {
                    Timber.i("Couldn't find book in DB")
                    if (NetworkUtil.isNetworkConnected) {
                        if (SelrovexApp.instance.user != null) {
                            Timber.i("Requesting book from API")
                            // The captured bookId travels into the response handler, so its answer
                            // can be matched against later fetches.
                            ItemEndpoints.getLibraryBook(SelrovexApp.instance.user!!, bookId, bookApiResponse(bookId))
                                    .execute()
                        } else {
                            bookIsUpdating = false
                        }
                    } else {
                        bookIsUpdating = false
                    }
                }

            })
    }

    // An answer for a book that is no longer asked for is dropped; the newer fetch clears the flag.
    private fun bookApiResponse(bookId: Long): OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            if (bookId != mFetchingBookId) return
            try {
                // If parsing fails, mBook keeps its previous value, and nothing is delivered.
                mBook = Book(JSONObject(responseBody))

                if (onBookDataReadyListener != null) {
                    ContextCompat.getMainExecutor(SelrovexApp.instance).execute { onBookDataReadyListener!!.onDataReady(mBook!!) }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            bookIsUpdating = false
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {

            // No error reaches the listener here; the book listener only ever gets data.
            if (bookId == mFetchingBookId) bookIsUpdating = false
        }

        override fun onTimeout() {
            if (bookId == mFetchingBookId) bookIsUpdating = false
        }
    }

    fun setOnRelatedBooksDataReadyListener(onRelatedBooksReadyListener: OnDataReadyListener<MutableList<Book>>) {

        this.onRelatedBooksDataReadyListener = onRelatedBooksReadyListener

        // The parameter is non-null, so only the cache and busy state gate this immediate
        // delivery.
        if (mRelatedBooks.size > 0 && !relatedBooksAreUpdating) onRelatedBooksDataReadyListener!!.onDataReady(mRelatedBooks)
    }

    private fun fetchRelatedBooks(bookId: Long) {

        if (relatedBooksAreUpdating && bookId == mFetchingRelatedBooksId) return
        relatedBooksAreUpdating = true
        mFetchingRelatedBooksId = bookId

        val user = SelrovexApp.instance.user
        if (user != null && NetworkUtil.isNetworkConnected)
            ItemEndpoints.getCategoryRelatedBooks(user, bookId, user.isEditor, relatedBooksResponse(bookId))
                .execute()
        else
            relatedBooksAreUpdating = false

    }

    private fun relatedBooksResponse(bookId: Long): OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            if (bookId != mFetchingRelatedBooksId) return
            // The list is refilled in place, so the listener holds the same object, and later
            // fetches change its contents.
            mRelatedBooks.clear()
            mRelatedBooks.addAll(AppUtils.bookListJSONparser(responseBody))

            if (onRelatedBooksDataReadyListener != null) {
                onRelatedBooksDataReadyListener!!.onDataReady(mRelatedBooks)
            }

            relatedBooksAreUpdating = false
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {

            if (bookId == mFetchingRelatedBooksId) relatedBooksAreUpdating = false
        }

        override fun onTimeout() {
            // Only a timeout reports an error to the related-books listener; a failure just clears
            // the flag.
            if (bookId != mFetchingRelatedBooksId) return
            if (onRelatedBooksDataReadyListener != null) {
                onRelatedBooksDataReadyListener!!.onError(DataFetchError.TIMEOUT)
            }

            relatedBooksAreUpdating = false
        }
    }

    fun refreshBook() {
        // Both refresh methods use the cached book's id rather than mBookId and do nothing while
        // the book is a dummy. This one also skips while a book fetch is running.
        if (mBook != null && !mBook!!.isDummy && !bookIsUpdating) fetchBook(mBook!!.id)
    }

    fun refreshRelatedBooks() {

        if (mBook != null && !mBook!!.isDummy) fetchRelatedBooks(mBook!!.id)

    }

    companion object {

        private var instance: ItemDetailsRepository? = null

        /**
         * Created lazily on the first call and reused on every later call.
         */
        fun getInstance(): ItemDetailsRepository {
            if (instance == null) instance = ItemDetailsRepository()
            return instance as ItemDetailsRepository
        }
    }
}
