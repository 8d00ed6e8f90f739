/*
 * Maps User and TrialPeriod objects to and from SQLite rows through Room. The constructor builds
 * one statement adapter for each kind of write: insert, delete and update for each entity, plus a
 * shared delete-by-id statement, all over the same RoomDatabase. Each write method wraps a single
 * adapter call in begin, set-successful and end, so a thrown error rolls that write back. A user
 * row also carries its trial period flattened into five columns. Writes bind those columns as NULL
 * when there is no trial period, and reads turn an all-NULL set back into a null TrialPeriod.
 * Reads rebuild objects column by column, with Converters and TimestampConverter turning the
 * book-id list and the token validity to and from strings.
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

import com.selrovex.selrovex.objects.TrialPeriod;
import com.selrovex.selrovex.objects.User;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for users and trial periods, backed by the selrovex_user and TrialPeriod tables. Every
 * write runs in its own transaction. Reads either return an RxJava Single that queries on
 * subscription or, for getRawUserById, block the caller.
 */
public final class UserDatabaseAccess_Impl implements UserDatabaseAccess {
  /**
   * Database handle shared by every adapter and method. Every transaction here begins and ends on
   * it, so the adapters built in the constructor must use this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 23 user columns, trial period included, and runs an INSERT OR REPLACE. Only
   * insertUserData uses it.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Writes rows of the standalone TrialPeriod table. This is separate from the copy of a trial
   * period embedded in a user row, and inserting a user never touches it.
   */
  private final EntityInsertionAdapter<TrialPeriod> __insertionAdapterOfTrialPeriod;

  /**
   * Deletes a user row by user_id alone. No other field of the passed User is read.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * Deletes a TrialPeriod row matched only on its id.
   */
  private final EntityDeletionOrUpdateAdapter<TrialPeriod> __deletionAdapterOfTrialPeriod;

  /**
   * Rewrites every column of the user row whose user_id equals the passed User's user_id.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Rewrites every column of the TrialPeriod row whose id equals the passed object's id.
   */
  private final EntityDeletionOrUpdateAdapter<TrialPeriod> __updateAdapterOfTrialPeriod;

  /**
   * Reusable compiled DELETE that takes a bare int id, so callers need no User object. It is
   * acquired and released around each deleteUserById call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserById;

  /**
   * Only builds the adapters; no SQL runs here. Each adapter supplies its SQL from createQuery and
   * binds values per call.
   */
  public UserDatabaseAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes on a uniqueness constraint is removed and replaced
        // instead of failing, so insertUserData also overwrites an existing user. The 23
        // placeholders follow the column list in order, and bind below fills indices 1 to 23 in
        // that same order, so adding a column means changing both together.
        return "INSERT OR REPLACE INTO `selrovex_user` (`user_id`,`name`,`token`,`email`,`device_id`,`password`,`id`,`social_type`,`app_version`,`editor`,`terms_accepted`,`ask_for_rating`,`checked_out_book_ids`,`user_is_guest`,`library_borrow_enabled`,`library_borrow_opened`,`authentication_token`,`authentication_token_validity`,`trial_period_id`,`status`,`created_at`,`expires_at`,`gsm`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
        // Nullable values are bound as NULL explicitly because the bind calls take non-null
        // values. user_id is an Integer, so a missing id becomes NULL, not 0.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUser_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        // These four values are bound with no null check, so each getter must produce a number.
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getSocial_type());
        stmt.bindLong(9, value.getApp_version());
        stmt.bindLong(10, value.getEditor());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false. The readers map any nonzero value
        // back to true.
        _tmp = value.terms_accepted ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.ask_for_rating ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final String _tmp_2;
        // Converters.fromArray turns the book-id list into one string. When it returns null, the
        // column is written as NULL.
        _tmp_2 = Converters.fromArray(value.getChecked_out_book_ids());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3;
        // Guest, borrow-enabled and borrow-opened flags follow the same 1/0 encoding as the fields
        // above, but are read through getters rather than fields.
        _tmp_3 = value.isUserIsGuest() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isLibrary_borrow_enabled() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isLibraryBorrowOpened() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        if (value.getAuthenticationToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthenticationToken());
        }
        final String _tmp_6;
        // The validity date is stored as a string from TimestampConverter. The readers reverse it
        // with fromTimestamp, so both directions must agree on the format.
        _tmp_6 = TimestampConverter.INSTANCE.fromDate(value.getAuthenticationTokenValidity());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        // The trial period is flattened into columns 19 to 23 of the user row rather than linked
        // by key. With no trial period, all five are NULL, which is exactly the state the readers
        // treat as having no trial period.
        final TrialPeriod trial_period = value.getTrial_period();
        if (trial_period != null) {
          // Id and status are bound without null checks, while the three text fields may each be
          // NULL on their own.
          stmt.bindLong(19, trial_period.getId());
          stmt.bindLong(20, trial_period.getStatus());
          if (trial_period.getCreated_at() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, trial_period.getCreated_at());
          }
          if (trial_period.getExpires_at() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, trial_period.getExpires_at());
          }
          if (trial_period.getGsm() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, trial_period.getGsm());
          }
        } else {
          // All five are set to NULL together. A row written this way reads back with a null trial
          // period.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__insertionAdapterOfTrialPeriod = new EntityInsertionAdapter<TrialPeriod>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a clashing insert throw, ending the caller's transaction without a
        // commit. nullif(?, 0) sends an id of 0 as NULL, so a TrialPeriod with id 0 is written
        // with a NULL id while id 7 is written as 7.
        return "INSERT OR ABORT INTO `TrialPeriod` (`trial_period_id`,`status`,`created_at`,`expires_at`,`gsm`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrialPeriod value) {
        // The id always goes through nullif, so 0 is the only id value that reaches the table as
        // NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getCreated_at() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreated_at());
        }
        if (value.getExpires_at() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpires_at());
        }
        if (value.getGsm() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGsm());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      protected String createQuery() {
        // A NULL user_id binds as = NULL, which matches no row in SQL, so deleting a User with no
        // id removes nothing.
        return "DELETE FROM `selrovex_user` WHERE `user_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
        // Only the key is bound. A User holding stale field values still deletes the row with its
        // user_id.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUser_id());
        }
      }
    };
    this.__deletionAdapterOfTrialPeriod = new EntityDeletionOrUpdateAdapter<TrialPeriod>(__db) {
      @Override
      protected String createQuery() {
        // Matches on trial_period_id only; the other TrialPeriod fields play no part.
        return "DELETE FROM `TrialPeriod` WHERE `trial_period_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrialPeriod value) {
        // Unlike the insert, there is no nullif here. An id of 0 is compared as 0 and so does not
        // match a row stored with a NULL id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      protected String createQuery() {
        // Placeholders 1 to 23 set every column and placeholder 24 selects the row, so user_id is
        // bound twice: once as the new value and once as the key. OR ABORT makes a constraint
        // clash throw instead of skipping the row.
        return "UPDATE OR ABORT `selrovex_user` SET `user_id` = ?,`name` = ?,`token` = ?,`email` = ?,`device_id` = ?,`password` = ?,`id` = ?,`social_type` = ?,`app_version` = ?,`editor` = ?,`terms_accepted` = ?,`ask_for_rating` = ?,`checked_out_book_ids` = ?,`user_is_guest` = ?,`library_borrow_enabled` = ?,`library_borrow_opened` = ?,`authentication_token` = ?,`authentication_token_validity` = ?,`trial_period_id` = ?,`status` = ?,`created_at` = ?,`expires_at` = ?,`gsm` = ? WHERE `user_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, User value) {
        // The first 23 bindings mirror the insert adapter exactly, so a column change has to be
        // made in both bind methods.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUser_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getDevice_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDevice_id());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPassword());
        }
        stmt.bindLong(7, value.getId());
        stmt.bindLong(8, value.getSocial_type());
        stmt.bindLong(9, value.getApp_version());
        stmt.bindLong(10, value.getEditor());
        final int _tmp;
        _tmp = value.terms_accepted ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.ask_for_rating ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        final String _tmp_2;
        _tmp_2 = Converters.fromArray(value.getChecked_out_book_ids());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isUserIsGuest() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isLibrary_borrow_enabled() ? 1 : 0;
        stmt.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isLibraryBorrowOpened() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        if (value.getAuthenticationToken() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAuthenticationToken());
        }
        final String _tmp_6;
        _tmp_6 = TimestampConverter.INSTANCE.fromDate(value.getAuthenticationTokenValidity());
        if (_tmp_6 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_6);
        }
        final TrialPeriod trial_period = value.getTrial_period();
        if (trial_period != null) {
          // Columns 19 to 23 are handled as in the insert: a null trial period blanks all five,
          // which clears any trial period the row held before.
          stmt.bindLong(19, trial_period.getId());
          stmt.bindLong(20, trial_period.getStatus());
          if (trial_period.getCreated_at() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, trial_period.getCreated_at());
          }
          if (trial_period.getExpires_at() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, trial_period.getExpires_at());
          }
          if (trial_period.getGsm() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, trial_period.getGsm());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Key for the WHERE clause. A NULL here matches no row, so updating a User without a
        // user_id changes nothing and raises no error.
        if (value.getUser_id() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getUser_id());
        }
      }
    };
    this.__updateAdapterOfTrialPeriod = new EntityDeletionOrUpdateAdapter<TrialPeriod>(__db) {
      @Override
      protected String createQuery() {
        // The same id is both the new value and the key, so this update can never move a trial
        // period to a different id.
        return "UPDATE OR ABORT `TrialPeriod` SET `trial_period_id` = ?,`status` = ?,`created_at` = ?,`expires_at` = ?,`gsm` = ? WHERE `trial_period_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, TrialPeriod value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStatus());
        if (value.getCreated_at() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreated_at());
        }
        if (value.getExpires_at() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpires_at());
        }
        if (value.getGsm() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGsm());
        }
        // Same id as placeholder 1, here selecting the row to rewrite.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteUserById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the entity delete, but it is fed a bare int, so it can never bind NULL.
        final String _query = "DELETE FROM selrovex_user WHERE user_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertUserData(final User user) {
    // Room's check that this blocking write is not running inside a suspending transaction; it
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    // The commit happens only if setTransactionSuccessful is reached. If insert throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTrialPeriod(final TrialPeriod trialPeriod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A clash under OR ABORT throws here, skipping setTransactionSuccessful, so the finally
      // block ends the transaction without committing.
      __insertionAdapterOfTrialPeriod.insert(trialPeriod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the bound DELETE once. A user_id that matches no row leaves the table
      // unchanged and raises no error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTrialPeriod(final TrialPeriod trialPeriod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so a missing trial period is not reported
      // to the caller.
      __deletionAdapterOfTrialPeriod.handle(trialPeriod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, and that count is dropped. Callers cannot tell a
      // missing row from a successful update.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrialPeriod(final TrialPeriod trialPeriod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside its own transaction like the other writes; an OR ABORT failure leaves the row
      // as it was.
      __updateAdapterOfTrialPeriod.handle(trialPeriod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserById(final int userId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The outer finally returns it with release
    // even when the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts. Binding touches only the statement, not the
    // database.
    _stmt.bindLong(_argIndex, userId);
    try {
      __db.beginTransaction();
      try {
        // Deletes every row whose user_id equals the id. For example, userId 12 removes the row
        // with user_id 12, and an id with no row deletes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteUserById.release(_stmt);
    }
  }

  @Override
  public Single<List<User>> getUsers() {
    // The query is taken from Room's statement pool when getUsers is called, but it runs only when
    // the Single is subscribed, and again on each further subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM selrovex_user", 0);
    // createSingle runs the callable on subscription and emits its return value. An exception
    // thrown inside the callable arrives as the Single's error.
    return RxRoom.createSingle(new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // The cursor is closed in the finally block below whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if
          // an expected column is absent, so a mismatched table fails before any row is mapped.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "social_type");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfTermsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "terms_accepted");
          final int _cursorIndexOfAskForRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ask_for_rating");
          final int _cursorIndexOfCheckedOutBookIds = CursorUtil.getColumnIndexOrThrow(_cursor, "checked_out_book_ids");
          final int _cursorIndexOfUserIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_guest");
          final int _cursorIndexOfLibraryBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_enabled");
          final int _cursorIndexOfLibraryBorrowOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_opened");
          final int _cursorIndexOfAuthenticationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token");
          final int _cursorIndexOfAuthenticationTokenValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token_validity");
          // trial_period_id is the key of the embedded trial period, hence the _1 suffix that
          // keeps it apart from the user's own id column.
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "trial_period_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
          final int _cursorIndexOfGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm");
          // Sized from the row count. An empty table gives an empty list, not an error.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final TrialPeriod _tmp;
            final Integer _tmp_1;
            // A trial period is rebuilt only if at least one of its five columns is non-NULL,
            // which is the inverse of the all-NULL binding on write. For example, trial_period_id
            // 3 with the other four columns NULL still yields a TrialPeriod with id 3 and null
            // dates and gsm.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfGsm))) {
              final int _tmpId;
              // Id and status are read with getInt and getShort even when that one column is NULL,
              // since only the all-NULL case was excluded above.
              _tmpId = _cursor.getInt(_cursorIndexOfId_1);
              final short _tmpStatus;
              _tmpStatus = _cursor.getShort(_cursorIndexOfStatus);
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
              final String _tmpGsm;
              if (_cursor.isNull(_cursorIndexOfGsm)) {
                _tmpGsm = null;
              } else {
                _tmpGsm = _cursor.getString(_cursorIndexOfGsm);
              }
              _tmp = new TrialPeriod(_tmpId,_tmpStatus,_tmpCreated_at,_tmpExpires_at,_tmpGsm);
            } else {
              // All five columns were NULL, so the user gets no trial period at all.
              _tmp = null;
            }
            // Built with the no-argument constructor and filled through setters, except
            // terms_accepted and ask_for_rating, which are assigned as fields directly.
            _item = new User();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmp_1 = null;
            } else {
              // Boxed into an Integer so that a NULL column stays null instead of becoming 0.
              _tmp_1 = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item.setUser_id(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToken);
            }
            _item.setToken(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEmail);
            }
            _item.setEmail(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _item.setDevice_id(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.setPassword(_tmp_6);
            // These four are read with no NULL check, unlike the text columns above.
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setSocial_type(_cursor.getInt(_cursorIndexOfSocialType));
            _item.setApp_version(_cursor.getInt(_cursorIndexOfAppVersion));
            _item.setEditor(_cursor.getInt(_cursorIndexOfEditor));
            final boolean _tmpTerms_accepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfTermsAccepted);
            // Any nonzero stored value counts as true: 1 or 2 give true, 0 gives false.
            _tmpTerms_accepted = _tmp_7 != 0;
            _item.terms_accepted = _tmpTerms_accepted;
            final boolean _tmpAsk_for_rating;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAskForRating);
            _tmpAsk_for_rating = _tmp_8 != 0;
            _item.ask_for_rating = _tmpAsk_for_rating;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCheckedOutBookIds)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfCheckedOutBookIds);
            }
            // Converters.fromString is the reverse of fromArray on write, and it receives null
            // when the column is NULL.
            _item.setChecked_out_book_ids(Converters.fromString(_tmp_9));
            final boolean _tmpUserIsGuest;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfUserIsGuest);
            _tmpUserIsGuest = _tmp_10 != 0;
            _item.setUserIsGuest(_tmpUserIsGuest);
            final boolean _tmpLibrary_borrow_enabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfLibraryBorrowEnabled);
            _tmpLibrary_borrow_enabled = _tmp_11 != 0;
            _item.setLibrary_borrow_enabled(_tmpLibrary_borrow_enabled);
            final boolean _tmpLibraryBorrowOpened;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfLibraryBorrowOpened);
            _tmpLibraryBorrowOpened = _tmp_12 != 0;
            _item.setLibraryBorrowOpened(_tmpLibraryBorrowOpened);
            final String _tmpAuthenticationToken;
            if (_cursor.isNull(_cursorIndexOfAuthenticationToken)) {
              _tmpAuthenticationToken = null;
            } else {
              _tmpAuthenticationToken = _cursor.getString(_cursorIndexOfAuthenticationToken);
            }
            _item.setAuthenticationToken(_tmpAuthenticationToken);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfAuthenticationTokenValidity)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfAuthenticationTokenValidity);
            }
            // fromTimestamp turns the stored string back into the validity value. A NULL column is
            // passed in as null.
            _item.setAuthenticationTokenValidity(TimestampConverter.INSTANCE.fromTimestamp(_tmp_13));
            // Attached last. It holds the TrialPeriod built before the User, or null when all five
            // trial columns were NULL.
            _item.setTrial_period(_tmp);
            _result.add(_item);
          }
          // Rows come back in the order SQLite returns them; the query has no ORDER BY.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is garbage collected, not at the
      // end of call, because the Single may run the same query on every subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<User> getUserById(final int userId) {
    // The id is bound once, here, so every subscription to the returned Single looks up the same
    // user.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM selrovex_user WHERE user_id =?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return RxRoom.createSingle(new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The query runs at subscription time, so it sees the table as it is then, not as it was
        // when getUserById was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "social_type");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
          final int _cursorIndexOfTermsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "terms_accepted");
          final int _cursorIndexOfAskForRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ask_for_rating");
          final int _cursorIndexOfCheckedOutBookIds = CursorUtil.getColumnIndexOrThrow(_cursor, "checked_out_book_ids");
          final int _cursorIndexOfUserIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_guest");
          final int _cursorIndexOfLibraryBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_enabled");
          final int _cursorIndexOfLibraryBorrowOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_opened");
          final int _cursorIndexOfAuthenticationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token");
          final int _cursorIndexOfAuthenticationTokenValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token_validity");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "trial_period_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
          final int _cursorIndexOfGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm");
          final User _result;
          // Only the first matching row is read; any further rows with the same user_id are
          // ignored.
          if(_cursor.moveToFirst()) {
            final TrialPeriod _tmp;
            // Same rebuild rule for the embedded trial period as in getUsers: a single non-NULL
            // column among the five produces a TrialPeriod.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfGsm))) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId_1);
              final short _tmpStatus;
              _tmpStatus = _cursor.getShort(_cursorIndexOfStatus);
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
              final String _tmpGsm;
              if (_cursor.isNull(_cursorIndexOfGsm)) {
                _tmpGsm = null;
              } else {
                _tmpGsm = _cursor.getString(_cursorIndexOfGsm);
              }
              _tmp = new TrialPeriod(_tmpId,_tmpStatus,_tmpCreated_at,_tmpExpires_at,_tmpGsm);
            } else {
              _tmp = null;
            }
            // Filled field by field with the same null handling and boolean rule as in getUsers.
            _result = new User();
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.setUser_id(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfToken);
            }
            _result.setToken(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEmail);
            }
            _result.setEmail(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfDeviceId);
            }
            _result.setDevice_id(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfPassword);
            }
            _result.setPassword(_tmp_6);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
            _result.setSocial_type(_cursor.getInt(_cursorIndexOfSocialType));
            _result.setApp_version(_cursor.getInt(_cursorIndexOfAppVersion));
            _result.setEditor(_cursor.getInt(_cursorIndexOfEditor));
            final boolean _tmpTerms_accepted;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfTermsAccepted);
            _tmpTerms_accepted = _tmp_7 != 0;
            _result.terms_accepted = _tmpTerms_accepted;
            final boolean _tmpAsk_for_rating;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAskForRating);
            _tmpAsk_for_rating = _tmp_8 != 0;
            _result.ask_for_rating = _tmpAsk_for_rating;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCheckedOutBookIds)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfCheckedOutBookIds);
            }
            _result.setChecked_out_book_ids(Converters.fromString(_tmp_9));
            final boolean _tmpUserIsGuest;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfUserIsGuest);
            _tmpUserIsGuest = _tmp_10 != 0;
            _result.setUserIsGuest(_tmpUserIsGuest);
            final boolean _tmpLibrary_borrow_enabled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfLibraryBorrowEnabled);
            _tmpLibrary_borrow_enabled = _tmp_11 != 0;
            _result.setLibrary_borrow_enabled(_tmpLibrary_borrow_enabled);
            final boolean _tmpLibraryBorrowOpened;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfLibraryBorrowOpened);
            _tmpLibraryBorrowOpened = _tmp_12 != 0;
            _result.setLibraryBorrowOpened(_tmpLibraryBorrowOpened);
            final String _tmpAuthenticationToken;
            if (_cursor.isNull(_cursorIndexOfAuthenticationToken)) {
              _tmpAuthenticationToken = null;
            } else {
              _tmpAuthenticationToken = _cursor.getString(_cursorIndexOfAuthenticationToken);
            }
            _result.setAuthenticationToken(_tmpAuthenticationToken);
            final String _tmp_13;
            if (_cursor.isNull(_cursorIndexOfAuthenticationTokenValidity)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getString(_cursorIndexOfAuthenticationTokenValidity);
            }
            _result.setAuthenticationTokenValidity(TimestampConverter.INSTANCE.fromTimestamp(_tmp_13));
            _result.setTrial_period(_tmp);
          } else {
            // No row matched, so nothing was built.
            _result = null;
          }
          // An absent user becomes an EmptyResultSetException carrying the SQL text. Subscribers
          // receive it as the Single's error rather than as a value, since a Single cannot emit
          // null.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in getUsers, the bound query stays acquired until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and blocks until the row is read, unlike getUserById, which waits
   * for a subscription.
   */
  @Override
  public User getRawUserById(final int userId) {
    final String _sql = "SELECT * FROM selrovex_user WHERE user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Checked before querying, so a call from inside a suspending transaction fails before
    // touching the database.
    __db.assertNotSuspendingTransaction();
    // No transaction is opened for this single SELECT.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSocialType = CursorUtil.getColumnIndexOrThrow(_cursor, "social_type");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
      final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
      final int _cursorIndexOfTermsAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "terms_accepted");
      final int _cursorIndexOfAskForRating = CursorUtil.getColumnIndexOrThrow(_cursor, "ask_for_rating");
      final int _cursorIndexOfCheckedOutBookIds = CursorUtil.getColumnIndexOrThrow(_cursor, "checked_out_book_ids");
      final int _cursorIndexOfUserIsGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_guest");
      final int _cursorIndexOfLibraryBorrowEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_enabled");
      final int _cursorIndexOfLibraryBorrowOpened = CursorUtil.getColumnIndexOrThrow(_cursor, "library_borrow_opened");
      final int _cursorIndexOfAuthenticationToken = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token");
      final int _cursorIndexOfAuthenticationTokenValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "authentication_token_validity");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "trial_period_id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
      final int _cursorIndexOfGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm");
      final User _result;
      // A missing user yields null here instead of an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        final TrialPeriod _tmp;
        // The trial period is rebuilt only when some trial column is non-NULL, the same rule the
        // Single-based readers use.
        if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfExpiresAt) && _cursor.isNull(_cursorIndexOfGsm))) {
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId_1);
          final short _tmpStatus;
          _tmpStatus = _cursor.getShort(_cursorIndexOfStatus);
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
          final String _tmpGsm;
          if (_cursor.isNull(_cursorIndexOfGsm)) {
            _tmpGsm = null;
          } else {
            _tmpGsm = _cursor.getString(_cursorIndexOfGsm);
          }
          _tmp = new TrialPeriod(_tmpId,_tmpStatus,_tmpCreated_at,_tmpExpires_at,_tmpGsm);
        } else {
          _tmp = null;
        }
        // Mapping matches getUserById field for field; a column change must be made in all three
        // user readers.
        _result = new User();
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUserId);
        }
        _result.setUser_id(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmp_2);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmp_4);
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDevice_id(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPassword);
        }
        _result.setPassword(_tmp_6);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setSocial_type(_cursor.getInt(_cursorIndexOfSocialType));
        _result.setApp_version(_cursor.getInt(_cursorIndexOfAppVersion));
        _result.setEditor(_cursor.getInt(_cursorIndexOfEditor));
        final boolean _tmpTerms_accepted;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfTermsAccepted);
        _tmpTerms_accepted = _tmp_7 != 0;
        _result.terms_accepted = _tmpTerms_accepted;
        final boolean _tmpAsk_for_rating;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfAskForRating);
        _tmpAsk_for_rating = _tmp_8 != 0;
        _result.ask_for_rating = _tmpAsk_for_rating;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfCheckedOutBookIds)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfCheckedOutBookIds);
        }
        _result.setChecked_out_book_ids(Converters.fromString(_tmp_9));
        final boolean _tmpUserIsGuest;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfUserIsGuest);
        _tmpUserIsGuest = _tmp_10 != 0;
        _result.setUserIsGuest(_tmpUserIsGuest);
        final boolean _tmpLibrary_borrow_enabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfLibraryBorrowEnabled);
        _tmpLibrary_borrow_enabled = _tmp_11 != 0;
        _result.setLibrary_borrow_enabled(_tmpLibrary_borrow_enabled);
        final boolean _tmpLibraryBorrowOpened;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfLibraryBorrowOpened);
        _tmpLibraryBorrowOpened = _tmp_12 != 0;
        _result.setLibraryBorrowOpened(_tmpLibraryBorrowOpened);
        final String _tmpAuthenticationToken;
        if (_cursor.isNull(_cursorIndexOfAuthenticationToken)) {
          _tmpAuthenticationToken = null;
        } else {
          _tmpAuthenticationToken = _cursor.getString(_cursorIndexOfAuthenticationToken);
        }
        _result.setAuthenticationToken(_tmpAuthenticationToken);
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfAuthenticationTokenValidity)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfAuthenticationTokenValidity);
        }
        _result.setAuthenticationTokenValidity(TimestampConverter.INSTANCE.fromTimestamp(_tmp_13));
        _result.setTrial_period(_tmp);
      } else {
        _result = null;
      }
      // Null when no row matched, otherwise the first matching user.
      return _result;
    } finally {
      // The cursor and the statement are both freed before returning, because this statement
      // serves one call only and can go straight back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<TrialPeriod>> getTrialPeriod() {
    // Reads the standalone TrialPeriod table, not the copies embedded in user rows, and nothing in
    // this class keeps the two in step.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from TrialPeriod", 0);
    return RxRoom.createSingle(new Callable<List<TrialPeriod>>() {
      @Override
      public List<TrialPeriod> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Here the id column maps to the TrialPeriod's own id, because this query reads no user
          // columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "trial_period_id");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
          final int _cursorIndexOfGsm = CursorUtil.getColumnIndexOrThrow(_cursor, "gsm");
          // An empty table gives an empty list.
          final List<TrialPeriod> _result = new ArrayList<TrialPeriod>(_cursor.getCount());
          // Every row becomes a TrialPeriod with no all-NULL check, since each row here is a trial
          // period in its own right.
          while(_cursor.moveToNext()) {
            final TrialPeriod _item;
            final int _tmpId;
            // Id and status are read without NULL checks. A row stored with id 0 went in through
            // nullif as NULL, and is read back with getInt, not as a null object.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final short _tmpStatus;
            _tmpStatus = _cursor.getShort(_cursorIndexOfStatus);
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
            final String _tmpGsm;
            if (_cursor.isNull(_cursorIndexOfGsm)) {
              _tmpGsm = null;
            } else {
              _tmpGsm = _cursor.getString(_cursorIndexOfGsm);
            }
            // Built through the five-argument constructor in the same order as the columns read
            // above.
            _item = new TrialPeriod(_tmpId,_tmpStatus,_tmpCreated_at,_tmpExpires_at,_tmpGsm);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the other Single-based reads, since each subscription reruns this
      // query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: no converter instance has to be handed to the database, because
   * Converters and TimestampConverter.INSTANCE are called here directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
