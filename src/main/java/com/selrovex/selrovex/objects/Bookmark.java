package com.selrovex.selrovex.objects;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class representing the bookmarks of an audiobook
 */
public class Bookmark implements Serializable, AppConstants {
    int id;
    int book_id;
    /**
     * Position in milliseconds, as read from JSON.
     */
    int timestamp;
    String title;
    int level;
    int parent_id;
    int children;
    String parent_ref = "";
    boolean expanded = false;
    boolean hasChildren = false;

    /**
     * A constructor for Bookmark
     */
    public Bookmark(JSONObject data) {
        // A missing id, book_id or timestamp stops parsing without throwing. Other missing keys
        // fall back to defaults, and hasChildren stays false.
        try {
            this.id = data.getInt("id");
            this.book_id = data.getInt("book_id");
            this.timestamp = data.getInt("timestamp");
            this.title = data.optString("title");
            this.level = data.optInt("level");
            this.parent_id = data.optInt("parent_id");
            this.children = data.optInt("children");
            this.parent_ref = data.optString("parent_ref", "");
            if (children > 0) hasChildren = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the timestamp in seconds
     */
    public long getTimestampSeconds() {
        // Integer division truncates: 61999 ms gives 61 s.
        return timestamp / 1000;
    }

    /**
     * A method for converting a timestamp into a readable timestamp string
     *
     * @return a readable timestamp string: h:mm:ss
     */
    public String getTimestampString() {
        // Hours do not wrap: 3725 s gives 1:02:05, and 90000 s gives 25:00:00.
        long sec = getTimestampSeconds();

        int h = (int) Math.floor(sec / 3600);
        int m = (int) (sec - 3600 * h) / 60;
        int s = (int) sec - 3600 * h - 60 * m;
        StringBuilder timestamp_string = new StringBuilder();
        timestamp_string.append(h);
        timestamp_string.append(":");
        if (m < 10) timestamp_string.append(0);
        timestamp_string.append(m);
        timestamp_string.append(":");
        if (s < 10) timestamp_string.append(0);
        timestamp_string.append(s);
        return timestamp_string.toString();
    }

    /**
     * @return true if parent_ref starts with parent's parent_ref AND they are not the same...
     */
    public boolean isChildOf(Bookmark parent) {
        // A plain prefix test on parent_ref, so a bookmark counts as a child of every ancestor,
        // not only its direct parent. Ids decide whether two bookmarks are the same one.
        return !this.equals(parent)
                && parent_ref.startsWith(parent.getParent_ref());
    }

    /**
     * Mirror of isChildOf, but here sameness is judged by equal parent_ref strings, not ids. The
     * test is a plain string prefix.
     */
    public boolean isParentOf(Bookmark bookmark) {
        return !parent_ref.equals(bookmark.getParent_ref())
                && bookmark.getParent_ref().startsWith(parent_ref);
    }

    /**
     * A method which checks for equality of one bookmark with another
     *
     * @param obj the object to compare with
     * @return true if both bookmarks have the same id
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by id alone.
        if (obj == null || obj.getClass() != this.getClass()) return false;
        Bookmark bookmark = (Bookmark) obj;
        return bookmark.getId() == this.id;
    }
    public int getBook_id() {
        return book_id;
    }

    public int getChildren() {
        return children;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getParent_ref() {
        return parent_ref;
    }

    public int getTimestampMilliseconds() {
        return timestamp;
    }

    public long getTimestampMillisecondsLong() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setParent_ref(String parent_ref) {
        this.parent_ref = parent_ref;
    }
}
