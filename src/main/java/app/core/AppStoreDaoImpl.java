/*
 * Writes and reads app-store rows in the android_app_stores table through Room. The constructor
 * prepares two reusable statements: an insert adapter that maps an entity's seven string fields
 * and its visible flag to eight columns, and a statement that deletes every row. insertAll and
 * deleteAll each run inside their own transaction. getAll turns the rows back into entities,
 * sorted by sortIndex.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weltatix.client.data.local.db.entity.AppStoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation for the android_app_stores table.
 */
public final class AppStoreDaoImpl implements AppStoreDao {
    private final RoomDatabase __db;
    /**
     * Binds one entity at a time to the INSERT OR REPLACE statement below and reuses that compiled
     * statement across the whole list.
     */
    private final EntityInsertionAdapter<AppStoreEntity> __insertionAdapterOfAppStoreEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AppStoreDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppStoreEntity = new EntityInsertionAdapter<AppStoreEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, AppStoreEntity value) {
                // Parameters 1 to 7 follow the column order in createQuery; a null field is bound
                // as SQL NULL rather than passed to bindString.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getTitleZh() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitleZh());
                }
                if (value.getTitleEn() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitleEn());
                }
                if (value.getSortIndex() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSortIndex());
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIconUrl());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLink());
                }
                // The boolean is stored as an integer, so visible=true becomes 1 and false becomes
                // 0; getAll reverses this.
                final int _tmp = value.getVisible() ? 1 : 0;
                stmt.bindLong(8, _tmp);
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that breaks a uniqueness constraint, such as the primary
                // key, is replaced instead of making the insert fail.
                return "INSERT OR REPLACE INTO `android_app_stores` (`id`,`key`,`titleZh`,`titleEn`,`sortIndex`,`iconUrl`,`link`,`visible`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM android_app_stores";
                return _query;
            }
        };
    }

    @Override
    public List<Long> insertAll(final List<AppStoreEntity> apps) {
        // Guards against calling this blocking method from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one row id per entity, in list order, so an input of three entities yields
            // three ids.
            final List<Long> _result = __insertionAdapterOfAppStoreEntity.insertAndReturnIdsList(apps);
            // Marks the batch for commit; if any insert throws, this line is skipped,
            // endTransaction rolls back, and none of the list is kept.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared delete statement; it must be released after use, or later calls
        // cannot reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of removed rows is returned, or 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction, so the statement returns to the pool whether the
            // delete committed or threw.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<AppStoreEntity> getAll() {
        final String _sql = "SELECT * FROM android_app_stores ORDER BY sortIndex ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The query takes no bind arguments, which matches the 0 passed to acquire above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is resolved once by name before the loop; a missing column throws
            // here instead of reading a wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfTitleZh = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh");
            final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "sortIndex");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "visible");
            // The list is presized to the cursor's row count, so an empty table gives an empty
            // list, not null.
            final List<AppStoreEntity> _result = new ArrayList<AppStoreEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AppStoreEntity _item;
                final String _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh);
                final String _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
                final String _tmpSortIndex = _cursor.getString(_cursorIndexOfSortIndex);
                final String _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                final String _tmpLink = _cursor.getString(_cursorIndexOfLink);
                final boolean _tmpVisible;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfVisible);
                // Any nonzero stored value reads as visible, so 1 gives true and 0 gives false.
                _tmpVisible = _tmp != 0;
                _item = new AppStoreEntity(_tmpId,_tmpKey,_tmpTitleZh,_tmpTitleEn,_tmpSortIndex,_tmpIconUrl,_tmpLink,_tmpVisible);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
