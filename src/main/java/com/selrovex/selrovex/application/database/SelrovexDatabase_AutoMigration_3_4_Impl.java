/*
 * Upgrades the schema from version 3 to 4 by adding three nullable text columns to Book, leaving
 * NULL in every existing row.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_3_4_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `first_published_at` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `isbn` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `cobiss_id` TEXT DEFAULT NULL");
  }
}
