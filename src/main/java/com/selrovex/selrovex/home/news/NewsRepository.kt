package com.selrovex.selrovex.home.news

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.DataManager
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.ActionCompletedCallback
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.NewsService
import com.selrovex.selrovex.objects.NewsMessage

import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.Executor

import kotlinx.coroutines.launch

import org.json.JSONException

import timber.log.Timber

@Suppress("unused", "DEPRECATION")
class NewsRepository {

    private val mNewsMessages: MutableList<NewsMessage> = mutableListOf()
    private var onNewsListDataReadyListener: OnDataReadyListener<List<NewsMessage>>? = null

    /**
     * Passes no callback, so API failures during this load are reported to no one.
     */
    fun initList(coroutineScope: LifecycleCoroutineScope) {
        Timber.i("init()")

        fetchNewsList(coroutineScope)
    }

    /**
     * The database read runs on the io scheduler and results arrive on the main thread. Whether
     * the read succeeds or fails, the API is queried only when the network is connected and user
     * is set.
     */
    private fun fetchNewsList(coroutineScope: LifecycleCoroutineScope, callback: ActionCompletedCallback? = null) {
        SelrovexDatabase.database!!.newsDao().getNewsArticlesDesc()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: SingleObserver<List<NewsMessage>> {
                    override fun onSubscribe(d: Disposable) {
                        Timber.i("Subscribing for news message list DB response")
                    }

                    override fun onSuccess(newsMessages: List<NewsMessage>) {
                        Timber.i("Successfully retrieved news articles from DB. %s", newsMessages.size)

                        // List equality compares the elements in order. The same list instance is
                        // kept and only its contents are replaced, so earlier holders of it see
                        // the new items.
                        if (mNewsMessages != newsMessages) {
                            mNewsMessages.clear()
                            mNewsMessages.addAll(newsMessages)
                        }

                        if (onNewsListDataReadyListener != null) {
                            // The listener gets the repository's own mutable list, which later
                            // refreshes clear and refill.
                            onNewsListDataReadyListener!!.onDataReady(mNewsMessages)
                        }

                        if (NetworkUtil.isNetworkConnected && SelrovexApp.instance.user != null) {
                            fetchNewsListFromAPI(coroutineScope, callback)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Fall back to API retrieval
                        if (NetworkUtil.isNetworkConnected && SelrovexApp.instance.user != null) {
                            fetchNewsListFromAPI(coroutineScope, callback)
                        }
                    }
                })
    }

    // Fetches the latest news feed from the API and replaces the cached list when it changed
    private fun fetchNewsListFromAPI(coroutineScope: LifecycleCoroutineScope, callback: ActionCompletedCallback?) {
        coroutineScope.launch {
            try {
                val service: NewsService = NewsService.getService(SelrovexApp.instance.applicationContext)
                // Safe to assert here because both callers check user for null before launching.
                val authenticationTokenBearerString: String = SelrovexApp.instance.user!!.authenticationTokenBearerString
                val resp = service.getNewsFeed(authenticationTokenBearerString, 0L, 5L)
                // A successful status with a null body counts as a failure.
                if (resp.isSuccessful && resp.body() != null) {
                    parseNewNewsMessages(resp.body()!!)
                } else {
                    callback?.onFailure("Failed to get news messages")
                }
            } catch (exception: IOException) {
                // Only an IOException whose message is exactly "timeout" gets the timeout text.
                // Every other IOException gets the generic retrieval message.
                if (exception.message == "timeout") {
                    callback?.onFailure(SelrovexApp.resources.getString(R.string.connection_timeout))
                } else {
                    callback?.onFailure(SelrovexApp.resources.getString(R.string.content_retrieval_failed_alert_message))
                }
            }
        }
    }

    /**
     * An empty fetch is ignored, so the cached list and the database stay as they are. Comparing,
     * notifying and storing all run on a separate plain thread.
     */
    private fun parseNewNewsMessages(fetchedArticles: List<NewsMessage>) {
        try {
            if (fetchedArticles.isNotEmpty()) {
                val repositoryInstance = this
                Thread {
                    var listChanged = false
                    // The loop never breaks early, so covers are downloaded for every article even
                    // after a change is found, before the list is shown.
                    for (newsMessage in fetchedArticles) {
                        DataManager.downloadCoverSync(SelrovexApp.instance.applicationContext, newsMessage.cover_small)

                        DataManager.downloadCoverSync(SelrovexApp.instance.applicationContext, newsMessage.cover_big)

                        // The list only changes when a fetched article is missing from the current list
                        // or the number of articles differs
                        if (!listChanged && mNewsMessages.contains(newsMessage)) continue

                        listChanged = true
                    }

                    // Order is not compared. Cached [A,B,C] and fetched [C,B,A] counts as
                    // unchanged. Fetched [A,B] counts as changed, because the sizes are 2 and 3.
                    if (!listChanged && fetchedArticles.size == mNewsMessages.size) {
                        return@Thread
                    }

                    // This runs on a plain thread, so the list replacement and the listener call
                    // are posted to the main thread.
                    val mainExecutor: Executor = ContextCompat.getMainExecutor(SelrovexApp.instance)
                    mainExecutor.execute {
                        mNewsMessages.clear()
                        mNewsMessages.addAll(fetchedArticles)

                        // Notify display layer
                        if (onNewsListDataReadyListener != null) {
                            Timber.i("Notifying onNewsListDataReadyListener")
                            onNewsListDataReadyListener!!.onDataReady(mNewsMessages)
                        }
                    }

                    // The stored news is fully replaced, old rows deleted before the current list
                    // is inserted, on the io scheduler.
                    Completable.fromRunnable {
                        SelrovexDatabase.database!!.newsDao().deleteAllNews()
                        SelrovexDatabase.database!!.newsDao().insertNewsArticles(fetchedArticles.toList())
                    }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                }.start()
            }
        } catch (e: JSONException) {
            Timber.e(e)
        }
    }

    /**
     * Passing null stops further notifications.
     */
    fun setOnNewsListDataReadyListener(listener: OnDataReadyListener<List<NewsMessage>>?) {
        onNewsListDataReadyListener = listener
    }

    companion object {
        @Suppress("ObjectPropertyName") private var instance: NewsRepository? = null

        /**
         * The first call creates the instance; every later call returns that same one.
         */
        fun getInstance(): NewsRepository {
            if (instance == null) {
                instance = NewsRepository()
            }

            return instance!!
        }
    }
}
