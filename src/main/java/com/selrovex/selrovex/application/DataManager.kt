/*
 * Keeps an in-memory list of the user's local books in step with the Room database and the server,
 * and answers book searches online or offline. Construction may start DataUpdateService for an
 * active, online user, then posts the constructed callback to the main thread.
 * updateLocalUserBooks loads the database list in the background, fetches missing checked-out
 * books through getBookSync, prunes database rows and hands localBooks to the listener registered
 * with setOnLocalBooksUpdateListener. getBookSearchResults queries the server when connected and
 * otherwise filters localBooks. The companion's download methods make blocking OkHttp calls,
 * except downloadCoverAsync, which moves its work to the IO scheduler.
 */
package com.selrovex.selrovex.application

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.OnDataManagerConstructedListener
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.interfaces.OnSearchResponseListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.ItemEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookUser
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.services.DataUpdateService
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Collections
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class DataManager(context: Context, listener: OnDataManagerConstructedListener?) {
    /**
     * localBooks is shared between caller threads and background callbacks; the synchronized
     * wrapper guards single calls, while contains checks, filtering and iteration take the list's
     * own lock explicitly.
     */
    private val localBooks = Collections.synchronizedList(ArrayList<Book>())
    private val libraryFeaturedBooks = Collections.synchronizedList(ArrayList<Book>())
    /**
     * Only one listener is held: a new registration replaces the previous one, and null clears it.
     */
    private var localBooksUpdateListener: OnDataReadyListener<MutableList<Book>>? = null
    private val managerConstructedListener: OnDataManagerConstructedListener?
    internal val mContext: Context

    init {
        Timber.i("DataManager start")
        mContext = context
        managerConstructedListener = listener
        // The service is started only when a login manager exists, its user is active, the service
        // is not already running and the network is connected; any exception from startService is
        // printed and construction goes on.
        val loginManager = SelrovexApp.instance.loginManager
        if (loginManager != null) {
            if(loginManager.isUserActive) {
                if (!DataUpdateService.isServiceRunning(context)) {
                    if (NetworkUtil.isNetworkConnected) {
                        val serviceIntent = Intent(context, DataUpdateService::class.java)
                        try {
                            context.startService(serviceIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        }
        // Posted, so the listener runs after the constructor has returned to its caller.
        Handler(Looper.getMainLooper()).post {
            managerConstructedListener?.onDataManagerConstructed()
        }
    }

    companion object {
        @JvmStatic
        fun downloadCoverAsync(context: Context, filename: String?) {
            // The Boolean result of downloadCoverSync is discarded and no error handler is given,
            // so callers learn nothing about success.
            Completable.fromAction { downloadCoverSync(context, filename) }.subscribeOn(Schedulers.io()).subscribe()
        }

        @JvmStatic
        fun downloadCoverSync(context: Context, filename: String?): Boolean {
            // A null, empty or "-" filename means there is no cover, and it is rejected before any
            // request is made.
            if (filename == null || filename == "" || filename == "-") {
                Timber.e("Cover %s download failed!", filename)
                return false
            } else {
                // The filename is appended to the cover path, so "abc.jpg" gives ApiBaseUrl +
                // "/cover/abc.jpg"; the same name is used for the private file written below, so a
                // repeated download overwrites it.
                val url: String = AppConstants.ApiBaseUrl + "/cover/" + filename
                val client: OkHttpClient = OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .followRedirects(true)
                        .build()
                val request: Request = Request.Builder()
                        .url(url)
                        .addHeader("Client-Version",SelrovexApp.instance.clientVersion)
                        .build()
                try {
                    val response: Response = client.newCall(request).execute()
                    if (response.isSuccessful) {
                        response.use {
                            // The whole body is written into the private file; response.use closes
                            // the response once the write ends.
                            context.openFileOutput(filename, Context.MODE_PRIVATE).use { fileOutputStream ->
                                fileOutputStream.write(response.body!!.bytes())
                            }
                        }
                        return true
                    } else {
                        // A non-success status logs the code, closes the response and falls
                        // through to the shared false return at the end.
                        Timber.e("Cover download response code: %s", response.code)
                        response.close()
                    }
                } catch (e: IOException) {
                    // A failed file write also throws IOException, so it returns false here just
                    // like a network failure.
                    Timber.e("Cover %s download failed!", filename)
                    Timber.e(e)
                    return false
                }
            }
            Timber.e("Cover %s download failed!", filename)
            return false
        }

        @JvmStatic
        fun getBookSync(id: Long, user: User): Book? {
            // Fetches one item by id with the user's bearer token and returns the parsed Book, or
            // null on a non-success status, empty body, IO failure or malformed JSON.
            val url: String = AppConstants.ApiBaseUrl + "/api/item/" + id
            val client: OkHttpClient = OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .build()
            val authToken: String = "Bearer " + user.authenticationToken
            val builder: Request.Builder = Request.Builder()
                    .url(url)
                    .addHeader("X-API-Authentication", AppConstants.ApiKey)
                    .addHeader("Authorization", authToken)
                    .addHeader("Client-Version", SelrovexApp.instance.clientVersion)
            // authString must be non-empty, as its first character is read; when it is 'F' the
            // user's email is sent in an extra header.
            if (user.authString[0] == 'F') {
                builder.addHeader("Authorization-Extra", user.email)
            }
            val request: Request = builder.build()
            try {
                val response: Response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        // trim drops every character at or below a space, so a body holding only
                        // whitespace counts as empty and returns null instead of reaching the JSON
                        // parser.
                        val mString: String = responseBody.string().trim { it <= ' ' }
                        responseBody.close()
                        if (mString.isNotEmpty()) {
                            // Any other success code, such as 204, is logged and yields null.
                            if (response.code == 200) {
                                response.close()
                                return Book(JSONObject(mString))
                            } else {
                                Timber.e("getBook() response code: %s", response.code)
                                response.close()
                            }
                        }
                    }
                } else {
                    Timber.e(response.message)
                    response.close()
                }
            } catch (e: IOException) {
                Timber.e(e)
            } catch (e: JSONException) {
                Timber.e(e)
            }
            return null
        }
    }

    /**
     * If books are already loaded, the new listener is called at once on the caller's thread with
     * the live list, without waiting for the next update.
     */
    fun setOnLocalBooksUpdateListener(listener: OnDataReadyListener<MutableList<Book>>?) {

        localBooksUpdateListener = listener
        if (localBooks.size > 0 && localBooksUpdateListener != null) {
            localBooksUpdateListener!!.onDataReady(localBooks)
        }
    }



    fun updateLocalUserBooks() {
        Timber.i("updateLocalUserBooks() %s", localBooks.size)
        // The thread only subscribes; subscribeOn moves the query to the IO scheduler, so
        // onSuccess and the blocking getBookSync calls below run on an IO thread.
        Thread {
            // With no user, nothing is loaded and the listener is not called.
            if (SelrovexApp.instance.user != null) {
                SelrovexDatabase.database!!.bookDao().getBooks().subscribeOn(Schedulers.io())
                        .subscribe(object : SingleObserver<List<Book>> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onSuccess(bookList: List<Book>) {
                                Timber.i("Got local books: Room response, " + bookList.size + " books")
                                // The list is replaced only when the counts differ, so a database
                                // list of the same size leaves the in-memory contents as they
                                // were.
                                if (localBooks.size != bookList.size) {
                                    localBooks.clear()
                                    localBooks.addAll(bookList)
                                }
                                val user: User? = SelrovexApp.instance.user
                                if (user != null) {
                                    val checkedOutBookIds = user.checkedOutBookIds
                                    if (checkedOutBookIds != null) {
                                        // Each checked-out id with no local book is fetched
                                        // synchronously on this callback thread. The book is then
                                        // stored in the database and added to localBooks.
                                        for (newBook: Long in checkedOutBookIds) {
                                            // The lock is held only for the check; the network
                                            // fetch and the add below run outside it.
                                            if (!synchronized(localBooks) { AppUtils.containsBookWithId(localBooks, newBook) }) {
                                                val book: Book? = getBookSync(newBook, user)
                                                if (book != null) {
                                                    book.isLocal = true
                                                    // The cover download starts in the background and is
                                                    // not awaited before the book is stored.
                                                    downloadCoverAsync(mContext, book.cover_filename)
                                                    // Ties the fetched book to the current user's id
                                                    // before it is saved.
                                                    book.bookUser = BookUser(user.id)
                                                    SelrovexDatabase.database!!.createOrUpdate(book)
                                                    localBooks.add(book)
                                                } else {
                                                    Timber.e("updateLocalBooks() Book download failed")
                                                }
                                            }
                                        }
                                    } else {
                                        Timber.i("updateLocalBooks() No previously checked out books!")
                                    }
                                    // A book that is not downloaded and is not checked out by this
                                    // user, e.g. one with bookCheckout null, is deleted from the
                                    // database but stays in localBooks until a reload brings a
                                    // different count.
                                    synchronized(localBooks) {
                                        for (b: Book in localBooks) {
                                            if (!b.isDownloaded) {
                                                if (b.bookCheckout == null || b.bookCheckout!!.userId != user.id) {
                                                    SelrovexDatabase.database!!.bookDao().deleteBook(b)
                                                    Timber.i("updateLocalBooks() deleted book with id: %s", b.id)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The listener gets the live synchronized list, not a copy, and is
                                // called on the IO thread.
                                if (localBooksUpdateListener != null) {
                                    localBooksUpdateListener!!.onDataReady(localBooks)
                                }
                            }

                            // On a database error only the log entry is made; the listener is not
                            // called.
                            override fun onError(e: Throwable) {
                                Timber.e(e)
                            }
                        })
            } else {
                Timber.e("updateLocalBooks() User==null")
            }
        }.start()
    }

    /**
     * Without a user, nothing happens and the handler gets no callback; searchId is passed back
     * unchanged with every callback.
     */
    fun getBookSearchResults(searchId: Long, query: String?, responseHandler: OnSearchResponseListener<Book>?) {
        val user: User? = SelrovexApp.instance.user
        if (user != null) {

            if (NetworkUtil.isNetworkConnected) {
                var includeUnpublished = false
                if(user.isEditor){
                    // Unpublished books are included only for editors who have turned on the
                    // show-unpublished setting in the app settings preferences.
                    if(mContext.getSharedPreferences(mContext.getString(R.string.app_settings_prefs), Context.MODE_PRIVATE).getBoolean(mContext.getString(R.string.app_settings_show_unpublished_books), false)) {
                        includeUnpublished = true
                    }
                }
                // query must be non-null here and in the offline branch, since both use !!.
                ItemEndpoints.searchBooks(user, query!!,includeUnpublished,object :OnApiResponse {
                    override fun onSuccess(responseCode: Int, responseBody: String) {
                        val listener = responseHandler
                        // Parsing runs on a new thread, and the handler is called from that
                        // thread.
                        Thread{
                            val arrayList:ArrayList<Book> = ArrayList(AppUtils.bookListJSONparser(responseBody))
                            listener?.onSearchResponse(searchId,arrayList)
                        }.start()
                    }

                    // Both failure paths use onSearchFailed; the flag is false for a failed
                    // response and true for a timeout.
                    override fun onFailure(responseCode: Int, responseBody:String?, response: Response) {
                        responseHandler?.onSearchFailed(searchId,false)
                    }

                    override fun onTimeout() {
                        responseHandler?.onSearchFailed(searchId,true)
                    }
                }).execute()
            } else {

                // Offline, only the in-memory localBooks are filtered, under the list lock, so
                // results are limited to books already loaded.
                Thread {
                    val searchResult: List<Book> =
                            synchronized(localBooks) { AppUtils.getBooksFiltered(localBooks, query!!) }
                    responseHandler?.onSearchResponse(searchId, searchResult)
                }.start()
            }
        }
    }




}
