/*
 * Upgrades version 9 to 10 by adding nullable languageCode and languageName text columns to Book;
 * existing rows hold NULL in both until rewritten.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_9_10_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `languageCode` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `languageName` TEXT DEFAULT NULL");
  }
}
