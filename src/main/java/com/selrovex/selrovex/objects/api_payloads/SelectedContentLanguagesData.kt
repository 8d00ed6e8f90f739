/*
 * Request body listing the chosen content language ids, sent as "language_ids"; the constructor's
 * list replaces the empty default.
 */
package com.selrovex.selrovex.objects.api_payloads

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SelectedContentLanguagesData(langList: List<Int>): Serializable {
    @SerializedName("language_ids")
    var languageIds: List<Int> = ArrayList()


    init {
        languageIds = langList
    }
}
