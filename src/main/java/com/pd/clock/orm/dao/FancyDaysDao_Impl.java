/*
 * Implements FancyDaysDao on top of a RoomDatabase. The constructor builds three statement
 * adapters, and each one pairs a SQL string with a bind method that copies FancyDaysEntity fields
 * into its placeholders. The insert, delete and update methods each run one adapter inside a
 * transaction of their own. queryNotExpired binds one argument, reads a cursor and maps each row
 * back into a new entity. All methods block and share the one database handle.
 */
package com.pd.clock.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pd.clock.orm.entity.module_fancy_days.FancyDaysEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FancyDaysDao_Impl implements FancyDaysDao {
    // Shared handle for transactions and queries; every adapter is bound to this same database.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FancyDaysEntity> __insertionAdapterOfFancyDaysEntity;

    private final EntityDeletionOrUpdateAdapter<FancyDaysEntity> __deletionAdapterOfFancyDaysEntity;

    private final EntityDeletionOrUpdateAdapter<FancyDaysEntity> __updateAdapterOfFancyDaysEntity;

    public FancyDaysDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Built once and reused; the adapter compiles its statement from createQuery and calls
        // bind for each entity.
        this.__insertionAdapterOfFancyDaysEntity = new EntityInsertionAdapter<FancyDaysEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a uid of 0 into NULL, so SQLite picks a fresh row id. An entity
                // with uid 0 gets a new row, while uid 5 replaces any existing row 5 because of OR
                // REPLACE.
                return "INSERT OR REPLACE INTO `fancy_days_entity` (`uid`,`title`,`expired`,`addTime`,`expireTime`,`logicDelete`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FancyDaysEntity value) {
                // Placeholder positions follow the column list in the SQL: 1 uid, 2 title, 3
                // expired, 4 addTime, 5 expireTime, 6 logicDelete.
                stmt.bindLong(1, value.uid);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0; queryNotExpired
                // reverses this.
                _tmp = value.expired ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.addTime);
                stmt.bindLong(5, value.expireTime);
                final int _tmp_1;
                _tmp_1 = value.logicDelete ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
            }
        };
        // Rows are matched by uid alone; the other fields of the passed entity play no part.
        this.__deletionAdapterOfFancyDaysEntity = new EntityDeletionOrUpdateAdapter<FancyDaysEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `fancy_days_entity` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FancyDaysEntity value) {
                stmt.bindLong(1, value.uid);
            }
        };
        this.__updateAdapterOfFancyDaysEntity = new EntityDeletionOrUpdateAdapter<FancyDaysEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, uid included, and the row is found by that same uid,
                // bound again as parameter 7; if no row has that uid, nothing changes.
                return "UPDATE OR REPLACE `fancy_days_entity` SET `uid` = ?,`title` = ?,`expired` = ?,`addTime` = ?,`expireTime` = ?,`logicDelete` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FancyDaysEntity value) {
                stmt.bindLong(1, value.uid);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                final int _tmp;
                _tmp = value.expired ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.addTime);
                stmt.bindLong(5, value.expireTime);
                final int _tmp_1;
                _tmp_1 = value.logicDelete ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                stmt.bindLong(7, value.uid);
            }
        };
    }

    @Override
    public long insert(final FancyDaysEntity fancyDaysEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id SQLite assigned, which is the new uid when the entity was
            // inserted with uid 0.
            long _result = __insertionAdapterOfFancyDaysEntity.insertAndReturnId(fancyDaysEntity);
            // Marking success before returning lets endTransaction commit. If insertAndReturnId
            // throws, this step is skipped and the finally block rolls the transaction back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(final FancyDaysEntity fancyDaysEntity) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, so 0 means no row had this uid.
            _total +=__deletionAdapterOfFancyDaysEntity.handle(fancyDaysEntity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final FancyDaysEntity fancyDaysEntity) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Number of rows the UPDATE changed; 0 when no stored row has the entity's uid.
            _total +=__updateAdapterOfFancyDaysEntity.handle(fancyDaysEntity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<FancyDaysEntity> queryNotExpired(final long expTime) {
        final String _sql = "SELECT * FROM fancy_days_entity WHERE expireTime > ? ORDER BY expireTime";
        // Statements come from a shared pool, sized here for one argument, and release in the
        // finally block hands this one back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // With expTime 1000, rows that expire at 999 and at 1000 are skipped and a row at 1001 is
        // returned.
        _statement.bindLong(_argIndex, expTime);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws rather than reading the wrong data.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "expired");
            final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
            final int _cursorIndexOfLogicDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "logicDelete");
            final List<FancyDaysEntity> _result = new ArrayList<FancyDaysEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FancyDaysEntity _item;
                _item = new FancyDaysEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.title = _cursor.getString(_cursorIndexOfTitle);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfExpired);
                // Any non-zero stored value reads back as true.
                _item.expired = _tmp != 0;
                _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
                _item.expireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfLogicDelete);
                _item.logicDelete = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled statement released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
