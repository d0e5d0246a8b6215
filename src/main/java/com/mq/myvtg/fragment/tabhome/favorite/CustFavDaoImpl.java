package com.mq.myvtg.fragment.tabhome.favorite;

import android.database.Cursor;

import androidx.room.b0;
import androidx.room.n0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.w0.c_2;

import b.q.a.f_2;

import com.mq.myvtg.model.CustFavModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustFavDaoImpl implements CustFavDao {
  private final n0 db;

  private final b0<CustFavModel> __insertionAdapterOfCustFavModel;

  private final t0 __preparedStmtOfDeleteAll;

  public CustFavDaoImpl(n0 __db) {
    this.db = __db;
    this.__insertionAdapterOfCustFavModel = new b0<CustFavModel>(__db) {
      @Override
      public String c() {
        // OR ABORT makes a row that breaks a uniqueness constraint fail the insert instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `cust_fav_model` (`type`,`functId`,`title`) VALUES (?,?,?)";
      }

      @Override
      public void a(f_2 stmt, CustFavModel value) {
        stmt.a(1, value.getType());
        // functId is the only nullable column here, so a null value is bound as SQL NULL rather
        // than as a string.
        if (value.getFunctId() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getFunctId());
        }
        stmt.a(3, value.getTitle());
      }
    };
    this.__preparedStmtOfDeleteAll = new t0(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM cust_fav_model";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CustFavModel> listCustFav) {
    this.db.b();
    this.db.c();
    // The closing call is in finally, so it runs even when an insert throws. In that case the call
    // right after the insert is skipped.
    try {
      this.__insertionAdapterOfCustFavModel.a(listCustFav);
      this.db.l();
    } finally {
      this.db.e();
    }
  }

  @Override
  public void deleteAll() {
    this.db.b();
    final f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
    this.db.c();
    try {
      _stmt.j();
      this.db.l();
    } finally {
      this.db.e();
      // The statement is handed back only after the closing call, on both normal and failing
      // paths.
      this.__preparedStmtOfDeleteAll.a(_stmt);
    }
  }

  @Override
  public List<CustFavModel> getAll() {
    final String _sql = "SELECT * FROM cust_fav_model";
    final q0 _statement = q0.b(_sql, 0);
    this.db.b();
    final Cursor _cursor = c_2.a(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfType = androidx.room.w0.b_2.c(_cursor, "type");
      final int _cursorIndexOfFunctId = androidx.room.w0.b_2.c(_cursor, "functId");
      final int _cursorIndexOfTitle = androidx.room.w0.b_2.c(_cursor, "title");
      // The row count only sizes the list. An empty table returns an empty list, never null.
      final List<CustFavModel> _result = new ArrayList<CustFavModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustFavModel _item;
        _item = new CustFavModel();
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFunctId;
        // A NULL functId comes back as null, which matches how insertAll writes it.
        if (_cursor.isNull(_cursorIndexOfFunctId)) {
          _tmpFunctId = null;
        } else {
          _tmpFunctId = _cursor.getString(_cursorIndexOfFunctId);
        }
        _item.setFunctId(_tmpFunctId);
        // title is stored and read as an int, not as text.
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the statement are released even if mapping a row throws.
      _cursor.close();
      _statement.b();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
