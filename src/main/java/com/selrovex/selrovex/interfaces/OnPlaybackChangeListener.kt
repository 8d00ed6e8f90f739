package com.selrovex.selrovex.interfaces

import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.Bookmark

/**
 * Playback listener: the new state arrives as an Int, and the info callback's book and chapter
 * bookmark may be null.
 */
interface OnPlaybackChangeListener {
    fun onPlaybackStateChanged(stateNew: Int)

    /**
     * Callback for changes in playback info.
     *
     * @param timestamp              current playback position
     * @param chapterDuration        duration of current chapter
     * @param currentBook            current book playing
     * @param currentChapterBookmark current chapter playing
     */
    fun onPlaybackInfoChanged(timestamp: Long, chapterDuration: Long, currentBook: Book?, currentChapterBookmark: Bookmark?)
}
