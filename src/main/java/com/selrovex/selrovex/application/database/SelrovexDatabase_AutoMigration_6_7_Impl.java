/*
 * Upgrades version 6 to 7 by adding a nullable link text column to Book; existing rows read NULL.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_6_7_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_6_7_Impl() {
    super(6, 7);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `Book` ADD COLUMN `link` TEXT DEFAULT NULL");
  }
}
