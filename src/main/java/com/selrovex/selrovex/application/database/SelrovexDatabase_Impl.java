/*
 * Opens the SQLite file for the app's four tables and hands out one DAO of each kind.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and validates the tables,
 * and passes create, open and destructive-migration events on to callbacks registered on the
 * database. The invalidation tracker watches the same four tables, and clearAllTables empties them
 * in one transaction before compacting the file. The DAO getters build each access object on first
 * use and cache it in a volatile field, so every caller shares one instance. A change to any table
 * must be mirrored in createAllTables, onValidateSchema, the drop and clear lists and the
 * tracker's table names.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema version 10: Book, selrovex_user, TrialPeriod and NewsMessage. Room loads this class by
 * name from Room.databaseBuilder. A fresh install gets the tables below; older installs reach the
 * same schema through MIGRATION_2_3 and the seven auto-migrations 3-4 to 9-10, so every table check
 * in onValidateSchema must also match what those migrations leave behind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SelrovexDatabase_Impl extends SelrovexDatabase {
  // volatile lets a thread on the unsynchronized fast path of the getters below see a DAO that
  // another thread finished building inside the lock; the same holds for all three DAO fields.
  private volatile UserDatabaseAccess _userDatabaseAccess;

  private volatile BookDatabaseAccess _bookDatabaseAccess;

  private volatile NewsDatabaseAccess _newsDatabaseAccess;

  // Room calls this while building the database, and the helper it returns decides on first open
  // whether to create, migrate or only validate the file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The number given to the delegate is the version the SQLite helper compares with the file's
    // stored version to choose onCreate or an upgrade. The two strings after the delegate are the
    // identity hash, which must equal the one createAllTables writes, and a legacy hash that Room
    // also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Only min_age_rating and paid_borrow_enabled carry defaults. Every other NOT NULL column
        // here, such as title or readers, must get a value on each insert or SQLite rejects the
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `cover_filename` TEXT NOT NULL, `description` TEXT NOT NULL, `readers` TEXT NOT NULL, `authors` TEXT NOT NULL, `bookmarks` TEXT NOT NULL, `audiofiles` TEXT NOT NULL, `publisher` TEXT NOT NULL, `publisher_print` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `library_checkout_available` INTEGER NOT NULL, `local` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, `book_is_dummy` INTEGER NOT NULL, `first_published_at` TEXT, `isbn` TEXT, `cobiss_id` TEXT, `min_age_rating` INTEGER NOT NULL DEFAULT 0, `paid_borrow_enabled` INTEGER NOT NULL DEFAULT 1, `link` TEXT, `languageCode` TEXT, `languageName` TEXT, `bc_book_checkout_id` INTEGER, `bc_id` INTEGER, `bc_user_id` INTEGER, `bc_book_id` INTEGER, `bc_book_price_id` INTEGER, `bc_book_price_tier` INTEGER, `bc_status` INTEGER, `bc_user_cobiss_membership_id` INTEGER, `bc_error_code` INTEGER, `bc_created_at` TEXT, `bc_expires_at` TEXT, `bc_is_active` INTEGER, `bc_is_returnable` INTEGER, `s_sample_id` INTEGER, `s_id` INTEGER, `s_book_id` INTEGER, `s_size` INTEGER, `s_filename` TEXT, `s_length` REAL, `book_user_id` INTEGER, `user_id` INTEGER, `timestamp_downloaded` INTEGER, PRIMARY KEY(`id`))");
        // user_id is an INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting NULL
        // there makes SQLite assign the next id; the validation below expects exactly this
        // nullable key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `selrovex_user` (`user_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `token` TEXT, `email` TEXT, `device_id` TEXT, `password` TEXT, `id` INTEGER NOT NULL, `social_type` INTEGER NOT NULL, `app_version` INTEGER NOT NULL, `editor` INTEGER NOT NULL, `terms_accepted` INTEGER NOT NULL, `ask_for_rating` INTEGER NOT NULL, `checked_out_book_ids` TEXT, `user_is_guest` INTEGER NOT NULL, `library_borrow_enabled` INTEGER NOT NULL, `library_borrow_opened` INTEGER NOT NULL, `authentication_token` TEXT, `authentication_token_validity` TEXT, `trial_period_id` INTEGER, `status` INTEGER, `created_at` TEXT, `expires_at` TEXT, `gsm` TEXT)");
        // Unlike the selrovex_user key, this key is also declared NOT NULL, and the validation
        // checks that difference.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TrialPeriod` (`trial_period_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT, `expires_at` TEXT, `gsm` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `NewsMessage` (`id` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `created_at` TEXT, `type` INTEGER NOT NULL, `cover_small` TEXT, `cover_big` TEXT, `linked_item_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // This table holds a single row with the identity hash. On later opens RoomOpenHelper
        // compares that row with the hash passed to its constructor and refuses a file whose hash
        // differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '07299d2dab268abe18a9d360a81c536c')");
      }

      // All four tables are dropped before any callback hears onDestructiveMigration, so callbacks
      // see an emptied file; RoomOpenHelper then rebuilds the tables through createAllTables.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Book`");
        db.execSQL("DROP TABLE IF EXISTS `selrovex_user`");
        db.execSQL("DROP TABLE IF EXISTS `TrialPeriod`");
        db.execSQL("DROP TABLE IF EXISTS `NewsMessage`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // User onCreate callbacks run only for a freshly created file, after createAllTables has
      // run, so they can seed the new tables.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The open database is stored and change tracking is set up on it before user onOpen
        // callbacks run, so a write made in a callback already notifies observers.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Drops Room's FTS content-sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Migrated installs built Book through the 8-9 rebuild plus the 9-10 ALTERs, so subtitle is
      // nullable and the two defaults are '0' and '1' here too. Column order is not compared.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The map is sized for the 50 Book columns. Each Column gives the name, declared type,
        // notNull, primary key position (1 on id, 0 elsewhere) and default value.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(50);
        _columnsBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("cover_filename", new TableInfo.Column("cover_filename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("readers", new TableInfo.Column("readers", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("authors", new TableInfo.Column("authors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bookmarks", new TableInfo.Column("bookmarks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("audiofiles", new TableInfo.Column("audiofiles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("publisher_print", new TableInfo.Column("publisher_print", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("library_checkout_available", new TableInfo.Column("library_checkout_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("last_position", new TableInfo.Column("last_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("book_is_dummy", new TableInfo.Column("book_is_dummy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("first_published_at", new TableInfo.Column("first_published_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("isbn", new TableInfo.Column("isbn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("cobiss_id", new TableInfo.Column("cobiss_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is kept as SQL text and compared with the DEFAULT clause that the live file
        // reports for the column.
        _columnsBook.put("min_age_rating", new TableInfo.Column("min_age_rating", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("paid_borrow_enabled", new TableInfo.Column("paid_borrow_enabled", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_book_checkout_id", new TableInfo.Column("bc_book_checkout_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_id", new TableInfo.Column("bc_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_user_id", new TableInfo.Column("bc_user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_book_id", new TableInfo.Column("bc_book_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_book_price_id", new TableInfo.Column("bc_book_price_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_book_price_tier", new TableInfo.Column("bc_book_price_tier", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_status", new TableInfo.Column("bc_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_user_cobiss_membership_id", new TableInfo.Column("bc_user_cobiss_membership_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_error_code", new TableInfo.Column("bc_error_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_created_at", new TableInfo.Column("bc_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_expires_at", new TableInfo.Column("bc_expires_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_is_active", new TableInfo.Column("bc_is_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("bc_is_returnable", new TableInfo.Column("bc_is_returnable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_sample_id", new TableInfo.Column("s_sample_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_id", new TableInfo.Column("s_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_book_id", new TableInfo.Column("s_book_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_size", new TableInfo.Column("s_size", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("s_filename", new TableInfo.Column("s_filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Types are compared by SQLite affinity, so a file that declared s_length as DOUBLE would
        // still match REAL.
        _columnsBook.put("s_length", new TableInfo.Column("s_length", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("book_user_id", new TableInfo.Column("book_user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBook.put("timestamp_downloaded", new TableInfo.Column("timestamp_downloaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These sets are empty, so an index or foreign key present in the file makes the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // Reads the live columns, keys and indices of Book; a missing table reads back with no
        // columns and so fails the comparison.
        final TableInfo _existingBook = TableInfo.read(db, "Book");
        // The first mismatch returns at once, so later tables are not checked. Room turns a false
        // result into an error that names this table and shows the expected and found structures.
        if (!_infoBook.equals(_existingBook)) {
          return new RoomOpenHelper.ValidationResult(false, "Book(com.selrovex.selrovex.objects.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // Capacity 23 matches the selrovex_user column count. The key here is user_id, and id is a
        // separate NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(23);
        // Key position 1 with notNull false mirrors the CREATE statement, so a file where user_id
        // had become NOT NULL would fail here.
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("social_type", new TableInfo.Column("social_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("app_version", new TableInfo.Column("app_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("editor", new TableInfo.Column("editor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("terms_accepted", new TableInfo.Column("terms_accepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("ask_for_rating", new TableInfo.Column("ask_for_rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("checked_out_book_ids", new TableInfo.Column("checked_out_book_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("user_is_guest", new TableInfo.Column("user_is_guest", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("library_borrow_enabled", new TableInfo.Column("library_borrow_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("library_borrow_opened", new TableInfo.Column("library_borrow_opened", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("authentication_token", new TableInfo.Column("authentication_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("authentication_token_validity", new TableInfo.Column("authentication_token_validity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("trial_period_id", new TableInfo.Column("trial_period_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("expires_at", new TableInfo.Column("expires_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gsm", new TableInfo.Column("gsm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("selrovex_user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(db, "selrovex_user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "selrovex_user(com.selrovex.selrovex.objects.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsTrialPeriod = new HashMap<String, TableInfo.Column>(5);
        // Here notNull is true for the key, matching PRIMARY KEY AUTOINCREMENT NOT NULL in the
        // TrialPeriod CREATE statement.
        _columnsTrialPeriod.put("trial_period_id", new TableInfo.Column("trial_period_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrialPeriod.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrialPeriod.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrialPeriod.put("expires_at", new TableInfo.Column("expires_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrialPeriod.put("gsm", new TableInfo.Column("gsm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrialPeriod = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrialPeriod = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrialPeriod = new TableInfo("TrialPeriod", _columnsTrialPeriod, _foreignKeysTrialPeriod, _indicesTrialPeriod);
        final TableInfo _existingTrialPeriod = TableInfo.read(db, "TrialPeriod");
        if (!_infoTrialPeriod.equals(_existingTrialPeriod)) {
          return new RoomOpenHelper.ValidationResult(false, "TrialPeriod(com.selrovex.selrovex.objects.TrialPeriod).\n"
                  + " Expected:\n" + _infoTrialPeriod + "\n"
                  + " Found:\n" + _existingTrialPeriod);
        }
        // These eight columns are the ones NewsDatabaseAccess_Impl inserts and reads, so a change
        // here must also reach its insert query and cursor converter.
        final HashMap<String, TableInfo.Column> _columnsNewsMessage = new HashMap<String, TableInfo.Column>(8);
        _columnsNewsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("cover_small", new TableInfo.Column("cover_small", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("cover_big", new TableInfo.Column("cover_big", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNewsMessage.put("linked_item_id", new TableInfo.Column("linked_item_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewsMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewsMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewsMessage = new TableInfo("NewsMessage", _columnsNewsMessage, _foreignKeysNewsMessage, _indicesNewsMessage);
        final TableInfo _existingNewsMessage = TableInfo.read(db, "NewsMessage");
        if (!_infoNewsMessage.equals(_existingNewsMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "NewsMessage(com.selrovex.selrovex.objects.NewsMessage).\n"
                  + " Expected:\n" + _infoNewsMessage + "\n"
                  + " Found:\n" + _existingNewsMessage);
        }
        // Reached only when all four tables matched; a true result lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "07299d2dab268abe18a9d360a81c536c", "a25ed0bd426abed16f9c9a09ae781a35");
    // The file name comes from config; a null name there, as from an in-memory builder, gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The SQLite implementation is whichever factory config carries, so the same callback works
    // with any SupportSQLiteOpenHelper backend.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables or views, both maps are empty. The four names listed are the only
    // tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Book","selrovex_user","TrialPeriod","NewsMessage");
  }

  // Removes every row but keeps the schema and the identity row in room_master_table.
  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, on an error,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `selrovex_user`");
      _db.execSQL("DELETE FROM `TrialPeriod`");
      _db.execSQL("DELETE FROM `NewsMessage`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs first in finally, so the checkpoint and VACUUM follow the commit or
      // rollback and also run when a delete threw.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file; the returned cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped while this connection
      // is still in an outer transaction, e.g. when clearAllTables was called from within
      // runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes it declares it needs. All three lists come
  // from the DAOs themselves, and the list for NewsDatabaseAccess is empty.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDatabaseAccess.class, UserDatabaseAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookDatabaseAccess.class, BookDatabaseAccess_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewsDatabaseAccess.class, NewsDatabaseAccess_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty, so Room has no spec instances to build and the map handed to
    // getAutoMigrations stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The 7-8 migration creates its own RemoveBookPriceTableMigration, so no spec is passed in.
  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room joins these by their from and to versions into an upgrade path. With single steps as
    // named, a version 5 file reaches 10 through 5-6, 6-7, 7-8, 8-9 and 9-10 in turn.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_3_4_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_4_5_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_5_6_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_6_7_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new SelrovexDatabase_AutoMigration_9_10_Impl());
    return _autoMigrations;
  }

  @Override
  public UserDatabaseAccess userDao() {
    // This is a fast path without locking once the DAO exists. The second null check inside the
    // lock stops two first callers that raced past this check from building two instances.
    if (_userDatabaseAccess != null) {
      return _userDatabaseAccess;
    } else {
      synchronized(this) {
        if(_userDatabaseAccess == null) {
          _userDatabaseAccess = new UserDatabaseAccess_Impl(this);
        }
        return _userDatabaseAccess;
      }
    }
  }

  @Override
  public BookDatabaseAccess bookDao() {
    // Uses the same double-checked creation as userDao; the DAO receives this database and so
    // shares its open helper and transactions.
    if (_bookDatabaseAccess != null) {
      return _bookDatabaseAccess;
    } else {
      synchronized(this) {
        if(_bookDatabaseAccess == null) {
          _bookDatabaseAccess = new BookDatabaseAccess_Impl(this);
        }
        return _bookDatabaseAccess;
      }
    }
  }

  @Override
  public NewsDatabaseAccess newsDao() {
    // The NewsDatabaseAccess_Impl built here creates its insert, delete and delete-all helpers in
    // its constructor, so that setup happens once per database.
    if (_newsDatabaseAccess != null) {
      return _newsDatabaseAccess;
    } else {
      synchronized(this) {
        if(_newsDatabaseAccess == null) {
          _newsDatabaseAccess = new NewsDatabaseAccess_Impl(this);
        }
        return _newsDatabaseAccess;
      }
    }
  }
}
