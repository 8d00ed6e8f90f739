/*
 * Passes media session transport callbacks to the AudioPlayerService given at construction. Play
 * and pause go to play and pause, and skip next and skip previous move between chapters. Fast
 * forward and rewind become skipForward and skipBack. Each override runs the base Callback
 * implementation before it delegates, and only play and pause are logged.
 */
package com.selrovex.selrovex.player

import android.support.v4.media.session.MediaSessionCompat
import timber.log.Timber

class MediaSessionCallback(
        private val audioPlayerService: AudioPlayerService
) : MediaSessionCompat.Callback() {

    override fun onPlay() {
        super.onPlay()
        Timber.i("onPlay()")
        audioPlayerService.play()
    }

    override fun onPause() {
        super.onPause()
        Timber.i("onPause")
        audioPlayerService.pause()
    }

    override fun onSkipToNext() {
        super.onSkipToNext()
        audioPlayerService.nextChapter()
    }

    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        audioPlayerService.previousChapter()
    }

    override fun onFastForward() {
        super.onFastForward()
        audioPlayerService.skipForward()
    }

    override fun onRewind() {
        super.onRewind()
        audioPlayerService.skipBack()
    }

}
