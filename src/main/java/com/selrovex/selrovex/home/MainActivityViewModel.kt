/*
 * Holds the local book list for the main screen, together with the current sort and filter
 * options. init links to the shared LocalBooksRepository once and registers a callback. That
 * callback filters each delivered list, sorts it and reverses it, then publishes the result
 * through localBooks. Changing either option stores it and asks the repository to refresh, and the
 * next delivery uses the new options.
 */
package com.selrovex.selrovex.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.helper.BookFilterOption
import com.selrovex.selrovex.helper.BookSortOption
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import com.selrovex.selrovex.viewmodels.DataFetchError
import timber.log.Timber

class MainActivityViewModel : BaseActivityViewModel() {

    private val mLocalBooks: MutableLiveData<List<Book>> = MutableLiveData()
    /**
     * Stays null until init runs, and the refresh calls below do nothing until then.
     */
    private var mLocalBooksRepository: LocalBooksRepository? = null
    private var localBooksSortOption = BookSortOption.BY_RECENTLY_ADDED_FIRST
    private var localBooksFilterOption = BookFilterOption.ALL

    // set
    fun setLocalBooksSortOption(sortOption: BookSortOption) {
        // The new option takes effect only when the repository delivers data again, so there is no
        // immediate re-sort of the current list.
        localBooksSortOption = sortOption
        refreshLocalBooks()
    }

    fun setLocalBooksFilterOption(filterOption: BookFilterOption) {
        localBooksFilterOption = filterOption
        refreshLocalBooks()
    }

    fun init() {
        Timber.i("init")

        // This null check makes repeated init calls harmless, so the listener is registered only
        // once per ViewModel.
        if (mLocalBooksRepository == null) {
            // retrieve local books
            mLocalBooksRepository = LocalBooksRepository.getInstance()
            mLocalBooksRepository!!.init()
            mLocalBooksRepository!!.setOnBookListDataReadyListener(object : OnDataReadyListener<List<Book>> {
                override fun onDataReady(data: List<Book>) {
                    Timber.i("Local books data is ready: %s", data.size)
                    // The options are read at delivery time, not at registration time, so a change
                    // made before a refresh is picked up. The sorted list is reversed last, which
                    // flips whatever order sortBookList produces.
                    mLocalBooks.value = AppUtils.sortBookList(
                            AppUtils.filterBookList(data, getLocalBooksFilterOption()), getLocalBooksSortOption()).reversed()
                }

                // On an error the error is only logged, and localBooks keeps its previous value.
                override fun onError(error: DataFetchError?) {
                    Timber.i("Falied to get local books. Reason: %s", error)
                }
            })
        }
    }

    /**
     * Refresh all data
     */
    fun refreshLocalBooks() {
        // refresh repository data
        mLocalBooksRepository?.refreshData()
    }

    val localBooks: LiveData<List<Book>>
        get() = mLocalBooks

    fun getLocalBooksFilterOption(): BookFilterOption {
        return localBooksFilterOption
    }

    fun getLocalBooksSortOption(): BookSortOption {
        return localBooksSortOption
    }
}
