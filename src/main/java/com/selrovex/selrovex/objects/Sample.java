/*
 * Describes one sample file of a book by its ids, byte size, filename and length, and turns the
 * filename into a download address. The address is the ApiBaseUrl constant from AppConstants
 * followed by "/sample/" and the filename, logged through Timber and parsed into an android Uri.
 */
package com.selrovex.selrovex.objects;

import android.net.Uri;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;

import timber.log.Timber;

public class Sample implements Serializable, AppConstants {

    /**
     * Boxed so it can hold null, unlike the primitive ids next to it.
     */
    private Integer sample_id;
    private long id;
    private long book_id;
    private long size;
    private String filename;
    private double length;

    public Sample(Integer sample_id, long id, long book_id, long size, String filename, double length) {
        this.sample_id = sample_id;
        this.id = id;
        this.book_id = book_id;
        this.size = size;
        this.filename = filename;
        this.length = length;
    }

    public Uri getSampleUri() {
        // The filename is appended as is, with no encoding; for filename "a.mp3" the path ends in
        // "/sample/a.mp3".
        String sampleUrl = ApiBaseUrl + "/sample/" + filename;
        Timber.i(sampleUrl);
        return Uri.parse(sampleUrl);
    }


    public long getBook_id() {
        return book_id;
    }

    public String getFilename() {
        return filename;
    }

    public long getId() {
        return id;
    }

    public double getLength() {
        return length;
    }

    public Integer getSample_id() {
        return sample_id;
    }

    public long getSize() {
        return size;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public void setSample_id(Integer sample_id) {
        this.sample_id = sample_id;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
