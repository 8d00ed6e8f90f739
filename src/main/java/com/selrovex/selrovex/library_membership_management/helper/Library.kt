/*
 * Builds a serializable library record from a JSON object, with 0 or an empty string for any
 * missing key, and shows its name when turned into text.
 */
package com.selrovex.selrovex.library_membership_management.helper

import com.selrovex.selrovex.interfaces.AppConstants
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class Library(jsonObject: JSONObject) : Serializable, AppConstants {

    var id: Int = 0
    var acronym_cobiss: String = ""
    var isCobiss: Int = 0
    @JvmField
    var name: String = ""

    init {
        try {
            id = jsonObject.optInt("id",0)
            acronym_cobiss = jsonObject.optString("acronym_cobiss","")
            // "is_cobiss" stays an Int flag, so an absent key reads as 0.
            isCobiss = jsonObject.optInt("is_cobiss",0)
            name = jsonObject.optString("name","")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        return name
    }
}
