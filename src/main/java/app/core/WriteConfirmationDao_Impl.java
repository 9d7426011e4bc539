/*
 * Stores, deletes and lists rows of the write_confirmation table through Room: insert stores one
 * entity and returns its row id, deleteBySecret removes the rows whose secret equals the argument
 * and returns how many went, and getAll reads every row newest first. Each method hands a Callable
 * to CoroutinesRoom.execute with the caller's Continuation, so the work runs as a suspending call;
 * the two writes open and close explicit transactions inside their Callable. The insert adapter
 * and the shared delete statements are built once in the constructor and reused across calls.
 */
package app.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weltatix.client.data.local.db.entity.WriteConfirmationEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class WriteConfirmationDao_Impl implements WriteConfirmationDao {
  final RoomDatabase database;

  final EntityInsertionAdapter<WriteConfirmationEntity> insertAdapter;

  /**
   * Prepared statement that deletes every row of the table.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  final SharedSQLiteStatement deleteBySecretStatement;

  public WriteConfirmationDao_Impl(RoomDatabase __db) {
    database = __db;
    this.insertAdapter = new EntityInsertionAdapter<WriteConfirmationEntity>(__db) {
      @Override
      public String createQuery() {
        // Columns are listed in the order bind numbers them, 1 to 7; with OR ABORT an insert that
        // breaks a constraint throws, and the surrounding transaction is not marked successful.
        return "INSERT OR ABORT INTO `write_confirmation` (`id`,`chipId`,`result`,`secret`,`confirmUrl`,`confirmSecret`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WriteConfirmationEntity value) {
        // The four text columns bind NULL for a null getter value; the last three are bound as
        // integers with no null check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getChipId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChipId());
        }
        if (value.getResult() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResult());
        }
        if (value.getSecret() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSecret());
        }
        stmt.bindLong(5, value.getConfirmUrl());
        stmt.bindLong(6, value.getConfirmSecret());
        stmt.bindLong(7, value.getTimestamp());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM write_confirmation";
        return _query;
      }
    };
    this.deleteBySecretStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM write_confirmation WHERE secret = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final WriteConfirmationEntity record,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back; on success the returned Long is the new row id.
        database.beginTransaction();
        try {
          final Long _result = insertAdapter.insertAndReturnId(record);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteBySecret(final String secret, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is acquired before the transaction begins and released in finally
        // only after endTransaction, so it is handed back even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteBySecretStatement.acquire();
        int _argIndex = 1;
        // A null secret binds NULL, and in SQL secret = NULL matches no row, so such a call
        // deletes nothing and returns 0.
        if (secret == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, secret);
        }
        database.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
          deleteBySecretStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<WriteConfirmationEntity>> continuation) {
    // Rows come back in descending timestamp order, so the newest is first; an empty table gives
    // an empty list.
    final String _sql = "SELECT * FROM write_confirmation ORDER BY timestamp DESC";
    // The query is acquired with 0 bound arguments outside the Callable and released in its
    // finally block after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<WriteConfirmationEntity>>() {
      @Override
      public List<WriteConfirmationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are resolved by name once before the loop; a missing column throws
          // instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChipId = CursorUtil.getColumnIndexOrThrow(_cursor, "chipId");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "secret");
          final int _cursorIndexOfConfirmUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmUrl");
          final int _cursorIndexOfConfirmSecret = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmSecret");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<WriteConfirmationEntity> _result = new ArrayList<WriteConfirmationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WriteConfirmationEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChipId;
            _tmpChipId = _cursor.getString(_cursorIndexOfChipId);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final String _tmpSecret;
            _tmpSecret = _cursor.getString(_cursorIndexOfSecret);
            final int _tmpConfirmUrl;
            _tmpConfirmUrl = _cursor.getInt(_cursorIndexOfConfirmUrl);
            final int _tmpConfirmSecret;
            _tmpConfirmSecret = _cursor.getInt(_cursorIndexOfConfirmSecret);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Constructor arguments follow the table's column order: id, chipId, result, secret,
            // confirmUrl, confirmSecret, timestamp.
            _item = new WriteConfirmationEntity(_tmpId,_tmpChipId,_tmpResult,_tmpSecret,_tmpConfirmUrl,_tmpConfirmSecret,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
