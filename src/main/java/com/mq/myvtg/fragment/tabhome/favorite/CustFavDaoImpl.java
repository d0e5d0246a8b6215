/*
 * Implements CustFavDao over a Room database and the cust_fav_model table, whose type, functId and
 * title columns map to the model's getters and setters. Inserts and deletes each run in their own
 * transaction, and the delete statement is reused through acquire and release. Reads map each
 * cursor row to a new model. Every method first runs Room's check against blocking calls inside a
 * suspending transaction.
 */
package com.mq.myvtg.fragment.tabhome.favorite;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.mq.myvtg.model.CustFavModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustFavDaoImpl implements CustFavDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CustFavModel> __insertionAdapterOfCustFavModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustFavDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfCustFavModel = new EntityInsertionAdapter<CustFavModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row that breaks a table constraint throw. insertAll then never reaches
        // setTransactionSuccessful, so the whole batch is rolled back.
        return "INSERT OR ABORT INTO `cust_fav_model` (`type`,`functId`,`title`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustFavModel value) {
        stmt.bindLong(1, value.getType());
        // A null functId is stored as SQL NULL. type and title are ints bound as longs, in
        // placeholder order 1 to 3.
        if (value.getFunctId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFunctId());
        }
        stmt.bindLong(3, value.getTitle());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cust_fav_model";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CustFavModel> listCustFav) {
    this.db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so either all rows are committed or, if any insert
    // throws, none are. An empty list commits nothing.
    this.db.beginTransaction();
    try {
      this.__insertionAdapterOfCustFavModel.insert(listCustFav);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Releasing in finally returns the shared statement for reuse even when the delete throws.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CustFavModel> getAll() {
    final String _sql = "SELECT * FROM cust_fav_model";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Columns are found by name, so a missing column throws instead of reading the wrong index.
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFunctId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "functId");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final List<CustFavModel> _result = new ArrayList<CustFavModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustFavModel _item;
        _item = new CustFavModel();
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFunctId;
        // A NULL column is kept as null in the model.
        if (_cursor.isNull(_cursorIndexOfFunctId)) {
          _tmpFunctId = null;
        } else {
          _tmpFunctId = _cursor.getString(_cursorIndexOfFunctId);
        }
        _item.setFunctId(_tmpFunctId);
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
