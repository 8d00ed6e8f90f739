/*
 * Gson-mapped language entry with name, id, short name, book count and selection flag; reading a
 * lateinit field before it is set throws.
 */
package com.selrovex.selrovex.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Language : Serializable {

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("short_name")
    lateinit var shortName: String

    @SerializedName("books_count")
    var bookCount: Int = 0

    @SerializedName("is_selected")
    var isSelected: Boolean = false
}
