package com.selrovex.selrovex.objects;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class representing the category
 */
public class Category implements Serializable, AppConstants {
    private int id;
    private int published_book_count;
    private String title;

    /**
     * A constructor for Category, creates an instance of category from JSON data
     *
     * @param data the JSON category data
     */
    public Category(JSONObject data) {
        // id and title are required, and published_book_count defaults to 0 when absent. A failure
        // leaves fields at their defaults without throwing.
        try {
            this.id = data.getInt("id");
            this.title = data.getString("title");
            this.published_book_count = data.optInt("published_book_count", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public int getPublishedBookCount(){
        return published_book_count;
    }

    public String getTitle() {
        return title;
    }
}
