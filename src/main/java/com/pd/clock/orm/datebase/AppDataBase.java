/*
 * Room database that holds the single FancyDaysEntity table at schema version 1, with no schema
 * export; it exposes that table's DAO and a database file name.
 */
package com.pd.clock.orm.datebase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.pd.clock.orm.dao.FancyDaysDao;
import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;

@Database(entities = {FancyDaysEntity.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    public static final String DB_NAME = "pdclock_db";

    public abstract FancyDaysDao fancyDaysDao();
}
