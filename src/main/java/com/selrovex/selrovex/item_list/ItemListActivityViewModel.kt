/*
 * Loads pages of books from the server and appends them to a LiveData list that the screen
 * observes. The activity must call init first, which opens the settings preferences. It then calls
 * getServerData, which reads the show-unpublished setting and passes the action to one of three
 * fetchers. Each fetcher does nothing when there is no user. Otherwise it launches a coroutine on
 * the activity's lifecycle scope and calls ItemService with the user's bearer token, offset and
 * limit. It then either appends the results to books or sets booksFetchError to a message string.
 */
package com.selrovex.selrovex.item_list

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.network.ItemService
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import java.io.IOException
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class ItemListActivityViewModel : BaseActivityViewModel() {

    /**
     * Null until init runs. getServerData dereferences it with !!, so calling getServerData before
     * init throws.
     */
    var sp: SharedPreferences? = null

    /**
     *
     * Init params
     */
    fun init(context: Context) {
        sp = context.getSharedPreferences(
            context.getString(R.string.app_settings_prefs),
            Context.MODE_PRIVATE
        )
    }

    /**
     *
     * LiveData
     */
    var books = MutableLiveData<List<Book>>(mutableListOf())

    /**
     * Holds the latest failure message. Code here only sets it to a message and never back to
     * null, so it keeps the last error even after later successes.
     */
    var booksFetchError = MutableLiveData<String?>(null)

    /**
     *
     * Get server data
     */
    fun getServerData(
        activity: ItemListActivity,
        action: Int,
        offset: Long,
        limit: Long
    ) {

        // Read on every call, so a changed setting applies to the next page. It is false when the
        // key is unset, and only the new-books request uses it.
        val includeUnpublished: Boolean =
            sp!!.getBoolean(activity.getString(R.string.app_settings_show_unpublished_books), false)

        // Any action other than new, most popular and featured starts no request.
        if (action == AppConstants.CATEGORY_ACTION_NEW_BOOKS) {
            getNewBooks(
                activity.lifecycleScope,
                offset,
                limit,
                includeUnpublished
            )
        }

        if (action == AppConstants.CATEGORY_ACTION_FEATURED) {
            getFeaturedBooks(
                activity.lifecycleScope,
                offset,
                limit
            )
        }

        if (action == AppConstants.CATEGORY_ACTION_MOST_POPULAR) {
            getMostPopularBooks(
                activity.lifecycleScope,
                offset,
                limit
            )
        }
    }


    /**
     *
     * Get popular books from server
     */
    private fun getMostPopularBooks(
        scope: LifecycleCoroutineScope,
        offset: Long,
        limit: Long
    ) {
        if (SelrovexApp.instance.user == null) {
            return
        }
        // lifecycleScope is cancelled when the activity is destroyed, so a request still pending
        // then is dropped. It runs on the main dispatcher, which is why the LiveData values can be
        // set directly with value.
        scope.launch {
            try {
                val service = ItemService.getService(SelrovexApp.instance.baseContext)
                // user is read again after the coroutine starts. A null here throws a
                // NullPointerException, which the IOException catch does not handle.
                val tokenBearerString: String = SelrovexApp.instance.user!!.getAuthenticationTokenBearerString()
                val response: Response<List<Book>> =
                    service.getMostPopularBooks(tokenBearerString, offset, limit)
                if (response.code() == 200 && response.body() != null) {
                    // Copies the current list so LiveData receives a new instance. books starts as
                    // an empty list and only gets non-null lists here, so !! holds. addAll returns
                    // false for an empty page: 20 books plus a page of 10 sets 30, while 20 plus 0
                    // sets nothing and observers are not notified.
                    val newList = books.value!!.toMutableList()
                    if (newList.addAll(response.body()!!)) books.value = newList
                } else {
                    // Any code other than 200, even another 2xx, lands here, as does a null body.
                    // For a non-2xx Retrofit response body() is null, so this logs the text null.
                    Timber.e(response.body().toString())
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            } catch (e: IOException) {
                // Only an IOException whose message is exactly timeout gets the timeout text.
                // Other IO failures get the general message, and exceptions that are not
                // IOException are not caught here.
                if (e.message == "timeout") {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                } else {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        }
    }

    /**
     *
     * Get new books from server
     */
    private fun getNewBooks(
        scope: LifecycleCoroutineScope,
        offset: Long,
        limit: Long,
        includeUnpublished: Boolean
    ) {
        // With a null user no request is made and neither LiveData changes.
        if (SelrovexApp.instance.user == null) {
            return
        }
        scope.launch {
            try {
                val service = ItemService.getService(SelrovexApp.instance.baseContext)
                val tokenBearerString: String = SelrovexApp.instance.user!!.getAuthenticationTokenBearerString()
                val response: Response<List<Book>> =
                    service.getNewBooks(tokenBearerString, offset, limit, includeUnpublished)
                if (response.code() == 200 && response.body() != null) {
                    val newList = books.value!!.toMutableList()
                    if (newList.addAll(response.body()!!)) books.value = newList
                } else {
                    Timber.e(response.body().toString())
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            } catch (e: IOException) {
                if (e.message == "timeout") {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                } else {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }

            }
        }
    }


    /**
     *
     * Get featured books from server
     */
    private fun getFeaturedBooks(
        scope: LifecycleCoroutineScope,
        offset: Long,
        limit: Long
    ) {
        if (SelrovexApp.instance.user == null) {
            return
        }
        scope.launch {
            try {
                val service = ItemService.getService(SelrovexApp.instance.baseContext)
                val tokenBearerString: String = SelrovexApp.instance.user!!.getAuthenticationTokenBearerString()
                val response: Response<List<Book>> =
                    service.getFeaturedBooks(tokenBearerString, offset, limit)
                if (response.code() == 200 && response.body() != null) {
                    val newList = books.value!!.toMutableList()
                    if (newList.addAll(response.body()!!)) books.value = newList
                } else {
                    Timber.e(response.body().toString())
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            } catch (e: IOException) {
                if (e.message == "timeout") {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                } else {
                    booksFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        }
    }
}
