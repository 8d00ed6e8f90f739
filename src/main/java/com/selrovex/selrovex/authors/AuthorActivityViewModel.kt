package com.selrovex.selrovex.authors

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.AuthorsService
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * ViewModel for the author activity.
 */
class AuthorActivityViewModel : BaseActivityViewModel() {

    private var authorId: Int? = null

    var author: MutableLiveData<Author?> = MutableLiveData(null)
    var books: MutableLiveData<List<Book>> = MutableLiveData(mutableListOf())

    var dataFetchError = MutableLiveData<String?>(null)

    /**
     * Initializes the view model with a given author id
     * @param lifecycleCoroutineScope A [LifecycleCoroutineScope]
     * @param authorId Some author id
     * @param initialBooksFetchLimit The limit/count of books to fetch upon [init] call.
     */
    fun init(lifecycleCoroutineScope: LifecycleCoroutineScope, authorId: Int, initialBooksFetchLimit: Long) {
        // Must be set before any fetch, because getAuthorBooksList reads authorId!! and would
        // throw if called before init.
        this.authorId = authorId

        getAuthorBooksList(lifecycleCoroutineScope, 0, initialBooksFetchLimit)
    }

    /**
     * Gets a list of author's books
     * @param lifecycleCoroutineScope A [LifecycleCoroutineScope]
     * @param offset Books offset
     * @param limit Books limit
     */
    fun getAuthorBooksList(lifecycleCoroutineScope: LifecycleCoroutineScope, offset: Long, limit: Long) {
        // Without a user there is no bearer token, so nothing is fetched and no error is reported.
        if (SelrovexApp.instance.user == null) {
            return
        }
        lifecycleCoroutineScope.launch {
            try {
                // Clears any earlier error so a stale message does not outlive a new request.
                this@AuthorActivityViewModel.dataFetchError.value = null
                val response = AuthorsService
                    .getService(SelrovexApp.instance.baseContext)
                    .getAuthorBooks(
                        SelrovexApp.instance.user!!.authenticationTokenBearerString,
                        authorId!!,
                        offset,
                        limit
                    )
                // A 200 with a null body is reported as a fetch error too.
                if (response.code() == 200 && response.body() != null) {
                    // If author details are empty, set them
                    if (this@AuthorActivityViewModel.author.value == null) {
                        // Only the first successful page sets the author; later pages never
                        // overwrite it.
                        this@AuthorActivityViewModel.author.value = response.body()!!.author
                    }
                    // Add new list of books to a copy of the current list with a check for success
                    val newFilesList = this@AuthorActivityViewModel.books.value!!.toMutableList()
                    // addAll returns false when the page is empty, so an empty page leaves books
                    // untouched and observers are not notified. A new list is assigned rather than
                    // the current one being mutated.
                    if (newFilesList.addAll(response.body()!!.books)) {
                        // Only update the value if books collection modified successfully
                        this@AuthorActivityViewModel.books.value = newFilesList
                    }

                } else {
                    this@AuthorActivityViewModel.dataFetchError.value = SelrovexApp.instance.getString(R.string.book_list_fetch_error)
                }
            } catch (e: IOException) {
                // Handle timeout
                if (e.message == "timeout") {
                    this@AuthorActivityViewModel.dataFetchError.value = SelrovexApp.instance.getString(R.string.connection_timeout)
                } else {
                    this@AuthorActivityViewModel.dataFetchError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        }
    }
}
