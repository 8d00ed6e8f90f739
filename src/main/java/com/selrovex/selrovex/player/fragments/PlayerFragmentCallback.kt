/*
 * Receives the choice made in the sheet's list, either a new playback speed or a sleep timer.
 */
package com.selrovex.selrovex.player.fragments

import com.selrovex.selrovex.player.PlaybackSpeed
import com.selrovex.selrovex.player.SleepTime

interface PlayerFragmentCallback {
    fun changePlaybackSpeed(playbackSpeed: PlaybackSpeed)
    fun changeSleepTimer(sleepTime: SleepTime)
}
