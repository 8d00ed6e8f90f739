/*
 * Models an audiobook built from a server JSON object, along with its readers, authors, audio
 * files, bookmarks, price, checkout and sample. Playback code maps a position in milliseconds
 * across the whole book to an audio file index and a bookmark index; both lookups rely on duration
 * and on the audiofile and bookmark lists staying in time order. Download state comes from two
 * flags, and setDownloaded also points every audio file at a storage path. Equality and hashing
 * use only id, so two instances with the same id count as the same book.
 */
package com.selrovex.selrovex.objects

import android.content.Context
import android.text.format.Formatter

import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.application.DataManager
import com.selrovex.selrovex.interfaces.AppConstants
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import java.io.File
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

class Book : Serializable, AppConstants {
    @JvmField
    var title = ""
    @JvmField
    var subtitle = ""
    @SerializedName("cover")
    @JvmField
    var cover_filename = ""
    /**
     * The stored text is kept as given, and every read returns it trimmed of leading and trailing
     * whitespace and control characters.
     */
    var description = ""
        get() = field.trim { it <= ' ' }
    @JvmField
    var readers: ArrayList<Reader> = ArrayList()
    @JvmField
    var authors: ArrayList<Author> = ArrayList()
    @JvmField
    var bookmarks: MutableList<Bookmark> = ArrayList()
    var audiofiles: MutableList<Audiofile> = ArrayList()
        set

    @JvmField
    var publisher = "Selrovex"
    @SerializedName("publisher_print")
    var publisherPrint = ""

    @JvmField
    var updated_at = ""

    @SerializedName("paid_borrow_enabled")
    var isPaid_borrow_enabled = true

    @JvmField
    var id: Long = 0
    @JvmField
    var length: Int = 0
    @JvmField
    var duration: Int = 0
    @JvmField
    var size: Long = 0
    var isLocal: Boolean = false
    @JvmField
    var first_published_at: String? = null
    @JvmField
    var isbn: String? = null
    @JvmField
    var cobiss_id: String? = null
    @SerializedName("library_checkout_available")
    var isLibraryCheckoutAvailable: Boolean = false
    @JvmField
    var min_age_rating: Int = 0
    @SerializedName("purchase_enabled")
    var isPurchaseEnabled: Boolean = false

    @SerializedName("link")
    @JvmField
    var link: String? = null
    @SerializedName("language_name")
    var languageName: String? = null
    @SerializedName("language_code")
    var languageCode: String? = null

    @SerializedName("price")
    var bookPrice: BookPrice? = null
    @SerializedName("book_checkout")
    var bookCheckout: BookCheckout? = null
    @JvmField
    var sample: Sample? = null

    @JvmField
    var bookUser: BookUser? = null
    private var downloaded: Boolean = false
    @JvmField
    var lastPosition: Int = 0

    @JvmField
    var isDummy: Boolean = false

    /**
     * Refreshes server-side fields from a newer copy. The lists are assigned by reference, so both
     * books share them afterwards. Title, id, audiofiles and the download state are left as they
     * were.
     */
    fun updateFromBook(book: Book) {
        if (this.cover_filename != book.cover_filename) {
            cover_filename = book.cover_filename
            // A new cover filename starts a background download with the application context.
            DataManager.downloadCoverAsync(SelrovexApp.instance.applicationContext, book.cover_filename)
        }
        description = book.description
        bookmarks = book.bookmarks
        bookCheckout = book.bookCheckout
        authors = book.authors
        readers = book.readers
        isLibraryCheckoutAvailable = book.isLibraryCheckoutAvailable
        publisher = book.publisher
        publisherPrint = book.publisherPrint
    }

    fun hasSubtitle(): Boolean {
        return subtitle.length > 0
    }

    /**
     * Returns 0 when no per-user record is attached.
     */
    val bookDownloadedTimestamp: Long
        get() = if (bookUser != null) {
            bookUser!!.timestamp_downloaded
        } else 0

    constructor()

    /**
     * org.json's optString gives an empty string for a missing key, so the nullable string fields
     * end up empty rather than null.
     */
    constructor(bookJson: JSONObject) {
        id = bookJson.optLong("id")
        title = bookJson.optString("title").trim { it <= ' ' }
        subtitle = bookJson.optString("subtitle").trim { it <= ' ' }
        length = bookJson.optInt("length", 0)
        // When duration is absent, length is taken as seconds. For example, a length of 3600 gives
        // a duration of 3600000.
        duration = bookJson.optInt("duration", length * 1000)
        size = bookJson.optLong("size", 0)
        cover_filename = bookJson.optString("cover")
        description = bookJson.optString("description").trim { it <= ' ' }
        publisher = bookJson.optString("publisher", "Selrovex")
        publisherPrint = bookJson.optString("publisher_print")
        updated_at = bookJson.optString("updated_at")
        first_published_at = bookJson.optString("first_published_at")
        isbn = bookJson.optString("isbn")
        cobiss_id = bookJson.optString("cobiss_id")
        isLibraryCheckoutAvailable = bookJson.optBoolean("library_checkout_available", false)
        min_age_rating = bookJson.optInt("min_age_rating", 0)
        isPaid_borrow_enabled = bookJson.optBoolean("paid_borrow_enabled", true)
        isPurchaseEnabled = bookJson.optBoolean("purchase_enabled", false)
        link = bookJson.optString("link")
        languageName = bookJson.optString("language_name")
        languageCode = bookJson.optString("language_code")

        val gson = Gson()

        val readers = bookJson.optJSONArray("readers")
        if (readers != null) {
            val len = readers.length()
            // A bad entry is logged and skipped, so the remaining readers still load.
            for (i in 0 until len) {
                try {
                    this.readers.add(Reader(readers.getJSONObject(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }

        // The price object is always created, from an empty JSON object when "price" is missing,
        // so bookPrice is non-null after this constructor.
        this.bookPrice = BookPrice(bookJson.optJSONObject("price") ?: JSONObject())

        val bookCheckoutJSON = bookJson.optJSONObject("book_checkout")
        if (bookCheckoutJSON != null) {
            // Gson parses the nested object from its string form. bookCheckout stays null when the
            // key is absent.
            this.bookCheckout = gson.fromJson<BookCheckout>(bookCheckoutJSON.toString(), BookCheckout::class.java)
        }

        val sampleJSON = bookJson.optJSONObject("sample")
        if (sampleJSON != null) {
            this.sample = gson.fromJson<Sample>(sampleJSON.toString(), Sample::class.java)
        }

        val authors = bookJson.optJSONArray("authors")
        if (authors != null) {
            val len = authors.length()
            for (i in 0 until len) {
                try {
                    this.authors.add(Author(authors.getJSONObject(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        }

        // These entries are read with optJSONObject, which yields null for a non-object element,
        // and that null is passed on to Audiofile as is.
        val audiofiles = bookJson.optJSONArray("audiofiles")
        if (audiofiles != null) {
            val len = audiofiles.length()
            for (i in 0 until len) {
                val audiofile = Audiofile(audiofiles.optJSONObject(i))
                this.audiofiles.add(audiofile)
            }
        }

        val bookmarks = bookJson.optJSONArray("bookmarks")
        if (bookmarks != null) {
            val len = bookmarks.length()
            for (i in 0 until len) {
                val bookmark = Bookmark(bookmarks.optJSONObject(i))
                this.bookmarks.add(bookmark)
            }
        }

    }


    fun getSizeString(context: Context?): String {
        return Formatter.formatFileSize(context, size)
    }

    /**
     * The cover URL is built from the API base URL and the cover filename alone.
     */
    val coverUrl: String
        get() = "${AppConstants.ApiBaseUrl}/cover/$cover_filename"

    /**
     * The local cover lives in the app's private files directory under the same filename the
     * server uses.
     */
    fun getCoverFile(context: Context): File {
        return File(context.filesDir.absolutePath + "/" + cover_filename)
    }

    /**
     * The isDownloaded setter sets both flags. Then each audio file is marked with setEncrypted
     * and given the same storage path.
     */
    fun setDownloaded(storagePath: String?) {
        isDownloaded = true
        isLocal = true
        for (af in audiofiles) {
            af.setEncrypted()
            af.filepath = storagePath
        }
    }

    fun hasUserBookCheckout(userId: Int): Boolean {
        return bookCheckout != null && bookCheckout!!.userId == userId
    }

    /**
     * A checkout counts as active if it never expires or still has time left. With no checkout the
     * result is false.
     */
    fun hasActiveCheckout(): Boolean {
        if (bookCheckout != null) {
            if (bookCheckout!!.doesNotExpire()) {
                return true
            } else if (bookCheckout!!.getRemainingMillis() > 0) {
                return true
            }
        }
        return false
    }

    /**
     * An index of -1 or one past the list falls back to the first audio file. Otherwise the file
     * that covers that bookmark's timestamp is returned.
     */
    fun getAudiofile(bookmarkIndex: Int): Audiofile? {
        return if (bookmarkIndex != -1 && bookmarkIndex < bookmarks.size) {
            getAudiofileByBookPos(bookmarks[bookmarkIndex].timestampMilliseconds)
        } else audiofiles[0]
    }

    /**
     * Positions at or below 0 map to the first file, and positions at or past duration map to the
     * last one. Otherwise the first file whose range [mSec_from, mSec_till) holds the position
     * wins. For example, with files covering 0–600000 and 600000–1200000, position 600000 gives 1.
     * The result is -1 when no range matches.
     */
    fun getAudiofileIndex(bookPositionMillis: Int): Int {
        if (bookPositionMillis <= 0) {
            return 0
        } else if (bookPositionMillis >= duration) {
            return audiofiles.size - 1
        }
        for (i in audiofiles.indices) {
            val af = audiofiles[i]
            if (af.mSec_from!! <= bookPositionMillis && af.mSec_till!! > bookPositionMillis) {
                return i
            }
        }
        return -1
    }

    fun getAudiofileByBookPos(bookPositionMillis: Int): Audiofile? {
        val audiofileIndex = getAudiofileIndex(bookPositionMillis)
        return if (audiofileIndex > -1 && audiofileIndex < audiofiles.size)
            audiofiles[audiofileIndex]
        else
            null
    }

    fun getBookmarkByIndex(index: Int): Bookmark? {
        // Any index of -1 or below gives null. Other indexes go straight to the list, so one past
        // the end throws.
        return if (index <= -1) null else bookmarks[index]
    }

    fun getBookmarkByBookPosition(bookPositionMillis: Long): Bookmark? {
        val bookmarkIndex = getBookmarkIndex(bookPositionMillis)
        return if (bookmarkIndex > -1 && bookmarkIndex < bookmarks.size)
            bookmarks[bookmarkIndex]
        else
            null
    }

    /**
     * Scans from the last bookmark back to the first and returns the latest one whose timestamp is
     * at or before the position. With bookmarks at 0, 60000 and 120000, position 90000 gives 1. An
     * empty list gives -1.
     */
    fun getBookmarkIndex(bookPositionMillis: Long): Int {
        if (bookmarks.size == 0) {
            return -1
        }
        for (i in bookmarks.indices.reversed()) {
            if (bookmarks[i].timestampMilliseconds <= bookPositionMillis) {
                return i
            }
        }
        return if (bookPositionMillis <= duration && bookPositionMillis > bookmarks[bookmarks.size - 1].timestampMilliseconds)
            bookmarks.size - 1
        else
            -1
    }

    override fun equals(other: Any?): Boolean {
        // Only an object of exactly the same class with the same id is equal, which matches
        // hashCode below.
        return if (other != null && other::class.java == this::class.java) id == (other as Book).id else false

    }

    /**
     * Joins the author names with ", ". For example, two authors give "A, B", and no authors give
     * an empty string.
     */
    val authorsString: String get() {
        val len = authors.size
        var retVal = ""
        for (i in 0 until len) {
            val a = authors[i]
            if (a.name != null) {
                if (retVal.isNotEmpty()) {
                    retVal += ", "
                }
                retVal += a.name
            }
        }
        return retVal
    }

    /**
     * Returns true only if every audio file has a path and that file exists on disk, stopping at
     * the first miss. An empty list returns true.
     */
    fun checkForDownloadedFiles(): Boolean {
        var filesExistence = true;
        for (af in audiofiles) {
            val fileExists: Boolean
            if(af.filepath != null) {
                val file = File(af.filepath!!)
                if(file.exists()) {
                    fileExists = true
                } else {
                    fileExists = false
                }
            } else {
                fileExists = false
            }
            if(!fileExists) {
                filesExistence = false
                break
            }
        }
        return filesExistence
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in GMT and reads the millis from the formatter's calendar after
     * parsing. Null, empty or unparseable input returns 0.
     */
    fun getFirstPublishedAtMillis(): Long {
        if (first_published_at != null && first_published_at!!.isNotEmpty()) {
            try {
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                format.timeZone = TimeZone.getTimeZone("GMT")
                format.parse(first_published_at)
                return format.calendar.timeInMillis
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return 0
    }

    val durationLong: Long
        get() = duration.toLong()

    /**
     * This is float division, so a zero duration gives NaN when lastPosition is 0 and Infinity
     * when it is positive.
     */
    fun getLastPositionPercentage(): Float {
        return lastPosition.toFloat() / duration.toFloat()
    }

    /**
     * Reads as true only when the book is both local and downloaded. Setting it, even to false,
     * always marks the book local.
     */
    var isDownloaded: Boolean
        get() = isLocal && downloaded
        set(downloaded) {
            this.downloaded = downloaded
            isLocal = true;
        }

    companion object {

        /**
         * Building from an empty JSON object applies every default, including an empty price. The
         * no-argument constructor is used only if that throws.
         */
        fun newDummy(): Book {
            try {
                val dummyBook = Book(JSONObject("{}"))
                dummyBook.isDummy = true
                return dummyBook
            } catch (e: JSONException) {
                return Book()
            }

        }
    }
}
