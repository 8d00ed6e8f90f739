/*
 * Loads the signed-in user's book collections page by page from the network and exposes them as
 * LiveData, along with a user-facing error message. init requests the first page of 30, and later
 * calls append each new page to the list already held, so callers must request offsets in order.
 * Requests run in the caller's lifecycle coroutine scope, and nothing is requested while no user
 * is signed in.
 */
package com.selrovex.selrovex.book_collections

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.BookCollectionsService
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import java.io.IOException
import kotlinx.coroutines.launch

class BookCollectionsViewModel : BaseActivityViewModel() {

    /**
     * Collections from all pages fetched so far, in request order; null until the first successful
     * response.
     */
    val bookCollections = MutableLiveData<List<BookCollection>>()
    /**
     * Localized message for the most recent failed load; this class only ever sets it and never
     * resets it to null.
     */
    val bookCollectionsLoadError = MutableLiveData<String?>(null)

    fun init(lifecycleCoroutineScope: LifecycleCoroutineScope) {
        if (SelrovexApp.instance.user != null) {
            // The first page uses offset 0 and limit 30.
            updateBookCollectionsList(lifecycleCoroutineScope, 0, 30)
        }
    }

    /**
     * The offset is passed to the service as given and is not checked against the list size, so
     * requesting the same page twice appends its items twice.
     */
    fun updateBookCollectionsList(lifecycleCoroutineScope: LifecycleCoroutineScope, offset: Long, limit: Long) {
        if (SelrovexApp.instance.user != null) {
            lifecycleCoroutineScope.launch {
                try {
                    val response =
                        BookCollectionsService.getService(SelrovexApp.instance.baseContext)
                            .getCollections(
                                SelrovexApp.instance.user!!.authenticationTokenBearerString,
                                offset,
                                limit
                            )
                    // A response counts as successful only with HTTP 200, a non-null body and the
                    // body's success flag; anything else, including other 2xx codes, sets the
                    // generic retrieval-failed message.
                    if (response.code() == 200 && response.body() != null && response.body()!!.success) {
                        // A new list is built and assigned so observers are notified; for example,
                        // 30 held items plus a page of 12 posts a list of 42.
                        val collections = bookCollections.value.orEmpty().toMutableList()
                        // addAll returns false for an empty page, so an empty later page leaves
                        // the LiveData untouched; an empty first page is still posted.
                        if (collections.addAll(response.body()!!.collections) || offset == 0L) bookCollections.value =
                            collections
                    } else bookCollectionsLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                } catch (ex: IOException) {
                    // Only an IOException whose message is exactly "timeout" gets the timeout
                    // text; other IO errors get the generic text, and other exception types are
                    // not caught here.
                    if (ex.message == "timeout") bookCollectionsLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout) else bookCollectionsLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        }
    }
}
