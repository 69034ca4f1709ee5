/*
 * Stores and reads google_address rows, each an address string with its latitude and longitude
 * also kept as strings. The constructor builds three statement adapters and one shared delete-all
 * statement over the given RoomDatabase. Each write method later runs one of these inside its own
 * transaction, which commits only if the statement returns without throwing. The read methods bind
 * their argument into a pooled query, copy the cursor rows into new GoogleAddressTable objects,
 * and close the cursor and return the query to the pool in a finally block. Single-row delete,
 * update and lookup match rows by the address column alone.
 */
package dorlelor.app.com.yesmadamservices.storage.database.address;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GoogleAddressesDao_Impl extends GoogleAddressesDao {
  /**
   * Database that every adapter and query here runs against; it is supplied once and shared by all
   * methods.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GoogleAddressTable> __insertionAdapterOfGoogleAddressTable;

  private final EntityDeletionOrUpdateAdapter<GoogleAddressTable> __deletionAdapterOfGoogleAddressTable;

  private final EntityDeletionOrUpdateAdapter<GoogleAddressTable> __updateAdapterOfGoogleAddressTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GoogleAddressesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoogleAddressTable = new EntityInsertionAdapter<GoogleAddressTable>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict SQLite deletes the clashing row and inserts this one, so
        // inserting an address that is already stored overwrites its coordinates instead of
        // failing.
        return "INSERT OR REPLACE INTO `google_address` (`address`,`latitude`,`longitude`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleAddressTable value) {
        // Placeholders are 1-based and follow the column list. A null getter result is written as
        // SQL NULL rather than passed to bindString.
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongitude());
        }
      }
    };
    this.__deletionAdapterOfGoogleAddressTable = new EntityDeletionOrUpdateAdapter<GoogleAddressTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `google_address` WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleAddressTable value) {
        // A null address binds NULL, and address = NULL is never true in SQL, so such an entity
        // deletes nothing.
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
      }
    };
    this.__updateAdapterOfGoogleAddressTable = new EntityDeletionOrUpdateAdapter<GoogleAddressTable>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops only this statement on a constraint conflict. Placeholder 4 is the WHERE
        // key.
        return "UPDATE OR ABORT `google_address` SET `address` = ?,`latitude` = ?,`longitude` = ? WHERE `address` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleAddressTable value) {
        if (value.getAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAddress());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongitude());
        }
        // The same address is bound for both SET and WHERE, so update can change coordinates but
        // never moves a row to a new address. An entity whose address is not stored updates zero
        // rows.
        if (value.getAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this clears the same google_address table
        // the adapters write.
        final String _query = "DELETE FROM GOOGLE_ADDRESS";
        return _query;
      }
    };
  }

  @Override
  public void delete(GoogleAddressTable objGoogleAddressTable) {
    // Room check that rejects a call made inside a suspending transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGoogleAddressTable.handle(objGoogleAddressTable);
      // Reached only if handle did not throw; otherwise endTransaction in the finally block rolls
      // the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(GoogleAddressTable objGoogleAddressTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoogleAddressTable.insert(objGoogleAddressTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  GoogleAddressTable retrieve(String objAddress) {
    final String _sql = "SELECT * FROM GOOGLE_ADDRESS WHERE address = ?";
    // Pooled query sized for one argument; the finally block releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null binds SQL NULL, which matches no row, so retrieve(null) returns null.
    if (objAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objAddress);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once. A missing column throws before any row is
      // read.
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final GoogleAddressTable _result;
      // Only the first row is mapped. Further rows with the same address are ignored, and an empty
      // result yields null.
      if(_cursor.moveToFirst()) {
        _result = new GoogleAddressTable();
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GoogleAddressTable> retrieveAll() {
    final String _sql = "SELECT * FROM GOOGLE_ADDRESS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAddress = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The list is presized to the row count, and an empty table gives an empty list, never null.
      // There is no ORDER BY, so the order is whatever SQLite returns.
      final List<GoogleAddressTable> _result = new ArrayList<GoogleAddressTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GoogleAddressTable _item;
        _item = new GoogleAddressTable();
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  void update(GoogleAddressTable objGoogleAddressTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGoogleAddressTable.handle(objGoogleAddressTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insert(List<GoogleAddressTable> objGoogleAddressList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go through one compiled INSERT inside this single transaction, so a failure
      // on any of them rolls back the whole batch. An empty list commits nothing.
      __insertionAdapterOfGoogleAddressTable.insert(objGoogleAddressList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
