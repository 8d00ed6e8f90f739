/*
 * Room database for books, users, trial periods and news, built once per process and reached
 * through the database getter. Callers use its DAOs directly or the createOrUpdate helpers, which
 * pick insert or update per entity type and run on the caller's thread. Column types that Room
 * cannot store natively go through the two registered converters.
 */
package com.selrovex.selrovex.application.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.NewsMessage
import com.selrovex.selrovex.objects.TrialPeriod
import com.selrovex.selrovex.objects.User

/**
 * Version 10: MIGRATION_2_3 by hand, 3 to 10 by the auto-migrations below. Every other upgrade path
 * falls to the destructive fallback in the builder, which drops and recreates all tables.
 */
@Database(
    entities = [Book::class, User::class, TrialPeriod::class, NewsMessage::class],
    version = 10,
    autoMigrations = [
        AutoMigration(from = 3, to = 4), AutoMigration(from = 4, to = 5),
        AutoMigration(from = 5, to = 6), AutoMigration(from = 6, to = 7),
        AutoMigration(from = 7, to = 8, spec = SelrovexDatabase.RemoveBookPriceTableMigration::class),
        AutoMigration(from = 8, to = 9), AutoMigration(from = 9, to = 10)
    ]
)
/**
 * Declared on the database, these converters apply to every entity and DAO in it.
 */
@TypeConverters(TimestampConverter::class, Converters::class)
abstract class SelrovexDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these accessors; the helpers below call them on each use rather
     * than keeping their own reference.
     */
    abstract fun userDao(): UserDatabaseAccess
    abstract fun bookDao(): BookDatabaseAccess
    abstract fun newsDao(): NewsDatabaseAccess

    /**
     * An auto-migration cannot infer a vanished table on its own, so this spec tells the 7 to 8
     * step that BookPrice is dropped on purpose.
     */
    @DeleteTable(tableName = "BookPrice")
    class RemoveBookPriceTableMigration : AutoMigrationSpec

    /////////// USER ////////////
    fun createOrUpdate(user: User) {
        // A set user_id selects update, which writes only when a row with the same primary key
        // already exists; a null id goes through the REPLACE insert.
        if (user.user_id != null) {
            userDao().updateUser(user)
        } else {
            userDao().insertUserData(user)
        }
    }

    /////////// BOOKS ////////////
    fun createOrUpdate(book: Book) {
        // Insert is tried first: under the IGNORE strategy Room returns the new row id, or -1 when
        // a row with the same key exists and nothing was written.
        val newBookId = bookDao().insertBookData(book)!!
        if (newBookId == -1L) {
            // For example, saving a book whose id is already stored gives -1 above, so the stored
            // row is overwritten here with the new fields.
            bookDao().updateBookData(book)
        }
    }

    /////////// NEWS ////////////
    fun createOrUpdate(newsMessage: NewsMessage) {
        // REPLACE makes this both create and update, because a row with the same key is removed
        // and the new one is inserted.
        newsDao().insertNewsArticle(newsMessage)
    }

    /**
     * Room writes the whole list in one transaction, so a failing row leaves none of the batch
     * stored.
     */
    fun createOrUpdateAll(articles: List<NewsMessage>) {
        newsDao().insertNewsArticles(articles)
    }

    companion object {

        /**
         * Room runs this only when opening a file at version 2, then chains the auto-migrations up
         * to 10. The copy names every column on both sides, so each row carries over one-to-one.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //recreates the Book table: creates a new one, copies the old data and then deletes the old table

                //create new table
                database.execSQL("CREATE TABLE `Book_tmp` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `size` INTEGER NOT NULL, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `cover_filename` TEXT, `description` TEXT, `readers` TEXT, `authors` TEXT, `bookmarks` TEXT, `audiofiles` TEXT, `publisher` TEXT, `publisher_print` TEXT, `updated_at` TEXT, `library_checkout_available` INTEGER NOT NULL, `local` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, `book_is_dummy` INTEGER NOT NULL, `bk_book_price_id` INTEGER, `bk_priceJson` TEXT, `bk_price1` REAL, `bk_price2` REAL, `bk_price3` REAL, `bk_discounted_price_1` REAL, `bk_discounted_price_2` REAL, `bk_discounted_price_3` REAL, `bk_id` INTEGER, `bk_period1` INTEGER, `bk_period2` INTEGER, `bk_period3` INTEGER, `bc_book_checkout_id` INTEGER, `bc_id` INTEGER, `bc_user_id` INTEGER, `bc_book_id` INTEGER, `bc_book_price_id` INTEGER, `bc_book_price_tier` INTEGER, `bc_status` INTEGER, `bc_user_cobiss_membership_id` INTEGER, `bc_error_code` INTEGER, `bc_created_at` TEXT, `bc_expires_at` TEXT, `bc_is_active` INTEGER, `bc_is_returnable` INTEGER, `s_sample_id` INTEGER, `s_id` INTEGER, `s_book_id` INTEGER, `s_size` INTEGER, `s_filename` TEXT, `s_length` REAL, `book_user_id` INTEGER, `user_id` INTEGER, `timestamp_downloaded` INTEGER)")
                //copy data from old table into new table
                database.execSQL("INSERT INTO Book_tmp (id, size, length, duration, title, subtitle, cover_filename, description, readers, authors, bookmarks, audiofiles, publisher, publisher_print, updated_at, library_checkout_available, local, downloaded, last_position, book_is_dummy, bk_book_price_id, bk_priceJson, bk_price1, bk_price2, bk_price3, bk_discounted_price_1, bk_discounted_price_2, bk_discounted_price_3, bk_id, bk_period1, bk_period2, bk_period3, bc_book_checkout_id, bc_id, bc_user_id, bc_book_id, bc_book_price_id, bc_book_price_tier, bc_status, bc_user_cobiss_membership_id, bc_error_code, bc_created_at, bc_expires_at, bc_is_active, bc_is_returnable, s_sample_id, s_id, s_book_id, s_size, s_filename, s_length, book_user_id, user_id, timestamp_downloaded) SELECT id, size, length, duration, title, subtitle, cover_filename, description, readers, authors, bookmarks, audiofiles, publisher, publisher_print, updated_at, library_checkout_available, local, downloaded, last_position, book_is_dummy, bk_book_price_id, bk_priceJson, bk_price1, bk_price2, bk_price3, bk_discounted_price_1, bk_discounted_price_2, bk_discounted_price_3, bk_id, bk_period1, bk_period2, bk_period3, bc_book_checkout_id, bc_id, bc_user_id, bc_book_id, bc_book_price_id, bc_book_price_tier, bc_status, bc_user_cobiss_membership_id, bc_error_code, bc_created_at, bc_expires_at, bc_is_active, bc_is_returnable, s_sample_id, s_id, s_book_id, s_size, s_filename, s_length, book_user_id, user_id, timestamp_downloaded FROM Book;")
                //delete old table
                database.execSQL("DROP TABLE Book;")
                //rename table to old name
                database.execSQL("ALTER TABLE Book_tmp RENAME TO Book;")
            }
        }

        /**
         * Volatile makes the write of a built instance visible to threads that read it through the
         * unlocked check.
         */
        @Volatile
        private var instance: SelrovexDatabase? = null

        /**
         * This is the file name in app storage; changing it opens a new, empty database rather
         * than the existing one.
         */
        private const val DATABASE_NAME = "selrovex_android_db"

        /**
         * These are spread into addMigrations; hand-written steps go here, while the
         * auto-migrations come from the annotation.
         */
        private val MIGRATIONS = arrayOf(
            MIGRATION_2_3
        )

        /**
         * Double-checked locking. The unlocked check skips the lock once the database is built.
         * The second check, inside the lock, stops two threads that both saw null from building
         * two databases. SelrovexApp.instance must be set before first access.
         */
        @JvmStatic
        val database: SelrovexDatabase?
            get() {
                if (instance == null) {
                    synchronized(SelrovexDatabase::class.java) {
                        if (instance == null) {
                            // build() only configures the database; Room opens the file and runs
                            // any migration on first DAO access, not here.
                            instance = Room.databaseBuilder(
                                SelrovexApp.instance.applicationContext,
                                SelrovexDatabase::class.java,
                                DATABASE_NAME
                            )
                                .addMigrations(*MIGRATIONS)
                                .fallbackToDestructiveMigration()
                                .build()
                        }
                    }
                }
                // The return type stays nullable, so callers must unwrap it even though the shown
                // code never resets instance to null.
                return instance
            }
    }
}
