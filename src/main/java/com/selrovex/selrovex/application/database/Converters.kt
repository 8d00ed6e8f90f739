package com.selrovex.selrovex.application.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrovex.selrovex.objects.Audiofile
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Bookmark
import com.selrovex.selrovex.objects.Reader

/**
 * Stores the Book lists as Gson JSON text and the User book ids as comma-separated numbers. A null
 * value maps to null in both directions.
 */
object Converters {

    private val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun fromArrayListReader(value: ArrayList<Reader>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toArrayReader(value: String?): ArrayList<Reader>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Reader>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun fromArrayListAuthor(value: ArrayList<Author>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toArrayAuthor(value: String?): ArrayList<Author>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Author>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun fromListBookmark(value: List<Bookmark>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toArrayBookmark(value: String?): MutableList<Bookmark>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Bookmark>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun fromListAudiofile(value: List<Audiofile>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    @JvmStatic
    fun toArrayAudiofile(value: String?): MutableList<Audiofile>? =
        value?.let { gson.fromJson(it, object : TypeToken<ArrayList<Audiofile>>() {}.type) }

    @TypeConverter
    @JvmStatic
    fun fromArray(value: LongArray?): String? = value?.joinToString(",")

    // An empty array is stored as "", which must read back as an empty array, not as [0].
    @TypeConverter
    @JvmStatic
    fun fromString(value: String?): LongArray? =
        value?.let { if (it.isEmpty()) LongArray(0) else it.split(",").map(String::toLong).toLongArray() }
}
