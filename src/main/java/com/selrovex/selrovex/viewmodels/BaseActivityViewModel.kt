/*
 * Gives activity view models shared control of the app-wide audio player service, read fresh from
 * SelrovexApp on each call. Each action first checks canAccessPlayerService, which needs both a
 * service and a loaded current book, and the later !! dereferences rest on that check. Play, pause
 * and skip-back actions then log analytics events with the book's title and id.
 */
package com.selrovex.selrovex.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.player.AudioPlayerService

abstract class BaseActivityViewModel : ViewModel() {

    // GETTERS
    fun getCurrentPlayerBook(): Book? {
        return if (canAccessPlayerService()) getPlayerService()!!.currentBook else null
    }

    // PLAYER CONTROLS
    fun playPausePlayer(context: Context): Boolean {
        if (canAccessPlayerService()) {
            // Any state other than PLAYBACK_STATE_PLAYING counts as paused, so the else branch
            // starts playback.
            if (getPlayerService()!!.playbackState.value == AudioPlayerService.PLAYBACK_STATE_PLAYING) {
                // If playing, pause
                getPlayerService()!!.pause()
                getPlayerService()!!.currentBook!!.let {
                    AnalyticsEventUtils.logPlayerPause(context, it.title, it.id)
                }
            } else {
                // If paused, play
                getPlayerService()!!.play()
                getPlayerService()!!.currentBook!!.let {
                    AnalyticsEventUtils.logPlayerPlay(context, it.title, it.id)
                }
            }
            return true
        }
        else return false
    }

    fun pausePlayer(context: Context) {
        // Does nothing unless the service reports PLAYBACK_STATE_PLAYING, so calling it while
        // already paused logs no extra pause event.
        if (canAccessPlayerService() && getPlayerService()!!.playbackState.value == AudioPlayerService.PLAYBACK_STATE_PLAYING) {
            getPlayerService()!!.pause()
            getPlayerService()!!.currentBook!!.let {
                AnalyticsEventUtils.logPlayerPause(context, it.title, it.id)
            }
        }
    }

    fun skipBackPlayer(context: Context) {
        if (canAccessPlayerService()) {
            getPlayerService()!!.skipBack()
            // The skip length is read after skipBack and logged with the book as the seek amount.
            val seekAmount = getPlayerService()!!.getSkipDurationMs()
            getPlayerService()!!.currentBook?.let {
                AnalyticsEventUtils.logPlayerSkipBack(context, it.title, it.id, seekAmount)
            }
        }
    }

    // HELPERS
    fun isPlaying(): Boolean {
        // Reads the underlying player's isPlaying rather than playbackState, unlike the play and
        // pause methods.
        return canAccessPlayerService() && getPlayerService()!!.player.isPlaying
    }

    fun canAccessPlayerService(): Boolean {
        return getPlayerService() != null && getPlayerService()!!.currentBook != null
    }

    fun isBookActiveInPlayer(book: Book): Boolean {
        // Compares by id only, so a different Book instance with the same id counts as active.
        return canAccessPlayerService() && getPlayerService()!!.currentBook!!.id == book.id
    }

    fun getPlayerService(): AudioPlayerService? {
        return SelrovexApp.instance.playerService.value
    }
}
