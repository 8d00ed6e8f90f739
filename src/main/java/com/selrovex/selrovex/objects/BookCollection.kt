/*
 * Holds a book collection's id, title and book count, with a Gson name for each field.
 */
package com.selrovex.selrovex.objects

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BookCollection(
  @SerializedName("id") val id: Int,
  @SerializedName("title") val title: String,
  @SerializedName("book_count") var bookCount: Int
) : Serializable
