/*
 * Loads six home-screen lists from network services: featured, popular and new books, categories,
 * authors and book collections. Each list is exposed as a LiveData value paired with a LiveData
 * error message. Each update method checks for a signed-in user, launches a coroutine in the
 * caller's lifecycle scope and calls a service with the user's bearer token. A 200 response with a
 * body publishes the list; any other response, or an IOException, publishes a localized error
 * string instead. init starts only the first four loads, and updateBookInLists patches a changed
 * book into two of the lists.
 */
package com.selrovex.selrovex.home.all_books

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.network.AuthorsService
import com.selrovex.selrovex.network.BookCollectionsService
import com.selrovex.selrovex.network.ItemService
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.objects.Category
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Launches go into the caller's LifecycleCoroutineScope, which runs on the main dispatcher, so the
 * direct .value assignments below happen on the main thread as LiveData requires. A load still
 * running when that lifecycle is destroyed is cancelled, and it then sets neither a list nor an
 * error.
 */
class AllBooksFragmentViewModel : ViewModel() {
    /**
     * Page size for the featured, popular and new book requests; they all pass offset 0, so only
     * the first 20 items are ever requested.
     */
    private val forYouBookListsLimit: Long = 20
    /**
     * Page size for the author and collection requests, which also always start at offset 0.
     */
    private val entityListLimit: Long = 20

    /**
     * Starts as an empty list rather than null, so the non-null assertions in updateBookInLists
     * hold before the first load finishes.
     */
    val featuredBooks: MutableLiveData<List<Book>?> = MutableLiveData( mutableListOf() )
    /**
     * Null means no error. No method here resets it to null, so an old message stays visible even
     * after a later load succeeds.
     */
    val featuredBooksLoadError: MutableLiveData<String?> = MutableLiveData(null)

    val popularBooks: MutableLiveData<List<Book>?> = MutableLiveData( mutableListOf() )
    val popularBooksLoadError: MutableLiveData<String?> = MutableLiveData(null)

    val newBooks: MutableLiveData<List<Book>?> = MutableLiveData( mutableListOf() )
    val newBooksLoadError: MutableLiveData<String?> = MutableLiveData(null)

    val categories: MutableLiveData<List<Category>?> = MutableLiveData( mutableListOf() )
    val categoriesLoadError: MutableLiveData<String?> = MutableLiveData(null)

    val authors: MutableLiveData<List<Author>?> = MutableLiveData( mutableListOf() )
    val authorsLoadError: MutableLiveData<String?> = MutableLiveData(null)

    val bookCollections: MutableLiveData<List<BookCollection>?> = MutableLiveData( mutableListOf() )
    val bookCollectionsLoadError: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Starts the featured, popular, new book and category loads in parallel coroutines, with no
     * order among them. Authors and collections are not loaded here. With no user, nothing is
     * launched and no error is set, unlike the update methods.
     */
    fun init( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            updateFeaturedBooks( lifecycleCoroutineScope )
            updateMostPopularBooks( lifecycleCoroutineScope )
            updateNewBooks( lifecycleCoroutineScope )
            updateCategoriesList( lifecycleCoroutineScope )
        }
    }

    /**
     * Without a user, the launch is skipped and the generic failure message is set at once on the
     * caller's thread.
     */
    fun updateFeaturedBooks( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        Timber.i( "updateFeaturedBooks" )
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    // The service and token are fetched inside the coroutine, so the token is read
                    // when the coroutine runs, not when the call was made.
                    val itemService = ItemService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    // The request returns a full response rather than just a body, so the status
                    // code can be checked below.
                    val booksResponse = itemService.getFeaturedBooks(
                        authTokenBearerString,
                        0,
                        forYouBookListsLimit
                    )
                    // Only status 200 counts as success. For example, a 204 or a 200 with a null
                    // body takes the else branch and shows the generic message.
                    if (booksResponse.code() == 200 && booksResponse.body() != null) {
                        featuredBooks.value = booksResponse.body()!!
                    } else {
                        featuredBooksLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    // Only an IOException whose message is exactly "timeout" gets the timeout
                    // text; any other message, including null, gets the generic one. Exceptions
                    // that are not IOExceptions are not caught here.
                    if (e.message == "timeout") featuredBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else featuredBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else featuredBooksLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }

    /**
     * Same flow as updateFeaturedBooks, but it writes newBooks/newBooksLoadError and passes an
     * extra false argument to the service.
     */
    fun updateNewBooks( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    val itemService = ItemService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    val booksResponse = itemService.getNewBooks(
                        authTokenBearerString,
                        0,
                        forYouBookListsLimit,
                        false
                    )
                    if (booksResponse.code() == 200 && booksResponse.body() != null) {
                        newBooks.value = booksResponse.body()!!
                    } else {
                        newBooksLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    if (e.message == "timeout") newBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else newBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else newBooksLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }

    /**
     * Same flow as updateFeaturedBooks, writing popularBooks/popularBooksLoadError.
     */
    fun updateMostPopularBooks( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    val itemService = ItemService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    val booksResponse = itemService.getMostPopularBooks(
                        authTokenBearerString,
                        0,
                        forYouBookListsLimit
                    )
                    if (booksResponse.code() == 200 && booksResponse.body() != null) {
                        popularBooks.value = booksResponse.body()!!
                    } else {
                        popularBooksLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    if (e.message == "timeout") popularBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else popularBooksLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else popularBooksLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }

    /**
     * Replaces a changed book in place so observers see the updated copy. indexOf uses Book
     * equality, and only the first match in each list is replaced. Example: featured [A, B, C]
     * with an updated B' equal to B becomes [A, B', C], assigned as a new list so observers are
     * notified. newBooks is not patched. The !! assertions assume neither list has been set to
     * null.
     */
    fun updateBookInLists(book: Book) {
        var oldIndex = featuredBooks.value!!.indexOf(book)
        if (oldIndex > -1) {
            // A copy is edited and reassigned rather than mutated, because changing the stored
            // list in place would not notify observers.
            val mutableList = featuredBooks.value!!.toMutableList()
            mutableList[oldIndex] = book
            featuredBooks.value = mutableList
        }
        oldIndex = popularBooks.value!!.indexOf(book)
        if (oldIndex > -1) {
            val mutableList = popularBooks.value!!.toMutableList()
            mutableList[oldIndex] = book
            popularBooks.value = mutableList
        }
    }

    /**
     * Requests categories from offset 0 with no limit argument. The response body wraps the list,
     * so its categories field is what gets published.
     */
    fun updateCategoriesList( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    val itemService = ItemService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    val categoriesResponse = itemService.getCategories(
                        authTokenBearerString,
                        0,
                    )
                    if (categoriesResponse.code() == 200 && categoriesResponse.body() != null) {
                        categories.value = categoriesResponse.body()!!.categories
                    } else {
                        categoriesLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    if (e.message == "timeout") categoriesLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else categoriesLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else categoriesLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }

    /**
     * Not called by init. Besides status 200 and a non-null body, success also requires the body's
     * success flag.
     */
    fun updateAuthorsList( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    val categoryService =
                        com.selrovex.selrovex.network.AuthorsService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    val authorsResponse = categoryService.getAuthors(
                        authTokenBearerString,
                        0L,
                        entityListLimit,
                    )
                    val getAuthorsResponseData = authorsResponse.body()
                    // All three checks must pass. For example, a 200 response whose body has
                    // success = false still sets authorsLoadError.
                    if (
                        authorsResponse.code() == 200 &&
                        getAuthorsResponseData != null &&
                        getAuthorsResponseData.success
                    ) {
                        // If the parsed body's authors field is null, null is published here,
                        // which the nullable LiveData type allows.
                        authors.value = getAuthorsResponseData.authors
                    } else {
                        authorsLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    if (e.message == "timeout") authorsLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else authorsLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else authorsLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }

    /**
     * Not called by init. It follows the same checks as updateAuthorsList, including the success
     * flag, but reads collections from the collections service.
     */
    fun updateBookCollectionsList( lifecycleCoroutineScope: LifecycleCoroutineScope ) {
        if ( SelrovexApp.instance.user != null ) {
            lifecycleCoroutineScope.launch {
                try {
                    val bookCollectionsService =
                        BookCollectionsService.getService(SelrovexApp.instance.baseContext)
                    val authTokenBearerString =
                        SelrovexApp.instance.user!!.authenticationTokenBearerString
                    val collectionsResponse = bookCollectionsService.getCollections(
                        authTokenBearerString,
                        0L,
                        entityListLimit,
                    )
                    val getCollectionsResponseData = collectionsResponse.body()
                    if (
                        collectionsResponse.code() == 200 &&
                        getCollectionsResponseData != null &&
                        getCollectionsResponseData.success
                    ) {
                        // The collections list is published as-is, so an empty server list becomes
                        // an empty value rather than an error.
                        bookCollections.value = getCollectionsResponseData.collections
                    } else {
                        bookCollectionsLoadError.value =
                            SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                    }
                } catch (e: java.io.IOException) {
                    if (e.message == "timeout") bookCollectionsLoadError.value =
                        SelrovexApp.instance.getString(R.string.connection_timeout)
                    else bookCollectionsLoadError.value =
                        SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
                }
            }
        } else bookCollectionsLoadError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
    }
}
