/*
 * Keeps an in-memory copy of the books stored in the local database and hands it to one registered
 * listener whenever a read finishes. init reads once and, when the app's data manager is
 * constructed, subscribes to its local-book updates, so each update triggers a fresh read.
 * refreshData gives callers the same read on demand.
 */
package com.selrovex.selrovex.home

import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.OnDataManagerConstructedListener
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.DataFetchError

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class LocalBooksRepository {
    private val mBooks = mutableListOf<Book>()
    private var onBookListDataReadyListener: OnDataReadyListener<List<Book>>? = null

    companion object {
        private var instance: LocalBooksRepository? = null

        /**
         * Creates the shared instance on the first call and returns that same instance afterwards.
         */
        fun getInstance(): LocalBooksRepository? {
            if (instance == null) {
                instance = LocalBooksRepository()
            }
            return instance
        }
    }

    fun init() {
        Timber.i("init()")
        fetchBookList()
        SelrovexApp.instance
            .addDataManagerInitListener(OnDataManagerConstructedListener {
                SelrovexApp.instance.dataManager!!
                    .setOnLocalBooksUpdateListener(object :
                        OnDataReadyListener<MutableList<Book>> {
                        override fun onDataReady(data: MutableList<Book>) {
                            fetchBookList()
                        }

                        override fun onError(error: DataFetchError?) {}
                    })
            }, LocalBooksRepository::class.java.name)
    }

    internal fun fetchBookList() {
        // The query runs on an IO thread and its result arrives on the main thread, where mBooks
        // and the listener are touched.
        SelrovexDatabase.database!!.bookDao().getBooks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Book>> {
                override fun onSubscribe(d: Disposable) {
                    Timber.i("Subscribing for local books list DB response")
                }

                override fun onSuccess(books: List<Book>) {
                    Timber.i("Successfully retrieved local books from DB. %s", books.size)
                    mBooks.clear()
                    mBooks.addAll(books)
                    // The listener receives mBooks itself, which the next successful read clears
                    // and refills.
                    onBookListDataReadyListener?.onDataReady(mBooks)
                }

                override fun onError(e: Throwable) {
                    // Any failure reaches the listener as DataFetchError.ERROR and leaves mBooks
                    // as it was.
                    onBookListDataReadyListener?.onError(DataFetchError.ERROR)
                }
            })
    }

    fun refreshData() {
        Timber.i("refreshData()")

        fetchBookList()
    }


    fun setOnBookListDataReadyListener(listener: OnDataReadyListener<List<Book>>?) {
        // Only one listener is held; null stops delivery, but reads still update mBooks.
        onBookListDataReadyListener = listener
    }
}
