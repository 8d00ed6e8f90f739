package com.selrovex.selrovex.interfaces;

import com.selrovex.selrovex.objects.Book;

/**
 * Events are keyed by download id; only the finished event passes the Book.
 */
public interface DownloadStatusChangeListener {

	void onBookDownloadStarted(long id);

	void onBookDownloadCanceled(long id, int status);

	void onBookDownloadFinished(Book book);

	void onBookDownloadFailed(long id, int status, int progress, int reason);

	void onBookDownloadProgressChange(long id, int progress);

}
