package com.selrovex.selrovex

import android.content.Context

import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.BookDeleterCallback
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.User
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File

import timber.log.Timber

/**
 * Class for deleting locally downloaded book files
 * */
class BookDeleter(
    private val mContext: Context,
    private val mUser: User,
    private val mBook: Book,
    callback: BookDeleterCallback?
) : AppConstants, Runnable {

    /**
     * When this is null, no result is reported.
     */
    private var mCallback: BookDeleterCallback? = callback

    override fun run() {

        // This sets whichever thread runs this Runnable to default priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT)

        Timber.i("Deleting book: %s", mBook.title)

        //Get current audio file id and check if its the same as deleted book id
        val audioPlayerPrefs = mContext.getSharedPreferences(mContext.getString(R.string.audio_player_prefs), Context.MODE_PRIVATE)
        val lastPlaybackBookId = audioPlayerPrefs.getLong(mContext.getString(R.string.app_pref_player_last_book_id), 0)

        // The saved id is reset before any file is deleted, so the player does not try to load
        // audio that is about to vanish. 0 marks no saved book.
        if(mBook.id == lastPlaybackBookId){
            //Clear player so it doesnt try to load a non-existent audiofile
            audioPlayerPrefs.edit()
                .putLong(mContext.getString(R.string.app_pref_player_last_book_id), 0)
                .apply()
            Timber.i("deleteBook(): Cleared saved book data.")
        }

        var deletionSuccess = true
        var filesDeleted = 0
        // Entries with a null path are neither counted nor treated as failures. A file that is
        // already missing counts as deleted. One failed delete marks the run as failed, but the
        // loop still tries the remaining files.
        for (file in mBook.audiofiles) {
            if (file.filepath != null) {
                val audiofile = File(file.filepath!!)
                if (audiofile.exists()) {
                    if (!audiofile.delete()) {
                        deletionSuccess = false
                        continue
                    }
                }
                filesDeleted++
            }
        }

        Timber.i("Deleted $filesDeleted/${mBook.audiofiles.size} files")

        // The database and preferences change only when every file is gone. On failure, the stored
        // record keeps its downloaded state.
        if (deletionSuccess) {

                //Delete book object from database if not checked out
                if (mBook.bookCheckout != null) {

                    //If remaining checkout time is under a second and book expires, remove book object
                    if (mBook.bookCheckout!!.remainingMillis < 1000 && mBook.bookCheckout!!.doesExpire()) {
                        SelrovexDatabase.database!!.bookDao().deleteBook(mBook)
                        //Otherwise book is checked out, set its is downloaded field to false
                    } else {
                        mBook.isDownloaded = false
                        SelrovexDatabase.database!!.createOrUpdate(mBook)
                    }

                }
                //If book object has no checkoutdata object, delete the book object
                else {
                    SelrovexDatabase.database!!.bookDao().deleteBook(mBook)
                }

                val sharedPreferences = mContext.getSharedPreferences(
                    mContext.getResources().getString(R.string.audio_player_prefs),
                    Context.MODE_PRIVATE
                )

                //Clean currently playing book field if book currently playing
                if(sharedPreferences.getLong(mContext.getString(R.string.app_pref_player_last_book_id), 0) == mBook.id) {
                    // commit writes synchronously, unlike the apply call above.
                    sharedPreferences
                        .edit()
                        .remove(mContext.getString(R.string.app_pref_player_last_book_id))
                        .commit()
                }

            if (mCallback != null)
                mCallback!!.onBookDelete(true)

            AnalyticsEventUtils.logBookDelete(mBook.id, mContext)

        } else {
            Timber.e("Failed to delete book files")

            if (mCallback != null)
                mCallback!!.onBookDelete(false)

            // The counts are recorded as a non-fatal report.
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("Failed to delete book ${mBook.id} files. Deleted $filesDeleted/${mBook.audiofiles.size}"))
        }
    }
}
