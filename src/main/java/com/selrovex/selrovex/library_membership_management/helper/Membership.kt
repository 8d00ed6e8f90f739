/*
 * Parses a membership from JSON and turns each "checked_out_items" entry into a Book.
 */
package com.selrovex.selrovex.library_membership_management.helper

import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Book
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class Membership @Throws(JSONException::class) constructor(jsonObject: JSONObject) : Serializable, AppConstants {

    @JvmField
    var id: Int = 0
    @JvmField
    var membershipNumber: String = ""
    @JvmField
    var library: Library
    val checkedOutItems = mutableListOf<Book>()

    var isExpanded: Boolean = false

    init {
        // Missing "id" becomes 0 and a missing number becomes an empty string, but "library" and
        // "checked_out_items" must be present, or getJSONObject and getJSONArray throw
        // JSONException out of the constructor.
        id = jsonObject.optInt("id")
        membershipNumber = jsonObject.optString("membership_number","")
        library = Library(jsonObject.getJSONObject("library"))
        var length = jsonObject.getJSONArray("checked_out_items").length()
        for (i in 0 until length) {
            // Each element is turned into a string and parsed again into a new JSONObject before
            // it reaches Book.
            checkedOutItems.add(Book(JSONObject(jsonObject.getJSONArray("checked_out_items").get(i).toString())))
        }
    }

    /**
     * True once at least one checked-out Book was parsed.
     */
    fun hasChildren(): Boolean {
        return checkedOutItems.isNotEmpty()
    }

    override fun toString(): String {
        return library.toString()
    }
}
