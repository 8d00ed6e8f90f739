/*
 * Loads the books of one collection page by page and exposes them, along with any load failure, as
 * LiveData. init stores the collection id and fetches the first page from offset 0. Later calls to
 * getBookCollectionBooksList append further pages to the current list. Each fetch runs in the
 * caller's lifecycle coroutine scope and needs a signed-in user. init must run before paging,
 * since the id is read with a non-null assertion.
 */
package com.selrovex.selrovex.book_collections

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.BookCollectionsService
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import java.io.IOException
import kotlinx.coroutines.launch

class BookCollectionActivityViewModel : BaseActivityViewModel() {
    var books = MutableLiveData<List<Book?>?>(ArrayList<Book?>())
    var dataFetchError = MutableLiveData<String?>(null)

    private var collectionId: Int? = null

    fun init(lifecycleCoroutineScope: LifecycleCoroutineScope, collectionId: Int, initialBooksFetchLimit: Long) {
        this.collectionId = collectionId
        getBookCollectionBooksList(lifecycleCoroutineScope, 0, initialBooksFetchLimit)
    }

    fun getBookCollectionBooksList(lifecycleCoroutineScope: LifecycleCoroutineScope, offset: Long, limit: Long) {
        // Without a signed-in user nothing is fetched and neither LiveData changes.
        if (SelrovexApp.instance.user == null) return

        lifecycleCoroutineScope.launch {
            try {
                // Clears any earlier error so observers see only the outcome of this request.
                dataFetchError.value = null
                val response =
                    BookCollectionsService.getService(SelrovexApp.instance.baseContext)
                        .getCollectionBooks(
                            SelrovexApp.instance.user!!.authenticationTokenBearerString,
                            collectionId!!,
                            offset,
                            limit
                        )

                if (response.code() == 200 && response.body() != null) {
                    // Copies the current list and appends the page, then assigns the copy so
                    // observers are notified; for example, 20 books plus a page of 10 gives 30.
                    val newBooks: MutableList<Book?> = books.value!!.toMutableList()
                    // addAll returns false for an empty page, so no update is posted.
                    if (newBooks.addAll(response.body()!!.books!!)) {
                        books.value = newBooks
                    }
                } else {
                    dataFetchError.value =
                        SelrovexApp.instance.getString(R.string.book_list_fetch_error)
                }
            } catch (e: IOException) {
                // Only an IOException whose message is exactly "timeout" gets the timeout text;
                // any other gets the generic failure text.
                when (e.message) {
                    "timeout" -> dataFetchError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)

                    else -> dataFetchError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        }
    }
}
