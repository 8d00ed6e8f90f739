/*
 * Gathers stateless helpers for the app: formatting durations as text, converting dp to pixels,
 * filtering, searching and sorting lists of Book, and turning org.json arrays into Book, Category
 * and CheckoutData lists. Every method is @JvmStatic on a Kotlin object, so Java callers reach
 * them without an instance. No method keeps state between calls. The filter and sort helpers read
 * the given list and return either that same list or a new one. The parsers catch JSONException
 * and return whatever they had parsed up to that point.
 */
package com.selrovex.selrovex

import android.content.Context
import android.view.View

import com.selrovex.selrovex.helper.BookFilterOption
import com.selrovex.selrovex.helper.BookSortOption
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.Category
import com.selrovex.selrovex.objects.CheckoutData
import com.google.gson.Gson

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException

object AppUtils: AppConstants {

    /**
     * Converts second count to a string such as 1h05min09s
     * @param sec Number of seconds to display
     */
    @JvmStatic
    fun secToTimeString(sec: Int): String {

        // Splits sec into whole hours, then the minutes left, then the seconds left; e.g. 3909
        // gives 1 h, 5 min, 9 s and the string "1h05min09s", while 45 gives just "45s".
        val hours = Math.floor(sec / 3600.0).toInt()
        val minutes =
            Math.floor((sec - hours * 3600).toDouble() / 60).toInt()
        val seconds = sec - hours * 3600 - minutes * 60

        val timeString = StringBuilder()

        // Hours and minutes are written only when nonzero, while the seconds part is always
        // appended.
        if (hours > 0) {
            timeString.append(hours)
            timeString.append("h")
        }
        if (minutes > 0) {
            // Minutes get a leading zero only when an hour part precedes them, and seconds only
            // when a minute part does, so 125 reads "2min05s".
            if (minutes < 10 && hours > 0) {
                timeString.append(0)
            }
            timeString.append(minutes)
            timeString.append("min")
        }
        if (seconds < 10 && minutes > 0) {
            timeString.append(0)
        }
        timeString.append(seconds)
        timeString.append("s")

        return timeString.toString()
    }

    @JvmStatic
    fun msecToTimeString(msec: Long): String {
        // Integer division drops the sub-second part before splitting, so 3725000 and 3725999 both
        // give 1 h, 2 min, 5 s and the string "1:02:05".
        val timeInSec = msec / 1000
        val hours = Math.floor(timeInSec / 3600.0).toInt()
        val minutes =
            Math.floor(((timeInSec - hours * 3600f) / 60).toDouble()).toInt()
        val seconds = (timeInSec - hours * 3600 - minutes * 60).toInt()

        val timeString = StringBuilder()

        // Hours are written without padding and may run past two digits, while minutes and seconds
        // are always padded to two.
        timeString.append(hours)
        timeString.append(":")
        if (minutes < 10) {
            timeString.append(0)
        }
        timeString.append(minutes)
        timeString.append(":")
        if (seconds < 10) {
            timeString.append(0)
        }
        timeString.append(seconds)

        return timeString.toString()
    }

    /**
     * Converts millisecond count to string in format HH:MM:SS.mmm
     * @param timeInMsec Number of milliseconds to display
     */
    @JvmStatic
    fun formatMilis(timeInMsec: Long): String {
        // Peels off whole hours, then whole minutes and whole seconds from each remainder using
        // TimeUnit truncation, leaving the milliseconds; e.g. 3723004 gives 1, 2, 3 and 4,
        // formatted as "01:02:03.004".
        val hours = TimeUnit.MILLISECONDS.toHours(timeInMsec)
        val remainAfterHours = timeInMsec - TimeUnit.HOURS.toMillis(hours)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainAfterHours)
        val remainingAfterMinutes = remainAfterHours - TimeUnit.MINUTES.toMillis(minutes)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingAfterMinutes)
        val remainingAfterSeconds = remainingAfterMinutes - TimeUnit.SECONDS.toMillis(seconds)
        val milliseconds = TimeUnit.MILLISECONDS.toMillis(remainingAfterSeconds)
        // %02d sets only a minimum width, so 100 hours or more print in full, e.g.
        // "100:00:00.000".
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, milliseconds)
    }

    /**
     * Converts millisecond count to string in format H:MM:SS.mmm
     * @param msec Number of milliseconds to display
     */
    @JvmStatic
    fun msecToTimeStringFull(msec: Long): String {

        // Same split as msecToTimeString, plus the milliseconds the division dropped; 3723004
        // gives seconds 3723, then 1 h, 2 min, 3 s and 4 ms, written "1:02:03.004".
        val timeInSec = msec / 1000

        val hours = Math.floor(timeInSec / 3600.0).toInt()

        val minutes =
            Math.floor(((timeInSec - hours * 3600) / 60).toDouble()).toInt()

        val seconds = (timeInSec - hours * 3600 - minutes * 60).toInt()

        val milliseconds = (msec - timeInSec * 1000).toInt()

        val timeString = StringBuilder()

        timeString.append(hours)
        timeString.append(":")
        if (minutes < 10) {
            timeString.append(0)
        }
        timeString.append(minutes)
        timeString.append(":")
        if (seconds < 10) {
            timeString.append(0)
        }
        timeString.append(seconds)
        timeString.append(".")
        // Pads milliseconds to three digits: 4 becomes "004" and 45 becomes "045".
        if (milliseconds < 10) {
            timeString.append("00")
        } else if (milliseconds < 100) {
            timeString.append(0)
        }
        timeString.append(milliseconds)

        return timeString.toString()
    }

    /**
     * Converts the provided dp value to pixel values, using the display density of the view.
     *
     * @param view     View which is using to get display information from
     * @param dp Input value to be converted
     * @return Pixel value converted from dp
     */
    @JvmStatic
    fun dpToPx(view: View, dp: Float): Int {
        // densityDpi divided by 160 gives the scale factor; 16 dp on a 480 dpi screen is 16 × 3 =
        // 48 px, and toInt truncates any fraction toward zero.
        val metrics = view.resources.displayMetrics
        return (dp * (metrics.densityDpi / 160f)).toInt()
    }

    @JvmStatic
    fun filterBookList(inputBookList: List<Book>, filterBy: BookFilterOption): List<Book> {
        // ALL returns the caller's list itself, not a copy. Every other option builds a new list
        // that keeps the input order, and an option with no branch below yields an empty list.
        when (filterBy) {
            BookFilterOption.ALL -> return inputBookList
            else -> {
                val filteredBookList = ArrayList<Book>()

                for (book in inputBookList) {
                    when (filterBy) {
                        BookFilterOption.BORROWED -> {
                            // Books without a checkout never appear under BORROWED or OWNED.
                            // FINISHED and DOWNLOADED look only at the position and isDownloaded.
                            if(book.bookCheckout != null) {
                                if (book.bookCheckout!!.doesExpire()) {
                                    filteredBookList.add(book)
                                }
                            }
                        }
                        BookFilterOption.OWNED -> {
                            if(book.bookCheckout != null) {
                                if (book.bookCheckout!!.doesNotExpire()) {
                                    filteredBookList.add(book)
                                }
                            }
                        }
                        BookFilterOption.FINISHED -> {
                            // A book counts as finished once getLastPositionPercentage returns 1
                            // or more.
                            if (book.getLastPositionPercentage() >= 1f) {
                                filteredBookList.add(book)
                            }
                        }
                        BookFilterOption.DOWNLOADED -> {
                            if (book.isDownloaded) {
                                filteredBookList.add(book)
                            }
                        }
                        else -> {}
                    }
                }
                return filteredBookList.toList()
            }
        }
    }

    @JvmStatic
    fun sortBookList(inputBookList: List<Book>, sortCriteria: BookSortOption): List<Book> {
        // Works on a mutable copy, so the input list is never reordered; empty and single-element
        // lists come back as unchanged copies.
        val sortedBookList = inputBookList.toMutableList()

        // Each branch is a bubble sort whose passes repeat until one makes no swap. Only strictly
        // out-of-order neighbours are swapped, so books with equal keys keep their input order.
        // The worst-case cost grows with the square of the list size.
        var didSwapOccur: Boolean
        when (sortCriteria) {
            // Orders by checkout createdAtMillis, smallest first. A book without a checkout takes
            // the constant 3006711951478 instead, so it lands after every checkout created before
            // that value.
            BookSortOption.BY_RECENTLY_ADDED_FIRST -> {
                var i: Int
                do {
                    i = 0
                    didSwapOccur = false
                    while (i < sortedBookList.size - 1) {
                        // Ascending sort
                        val bookCheckoutTime1 = (sortedBookList[i].bookCheckout?.createdAtMillis
                            ?: 3006711951478)

                        val bookCheckoutTime2 = (sortedBookList[i + 1].bookCheckout?.createdAtMillis
                            ?: 3006711951478)

                        if (bookCheckoutTime2 < bookCheckoutTime1) {
                            //Swap the elements
                            sortedBookList[i] = sortedBookList[i + 1].also {
                                // Inside also, element i+1 takes the old element i; also then
                                // returns the old element i+1, which the outer assignment stores
                                // at i. Every branch swaps this way.
                                sortedBookList[i + 1] = sortedBookList[i]
                            }
                            didSwapOccur = true
                        }
                        i += 1
                    }
                } while (didSwapOccur)
            }
            // Orders by remainingMillis, largest first. A book without a checkout takes
            // 3006711951478, so it comes before any checkout with less time remaining.
            BookSortOption.BY_REMAINING_CHECKOUT_TIME -> {
                var i: Int
                do {
                    i = 0
                    didSwapOccur = false
                    while (i < sortedBookList.size - 1) {
                        // Descending sort
                        val bookCheckoutTime1 = sortedBookList[i].bookCheckout?.remainingMillis
                            ?: 3006711951478

                        val bookCheckoutTime2 = (sortedBookList[i + 1].bookCheckout?.remainingMillis
                            ?: 3006711951478)

                        if (bookCheckoutTime2 > bookCheckoutTime1) {
                            //Swap the elements
                            sortedBookList[i] = sortedBookList[i + 1].also {
                                sortedBookList[i + 1] = sortedBookList[i]
                            }
                            didSwapOccur = true
                        }
                        i += 1
                    }
                } while (didSwapOccur)
            }
            // Puts larger durations first, e.g. durations 30, 90, 60 end as 90, 60, 30.
            BookSortOption.BY_BOOK_DURATION_SHORTER_FIRST -> {
                var i: Int
                do {
                    i = 0
                    didSwapOccur = false
                    while (i < sortedBookList.size - 1) {
                        // Descending sort
                        val bookDuration1 = sortedBookList[i].duration
                        val bookDuration2 = sortedBookList[i + 1].duration

                        if (bookDuration2 > bookDuration1) {
                            //Swap the elements
                            sortedBookList[i] = sortedBookList[i + 1].also {
                                sortedBookList[i + 1] = sortedBookList[i]
                            }
                            didSwapOccur = true
                        }
                        i += 1
                    }
                } while (didSwapOccur)
            }
            // Uses String.compareTo, which compares UTF-16 code units and is case-sensitive;
            // "Bee", "apple", "Zoo" end as "apple", "Zoo", "Bee". A null title throws
            // NullPointerException.
            BookSortOption.BY_BOOK_TITLE -> {
                var i: Int
                do {
                    i = 0
                    didSwapOccur = false
                    while (i < sortedBookList.size - 1) {
                        // Descending sort
                        val bookTitle1 = sortedBookList[i].title!!
                        val bookTitle2 = sortedBookList[i + 1].title!!
                        if (bookTitle2.compareTo(bookTitle1) > 0) {
                            //Swap the elements
                            sortedBookList[i] = sortedBookList[i + 1].also {
                                sortedBookList[i + 1] = sortedBookList[i]
                            }
                            didSwapOccur = true
                        }
                        i += 1
                    }
                } while (didSwapOccur)
            }
            // Orders by getFirstPublishedAtMillis, larger value first.
            BookSortOption.BY_BOOK_RELEASE_DATE_NEWER_FIRST -> {
                var i: Int
                do {
                    i = 0
                    didSwapOccur = false
                    while (i < sortedBookList.size - 1) {
                        // Descending sort
                        val bookReleaseDate1 = sortedBookList[i].getFirstPublishedAtMillis()
                        val bookReleaseDate2 = sortedBookList[i + 1].getFirstPublishedAtMillis()

                        if (bookReleaseDate2 > bookReleaseDate1) {
                            //Swap the elements
                            sortedBookList[i] = sortedBookList[i + 1].also {
                                sortedBookList[i + 1] = sortedBookList[i]
                            }
                            didSwapOccur = true
                        }
                        i += 1
                    }
                } while (didSwapOccur)
            }
            else -> {}
        }
        return sortedBookList
    }

    @JvmStatic
    fun bookListJSONparser(jsonString: String?): List<Book> {
        // Starts empty, so text that JSONArray cannot parse, such as malformed JSON, yields an
        // empty list rather than an exception.
        var books: List<Book> = ArrayList()
        try {
            val bookListJSONArray = JSONArray(jsonString)
            books = bookListJSONparser(bookListJSONArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return books
    }

    @JvmStatic
    fun bookListJSONparser(books: JSONArray): List<Book> {
        val bookList: MutableList<Book> = ArrayList()
        try {
            // Books are added in array order. If getJSONObject throws at some index, for example
            // because that element is not an object, the loop stops and the books already added
            // are returned.
            val bookListLength = books.length()
            for (bookIndex in 0 until bookListLength) {
                val booksJSONObj = books.getJSONObject(bookIndex)
                bookList.add(Book(booksJSONObj))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return bookList
    }

    @JvmStatic
    fun categoryListJSONparser(categories: JSONArray): List<Category> {
        // One Gson instance serves the whole loop; each element is turned back into text and
        // mapped onto Category.
        val gson = Gson()
        val categoryList: MutableList<Category> = ArrayList()
        // Only JSONException is caught, so any exception Gson throws while mapping an element
        // reaches the caller.
        try {
            val categoryListLength = categories.length()
            for (categoryIndex in 0 until categoryListLength) {
                val categoryJSONObj = categories.getJSONObject(categoryIndex)
                val category = gson.fromJson(categoryJSONObj.toString(), Category::class.java)
                categoryList.add(category)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return categoryList
    }

    @JvmStatic
    fun checkoutDataListJSONparser(checkoutDataArray: JSONArray): List<CheckoutData> {
        // Works like categoryListJSONparser, mapping each element onto CheckoutData, with the same
        // partial result when a JSONException stops the loop.
        val gson = Gson()
        val checkoutDataList: MutableList<CheckoutData> = ArrayList()
        try {
            val checkoutDataLength = checkoutDataArray.length()
            for (checkoutIndex in 0 until checkoutDataLength) {
                val checkoutJSONObj = checkoutDataArray.getJSONObject(checkoutIndex)
                val checkoutData = gson.fromJson(checkoutJSONObj.toString(), CheckoutData::class.java)
                checkoutDataList.add(checkoutData)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return checkoutDataList
    }

    @JvmStatic
    fun getBooksFiltered(unfilteredList: List<Book>, filterString: String): List<Book> {
        //Filter book title
        if (filterString != "") {
            val filteredList = ArrayList<Book>()
            // Keeps a book when its title contains the filter as a case-insensitive substring,
            // lowercased in the default locale, so the filter "har" keeps the title "Sharp".
            for (book in unfilteredList) {
                // Every title must be non-null.
                if (book.title!!.lowercase(Locale.getDefault()).contains(filterString.lowercase(Locale.getDefault()))) {
                    filteredList.add(book)
                }
            }
            return filteredList
        }
        // Reached only when no filter text is given, and returns the caller's list itself.
        return unfilteredList
    }

    @JvmStatic
    fun getStorageLocations(context: Context): List<File> {
        // The list holds exactly one entry, the app's internal files directory.
        val locations = ArrayList<File>()
        val intFilesDir: File = context.filesDir
        locations.add(intFilesDir)
        return locations
    }

    @JvmStatic
    fun containsBookWithId(books: List<Book>, id: Long): Boolean {
        // Linear scan that stops at the first matching id; an empty list gives false.
        for (book in books) {
            if (book.id == id) {
                return true
            }
        }
        return false
    }
}
