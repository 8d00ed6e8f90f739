/*
 * Holds metadata for one audio file parsed from a JSON object, plus a local path and a download
 * flag that are set afterwards. setEncrypted and getOriginalFilename swap the extension of
 * filename. setFilepath appends the current filename to a directory, so setEncrypted has to run
 * first for the stored path to carry the .aef name.
 */
package com.selrovex.selrovex.objects;

import android.content.Context;
import android.net.Uri;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * A class representing audiofile data
 */
public class Audiofile implements Serializable, AppConstants {
    private int id;
    private String filename;
    private String filepath;
    private int book_id;
    private int length;
    private int duration = 0; //duration in msec
    private int size;
    private int bitrate;
    private int file_num;
    private String encryption_key;
    private int msec_from = 0;
    private int msec_till = 0;
    private boolean downloaded = false;

    /**
     * A constructor for Audiofile, creates an instance of audiofile from JSON data
     *
     * @param data the JSON audiofile data
     */
    public Audiofile(JSONObject data) {
        fromJSON(data);
    }

    /**
     * Required keys are read in order, and the first missing one is printed. That field and every
     * later one keep their defaults, so msec_from and msec_till stay 0.
     */
    private void fromJSON(JSONObject data) {

        try {
            id = data.getInt("id");
            filename = data.getString("filename");
            book_id = data.getInt("book_id");
            length = data.getInt("length"); //in seconds
            duration = data.getInt("duration"); //in milliseconds
            size = data.getInt("size");
            bitrate = data.getInt("bitrate");
            file_num = data.getInt("file_num");
            encryption_key = data.optString("encryption_key");

            msec_from = data.getInt("msec_from");
            msec_till = data.getInt("msec_till");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setEncrypted(){
        // Keeps only the text before the first dot: "a.b.m4a" becomes "a.aef", and a name with no
        // dot just gets ".aef" appended.
        filename = filename.split("\\.")[0]+".aef";
    }

    public String getOriginalFilename(){
        return filename.split("\\.")[0]+".m4a";
    }

    public void setFilepath(String filepath) {
        Timber.i("Filepath set: "+filepath);
        // The directory must already end with a separator, since nothing is inserted between it
        // and the name.
        this.filepath = filepath + filename;
    }

    public Uri getFileUri(Context context) {
        return Uri.parse(filepath);
    }

    /**
     * Two audiofiles match when their ids match, whatever their names or paths.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) return false;
        Audiofile audiofile = (Audiofile) obj;
        return audiofile.getId() == id;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getBook_id() {
        return book_id;
    }

    /**
     * @return the duration of the audiofile in milliseconds
     */
    public int getDuration() {
        // A zero duration, whether given in the JSON or left by parsing, falls back to length in
        // seconds, so 95 gives 95000 ms.
        if (duration == 0) {
            return length * 1000;
        }
        return duration;
    }

    public String getEncryption_key() {
        return encryption_key;
    }

    public int getFile_num() {
        return file_num;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public int getId() {
        return id;
    }

    public int getMSec_from() {
        return msec_from;
    }

    public int getMSec_till() {
        return msec_till;
    }

    public int getSize() {
        return size;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMsec_from(int msec_from) {
        this.msec_from = msec_from;
    }

    public void setMsec_till(int msec_till) {
        this.msec_till = msec_till;
    }
}
