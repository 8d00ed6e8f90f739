/*
 * Room DAO for the Book table. Queries return RxJava Singles, while the Sync lookup, insert,
 * update and delete run on the caller's thread.
 */
package com.selrovex.selrovex.application.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.selrovex.selrovex.objects.Book
import io.reactivex.Single

@Dao
interface BookDatabaseAccess {

    @Query("SELECT * FROM Book")
    fun getBooks(): Single<List<Book>>

    @Query("SELECT * FROM Book WHERE id = :id ")
    fun getBookById(id: Long): Single<Book>

    @Query("SELECT * FROM Book WHERE id = :id limit 1")
    fun getBookByIdSync(id: Long): Book

    /**
     * A key clash leaves the stored row untouched and returns -1, which createOrUpdate(book) reads
     * as its signal to update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertBookData(book: Book): Long?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateBookData(book: Book)

    @Delete
    fun deleteBook(book: Book)

}
