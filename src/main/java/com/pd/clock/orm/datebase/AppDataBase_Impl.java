/*
 * Connects Room to the SQLite file for AppDataBase. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops, opens and validates the single fancy_days_entity table.
 * createInvalidationTracker watches that table for writes, and fancyDaysDao lazily hands out one
 * FancyDaysDao_Impl bound to this database. The table name must agree across the create statement,
 * the validation, the tracker and clearAllTables.
 */
package com.pd.clock.orm.datebase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pd.clock.orm.dao.FancyDaysDao;
import com.pd.clock.orm.dao.FancyDaysDao_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class Room.databaseBuilder(..).build() loads for AppDataBase (its name plus "_Impl"). It
 * creates and checks the fancy_days_entity table from FancyDaysEntity's fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
    // The field is volatile so that the double-checked locking in fancyDaysDao publishes a fully
    // built DAO to other threads.
    private volatile FancyDaysDao _fancyDaysDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version this class describes. The open helper compares it with
        // the file's stored version to decide whether to create, upgrade or just open the
        // database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL follow the field types: long and boolean give INTEGER
                // NOT NULL, String gives a nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `fancy_days_entity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `expired` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `expireTime` INTEGER NOT NULL, `logicDelete` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash is the MD5 of the CREATE TABLE statement above. It must equal the one
                // passed to RoomOpenHelper below; on open, a file holding another hash is refused.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d22ddfba39444b0b5eafdfb3f09b753')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used for a destructive migration: after this drop, RoomOpenHelper recreates the
                // tables through createAllTables.
                _db.execSQL("DROP TABLE IF EXISTS `fancy_days_entity`");
                // mCallbacks may be null, so this loop and the ones in onCreate and onOpen are
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and before the onOpen
                // callbacks run, so work done in those callbacks already has a connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers before a migration alters the tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Runs after a migration: the table must match the entity exactly, or opening
                // fails with the expected and found tables in the message.
                final HashMap<String, TableInfo.Column> _columnsFancyDaysEntity = new HashMap<String, TableInfo.Column>(6);
                // Each Column gives the name, SQL type, not-null flag, position in the primary key
                // (1 for uid, 0 for columns outside it) and default value. Every part must match
                // what TableInfo.read finds.
                _columnsFancyDaysEntity.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFancyDaysEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFancyDaysEntity.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFancyDaysEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFancyDaysEntity.put("expireTime", new TableInfo.Column("expireTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFancyDaysEntity.put("logicDelete", new TableInfo.Column("logicDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty because the entity declares no foreign keys or indices, so
                // an extra index found on the table makes the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysFancyDaysEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFancyDaysEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFancyDaysEntity = new TableInfo("fancy_days_entity", _columnsFancyDaysEntity, _foreignKeysFancyDaysEntity, _indicesFancyDaysEntity);
                final TableInfo _existingFancyDaysEntity = TableInfo.read(_db, "fancy_days_entity");
                if (! _infoFancyDaysEntity.equals(_existingFancyDaysEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "fancy_days_entity(com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity).\n"
                            + " Expected:\n" + _infoFancyDaysEntity + "\n"
                            + " Found:\n" + _existingFancyDaysEntity);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7d22ddfba39444b0b5eafdfb3f09b753");
        // The file name comes from the builder's configuration, and the factory in that
        // configuration decides which SQLite helper opens the file.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The trailing argument lists the observed tables, so observers of fancy_days_entity are
        // notified after writes to it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fancy_days_entity");
    }

    @Override
    public void clearAllTables() {
        // This throws on the main thread, because the delete, checkpoint and VACUUM below block on
        // disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `fancy_days_entity`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the delete throws. The checkpoint then moves WAL
            // contents into the main file so that VACUUM can shrink it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call was made
            // within an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // FancyDaysEntity's fields need no type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FancyDaysDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations: the spec set and the migration list are both empty, so
        // version changes rely on Migration objects given to the builder.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public FancyDaysDao fancyDaysDao() {
        // The fast path needs no lock once the DAO exists. The second null check inside the lock
        // stops two threads that both saw null from building two instances.
        if (_fancyDaysDao != null) {
            return _fancyDaysDao;
        } else {
            synchronized (this) {
                if (_fancyDaysDao == null) {
                    _fancyDaysDao = new FancyDaysDao_Impl(this);
                }
                return _fancyDaysDao;
            }
        }
    }
}
