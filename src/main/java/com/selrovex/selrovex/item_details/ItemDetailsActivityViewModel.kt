/*
 * Holds the book on the item details screen and its related books as LiveData, filled from
 * ItemDetailsRepository. The first init call gets the repository and registers listeners that push
 * its results into the LiveData; later calls only re-init the repository with the new id. Checkout
 * changes are saved to the database off the main thread and then published again, and playback
 * goes through the player service, starting it when it can't be reached.
 */
package com.selrovex.selrovex.item_details

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.OnDataReadyListener
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCheckout
import com.selrovex.selrovex.objects.BookUser
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import com.selrovex.selrovex.viewmodels.DataFetchError
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ItemDetailsActivityViewModel : BaseActivityViewModel() {
    private var mRepository: ItemDetailsRepository? = null
    private val mBook: MutableLiveData<Book> = MutableLiveData<Book>()
    private val relatedBooks: MutableLiveData<List<Book>> = MutableLiveData<List<Book>>()

    /**
     * The repository and its listeners are set up only on the first call, since the reference is
     * kept afterwards.
     */
    fun init(bookId: Long) {
        Timber.i("init(" + bookId + ") repository==null: " + (mRepository == null))
        if (mRepository == null) {
            mRepository = ItemDetailsRepository.Companion.getInstance()
            mRepository?.init(bookId)
            mRepository?.setOnBookDataReadyListener(object : OnDataReadyListener<Book> {
                override fun onDataReady(data: Book) {
                    if (data != null) {
                        Timber.i("Got book from repository (%d) %s", data.id, data.title)
                    }
                    mBook.setValue(data)
                }

                override fun onError(error: DataFetchError?) {
                }
            })
            // Related books arrive as a MutableList and are published as a List.
            mRepository?.setOnRelatedBooksDataReadyListener(object : OnDataReadyListener<MutableList<Book>> {
                override fun onDataReady(data: MutableList<Book>) {
                    Timber.i("Got book related books from repository")
                    this@ItemDetailsActivityViewModel.getRelatedBooks().setValue(data)
                }

                override fun onError(error: DataFetchError?) {
                }
            })
            // Seeded with an empty list so observers get a value before the repository answers.
            relatedBooks.setValue(ArrayList())
        } else {
            mRepository!!.init(bookId)
        }
    }

    /**
     * The given book is published at once so the screen can show it before the repository returns
     * its data.
     */
    fun initWithBook(context: Context, book: Book) {
        Timber.i("initWithBook(Book[" + book.id.toString() + "]) repository==null: " + (mRepository == null))
        mBook.setValue(book)
        init(book.id)
    }

    /**
     * init must have run first, since the repository is read with !!.
     */
    fun requestUpdatedBook() {
        mRepository!!.refreshBook()
    }

    fun requestUpdatedRelatedBooks() {
        mRepository!!.refreshRelatedBooks()
    }

    val book: LiveData<Book>
        get() = mBook

    /**
     * Changes the current book in place: a non-null checkout ties it to the signed-in user, a null
     * one clears the user. The database write runs on the io scheduler, and the book is published
     * again on the main thread only after the write completes. Nothing happens if no book is
     * loaded.
     */
    fun setBookCheckout(checkout: BookCheckout?) {
        val book: Book? = mBook.getValue()
        if (book != null) {
            book.bookCheckout = checkout
            book.isLocal = true
            val user: BookUser?
            if (checkout != null) user =
                BookUser(SelrovexApp.instance.user!!.id) else user = null
            book.bookUser = user
            Completable.fromAction(Action {
                SelrovexDatabase.database!!.createOrUpdate(book)
            }).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).doOnComplete(Action { mBook.setValue(book) }).subscribe()
        }
    }

    /**
     * Returns true when playback starts or the service is being started, and false only when the
     * service is reachable but no book is loaded. When the service can't be reached, the position
     * is saved for the current book first, so a book must already be loaded.
     */
    fun playAudiobook(context: Context, position: Long): Boolean {
        if (canAccessPlayerService()) {
            val book: Book? = mBook.getValue()
            if (book != null) {
                getPlayerService()!!.setAudiobookByPosition(book, position)
                getPlayerService()!!.play()
                return true
            }
        } else {
            Timber.i("Can't access player service")
            // Stores the requested position and requires a loaded book.
            AudioPlayerService.saveAudiobookPosition(
                context,
                mBook.getValue()!!,
                position
            )
            SelrovexApp.instance.startPlayerService()
            return true
        }

        return false
    }

    fun getRelatedBooks(): MutableLiveData<List<Book>> {
        return relatedBooks
    }
}
