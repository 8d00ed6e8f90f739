/*
 * Holds the news list as LiveData for the fragment and connects it to a NewsRepository instance.
 * init fetches the repository once per view model, asks it to load with the caller's coroutine
 * scope, and registers a listener that pushes each delivered list into the LiveData, so later init
 * calls do nothing. onCleared swaps in a no-op listener and drops the reference, so the repository
 * stops feeding this instance.
 */
package com.selrovex.selrovex.home.news

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.objects.NewsMessage
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import com.selrovex.selrovex.viewmodels.DataFetchError
import timber.log.Timber

class NewsFragmentViewModel : BaseActivityViewModel() {
    private var mNewsRepository: NewsRepository? = null
    /**
     * Starts with an empty list, so an observer's first value is empty and the fragment ignores
     * it.
     */
    private val mNewsList = MutableLiveData<List<NewsMessage>>(mutableListOf())

    fun init(coroutineScope: LifecycleCoroutineScope) {
        Timber.i("init")
        // The guard keeps a single registration when the fragment's view is recreated and init
        // runs again on the same view model.
        if (mNewsRepository == null) {
            mNewsRepository = NewsRepository.getInstance()
            mNewsRepository!!.initList(coroutineScope)
            mNewsRepository!!.setOnNewsListDataReadyListener(object : OnDataReadyListener<List<NewsMessage>>{
                override fun onDataReady(newsFeed: List<NewsMessage>) {
                    Timber.i("News data is ready")
                    // value is set directly, which LiveData allows only on the main thread, so the
                    // repository must call onDataReady there.
                    mNewsList.value = newsFeed
                }

                override fun onError(error: DataFetchError?) {
                    // Errors are only logged; the LiveData keeps its last value.
                    Timber.i("Falied to get local news. Reason: %s", error)
                }
            })
        }
    }

    fun getNewsArticles() : LiveData<List<NewsMessage>> {
            return mNewsList
    }

    override fun onCleared() {
        super.onCleared()
        // A no-op listener replaces this one so later repository callbacks no longer write into a
        // cleared view model.
        mNewsRepository?.setOnNewsListDataReadyListener(object : OnDataReadyListener<List<NewsMessage>>{
            override fun onDataReady(newsFeed: List<NewsMessage>) {}

            override fun onError(error: DataFetchError?) {}
        })
        mNewsRepository = null
    }
}
