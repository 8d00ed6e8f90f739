/*
 * Upgrades version 8 to 9 by rebuilding Book with the same columns but a stricter schema. Compared
 * with the table created in the 7-to-8 step, title, cover_filename, description, readers, authors,
 * bookmarks, audiofiles, publisher, publisher_print and updated_at are now NOT NULL. The rebuild
 * follows the same create, copy, drop, rename order as that step.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_8_9_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // The new table keeps id as its primary key, as the 7-to-8 table did, so copied ids are
    // already unique and cannot clash.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Book` (`id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `length` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `cover_filename` TEXT NOT NULL, `description` TEXT NOT NULL, `readers` TEXT NOT NULL, `authors` TEXT NOT NULL, `bookmarks` TEXT NOT NULL, `audiofiles` TEXT NOT NULL, `publisher` TEXT NOT NULL, `publisher_print` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `library_checkout_available` INTEGER NOT NULL, `local` INTEGER NOT NULL, `downloaded` INTEGER NOT NULL, `last_position` INTEGER NOT NULL, `book_is_dummy` INTEGER NOT NULL, `first_published_at` TEXT, `isbn` TEXT, `cobiss_id` TEXT, `min_age_rating` INTEGER NOT NULL DEFAULT 0, `paid_borrow_enabled` INTEGER NOT NULL DEFAULT 1, `link` TEXT, `bc_book_checkout_id` INTEGER, `bc_id` INTEGER, `bc_user_id` INTEGER, `bc_book_id` INTEGER, `bc_book_price_id` INTEGER, `bc_book_price_tier` INTEGER, `bc_status` INTEGER, `bc_user_cobiss_membership_id` INTEGER, `bc_error_code` INTEGER, `bc_created_at` TEXT, `bc_expires_at` TEXT, `bc_is_active` INTEGER, `bc_is_returnable` INTEGER, `s_sample_id` INTEGER, `s_id` INTEGER, `s_book_id` INTEGER, `s_size` INTEGER, `s_filename` TEXT, `s_length` REAL, `book_user_id` INTEGER, `user_id` INTEGER, `timestamp_downloaded` INTEGER, PRIMARY KEY(`id`))");
    // If any existing row holds NULL in one of the newly NOT NULL columns, SQLite rejects the
    // insert and the migration throws; for example, a single book row with a NULL title stops this
    // step.
    db.execSQL("INSERT INTO `_new_Book` (`id`,`size`,`length`,`duration`,`title`,`subtitle`,`cover_filename`,`description`,`readers`,`authors`,`bookmarks`,`audiofiles`,`publisher`,`publisher_print`,`updated_at`,`library_checkout_available`,`local`,`downloaded`,`last_position`,`book_is_dummy`,`first_published_at`,`isbn`,`cobiss_id`,`min_age_rating`,`paid_borrow_enabled`,`link`,`bc_book_checkout_id`,`bc_id`,`bc_user_id`,`bc_book_id`,`bc_book_price_id`,`bc_book_price_tier`,`bc_status`,`bc_user_cobiss_membership_id`,`bc_error_code`,`bc_created_at`,`bc_expires_at`,`bc_is_active`,`bc_is_returnable`,`s_sample_id`,`s_id`,`s_book_id`,`s_size`,`s_filename`,`s_length`,`book_user_id`,`user_id`,`timestamp_downloaded`) SELECT `id`,`size`,`length`,`duration`,`title`,`subtitle`,`cover_filename`,`description`,`readers`,`authors`,`bookmarks`,`audiofiles`,`publisher`,`publisher_print`,`updated_at`,`library_checkout_available`,`local`,`downloaded`,`last_position`,`book_is_dummy`,`first_published_at`,`isbn`,`cobiss_id`,`min_age_rating`,`paid_borrow_enabled`,`link`,`bc_book_checkout_id`,`bc_id`,`bc_user_id`,`bc_book_id`,`bc_book_price_id`,`bc_book_price_tier`,`bc_status`,`bc_user_cobiss_membership_id`,`bc_error_code`,`bc_created_at`,`bc_expires_at`,`bc_is_active`,`bc_is_returnable`,`s_sample_id`,`s_id`,`s_book_id`,`s_size`,`s_filename`,`s_length`,`book_user_id`,`user_id`,`timestamp_downloaded` FROM `Book`");
    // Dropping only after the copy keeps the data, and the rename then gives the rebuilt table the
    // Book name that queries use.
    db.execSQL("DROP TABLE `Book`");
    db.execSQL("ALTER TABLE `_new_Book` RENAME TO `Book`");
  }
}
