/*
 * Holds a reader's id, name and optional gender parsed from a JSON object.
 */
package com.selrovex.selrovex.objects;

import com.selrovex.selrovex.interfaces.AppConstants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class representing the reader
 */
public class Reader implements Serializable, AppConstants {
    private int id;
    private String name;
    private String gender;

    /**
     * A constructor for Reader
     */
    public Reader(JSONObject data) {
        // A missing id or name is printed and stops parsing, leaving later fields at their
        // defaults. gender is null when absent rather than an empty string.
        try {
            this.id = data.getInt("id");
            this.name = data.getString("name");
            this.gender = data.optString("gender", null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
