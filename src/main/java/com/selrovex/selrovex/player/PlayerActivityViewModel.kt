/*
 * Holds the book shown on the player screen and sends user actions to the bound player service.
 * Skips, chapter changes and sleep timers are also logged as analytics events. Each service call
 * is guarded by canAccessPlayerService, so actions do nothing while the service is unreachable.
 * init must run before the logging actions, because they dereference book with !!.
 */
package com.selrovex.selrovex.player

import android.content.Context
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.viewmodels.BaseActivityViewModel
import kotlin.math.roundToInt

class PlayerActivityViewModel: BaseActivityViewModel() {
    var book: Book? = null

    fun skipForward(context: Context) {
        if (canAccessPlayerService()) {
            getPlayerService()!!.skipForward()
            // The logged duration is whatever getSkipDurationMs reports right after the skip has
            // been issued.
            val duration = getPlayerService()!!.getSkipDurationMs()
            AnalyticsEventUtils.logPlayerSkipForward(context , book!!.title, book!!.id, duration )
        }
    }

    fun nextChapter(context: Context) {
        if (canAccessPlayerService()) {
            getPlayerService()!!.nextChapter()
            AnalyticsEventUtils.logPlayerNextChapter(context, book!!.title, book!!.id)
        }
    }

    fun previousChapter(context: Context) {
        if (canAccessPlayerService()) {
            getPlayerService()!!.previousChapter()
            AnalyticsEventUtils.logPlayerPreviousChapter(context, book!!.title, book!!.id)
        }
    }

    fun seekPlayer(positionMs: Long) {
        if (canAccessPlayerService()) {
            getPlayerService()!!.seekTo(positionMs)
        }
    }

    fun setSleepTimer(context: Context, sleepTime: SleepTime) {
        if (canAccessPlayerService()) {
            // postValue sets the service's LiveData asynchronously, so observers may see the new
            // timer only after this method returns.
            getPlayerService()!!.sleepTime.postValue(sleepTime)
            // The analytics value is in whole seconds: MIN_5 gives 300000 / 1000F = 300. TIMER_OFF
            // and END_OF_CHAPTER have null milliseconds and log 0.
            AnalyticsEventUtils.logPlayerSetSleep(
                    context,
                    book!!.title,
                    book!!.id,
                    sleepTime.milliseconds?.div(1000F)?.roundToInt() ?: 0
            )
            // Setting a sleep timer starts playback if it is stopped
            if (sleepTime != SleepTime.TIMER_OFF
                    && getPlayerService()!!.playbackState.value == AudioPlayerService.PLAYBACK_STATE_NOT_PLAYING
            ) {
                getPlayerService()!!.play()
                book?.let {
                    AnalyticsEventUtils.logPlayerPlay(context, it.title, it.id)
                }
            }
        }
    }

    /**
     * bookmarkNumber must lie in 0 until the bookmark count; with no book or no bookmarks the
     * count is 0 and the call does nothing. On success it seeks to the bookmark's timestamp, then
     * starts playback unless the state is already PLAYING.
     */
    fun playAudiobook(bookmarkNumber: Int) {
        if (canAccessPlayerService()
                && bookmarkNumber >= 0
                && bookmarkNumber < (book?.bookmarks?.size ?: 0)) {
            book?.bookmarks?.get(bookmarkNumber)?.let {
                seekPlayer(it.timestampMilliseconds.toLong())
                if (getPlayerService()!!.playbackState.value != AudioPlayerService.PLAYBACK_STATE_PLAYING) {
                    getPlayerService()!!.play()
                }
            }
        }
    }

    fun getPlaybackSpeed(): PlaybackSpeed {
        if (canAccessPlayerService()) {
            // Outside the fallback this expects the service's speed LiveData to already hold a
            // value, since !! throws on null.
            return getPlayerService()!!.currentPlaybackSpeed.value!!
        }
        return PlaybackSpeed.SPEED_NORMAL
    }

    fun init(book: Book) {
        this.book = book
    }
}
