/*
 * Room type converter that stores Date fields as "yyyy-MM-dd HH:mm:ss" text in the default time
 * zone, with null mapped to null in both directions.
 */
package com.selrovex.selrovex.application.database

import android.annotation.SuppressLint
import androidx.room.TypeConverter
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object TimestampConverter {

    @SuppressLint("SimpleDateFormat")
    var df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: String?): Date? {
        return if (value != null) {
            val date: Date?
            try {
                // SimpleDateFormat is not thread-safe, so each parse and format locks on the
                // shared instance.
                date = df.let { f -> synchronized(f) { f.parse(value) } }
            } catch (e: ParseException) {
                e.printStackTrace()
                // Text that doesn't match the pattern reads as a null Date rather than failing the
                // query.
                return null
            }
            date
        } else {
            null
        }
    }

    @TypeConverter
    @JvmStatic
    fun fromDate(value: Date?): String? {
        return if (value != null) {
            df.let { f -> synchronized(f) { f.format(value) } }
        } else {
            null
        }
    }
}
