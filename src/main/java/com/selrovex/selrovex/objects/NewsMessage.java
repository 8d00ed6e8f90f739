/*
 * Holds one in-app news item, built from explicit values, from a JSON object through fromJSON, or
 * by Gson using the SerializedName keys. created_at is a "yyyy-MM-dd HH:mm:ss" GMT string.
 * getTimestampMillis and getPostedAgoString read it in GMT, while getDate reads it in the default
 * zone. Cover names are resolved to files under the app's private files directory through
 * SelrovexApp.instance. equals and hashCode use the same seven fields and leave out
 * linked_item_id.
 */
package com.selrovex.selrovex.objects;

import android.content.Context;

import com.selrovex.selrovex.R;
import com.selrovex.selrovex.application.SelrovexApp;
import com.selrovex.selrovex.interfaces.AppConstants;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewsMessage represents the latest announcements displayed in the app.
 */
public class NewsMessage implements Serializable, AppConstants {
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("type")
    private int type;
    @SerializedName("cover_small")
    private String cover_small;
    @SerializedName("cover_big")
    private String cover_big;
    /**
     * The value-based constructor leaves this 0, and fromJSON uses 0 when the key is absent.
     */
    private long linked_item_id = 0;

    /**
     * A constructor for NewsMessage
     */
    public NewsMessage(long id, int type, String title, String body, String created_at, String cover_small, String cover_big) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.body = body;
        this.created_at = created_at;
        this.cover_small = cover_small;
        this.cover_big = cover_big;
    }

    public NewsMessage(JSONObject data) {
        fromJSON(data);
    }

    /**
     * id is read as an int and widened to long, and a missing title or body becomes an empty
     * string. type, the two covers and created_at are required, and a missing one is printed and
     * stops parsing. Because created_at is read last, it stays null if any earlier required key is
     * missing.
     */
    private void fromJSON(JSONObject data) {
        try {
            this.id = data.getInt("id");
            this.title = data.optString("title", "");
            this.body = data.optString("body", "");
            this.type = data.getInt("type");
            this.cover_small = data.getString("cover_small");
            this.cover_big = data.getString("cover_big");
            this.linked_item_id = data.optLong("linked_item_id", 0);

            this.created_at = data.getString("created_at");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the absolute files directory path and the stored name with a slash, without checking
     * that the file exists.
     */
    public File getCoverSmall_File() {
        return new File(SelrovexApp.instance.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + cover_small);
    }

    public File getCoverBig_File() {
        return new File(SelrovexApp.instance.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + cover_big);
    }

    /**
     * Parsed in GMT. Returns 0 if created_at cannot be parsed.
     */
    public long getTimestampMillis() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = simpleDateFormat.parse(created_at);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * No zone is set, so the string is read as device-local time. On a device not at GMT, the
     * instant differs from getTimestampMillis by the zone offset. It returns null if parsing
     * fails.
     */
    public Date getDate() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            return simpleDateFormat.parse(created_at);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Age is the GMT difference held in a float. The largest unit whose threshold is strictly
     * exceeded is picked, and the count is floored. For example, 5,400,000 ms gives 1 hour, while
     * exactly 24 hours is not above a day and gives 24 hours. A future created_at gives a negative
     * age that lands in the seconds branch. A parse error gives an empty string.
     */
    public String getPostedAgoString(Context context) {
        try {
            Calendar gmt = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            simpleDateFormat.parse(created_at);
            // parse sets the formatter's calendar to the parsed instant, and that calendar is read
            // here instead of the returned Date.
            Calendar cal_posted = simpleDateFormat.getCalendar();
            float ago_millis = gmt.getTimeInMillis() - cal_posted.getTimeInMillis();
            if (ago_millis > 24 * 60 * 60 * 1000) {
                int ago = (int) Math.floor(ago_millis / (24 * 60 * 60 * 1000));
                return String.format(context.getString(R.string.string_time_ago_day_short), ago);
            } else if (ago_millis > 60 * 60 * 1000) {
                int ago = (int) Math.floor(ago_millis / (60 * 60 * 1000));
                return String.format(context.getString(R.string.string_time_ago_hour_short), ago);
            } else if (ago_millis > 60 * 1000) {
                int ago = (int) Math.floor(ago_millis / (60 * 1000));
                return String.format(context.getString(R.string.string_time_ago_minute_short), ago);
            } else {
                int ago = (int) Math.floor(ago_millis / 1000);
                return String.format(context.getString(R.string.string_time_ago_second_short), ago);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Compares all seven stored values, not just id, so a message with an edited title or body is
     * not equal to the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NewsMessage message = (NewsMessage) o;
        if (this.id != message.id) return false;
        if (this.type != message.type) return false;
        if (!Objects.equals(title, message.title)) return false;
        if (!Objects.equals(body, message.body)) return false;
        if (!Objects.equals(created_at, message.created_at)) return false;
        if (!Objects.equals(cover_small, message.cover_small)) return false;
        return Objects.equals(cover_big, message.cover_big);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, title, body, created_at, cover_small, cover_big);
    }

    public String getBody() {
        return body;
    }

    public String getCover_big() {
        return cover_big;
    }

    public String getCover_small() {
        return cover_small;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public long getLinked_item_id(){ return linked_item_id; }

    /**
     * Returns created_at unchanged, as the raw GMT string.
     */
    public String getTimestampGMTString() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCover_big(String cover_big) {
        this.cover_big = cover_big;
    }

    public void setCover_small(String cover_small) {
        this.cover_small = cover_small;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinked_item_id(long linked_item_id) { this.linked_item_id = linked_item_id; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
