package com.pd.clock.orm.migration;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migrations of AppDataBase, registered in BaseApp.
 */
public class Migration {
    /**
     * Version 2 has no schema change known: fancy_days_entity keeps the columns of FancyDaysEntity,
     * so the rows carry over as they are.
     */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
        }
    };
}
