/*
 * Builds an author from a JSON object with an id, a name and an optional gender. The Gson
 * annotations map the same fields when the object goes through Gson.
 */
package com.selrovex.selrovex.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class Author(json: JSONObject) : Serializable {

    @SerializedName("name")
    lateinit var name: String
    @SerializedName("book_count")
    var bookCount: Int = 1
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("gender")
    var gender: String? = null

    init {
        try {
            id = json.getInt("id")
            name = json.getString("name")
            gender = json.optString("gender")
            // optString returns an empty string for a missing key, so a blank gender is stored as
            // null.
            if (gender!!.isEmpty())
                gender = null
        } catch (e: JSONException) {
            e.printStackTrace()
            // If "id" or "name" is missing, name stays unset, and this empty string keeps the
            // lateinit property readable.
            if (!this::name.isInitialized) name = ""
        }

    }
}
