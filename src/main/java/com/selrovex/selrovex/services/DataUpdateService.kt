/*
 * Syncs the locally stored books with their server copies, handling one start request at a time.
 * onCreate starts a background-priority HandlerThread. Each onStartCommand posts a message
 * carrying its startId, and the handler runs doWork on that thread and then calls stopSelf with
 * the same id. doWork loads every stored book and deletes those that are neither downloaded nor
 * covered by a live checkout of the current user. It fetches each remaining book's server copy
 * through DataManager.getBookSync, merges it into the stored row and saves it. The queries are
 * subscribed on the trampoline scheduler, which runs them on the handler thread itself.
 */
package com.selrovex.selrovex.services

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process

import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.application.DataManager
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.User

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class DataUpdateService : BaseService(), AppConstants {

    /**
     * Set in onCreate, which Android calls before any onStartCommand, so the !! there relies on
     * that order.
     */
    private var mServiceHandler: ServiceHandler? = null

    override fun onCreate() {
        Timber.i("onCreate")
        // A single looper thread processes start requests strictly one after another and keeps
        // database and network work off the main thread.
        val thread = HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        mServiceHandler = ServiceHandler(thread.looper)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Timber.i("onStartCommand DataUpdateService")
        // The startId travels in Message.what so the handler can hand it to stopSelf after the
        // work is done.
        mServiceHandler!!.obtainMessage(startId, intent).sendToTarget()
        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // the last intent.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        Timber.i("onDestroy")
        // Quitting the looper drops any queued start messages that have not begun.
        mServiceHandler?.looper?.quit()
    }

    private inner class ServiceHandler(looper: Looper?) : Handler(looper!!) {

        override fun handleMessage(msg: Message) {
            doWork(msg)
            // stopSelf(id) stops the service only if id is the latest startId: with starts 1 and 2
            // queued, stopSelf(1) keeps it alive and stopSelf(2) ends it.
            stopSelf(msg.what)
        }

    }

    private fun doWork(msg: Message) {
        Timber.i("Do work dataUpdateService")
        try {
            val database = SelrovexDatabase.database!!
            database.bookDao().getBooks().subscribeOn(Schedulers.trampoline())
                .subscribe(object : SingleObserver<List<Book>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(localBooks: List<Book>) {
                        // The user is captured once so the whole loop works against a single
                        // value; with no user, nothing is deleted or refreshed.
                        val _user: User? = user
                        if (_user == null) return
                        for (localBook in localBooks) {
                            val checkout = localBook.bookCheckout
                            // Books without a valid checkout of the current user are removed unless downloaded
                            if (checkout == null
                                || checkout.userId != _user.id
                                || checkout.remainingMillis < 1000) {
                                // Downloaded books are kept even without a valid checkout and
                                // still get refreshed below.
                                if (!localBook.isDownloaded) {
                                    SelrovexDatabase.database!!.bookDao().deleteBook(localBook);
                                    continue;
                                }
                            }
                            // A null result from the server skips this book and leaves its stored
                            // row unchanged.
                            val onlineBook: Book = DataManager.getBookSync(localBook.id, _user) ?: continue

                            // The row is reloaded by id, and the online fields are merged into
                            // that fresh copy before it is saved.
                            SelrovexDatabase.database!!.bookDao().getBookById(localBook.id).subscribeOn(Schedulers.trampoline())
                                .subscribe(object : SingleObserver<Book> {
                                    override fun onSubscribe(d: Disposable) {}
                                    override fun onSuccess(book: Book) {
                                        book.updateFromBook(onlineBook);
                                        // If files are found on disk for a book that is not
                                        // flagged as downloaded, the flag is set and the mismatch
                                        // is logged and sent to analytics.
                                        if (!book.isDownloaded && book.checkForDownloadedFiles()) {
                                            book.isDownloaded = true;
                                            Timber.e("Downloaded books files are not downloaded");
                                            AnalyticsEventUtils.logInvalidBookDownloadedStatus(book.id);
                                        }
                                        // Persists the merged book, including any corrected
                                        // downloaded flag.
                                        SelrovexDatabase.database!!.createOrUpdate(book)
                                    }
                                    override fun onError(e: Throwable) { Timber.e(e) }
                                });
                        }
                    }

                    override fun onError(e: Throwable) {
                        Timber.e(e)
                    }
                })
        } catch (e: Exception) {
            // Only exceptions thrown while setting up the query land here. Errors reported inside
            // the subscriptions go to their onError handlers.
            Timber.e(e)
        }
    }

    inner class ServiceBinder : Binder() {
        val service: DataUpdateService
            get() = this@DataUpdateService
    }

    companion object {

        /**
         * Scans the running services for this class's fully qualified name and returns true at the
         * first match. Integer.MAX_VALUE asks for the full list.
         */
        fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (DataUpdateService::class.java.name == service.service.className) {
                    Timber.i("%s is running", DataUpdateService::class.java.name)
                    return true
                }
            }
            Timber.i("%s is not running", DataUpdateService::class.java.name)
            return false
        }
    }
}
