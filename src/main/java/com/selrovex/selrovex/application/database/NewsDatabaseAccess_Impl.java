/*
 * Writes, deletes and reads NewsMessage rows through Room. The constructor builds three write
 * helpers once: an insert that replaces on id conflict, a delete matched by id, and a shared
 * delete-all statement. Each write method runs its helper inside a transaction that is closed in
 * finally, so a thrown error rolls the write back. Each read builds its query when called and
 * returns an RxJava Single whose Callable runs the query when subscribed and maps rows through one
 * shared cursor converter. The insert binding and that converter both list the columns, so a
 * column change must be made in both.
 */
package com.selrovex.selrovex.application.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrovex.selrovex.objects.NewsMessage;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements NewsDatabaseAccess against the NewsMessage table. Rows are read back through the
 * 7-argument NewsMessage constructor plus setLinked_item_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsDatabaseAccess_Impl implements NewsDatabaseAccess {
  private final RoomDatabase __db;

  // INSERT OR REPLACE means writing a message whose id already exists overwrites that row instead
  // of failing.
  private final EntityInsertionAdapter<NewsMessage> __insertionAdapterOfNewsMessage;

  private final EntityDeletionOrUpdateAdapter<NewsMessage> __deletionAdapterOfNewsMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNews;

  public NewsDatabaseAccess_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewsMessage = new EntityInsertionAdapter<NewsMessage>(__db) {
      @Override
      protected String createQuery() {
        // The eight placeholders are filled by index 1 to 8 in bind below, so the column list and
        // the bind order must stay aligned.
        return "INSERT OR REPLACE INTO `NewsMessage` (`id`,`title`,`body`,`created_at`,`type`,`cover_small`,`cover_big`,`linked_item_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsMessage entity) {
        // id, type and linked_item_id are bound with no null check; each String field falls back
        // to bindNull so its nullable TEXT column stores SQL NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBody());
        }
        if (entity.getCreated_at() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCreated_at());
        }
        statement.bindLong(5, entity.getType());
        if (entity.getCover_small() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCover_small());
        }
        if (entity.getCover_big() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCover_big());
        }
        statement.bindLong(8, entity.getLinked_item_id());
      }
    };
    this.__deletionAdapterOfNewsMessage = new EntityDeletionOrUpdateAdapter<NewsMessage>(__db) {
      @Override
      protected String createQuery() {
        // Only id is matched, so the other fields of the passed message need not agree with the
        // stored row.
        return "DELETE FROM `NewsMessage` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NewsMessage entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAllNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement is compiled once and reused, which is why deleteAllNews pairs acquire with
        // release.
        final String _query = "DELETE FROM NewsMessage";
        return _query;
      }
    };
  }

  @Override
  public Long insertNewsArticle(final NewsMessage newsMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // id is an INTEGER primary key and therefore the rowid, so the returned value equals the
      // message id, e.g. 42 for a message with id 42.
      final Long _result = __insertionAdapterOfNewsMessage.insertAndReturnId(newsMessage);
      // Without this mark endTransaction rolls back, so an exception from the adapter leaves the
      // table as it was.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertNewsArticles(final List<? extends NewsMessage> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so if one row fails none are kept; ids come back in
      // list order, e.g. [7, 3] for messages 7 and 3, and an empty list gives an empty result.
      final List<Long> _result = __insertionAdapterOfNewsMessage.insertAndReturnIdsList(articles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNews(final NewsMessage newsMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A message whose id is not stored deletes nothing and raises no error.
      __deletionAdapterOfNewsMessage.handle(newsMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllNews() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back to its holder even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNews.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllNews.release(_stmt);
    }
  }

  @Override
  public Single<List<NewsMessage>> getNewsArticles() {
    // There is no ORDER BY, so callers get rows in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM NewsMessage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NewsMessage>>() {
      @Override
      public List<NewsMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table yields an empty list, not an error.
          final List<NewsMessage> _result = new ArrayList<NewsMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_NewsMessage(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object goes back to Room's pool only when this Callable is collected. Until
        // then it stays valid for repeated subscriptions, and each subscription re-runs the query.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<NewsMessage>> getNewsArticlesDesc() {
    // created_at is TEXT, so DESC compares strings. The result is newest-first only while every
    // timestamp uses one sortable format, and rows with a NULL created_at come last.
    final String _sql = "SELECT * FROM NewsMessage ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<NewsMessage>>() {
      @Override
      public List<NewsMessage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<NewsMessage> _result = new ArrayList<NewsMessage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_NewsMessage(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<NewsMessage> getNews(final long id) {
    final String _sql = "SELECT * FROM NewsMessage WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, so every subscription to the returned Single looks up this same
    // id.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<NewsMessage>() {
      @Override
      public NewsMessage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final NewsMessage _result;
          // id is the primary key, so at most one row matches and only the first row is read.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_NewsMessage(_cursor);
          } else {
            _result = null;
          }
          // A missing id becomes an EmptyResultSetException error on the Single, since a Single
          // cannot emit null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because every NewsMessage column is INTEGER or TEXT and maps to a plain
  // field; the database's getRequiredTypeConverters reads this list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Reads one row by column name; the three queries all select every column.
  private NewsMessage __entityCursorConverter_NewsMessage(final Cursor cursor) {
    // Indexes are looked up for each row, and each lookup throws if the column is absent from the
    // cursor.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfCoverSmall = CursorUtil.getColumnIndexOrThrow(cursor, "cover_small");
    final int _cursorIndexOfCoverBig = CursorUtil.getColumnIndexOrThrow(cursor, "cover_big");
    final int _cursorIndexOfLinkedItemId = CursorUtil.getColumnIndexOrThrow(cursor, "linked_item_id");
    // The constructor takes id, type, title, body, created_at, cover_small, cover_big, which is
    // not the column order. Two String arguments swapped here would still compile but put values
    // into the wrong fields.
    final NewsMessage _entity = new NewsMessage(cursor.getLong(_cursorIndexOfId),
        cursor.getInt(_cursorIndexOfType),
        cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle),
        cursor.isNull(_cursorIndexOfBody) ? null : cursor.getString(_cursorIndexOfBody),
        cursor.isNull(_cursorIndexOfCreatedAt) ? null : cursor.getString(_cursorIndexOfCreatedAt),
        cursor.isNull(_cursorIndexOfCoverSmall) ? null : cursor.getString(_cursorIndexOfCoverSmall),
        cursor.isNull(_cursorIndexOfCoverBig) ? null : cursor.getString(_cursorIndexOfCoverBig));
    // linked_item_id has no constructor parameter, so it is set after construction; its column is
    // NOT NULL in the table.
    _entity.setLinked_item_id(cursor.getLong(_cursorIndexOfLinkedItemId));
    return _entity;
  }
}
