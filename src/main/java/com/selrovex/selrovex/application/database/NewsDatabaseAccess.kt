/*
 * Room DAO for NewsMessage rows. Reads arrive as RxJava Singles, and every insert replaces any row
 * with the same key, so saving fresh articles overwrites older copies.
 */
package com.selrovex.selrovex.application.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selrovex.selrovex.objects.NewsMessage
import io.reactivex.Single

@Dao
interface NewsDatabaseAccess {

    @Query("SELECT * FROM NewsMessage")
    fun getNewsArticles(): Single<List<NewsMessage>>

    /**
     * Rows come newest first by created_at; the plain getNewsArticles has no ORDER BY, so its
     * order is up to SQLite.
     */
    @Query("SELECT * FROM NewsMessage ORDER BY created_at DESC")
    fun getNewsArticlesDesc(): Single<List<NewsMessage>>

    @Query("SELECT * FROM NewsMessage WHERE id = :id ")
    fun getNews(id: Long): Single<NewsMessage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsArticle(newsMessage: NewsMessage): Long?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsArticles(articles: List<NewsMessage>): List<Long>

    @Delete
    fun deleteNews(newsMessage: NewsMessage)

    @Query("DELETE FROM NewsMessage")
    fun deleteAllNews()
}
