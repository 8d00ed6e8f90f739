/*
 * Maps Book objects to and from one wide SQLite table named Book and hands them back either
 * directly or wrapped in RxJava Singles. The constructor builds three statement adapters once, and
 * each public write method runs one of them inside its own transaction. Each read method builds a
 * query per call, finds every column by name, and then rebuilds a Book and its three nested
 * objects from each row. The nested BookCheckout, Sample and BookUser values live in prefixed
 * columns of the same row, and a nested object reads back as null only when all of its columns are
 * NULL. List-valued fields pass through static Converters methods, which turn them into strings on
 * the way in and back into lists on the way out.
 */
package com.selrovex.selrovex.application.database;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrovex.selrovex.objects.Book;
import com.selrovex.selrovex.objects.BookCheckout;
import com.selrovex.selrovex.objects.BookUser;
import com.selrovex.selrovex.objects.Sample;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The suppression only silences unchecked-generic and deprecation warnings for the class; it has
 * no effect on what the code does at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookDatabaseAccess_Impl implements BookDatabaseAccess {
  // Database that every adapter and query in this class runs against; the write methods open and
  // close their transactions on it.
  private final RoomDatabase __db;

  // Adapter for the INSERT OR IGNORE statement. Position n in its bind method fills the n-th
  // question mark, so the bind order must stay in step with the 50 column names listed in its
  // createQuery string.
  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  // Adapter that deletes by primary key alone; only the Book's id reaches the statement, and every
  // other field is ignored.
  private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  // Adapter for the full-row UPDATE. It binds 51 values: the 50 column values in insert order,
  // followed by the id a second time for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  // Builds all three write adapters up front against the given database. No SQL runs here;
  // statements run only when a public write method passes a Book to an adapter.
  public BookDatabaseAccess_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      // Fills positions 1 to 50 in the same order as the column list in createQuery. Primitives
      // are bound directly, a null string becomes SQL NULL, and a boolean is stored as 1 or 0.
      // Some fields are read directly and others through getters, depending on how Book exposes
      // them, so renaming an accessor means editing both this bind and the update bind.
      @Override
      protected void bind(final SupportSQLiteStatement statement, final Book value) {
        // Positions 1 to 4 come from primitives, so each is always bound with a number and is
        // never NULL in a row written here.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.size);
        statement.bindLong(3, value.length);
        statement.bindLong(4, value.duration);
        // Every nullable string follows this pattern because the SQLite statement API rejects a
        // null passed to bindString. A null field is bound as NULL instead, and the readers turn
        // NULL back into null.
        if (value.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.title);
        }
        if (value.subtitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.subtitle);
        }
        if (value.cover_filename == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.cover_filename);
        }
        if (value.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDescription());
        }
        // The four list fields are turned into strings by Converters, and the returned text is
        // stored as is; a null return is stored as NULL. The readers hand that text, or null, to
        // the matching Converters.toArray method, so each from/to pair must agree on the format.
        final String _tmp = Converters.fromArrayListReader(value.readers);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        final String _tmp_1 = Converters.fromArrayListAuthor(value.authors);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2 = Converters.fromListBookmark(value.bookmarks);
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        // Audiofiles, description, publisher print and the two language fields go through getters
        // here, and the readers set them back through setters. The remaining top-level fields are
        // accessed directly on both paths.
        final String _tmp_3 = Converters.fromListAudiofile(value.getAudiofiles());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        if (value.publisher == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.publisher);
        }
        if (value.getPublisherPrint() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPublisherPrint());
        }
        if (value.updated_at == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.updated_at);
        }
        // Booleans are stored as integers, with true as 1 and false as 0. The readers treat any
        // nonzero value as true, so a stored 1 reads back as true and a stored 0 as false.
        final int _tmp_4 = value.isLibraryCheckoutAvailable() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = value.isLocal() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = value.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        // Last position and, further on, the minimum age rating are primitive numbers and go
        // straight into their columns with no NULL case.
        statement.bindLong(19, value.lastPosition);
        final int _tmp_7 = value.isDummy ? 1 : 0;
        statement.bindLong(20, _tmp_7);
        if (value.first_published_at == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.first_published_at);
        }
        if (value.isbn == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.isbn);
        }
        if (value.cobiss_id == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.cobiss_id);
        }
        statement.bindLong(24, value.min_age_rating);
        final int _tmp_8 = value.isPaid_borrow_enabled() ? 1 : 0;
        statement.bindLong(25, _tmp_8);
        if (value.link == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.link);
        }
        if (value.getLanguageCode() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, value.getLanguageCode());
        }
        if (value.getLanguageName() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getLanguageName());
        }
        // The checkout's thirteen fields fill positions 29 to 41 under the bc_ prefix. A Book with
        // no checkout gets all thirteen bound as NULL, which is exactly the pattern the readers
        // look for when deciding to return a null checkout.
        final BookCheckout _tmpBookCheckout = value.getBookCheckout();
        if (_tmpBookCheckout != null) {
          // In this group only book_checkout_id is a boxed number, so only it can be NULL while
          // the checkout exists. The other eight numbers are primitives and are always bound. For
          // example, a checkout with a null book_checkout_id and an id of 7 is stored with bc_id 7
          // and reads back as a non-null checkout.
          if (_tmpBookCheckout.getBook_checkout_id() == null) {
            statement.bindNull(29);
          } else {
            statement.bindLong(29, _tmpBookCheckout.getBook_checkout_id());
          }
          statement.bindLong(30, _tmpBookCheckout.getId());
          statement.bindLong(31, _tmpBookCheckout.getUser_id());
          statement.bindLong(32, _tmpBookCheckout.getBook_id());
          statement.bindLong(33, _tmpBookCheckout.getBook_price_id());
          statement.bindLong(34, _tmpBookCheckout.getBook_price_tier());
          statement.bindLong(35, _tmpBookCheckout.getStatus());
          statement.bindLong(36, _tmpBookCheckout.getUser_cobiss_membership_id());
          statement.bindLong(37, _tmpBookCheckout.getError_code());
          if (_tmpBookCheckout.getCreated_at() == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpBookCheckout.getCreated_at());
          }
          if (_tmpBookCheckout.getExpires_at() == null) {
            statement.bindNull(39);
          } else {
            statement.bindString(39, _tmpBookCheckout.getExpires_at());
          }
          // The two checkout flags use the same 1-or-0 encoding as the top-level booleans, at
          // positions 40 and 41.
          final int _tmp_9 = _tmpBookCheckout.isIs_active() ? 1 : 0;
          statement.bindLong(40, _tmp_9);
          final int _tmp_10 = _tmpBookCheckout.isIs_returnable() ? 1 : 0;
          statement.bindLong(41, _tmp_10);
        } else {
          // All thirteen checkout positions must be bound even when there is no checkout; a
          // parameter left unbound would keep whatever value an earlier use of the statement gave
          // it.
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
          statement.bindNull(40);
          statement.bindNull(41);
        }
        // The sample fills positions 42 to 47 under the s_ prefix, and a Book with no sample gets
        // six NULLs. The reader uses the same all-NULL test to tell that case apart.
        final Sample _tmpSample = value.sample;
        if (_tmpSample != null) {
          if (_tmpSample.getSample_id() == null) {
            statement.bindNull(42);
          } else {
            statement.bindLong(42, _tmpSample.getSample_id());
          }
          statement.bindLong(43, _tmpSample.getId());
          statement.bindLong(44, _tmpSample.getBook_id());
          statement.bindLong(45, _tmpSample.getSize());
          if (_tmpSample.getFilename() == null) {
            statement.bindNull(46);
          } else {
            statement.bindString(46, _tmpSample.getFilename());
          }
          // Length is the only floating-point column in the row. bindDouble keeps its fraction, so
          // 12.5 is stored as 12.5 and not rounded to 12.
          statement.bindDouble(47, _tmpSample.getLength());
        } else {
          statement.bindNull(42);
          statement.bindNull(43);
          statement.bindNull(44);
          statement.bindNull(45);
          statement.bindNull(46);
          statement.bindNull(47);
        }
        // The user link takes the last three positions, 48 to 50. Its columns have no prefix, so
        // its user_id column is separate from the checkout's bc_user_id.
        final BookUser _tmpBookUser = value.bookUser;
        if (_tmpBookUser != null) {
          if (_tmpBookUser.getBook_user_id() == null) {
            statement.bindNull(48);
          } else {
            statement.bindLong(48, _tmpBookUser.getBook_user_id());
          }
          statement.bindLong(49, _tmpBookUser.getUser_id());
          statement.bindLong(50, _tmpBookUser.getTimestamp_downloaded());
        } else {
          statement.bindNull(48);
          statement.bindNull(49);
          statement.bindNull(50);
        }
      }

      // With OR IGNORE, a row that would break a primary-key or uniqueness rule is skipped without
      // an error and the stored row stays as it was, so this insert never overwrites existing
      // data. The readers look columns up by the names listed here.
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `Book` (`id`,`size`,`length`,`duration`,`title`,`subtitle`,`cover_filename`,`description`,`readers`,`authors`,`bookmarks`,`audiofiles`,`publisher`,`publisher_print`,`updated_at`,`library_checkout_available`,`local`,`downloaded`,`last_position`,`book_is_dummy`,`first_published_at`,`isbn`,`cobiss_id`,`min_age_rating`,`paid_borrow_enabled`,`link`,`languageCode`,`languageName`,`bc_book_checkout_id`,`bc_id`,`bc_user_id`,`bc_book_id`,`bc_book_price_id`,`bc_book_price_tier`,`bc_status`,`bc_user_cobiss_membership_id`,`bc_error_code`,`bc_created_at`,`bc_expires_at`,`bc_is_active`,`bc_is_returnable`,`s_sample_id`,`s_id`,`s_book_id`,`s_size`,`s_filename`,`s_length`,`book_user_id`,`user_id`,`timestamp_downloaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Only the id is bound, so a Book carrying just the right id is enough to delete its row. An
    // id that matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final Book value) {
        statement.bindLong(1, value.id);
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `Book` WHERE `id` = ?";
      }
    };
    // Positions 1 to 50 repeat the insert bind exactly, and position 51 binds the id again for the
    // WHERE clause. When a column is added, both copies must change together, or an insert and an
    // update would store different data for the same Book.
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final Book value) {
        // The order must match the SET list in this adapter's createQuery, which follows the
        // insert's column order.
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.size);
        statement.bindLong(3, value.length);
        statement.bindLong(4, value.duration);
        if (value.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.title);
        }
        if (value.subtitle == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.subtitle);
        }
        if (value.cover_filename == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.cover_filename);
        }
        if (value.getDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDescription());
        }
        // Uses the same Converters calls as the insert path, so the same lists are stored as the
        // same text whether the Book is inserted or updated.
        final String _tmp = Converters.fromArrayListReader(value.readers);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        final String _tmp_1 = Converters.fromArrayListAuthor(value.authors);
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        final String _tmp_2 = Converters.fromListBookmark(value.bookmarks);
        if (_tmp_2 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_2);
        }
        final String _tmp_3 = Converters.fromListAudiofile(value.getAudiofiles());
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_3);
        }
        if (value.publisher == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.publisher);
        }
        if (value.getPublisherPrint() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPublisherPrint());
        }
        if (value.updated_at == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.updated_at);
        }
        final int _tmp_4 = value.isLibraryCheckoutAvailable() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        final int _tmp_5 = value.isLocal() ? 1 : 0;
        statement.bindLong(17, _tmp_5);
        final int _tmp_6 = value.isDownloaded() ? 1 : 0;
        statement.bindLong(18, _tmp_6);
        // As in the insert bind, position 19 takes the primitive last position directly; it is
        // never bound as NULL.
        statement.bindLong(19, value.lastPosition);
        final int _tmp_7 = value.isDummy ? 1 : 0;
        statement.bindLong(20, _tmp_7);
        if (value.first_published_at == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.first_published_at);
        }
        if (value.isbn == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.isbn);
        }
        if (value.cobiss_id == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.cobiss_id);
        }
        statement.bindLong(24, value.min_age_rating);
        final int _tmp_8 = value.isPaid_borrow_enabled() ? 1 : 0;
        statement.bindLong(25, _tmp_8);
        if (value.link == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.link);
        }
        if (value.getLanguageCode() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, value.getLanguageCode());
        }
        if (value.getLanguageName() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, value.getLanguageName());
        }
        // As with the insert, a missing checkout clears all thirteen bc_ columns. Updating a Book
        // whose checkout was set to null therefore wipes the stored checkout, and later reads
        // return it as null.
        final BookCheckout _tmpBookCheckout = value.getBookCheckout();
        if (_tmpBookCheckout != null) {
          if (_tmpBookCheckout.getBook_checkout_id() == null) {
            statement.bindNull(29);
          } else {
            statement.bindLong(29, _tmpBookCheckout.getBook_checkout_id());
          }
          statement.bindLong(30, _tmpBookCheckout.getId());
          statement.bindLong(31, _tmpBookCheckout.getUser_id());
          statement.bindLong(32, _tmpBookCheckout.getBook_id());
          statement.bindLong(33, _tmpBookCheckout.getBook_price_id());
          statement.bindLong(34, _tmpBookCheckout.getBook_price_tier());
          statement.bindLong(35, _tmpBookCheckout.getStatus());
          statement.bindLong(36, _tmpBookCheckout.getUser_cobiss_membership_id());
          statement.bindLong(37, _tmpBookCheckout.getError_code());
          if (_tmpBookCheckout.getCreated_at() == null) {
            statement.bindNull(38);
          } else {
            statement.bindString(38, _tmpBookCheckout.getCreated_at());
          }
          if (_tmpBookCheckout.getExpires_at() == null) {
            statement.bindNull(39);
          } else {
            statement.bindString(39, _tmpBookCheckout.getExpires_at());
          }
          final int _tmp_9 = _tmpBookCheckout.isIs_active() ? 1 : 0;
          statement.bindLong(40, _tmp_9);
          final int _tmp_10 = _tmpBookCheckout.isIs_returnable() ? 1 : 0;
          statement.bindLong(41, _tmp_10);
        } else {
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
          statement.bindNull(32);
          statement.bindNull(33);
          statement.bindNull(34);
          statement.bindNull(35);
          statement.bindNull(36);
          statement.bindNull(37);
          statement.bindNull(38);
          statement.bindNull(39);
          statement.bindNull(40);
          statement.bindNull(41);
        }
        // A missing sample clears all six s_ columns, just as a missing checkout clears its group.
        final Sample _tmpSample = value.sample;
        if (_tmpSample != null) {
          if (_tmpSample.getSample_id() == null) {
            statement.bindNull(42);
          } else {
            statement.bindLong(42, _tmpSample.getSample_id());
          }
          statement.bindLong(43, _tmpSample.getId());
          statement.bindLong(44, _tmpSample.getBook_id());
          statement.bindLong(45, _tmpSample.getSize());
          if (_tmpSample.getFilename() == null) {
            statement.bindNull(46);
          } else {
            statement.bindString(46, _tmpSample.getFilename());
          }
          statement.bindDouble(47, _tmpSample.getLength());
        } else {
          statement.bindNull(42);
          statement.bindNull(43);
          statement.bindNull(44);
          statement.bindNull(45);
          statement.bindNull(46);
          statement.bindNull(47);
        }
        // Setting bookUser to null before an update clears its three columns, so the link reads
        // back as null afterwards.
        final BookUser _tmpBookUser = value.bookUser;
        if (_tmpBookUser != null) {
          if (_tmpBookUser.getBook_user_id() == null) {
            statement.bindNull(48);
          } else {
            statement.bindLong(48, _tmpBookUser.getBook_user_id());
          }
          statement.bindLong(49, _tmpBookUser.getUser_id());
          statement.bindLong(50, _tmpBookUser.getTimestamp_downloaded());
        } else {
          statement.bindNull(48);
          statement.bindNull(49);
          statement.bindNull(50);
        }
        // Position 51 fills the WHERE clause, so the update matches the row whose id equals the
        // Book's id. Position 1 writes that same id back, so the key itself never changes.
        statement.bindLong(51, value.id);
      }

      // With OR ABORT, a constraint violation makes the statement throw and undoes its change. The
      // calling method then never reaches setTransactionSuccessful, so nothing from that call is
      // kept. An id with no matching row updates zero rows and raises no error.
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `Book` SET `id` = ?,`size` = ?,`length` = ?,`duration` = ?,`title` = ?,`subtitle` = ?,`cover_filename` = ?,`description` = ?,`readers` = ?,`authors` = ?,`bookmarks` = ?,`audiofiles` = ?,`publisher` = ?,`publisher_print` = ?,`updated_at` = ?,`library_checkout_available` = ?,`local` = ?,`downloaded` = ?,`last_position` = ?,`book_is_dummy` = ?,`first_published_at` = ?,`isbn` = ?,`cobiss_id` = ?,`min_age_rating` = ?,`paid_borrow_enabled` = ?,`link` = ?,`languageCode` = ?,`languageName` = ?,`bc_book_checkout_id` = ?,`bc_id` = ?,`bc_user_id` = ?,`bc_book_id` = ?,`bc_book_price_id` = ?,`bc_book_price_tier` = ?,`bc_status` = ?,`bc_user_cobiss_membership_id` = ?,`bc_error_code` = ?,`bc_created_at` = ?,`bc_expires_at` = ?,`bc_is_active` = ?,`bc_is_returnable` = ?,`s_sample_id` = ?,`s_id` = ?,`s_book_id` = ?,`s_size` = ?,`s_filename` = ?,`s_length` = ?,`book_user_id` = ?,`user_id` = ?,`timestamp_downloaded` = ? WHERE `id` = ?";
      }
    };
  }

  // Inserts inside a transaction and returns the row id reported by the insert. When OR IGNORE
  // skips the row, Android's insert call reports -1 instead of a row id. If the insert throws,
  // setTransactionSuccessful is never reached, endTransaction rolls back, and the exception
  // reaches the caller.
  @Override
  public Long insertBookData(final Book book) {
    // This Room check throws if the call is made from inside a suspending transaction, before any
    // transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The long returned by the adapter is boxed into the Long this method returns, so callers
      // receive a non-null value for every insert that does not throw.
      final Long _result = __insertionAdapterOfBook.insertAndReturnId(book);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the Book's id inside its own transaction. The number of rows removed is
  // not passed back, so a caller cannot tell a deleted row from one that was never there.
  @Override
  public void deleteBook(final Book book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of affected rows, but this method discards it.
      __deletionAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the row with the Book's id inside a transaction. A failure rolls back
  // through the finally block, and success reports nothing to the caller.
  @Override
  public void updateBookData(final Book book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count from handle is dropped, so an update of a missing
      // id looks the same as a successful one.
      __updateAdapterOfBook.handle(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a Single that runs the lookup each time it is subscribed, not when this method is
  // called. It emits the matching Book, or fails with EmptyResultSetException when no row has that
  // id. The id is bound once here, so every subscription looks up the same id.
  @Override
  public Single<Book> getBookById(final long id) {
    final String _sql = "SELECT * FROM Book WHERE id=?";
    // The statement comes from Room's pool and is returned only by finalize below, once the
    // Callable can no longer be reached. Until then, every subscription to this Single reuses the
    // same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // RxRoom runs the Callable for each subscriber, so a Single subscribed twice reads the table
    // twice and can see different data.
    return RxRoom.createSingle(new Callable<Book>() {
      @Override
      public Book call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, and null means no
        // cancellation signal. The cursor is closed in the finally block whether the mapping
        // succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 50 columns are located by name before the row is read. If one is missing,
          // getColumnIndexOrThrow throws at this point instead of letting a wrong index read the
          // wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfCoverFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_filename");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfReaders = CursorUtil.getColumnIndexOrThrow(_cursor, "readers");
          final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
          final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
          final int _cursorIndexOfAudiofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "audiofiles");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_print");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLibraryCheckoutAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "library_checkout_available");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
          final int _cursorIndexOfIsDummy = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_dummy");
          final int _cursorIndexOfFirstPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_published_at");
          final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
          final int _cursorIndexOfCobissId = CursorUtil.getColumnIndexOrThrow(_cursor, "cobiss_id");
          final int _cursorIndexOfMinAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "min_age_rating");
          final int _cursorIndexOfPaidBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_borrow_enabled");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfBookCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_checkout_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_id");
          final int _cursorIndexOfBookPriceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_id");
          final int _cursorIndexOfBookPriceTier = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_tier");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_status");
          final int _cursorIndexOfUserCobissMembershipId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_cobiss_membership_id");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_error_code");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_created_at");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_expires_at");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_active");
          final int _cursorIndexOfIsReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_returnable");
          final int _cursorIndexOfSampleId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_sample_id");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
          final int _cursorIndexOfBookId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_book_id");
          final int _cursorIndexOfSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_size");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "s_filename");
          final int _cursorIndexOfLength_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_length");
          final int _cursorIndexOfBookUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_user_id");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTimestampDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_downloaded");
          final Book _result;
          // moveToFirst returns false on an empty result, which leaves _result null and leads to
          // the exception below. When more than one row matches, only the first is used.
          if(_cursor.moveToFirst()) {
            final BookCheckout _tmpBookCheckout;
            // The checkout is rebuilt only if at least one of its thirteen columns is non-NULL; if
            // all are NULL, the stored Book had no checkout. The writes always put numbers in the
            // primitive checkout columns, so a stored checkout never looks like a missing one.
            if (! (_cursor.isNull(_cursorIndexOfBookCheckoutId) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookPriceId) && _cursor.isNull(_cursorIndexOfBookPriceTier) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUserCobissMembershipId) && _cursor.isNull(_cursorIndexOfErrorCode) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsReturnable))) {
              // The boxed id keeps a NULL cell as null rather than turning it into a number, which
              // matches how the writes bound it.
              final Integer _tmpBook_checkout_id;
              if (_cursor.isNull(_cursorIndexOfBookCheckoutId)) {
                _tmpBook_checkout_id = null;
              } else {
                _tmpBook_checkout_id = _cursor.getInt(_cursorIndexOfBookCheckoutId);
              }
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId_1);
              final int _tmpUser_id;
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
              final int _tmpBook_id;
              _tmpBook_id = _cursor.getInt(_cursorIndexOfBookId);
              final int _tmpBook_price_id;
              _tmpBook_price_id = _cursor.getInt(_cursorIndexOfBookPriceId);
              final int _tmpBook_price_tier;
              _tmpBook_price_tier = _cursor.getInt(_cursorIndexOfBookPriceTier);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final int _tmpUser_cobiss_membership_id;
              _tmpUser_cobiss_membership_id = _cursor.getInt(_cursorIndexOfUserCobissMembershipId);
              final int _tmpError_code;
              _tmpError_code = _cursor.getInt(_cursorIndexOfErrorCode);
              final String _tmpCreated_at;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreated_at = null;
              } else {
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
              }
              final String _tmpExpires_at;
              if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                _tmpExpires_at = null;
              } else {
                _tmpExpires_at = _cursor.getString(_cursorIndexOfExpiresAt);
              }
              final boolean _tmpIs_active;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsActive);
              // Any nonzero stored value counts as true, so the 1 written for true reads back as
              // true and 0 reads back as false.
              _tmpIs_active = _tmp != 0;
              final boolean _tmpIs_returnable;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsReturnable);
              _tmpIs_returnable = _tmp_1 != 0;
              // The arguments follow BookCheckout's constructor order, from book_checkout_id
              // through is_returnable; reordering that constructor's parameters would put values
              // into the wrong fields.
              _tmpBookCheckout = new BookCheckout(_tmpBook_checkout_id,_tmpId,_tmpUser_id,_tmpBook_id,_tmpBook_price_id,_tmpBook_price_tier,_tmpStatus,_tmpUser_cobiss_membership_id,_tmpError_code,_tmpCreated_at,_tmpExpires_at,_tmpIs_active,_tmpIs_returnable);
            }  else  {
              _tmpBookCheckout = null;
            }
            final Sample _tmpSample;
            // The sample follows the same rule over its six s_ columns: it is built when any of
            // them holds a value and set to null when all are NULL.
            if (! (_cursor.isNull(_cursorIndexOfSampleId) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfBookId_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLength_1))) {
              final Integer _tmpSample_id;
              if (_cursor.isNull(_cursorIndexOfSampleId)) {
                _tmpSample_id = null;
              } else {
                _tmpSample_id = _cursor.getInt(_cursorIndexOfSampleId);
              }
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_2);
              final long _tmpBook_id_1;
              _tmpBook_id_1 = _cursor.getLong(_cursorIndexOfBookId_1);
              final long _tmpSize;
              _tmpSize = _cursor.getLong(_cursorIndexOfSize_1);
              final String _tmpFilename;
              if (_cursor.isNull(_cursorIndexOfFilename)) {
                _tmpFilename = null;
              } else {
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
              }
              final double _tmpLength;
              // getDouble keeps a stored fraction such as 12.5 intact, matching the bindDouble
              // used when writing.
              _tmpLength = _cursor.getDouble(_cursorIndexOfLength_1);
              // The arguments follow Sample's constructor order, from sample_id through length.
              _tmpSample = new Sample(_tmpSample_id,_tmpId_1,_tmpBook_id_1,_tmpSize,_tmpFilename,_tmpLength);
            }  else  {
              _tmpSample = null;
            }
            final BookUser _tmpBookUser;
            // The user link is rebuilt when any of its three unprefixed columns holds a value; the
            // book_user_id alone may be NULL while the link is present.
            if (! (_cursor.isNull(_cursorIndexOfBookUserId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfTimestampDownloaded))) {
              final Integer _tmpBook_user_id;
              if (_cursor.isNull(_cursorIndexOfBookUserId)) {
                _tmpBook_user_id = null;
              } else {
                _tmpBook_user_id = _cursor.getInt(_cursorIndexOfBookUserId);
              }
              final int _tmpUser_id_1;
              _tmpUser_id_1 = _cursor.getInt(_cursorIndexOfUserId_1);
              final long _tmpTimestamp_downloaded;
              _tmpTimestamp_downloaded = _cursor.getLong(_cursorIndexOfTimestampDownloaded);
              _tmpBookUser = new BookUser(_tmpBook_user_id,_tmpUser_id_1,_tmpTimestamp_downloaded);
            }  else  {
              _tmpBookUser = null;
            }
            // The Book is created empty and filled field by field from the row; the three nested
            // objects built above are attached at the end.
            _result = new Book();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            _result.size = _cursor.getLong(_cursorIndexOfSize);
            _result.length = _cursor.getInt(_cursorIndexOfLength);
            _result.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _result.title = null;
            } else {
              _result.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _result.subtitle = null;
            } else {
              _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            if (_cursor.isNull(_cursorIndexOfCoverFilename)) {
              _result.cover_filename = null;
            } else {
              _result.cover_filename = _cursor.getString(_cursorIndexOfCoverFilename);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            // The value is read into a local first because description is set through a setter
            // rather than assigned as a field.
            _result.setDescription(_tmpDescription);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReaders)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfReaders);
            }
            // When the column is NULL, Converters.toArrayReader receives null, and whatever it
            // returns is assigned as is.
            _result.readers = Converters.toArrayReader(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuthors)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAuthors);
            }
            _result.authors = Converters.toArrayAuthor(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfBookmarks)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfBookmarks);
            }
            _result.bookmarks = Converters.toArrayBookmark(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAudiofiles)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAudiofiles);
            }
            // The decoded audiofile list goes through the setter, mirroring the getter used when
            // binding.
            _result.setAudiofiles(Converters.toArrayAudiofile(_tmp_5));
            if (_cursor.isNull(_cursorIndexOfPublisher)) {
              _result.publisher = null;
            } else {
              _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
            }
            final String _tmpPublisher_print;
            if (_cursor.isNull(_cursorIndexOfPublisherPrint)) {
              _tmpPublisher_print = null;
            } else {
              _tmpPublisher_print = _cursor.getString(_cursorIndexOfPublisherPrint);
            }
            _result.setPublisherPrint(_tmpPublisher_print);
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _result.updated_at = null;
            } else {
              _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final boolean _tmpLibraryCheckoutAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfLibraryCheckoutAvailable);
            _tmpLibraryCheckoutAvailable = _tmp_6 != 0;
            // The availability flag is decoded to a boolean and then passed to its setter, the
            // same way as the local and downloaded flags that follow.
            _result.setLibraryCheckoutAvailable(_tmpLibraryCheckoutAvailable);
            final boolean _tmpLocal;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfLocal);
            _tmpLocal = _tmp_7 != 0;
            _result.setLocal(_tmpLocal);
            final boolean _tmpDownloaded;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_8 != 0;
            _result.setDownloaded(_tmpDownloaded);
            // Last position is read as an int, matching the width the writes use for it.
            _result.lastPosition = _cursor.getInt(_cursorIndexOfLastPosition);
            final boolean _tmpIsDummy;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDummy);
            _tmpIsDummy = _tmp_9 != 0;
            _result.isDummy = _tmpIsDummy;
            if (_cursor.isNull(_cursorIndexOfFirstPublishedAt)) {
              _result.first_published_at = null;
            } else {
              _result.first_published_at = _cursor.getString(_cursorIndexOfFirstPublishedAt);
            }
            if (_cursor.isNull(_cursorIndexOfIsbn)) {
              _result.isbn = null;
            } else {
              _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
            }
            if (_cursor.isNull(_cursorIndexOfCobissId)) {
              _result.cobiss_id = null;
            } else {
              _result.cobiss_id = _cursor.getString(_cursorIndexOfCobissId);
            }
            _result.min_age_rating = _cursor.getInt(_cursorIndexOfMinAgeRating);
            final boolean _tmpPaid_borrow_enabled;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfPaidBorrowEnabled);
            _tmpPaid_borrow_enabled = _tmp_10 != 0;
            _result.setPaid_borrow_enabled(_tmpPaid_borrow_enabled);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _result.link = null;
            } else {
              _result.link = _cursor.getString(_cursorIndexOfLink);
            }
            final String _tmpLanguageCode;
            if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
              _tmpLanguageCode = null;
            } else {
              _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            }
            _result.setLanguageCode(_tmpLanguageCode);
            final String _tmpLanguageName;
            if (_cursor.isNull(_cursorIndexOfLanguageName)) {
              _tmpLanguageName = null;
            } else {
              _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            }
            _result.setLanguageName(_tmpLanguageName);
            // Attaching the checkout, sample and user link last ensures a null from the all-NULL
            // test replaces any default those fields might hold.
            _result.setBookCheckout(_tmpBookCheckout);
            _result.sample = _tmpSample;
            _result.bookUser = _tmpBookUser;
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, and the Single delivers it to the
          // subscriber as an error because a Single cannot emit null. The message includes the SQL
          // text but not the id that was searched for.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the Callable is garbage-collected. Before that, the
      // Single can be subscribed again and reuses the same bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the same lookup on the calling thread. It returns the Book, or null when no row has the
  // id, whereas the Single version fails in that case. The statement is released in the finally
  // block, so each call takes and returns its own pooled statement.
  @Override
  public Book getBookByIdSync(final long id) {
    final String _sql = "SELECT * FROM Book WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This check runs before any SQL, so a call made from inside a suspending transaction throws
    // without touching the table.
    __db.assertNotSuspendingTransaction();
    // The query runs right away on the current thread, so calling this method on a thread that
    // must not block will stall that thread until the row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups match the Single version name for name; a table column renamed without
      // changing both methods fails here first.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfCoverFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_filename");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfReaders = CursorUtil.getColumnIndexOrThrow(_cursor, "readers");
      final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
      final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
      final int _cursorIndexOfAudiofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "audiofiles");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
      final int _cursorIndexOfPublisherPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_print");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLibraryCheckoutAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "library_checkout_available");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
      final int _cursorIndexOfIsDummy = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_dummy");
      final int _cursorIndexOfFirstPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_published_at");
      final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
      final int _cursorIndexOfCobissId = CursorUtil.getColumnIndexOrThrow(_cursor, "cobiss_id");
      final int _cursorIndexOfMinAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "min_age_rating");
      final int _cursorIndexOfPaidBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_borrow_enabled");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfBookCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_checkout_id");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_id");
      final int _cursorIndexOfBookPriceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_id");
      final int _cursorIndexOfBookPriceTier = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_tier");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_status");
      final int _cursorIndexOfUserCobissMembershipId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_cobiss_membership_id");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_error_code");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_created_at");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_expires_at");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_active");
      final int _cursorIndexOfIsReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_returnable");
      final int _cursorIndexOfSampleId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_sample_id");
      final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBookId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_book_id");
      final int _cursorIndexOfSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_size");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "s_filename");
      final int _cursorIndexOfLength_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_length");
      final int _cursorIndexOfBookUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_user_id");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfTimestampDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_downloaded");
      final Book _result;
      // On an empty result the else branch sets _result to null, and the method returns that null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final BookCheckout _tmpBookCheckout;
        // The same all-NULL test as the Single version decides between a rebuilt checkout and
        // null, so both lookups return identical objects for the same row.
        if (! (_cursor.isNull(_cursorIndexOfBookCheckoutId) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookPriceId) && _cursor.isNull(_cursorIndexOfBookPriceTier) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUserCobissMembershipId) && _cursor.isNull(_cursorIndexOfErrorCode) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsReturnable))) {
          final Integer _tmpBook_checkout_id;
          if (_cursor.isNull(_cursorIndexOfBookCheckoutId)) {
            _tmpBook_checkout_id = null;
          } else {
            _tmpBook_checkout_id = _cursor.getInt(_cursorIndexOfBookCheckoutId);
          }
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final int _tmpUser_id;
          _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
          final int _tmpBook_id;
          _tmpBook_id = _cursor.getInt(_cursorIndexOfBookId);
          final int _tmpBook_price_id;
          _tmpBook_price_id = _cursor.getInt(_cursorIndexOfBookPriceId);
          final int _tmpBook_price_tier;
          _tmpBook_price_tier = _cursor.getInt(_cursorIndexOfBookPriceTier);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          final int _tmpUser_cobiss_membership_id;
          _tmpUser_cobiss_membership_id = _cursor.getInt(_cursorIndexOfUserCobissMembershipId);
          final int _tmpError_code;
          _tmpError_code = _cursor.getInt(_cursorIndexOfErrorCode);
          final String _tmpCreated_at;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmpCreated_at = null;
          } else {
            _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
          }
          final String _tmpExpires_at;
          if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
            _tmpExpires_at = null;
          } else {
            _tmpExpires_at = _cursor.getString(_cursorIndexOfExpiresAt);
          }
          final boolean _tmpIs_active;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfIsActive);
          _tmpIs_active = _tmp != 0;
          final boolean _tmpIs_returnable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsReturnable);
          _tmpIs_returnable = _tmp_1 != 0;
          _tmpBookCheckout = new BookCheckout(_tmpBook_checkout_id,_tmpId,_tmpUser_id,_tmpBook_id,_tmpBook_price_id,_tmpBook_price_tier,_tmpStatus,_tmpUser_cobiss_membership_id,_tmpError_code,_tmpCreated_at,_tmpExpires_at,_tmpIs_active,_tmpIs_returnable);
        }  else  {
          _tmpBookCheckout = null;
        }
        final Sample _tmpSample;
        // The sample uses the same six-column test as in the Single version.
        if (! (_cursor.isNull(_cursorIndexOfSampleId) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfBookId_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLength_1))) {
          final Integer _tmpSample_id;
          if (_cursor.isNull(_cursorIndexOfSampleId)) {
            _tmpSample_id = null;
          } else {
            _tmpSample_id = _cursor.getInt(_cursorIndexOfSampleId);
          }
          final long _tmpId_1;
          _tmpId_1 = _cursor.getLong(_cursorIndexOfId_2);
          final long _tmpBook_id_1;
          _tmpBook_id_1 = _cursor.getLong(_cursorIndexOfBookId_1);
          final long _tmpSize;
          _tmpSize = _cursor.getLong(_cursorIndexOfSize_1);
          final String _tmpFilename;
          if (_cursor.isNull(_cursorIndexOfFilename)) {
            _tmpFilename = null;
          } else {
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
          }
          final double _tmpLength;
          _tmpLength = _cursor.getDouble(_cursorIndexOfLength_1);
          _tmpSample = new Sample(_tmpSample_id,_tmpId_1,_tmpBook_id_1,_tmpSize,_tmpFilename,_tmpLength);
        }  else  {
          _tmpSample = null;
        }
        final BookUser _tmpBookUser;
        // The user link is again built only when any of its three columns holds a value.
        if (! (_cursor.isNull(_cursorIndexOfBookUserId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfTimestampDownloaded))) {
          final Integer _tmpBook_user_id;
          if (_cursor.isNull(_cursorIndexOfBookUserId)) {
            _tmpBook_user_id = null;
          } else {
            _tmpBook_user_id = _cursor.getInt(_cursorIndexOfBookUserId);
          }
          final int _tmpUser_id_1;
          _tmpUser_id_1 = _cursor.getInt(_cursorIndexOfUserId_1);
          final long _tmpTimestamp_downloaded;
          _tmpTimestamp_downloaded = _cursor.getLong(_cursorIndexOfTimestampDownloaded);
          _tmpBookUser = new BookUser(_tmpBook_user_id,_tmpUser_id_1,_tmpTimestamp_downloaded);
        }  else  {
          _tmpBookUser = null;
        }
        // From here the Book is filled exactly as in the Single version, one column at a time.
        _result = new Book();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.size = _cursor.getLong(_cursorIndexOfSize);
        _result.length = _cursor.getInt(_cursorIndexOfLength);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _result.subtitle = null;
        } else {
          _result.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        if (_cursor.isNull(_cursorIndexOfCoverFilename)) {
          _result.cover_filename = null;
        } else {
          _result.cover_filename = _cursor.getString(_cursorIndexOfCoverFilename);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfReaders)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfReaders);
        }
        // A NULL readers column is passed to the converter as null, the same as in the other
        // readers.
        _result.readers = Converters.toArrayReader(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAuthors)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfAuthors);
        }
        _result.authors = Converters.toArrayAuthor(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookmarks)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookmarks);
        }
        _result.bookmarks = Converters.toArrayBookmark(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAudiofiles)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfAudiofiles);
        }
        _result.setAudiofiles(Converters.toArrayAudiofile(_tmp_5));
        if (_cursor.isNull(_cursorIndexOfPublisher)) {
          _result.publisher = null;
        } else {
          _result.publisher = _cursor.getString(_cursorIndexOfPublisher);
        }
        final String _tmpPublisher_print;
        if (_cursor.isNull(_cursorIndexOfPublisherPrint)) {
          _tmpPublisher_print = null;
        } else {
          _tmpPublisher_print = _cursor.getString(_cursorIndexOfPublisherPrint);
        }
        _result.setPublisherPrint(_tmpPublisher_print);
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _result.updated_at = null;
        } else {
          _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final boolean _tmpLibraryCheckoutAvailable;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfLibraryCheckoutAvailable);
        _tmpLibraryCheckoutAvailable = _tmp_6 != 0;
        _result.setLibraryCheckoutAvailable(_tmpLibraryCheckoutAvailable);
        final boolean _tmpLocal;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLocal);
        _tmpLocal = _tmp_7 != 0;
        _result.setLocal(_tmpLocal);
        final boolean _tmpDownloaded;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp_8 != 0;
        _result.setDownloaded(_tmpDownloaded);
        // As in the other readers, last position comes back as an int.
        _result.lastPosition = _cursor.getInt(_cursorIndexOfLastPosition);
        final boolean _tmpIsDummy;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDummy);
        _tmpIsDummy = _tmp_9 != 0;
        _result.isDummy = _tmpIsDummy;
        if (_cursor.isNull(_cursorIndexOfFirstPublishedAt)) {
          _result.first_published_at = null;
        } else {
          _result.first_published_at = _cursor.getString(_cursorIndexOfFirstPublishedAt);
        }
        if (_cursor.isNull(_cursorIndexOfIsbn)) {
          _result.isbn = null;
        } else {
          _result.isbn = _cursor.getString(_cursorIndexOfIsbn);
        }
        if (_cursor.isNull(_cursorIndexOfCobissId)) {
          _result.cobiss_id = null;
        } else {
          _result.cobiss_id = _cursor.getString(_cursorIndexOfCobissId);
        }
        _result.min_age_rating = _cursor.getInt(_cursorIndexOfMinAgeRating);
        final boolean _tmpPaid_borrow_enabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfPaidBorrowEnabled);
        _tmpPaid_borrow_enabled = _tmp_10 != 0;
        _result.setPaid_borrow_enabled(_tmpPaid_borrow_enabled);
        if (_cursor.isNull(_cursorIndexOfLink)) {
          _result.link = null;
        } else {
          _result.link = _cursor.getString(_cursorIndexOfLink);
        }
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        _result.setLanguageCode(_tmpLanguageCode);
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        _result.setLanguageName(_tmpLanguageName);
        // The nested objects are attached after every top-level column has been read.
        _result.setBookCheckout(_tmpBookCheckout);
        _result.sample = _tmpSample;
        _result.bookUser = _tmpBookUser;
      } else {
        _result = null;
      }
      // Null here means no row matched, so callers must check for it before use.
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after its cursor is closed, so it is never reused
      // while the cursor is still open.
      _statement.release();
    }
  }

  // Returns a Single of every row in the table, in whatever order SQLite produces, since the query
  // has no ORDER BY. An empty table yields an empty list rather than an error, unlike the
  // single-row lookup.
  @Override
  public Single<List<Book>> getBooks() {
    final String _sql = "SELECT * FROM Book";
    // The pooled statement is acquired with zero arguments because the query binds nothing; it is
    // released only by finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        // Each subscription opens a new cursor over the whole table, and the finally block closes
        // it even if mapping a row throws partway through.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found once, before the loop, and reused for every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfCoverFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_filename");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfReaders = CursorUtil.getColumnIndexOrThrow(_cursor, "readers");
          final int _cursorIndexOfAuthors = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
          final int _cursorIndexOfBookmarks = CursorUtil.getColumnIndexOrThrow(_cursor, "bookmarks");
          final int _cursorIndexOfAudiofiles = CursorUtil.getColumnIndexOrThrow(_cursor, "audiofiles");
          final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher");
          final int _cursorIndexOfPublisherPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_print");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLibraryCheckoutAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "library_checkout_available");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfLastPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "last_position");
          final int _cursorIndexOfIsDummy = CursorUtil.getColumnIndexOrThrow(_cursor, "book_is_dummy");
          final int _cursorIndexOfFirstPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "first_published_at");
          final int _cursorIndexOfIsbn = CursorUtil.getColumnIndexOrThrow(_cursor, "isbn");
          final int _cursorIndexOfCobissId = CursorUtil.getColumnIndexOrThrow(_cursor, "cobiss_id");
          final int _cursorIndexOfMinAgeRating = CursorUtil.getColumnIndexOrThrow(_cursor, "min_age_rating");
          final int _cursorIndexOfPaidBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_borrow_enabled");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfBookCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_checkout_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_id");
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_id");
          final int _cursorIndexOfBookPriceId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_id");
          final int _cursorIndexOfBookPriceTier = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_book_price_tier");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_status");
          final int _cursorIndexOfUserCobissMembershipId = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_user_cobiss_membership_id");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_error_code");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_created_at");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_expires_at");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_active");
          final int _cursorIndexOfIsReturnable = CursorUtil.getColumnIndexOrThrow(_cursor, "bc_is_returnable");
          final int _cursorIndexOfSampleId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_sample_id");
          final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
          final int _cursorIndexOfBookId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_book_id");
          final int _cursorIndexOfSize_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_size");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "s_filename");
          final int _cursorIndexOfLength_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "s_length");
          final int _cursorIndexOfBookUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_user_id");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTimestampDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_downloaded");
          // The list is presized to the row count. The cursor starts before the first row, so
          // moveToNext visits each row once, and on an empty table the loop is skipped and the
          // empty list is returned.
          final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Book _item;
            final BookCheckout _tmpBookCheckout;
            // Each row gets its own all-NULL tests, so in one list some Books can have a checkout
            // while others have null.
            if (! (_cursor.isNull(_cursorIndexOfBookCheckoutId) && _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookPriceId) && _cursor.isNull(_cursorIndexOfBookPriceTier) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfUserCobissMembershipId) && _cursor.isNull(_cursorIndexOfErrorCode) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfIsActive) && _cursor.isNull(_cursorIndexOfIsReturnable))) {
              final Integer _tmpBook_checkout_id;
              if (_cursor.isNull(_cursorIndexOfBookCheckoutId)) {
                _tmpBook_checkout_id = null;
              } else {
                _tmpBook_checkout_id = _cursor.getInt(_cursorIndexOfBookCheckoutId);
              }
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId_1);
              final int _tmpUser_id;
              _tmpUser_id = _cursor.getInt(_cursorIndexOfUserId);
              final int _tmpBook_id;
              _tmpBook_id = _cursor.getInt(_cursorIndexOfBookId);
              final int _tmpBook_price_id;
              _tmpBook_price_id = _cursor.getInt(_cursorIndexOfBookPriceId);
              final int _tmpBook_price_tier;
              _tmpBook_price_tier = _cursor.getInt(_cursorIndexOfBookPriceTier);
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final int _tmpUser_cobiss_membership_id;
              _tmpUser_cobiss_membership_id = _cursor.getInt(_cursorIndexOfUserCobissMembershipId);
              final int _tmpError_code;
              _tmpError_code = _cursor.getInt(_cursorIndexOfErrorCode);
              final String _tmpCreated_at;
              if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmpCreated_at = null;
              } else {
                _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
              }
              final String _tmpExpires_at;
              if (_cursor.isNull(_cursorIndexOfExpiresAt)) {
                _tmpExpires_at = null;
              } else {
                _tmpExpires_at = _cursor.getString(_cursorIndexOfExpiresAt);
              }
              final boolean _tmpIs_active;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsActive);
              _tmpIs_active = _tmp != 0;
              final boolean _tmpIs_returnable;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsReturnable);
              _tmpIs_returnable = _tmp_1 != 0;
              _tmpBookCheckout = new BookCheckout(_tmpBook_checkout_id,_tmpId,_tmpUser_id,_tmpBook_id,_tmpBook_price_id,_tmpBook_price_tier,_tmpStatus,_tmpUser_cobiss_membership_id,_tmpError_code,_tmpCreated_at,_tmpExpires_at,_tmpIs_active,_tmpIs_returnable);
            }  else  {
              _tmpBookCheckout = null;
            }
            final Sample _tmpSample;
            // The sample test runs per row, like the checkout test above.
            if (! (_cursor.isNull(_cursorIndexOfSampleId) && _cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfBookId_1) && _cursor.isNull(_cursorIndexOfSize_1) && _cursor.isNull(_cursorIndexOfFilename) && _cursor.isNull(_cursorIndexOfLength_1))) {
              final Integer _tmpSample_id;
              if (_cursor.isNull(_cursorIndexOfSampleId)) {
                _tmpSample_id = null;
              } else {
                _tmpSample_id = _cursor.getInt(_cursorIndexOfSampleId);
              }
              final long _tmpId_1;
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId_2);
              final long _tmpBook_id_1;
              _tmpBook_id_1 = _cursor.getLong(_cursorIndexOfBookId_1);
              final long _tmpSize;
              _tmpSize = _cursor.getLong(_cursorIndexOfSize_1);
              final String _tmpFilename;
              if (_cursor.isNull(_cursorIndexOfFilename)) {
                _tmpFilename = null;
              } else {
                _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
              }
              final double _tmpLength;
              _tmpLength = _cursor.getDouble(_cursorIndexOfLength_1);
              _tmpSample = new Sample(_tmpSample_id,_tmpId_1,_tmpBook_id_1,_tmpSize,_tmpFilename,_tmpLength);
            }  else  {
              _tmpSample = null;
            }
            final BookUser _tmpBookUser;
            // The user link test also runs per row, so a list can mix Books with and without a
            // link.
            if (! (_cursor.isNull(_cursorIndexOfBookUserId) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfTimestampDownloaded))) {
              final Integer _tmpBook_user_id;
              if (_cursor.isNull(_cursorIndexOfBookUserId)) {
                _tmpBook_user_id = null;
              } else {
                _tmpBook_user_id = _cursor.getInt(_cursorIndexOfBookUserId);
              }
              final int _tmpUser_id_1;
              _tmpUser_id_1 = _cursor.getInt(_cursorIndexOfUserId_1);
              final long _tmpTimestamp_downloaded;
              _tmpTimestamp_downloaded = _cursor.getLong(_cursorIndexOfTimestampDownloaded);
              _tmpBookUser = new BookUser(_tmpBook_user_id,_tmpUser_id_1,_tmpTimestamp_downloaded);
            }  else  {
              _tmpBookUser = null;
            }
            // A new Book is created on every pass, so no list entry shares state with another.
            _item = new Book();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            _item.length = _cursor.getInt(_cursorIndexOfLength);
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _item.title = null;
            } else {
              _item.title = _cursor.getString(_cursorIndexOfTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _item.subtitle = null;
            } else {
              _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            if (_cursor.isNull(_cursorIndexOfCoverFilename)) {
              _item.cover_filename = null;
            } else {
              _item.cover_filename = _cursor.getString(_cursorIndexOfCoverFilename);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfReaders)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfReaders);
            }
            _item.readers = Converters.toArrayReader(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuthors)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAuthors);
            }
            _item.authors = Converters.toArrayAuthor(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfBookmarks)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfBookmarks);
            }
            _item.bookmarks = Converters.toArrayBookmark(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfAudiofiles)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfAudiofiles);
            }
            // Audiofiles are decoded per row and set through the setter, the same as in the
            // single-row readers.
            _item.setAudiofiles(Converters.toArrayAudiofile(_tmp_5));
            if (_cursor.isNull(_cursorIndexOfPublisher)) {
              _item.publisher = null;
            } else {
              _item.publisher = _cursor.getString(_cursorIndexOfPublisher);
            }
            final String _tmpPublisher_print;
            if (_cursor.isNull(_cursorIndexOfPublisherPrint)) {
              _tmpPublisher_print = null;
            } else {
              _tmpPublisher_print = _cursor.getString(_cursorIndexOfPublisherPrint);
            }
            _item.setPublisherPrint(_tmpPublisher_print);
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _item.updated_at = null;
            } else {
              _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final boolean _tmpLibraryCheckoutAvailable;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfLibraryCheckoutAvailable);
            _tmpLibraryCheckoutAvailable = _tmp_6 != 0;
            _item.setLibraryCheckoutAvailable(_tmpLibraryCheckoutAvailable);
            final boolean _tmpLocal;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfLocal);
            _tmpLocal = _tmp_7 != 0;
            _item.setLocal(_tmpLocal);
            final boolean _tmpDownloaded;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp_8 != 0;
            _item.setDownloaded(_tmpDownloaded);
            _item.lastPosition = _cursor.getInt(_cursorIndexOfLastPosition);
            final boolean _tmpIsDummy;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDummy);
            _tmpIsDummy = _tmp_9 != 0;
            _item.isDummy = _tmpIsDummy;
            if (_cursor.isNull(_cursorIndexOfFirstPublishedAt)) {
              _item.first_published_at = null;
            } else {
              _item.first_published_at = _cursor.getString(_cursorIndexOfFirstPublishedAt);
            }
            if (_cursor.isNull(_cursorIndexOfIsbn)) {
              _item.isbn = null;
            } else {
              _item.isbn = _cursor.getString(_cursorIndexOfIsbn);
            }
            if (_cursor.isNull(_cursorIndexOfCobissId)) {
              _item.cobiss_id = null;
            } else {
              _item.cobiss_id = _cursor.getString(_cursorIndexOfCobissId);
            }
            _item.min_age_rating = _cursor.getInt(_cursorIndexOfMinAgeRating);
            final boolean _tmpPaid_borrow_enabled;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfPaidBorrowEnabled);
            _tmpPaid_borrow_enabled = _tmp_10 != 0;
            _item.setPaid_borrow_enabled(_tmpPaid_borrow_enabled);
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _item.link = null;
            } else {
              _item.link = _cursor.getString(_cursorIndexOfLink);
            }
            final String _tmpLanguageCode;
            if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
              _tmpLanguageCode = null;
            } else {
              _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            }
            _item.setLanguageCode(_tmpLanguageCode);
            final String _tmpLanguageName;
            if (_cursor.isNull(_cursorIndexOfLanguageName)) {
              _tmpLanguageName = null;
            } else {
              _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            }
            _item.setLanguageName(_tmpLanguageName);
            _item.setBookCheckout(_tmpBookCheckout);
            _item.sample = _tmpSample;
            _item.bookUser = _tmpBookUser;
            // Rows are appended in cursor order, so the list follows the order SQLite returned.
            _result.add(_item);
          }
          // The list is returned whole; every row has already been mapped by the time the Single
          // emits it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled statement only when the Callable is collected, which lets the Single
      // be subscribed again meanwhile.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reports that no converter classes need to be supplied. The Converters methods used above are
  // called statically, so no converter instance is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
