/*
 * Keeps the author list loaded so far and the last load error as LiveData, and fetches pages from
 * AuthorsService inside a coroutine scope supplied by the caller. Each successful page is appended
 * to a copy of the current list, and the whole list is then published, so observers always get
 * every author loaded so far. A failure publishes a user-facing message instead. No request is
 * made while no user is signed in.
 */
package com.selrovex.selrovex.authors

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.AuthorsService
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import kotlinx.coroutines.launch
import java.io.IOException

class AuthorsViewModel : BaseActivityViewModel() {


    /**
     * Starts as an empty list rather than null, so the value!! used when appending cannot fail.
     */
    val authors: MutableLiveData<List<Author>> = MutableLiveData(mutableListOf())
    val authorsLoadError: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Loads the first page, offset 0 with 30 items, using the same page size the activity uses
     * when it pages.
     */
    fun init(lifecycleCoroutineScope: LifecycleCoroutineScope) {

        if (SelrovexApp.instance.user != null) {
            updateAuthorsList(lifecycleCoroutineScope, 0, 30)
        }
    }

    fun updateAuthorsList(lifecycleCoroutineScope: LifecycleCoroutineScope, offset: Long, limit: Long) {
        // Retrieve authors list from server
        if (SelrovexApp.instance.user != null) {

            // A LifecycleCoroutineScope runs on the main thread, so setting .value directly is
            // allowed, and the request is cancelled when the owner is destroyed.
            lifecycleCoroutineScope.launch {

                try {
                    val authorsService = AuthorsService.getService(SelrovexApp.instance.baseContext)
                    val response = authorsService.getAuthors(SelrovexApp.instance.user!!.authenticationTokenBearerString, offset, limit)
                    val result = response.body()

                    // Check if request was successful
                    if (response.code() == 200 && result != null && result.success) {
                        // Get current authors list and append data
                        val currentAuthors = authors.value!!.toMutableList()

                        // Append result and set listdata
                        if (currentAuthors.addAll(result.authors)) {
                            authors.value = currentAuthors
                        }
                    } else {
                        // Request failed
                        authorsLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: IOException) {
                    // Only an IOException whose message is exactly "timeout" gets the timeout
                    // text; every other IOException gets the generic message.
                    if (e.message == "timeout") {
                        authorsLoadError.value = SelrovexApp.instance.getString(R.string.connection_timeout)
                    } else {
                        authorsLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                }
            }
        }
    }
}
