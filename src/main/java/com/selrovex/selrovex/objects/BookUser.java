/*
 * Records that a user has a book downloaded, with a time in epoch milliseconds. The full
 * constructor restores a stored record with its id. The user-only constructor leaves book_user_id
 * null and stamps the current time.
 */
package com.selrovex.selrovex.objects;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;
import java.util.Date;

public class BookUser implements AppConstants, Serializable {
    private Integer book_user_id;
    private int user_id;
    private long timestamp_downloaded;

    /**
     * A constructor for BookUser
     */
    public BookUser(Integer book_user_id, int user_id, long timestamp_downloaded) {
        this.book_user_id = book_user_id;
        this.user_id = user_id;
        this.timestamp_downloaded = timestamp_downloaded;
    }

    public BookUser(int user_id) {
        this.timestamp_downloaded = 0;
        this.user_id = user_id;

        // Overwrites the 0 assigned above with the current time.
        timestamp_downloaded = new Date().getTime();
    }

    public Integer getBook_user_id() {
        return book_user_id;
    }

    public long getTimestamp_downloaded() {
        return timestamp_downloaded;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setBook_user_id(Integer book_user_id) {
        this.book_user_id = book_user_id;
    }

    public void setTimestamp_downloaded(long timestamp_downloaded) {
        this.timestamp_downloaded = timestamp_downloaded;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
