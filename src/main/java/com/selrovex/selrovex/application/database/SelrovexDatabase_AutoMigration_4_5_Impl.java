/*
 * Marks the step from version 4 to 5 but runs no SQL, so the Book table and its rows pass through
 * unchanged.
 */
package com.selrovex.selrovex.application.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class SelrovexDatabase_AutoMigration_4_5_Impl extends Migration {
  public SelrovexDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
  }
}
