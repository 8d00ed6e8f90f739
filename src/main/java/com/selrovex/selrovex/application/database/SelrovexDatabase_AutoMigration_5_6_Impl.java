/*
 * Upgrades version 5 to 6 by adding two integer columns to Book.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_5_6_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // SQLite only allows adding a NOT NULL column if it has a non-null default, so existing rows
    // receive 0 here and 1 in the next column.
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `min_age_rating` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `paid_borrow_enabled` INTEGER NOT NULL DEFAULT 1");
  }
}
