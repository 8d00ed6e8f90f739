package com.selrovex.selrovex.interfaces;

import com.selrovex.selrovex.objects.Book;

/**
 * Callback for a book download's stages, keyed by a long id: start, progress, cancel, and failure
 * with cause and network state. Finish passes the Book itself.
 */
public interface DownloadStatusChangeListener {

	void onBookDownloadStarted(long id);

	void onBookDownloadCanceled(long id, int status);

	void onBookDownloadFinished(Book book);

	void onBookDownloadFailed(long id, int progress, int failureCause, int networkState);

	void onBookDownloadProgressChange(long id, int progress);

}
