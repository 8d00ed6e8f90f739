/*
 * Upgrades version 7 to 8 by dropping the BookPrice table, rebuilding Book with the column list
 * shown, then handing the database to a spec object for follow-up work. The rebuild creates
 * _new_Book, copies every row across by explicit column names, drops the old table and renames the
 * copy, the usual way to change a SQLite table's definition beyond what ALTER TABLE supports. The
 * order is required: the copy must finish before the drop, and the rename needs the Book name
 * free.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_7_8_Impl extends Migration {
  /**
   * Spec instance whose onPostMigrate runs only after all SQL below has succeeded, so it sees the
   * final Book table.
   */
  private final AutoMigrationSpec callback = new SelrovexDatabase.RemoveBookPriceTableMigration();

  public SelrovexDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // Plain DROP TABLE without IF EXISTS, so this step throws if BookPrice is absent at version 7.
    db.execSQL("DROP TABLE `BookPrice`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Book` (`id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `title` TEXT, `subtitle` TEXT, `cover_filename` TEXT, `description` TEXT, `readers` TEXT, `authors` TEXT, `bookmarks` TEXT, `audiofiles` TEXT, `publisher` TEXT, `publisher_print` TEXT, `updated_at` TEXT, `library_checkout_available` INTEGER NOT NULL, `local` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, `book_is_dummy` INTEGER NOT NULL, `first_published_at` TEXT, `isbn` TEXT, `cobiss_id` TEXT, `min_age_rating` INTEGER NOT NULL DEFAULT 0, `paid_borrow_enabled` INTEGER NOT NULL DEFAULT 1, `link` TEXT, `bc_book_checkout_id` INTEGER, `bc_id` INTEGER, `bc_user_id` INTEGER, `bc_book_id` INTEGER, `bc_book_price_id` INTEGER, `bc_book_price_tier` INTEGER, `bc_status` INTEGER, `bc_user_cobiss_membership_id` INTEGER, `bc_error_code` INTEGER, `bc_created_at` TEXT, `bc_expires_at` TEXT, `bc_is_active` INTEGER, `bc_is_returnable` INTEGER, `s_sample_id` INTEGER, `s_id` INTEGER, `s_book_id` INTEGER, `s_size` INTEGER, `s_filename` TEXT, `s_length` REAL, `book_user_id` INTEGER, `user_id` INTEGER, `timestamp_downloaded` INTEGER, PRIMARY KEY(`id`))");
    // Each column is named on both sides, so values land by name; any column in the old Book table
    // that is not listed here is lost at the drop.
    db.execSQL("INSERT INTO `_new_Book` (`id`,`size`,`length`,`duration`,`title`,`subtitle`,`cover_filename`,`description`,`readers`,`authors`,`bookmarks`,`audiofiles`,`publisher`,`publisher_print`,`updated_at`,`library_checkout_available`,`local`,`downloaded`,`last_position`,`book_is_dummy`,`first_published_at`,`isbn`,`cobiss_id`,`min_age_rating`,`paid_borrow_enabled`,`link`,`bc_book_checkout_id`,`bc_id`,`bc_user_id`,`bc_book_id`,`bc_book_price_id`,`bc_book_price_tier`,`bc_status`,`bc_user_cobiss_membership_id`,`bc_error_code`,`bc_created_at`,`bc_expires_at`,`bc_is_active`,`bc_is_returnable`,`s_sample_id`,`s_id`,`s_book_id`,`s_size`,`s_filename`,`s_length`,`book_user_id`,`user_id`,`timestamp_downloaded`) SELECT `id`,`size`,`length`,`duration`,`title`,`subtitle`,`cover_filename`,`description`,`readers`,`authors`,`bookmarks`,`audiofiles`,`publisher`,`publisher_print`,`updated_at`,`library_checkout_available`,`local`,`downloaded`,`last_position`,`book_is_dummy`,`first_published_at`,`isbn`,`cobiss_id`,`min_age_rating`,`paid_borrow_enabled`,`link`,`bc_book_checkout_id`,`bc_id`,`bc_user_id`,`bc_book_id`,`bc_book_price_id`,`bc_book_price_tier`,`bc_status`,`bc_user_cobiss_membership_id`,`bc_error_code`,`bc_created_at`,`bc_expires_at`,`bc_is_active`,`bc_is_returnable`,`s_sample_id`,`s_id`,`s_book_id`,`s_size`,`s_filename`,`s_length`,`book_user_id`,`user_id`,`timestamp_downloaded` FROM `Book`");
    db.execSQL("DROP TABLE `Book`");
    db.execSQL("ALTER TABLE `_new_Book` RENAME TO `Book`");
    // Called last, after the rename, so anything it reads or writes targets the rebuilt table.
    callback.onPostMigrate(db);
  }
}
