/*
 * Checks SelrovexDatabase.createOrUpdate with a book built from JSON. Storing twice under the same
 * id must leave one row holding the second store's fields, nested authors, readers, bookmarks and
 * audio files included. The store and read run on a separate thread, which is joined before the
 * asserts read books.
 */
package com.selrovex.selrovex.application.database

import com.selrovex.selrovex.objects.Book
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelrovexDatabaseTest {
    /**
     * Every call builds book 7, and only the title differs between calls. The second bookmark is
     * the first with its title changed, so both keep id 1.
     */
    private fun book(title: String) = Book(JSONObject("""{"id": 7, "title": "$title", "duration": 8000,
        "authors": [{"id": 3, "name": "Ada Lane"}], "readers": [{"id": 4, "name": "Ben Reed"}],
        "bookmarks": [$bookmark, ${bookmark.replace("One", "Two")}], "audiofiles": [{"id": 71, "filename": "b07_c1.m4a",
        "book_id": 7, "length": 8, "duration": 8000, "size": 64044, "bitrate": 128, "file_num": 1, "msec_from": 0, "msec_till": 8000}]}"""))
    /**
     * Declared after book, but read only when book is called, and by then the constructor has set
     * it.
     */
    private val bookmark = """{"id": 1, "book_id": 7, "timestamp": 0, "title": "One", "level": 0, "parent_id": 0, "children": 0, "parent_ref": ""}"""

    /** The shelf reads what createOrUpdate stored; storing the same id again updates the row. */
    @Test
    fun storedBookIsReadBackAndUpdatedInPlace() {
        val database = SelrovexDatabase.database!!
        var books: List<Book> = emptyList()
        // Room refuses the main thread; the app stores and reads on Rx's io threads.
        Thread {
            database.createOrUpdate(book("First title").apply { isDownloaded = true })
            database.createOrUpdate(book("Second title"))
            // blockingGet is allowed here because this code is not on the main thread.
            books = database.bookDao().getBooks().blockingGet()
        }.apply { start(); join() }
        assertEquals(1, books.size)
        val stored = books[0]
        assertEquals("Second title", stored.title)
        assertEquals("Ada Lane", stored.authorsString)
        assertEquals("Ben Reed", stored.readers[0].name)
        assertEquals(listOf("One", "Two"), stored.bookmarks.map { it.title })
        assertEquals("b07_c1.m4a", stored.audiofiles[0].filename)
        // The second store passes isDownloaded as false and the row shows false, so an update
        // overwrites the flag instead of keeping the earlier true.
        assertEquals(false, stored.isDownloaded)
    }
}
