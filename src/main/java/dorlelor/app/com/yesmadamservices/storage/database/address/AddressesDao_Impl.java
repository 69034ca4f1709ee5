/*
 * Room-style implementation of AddressesDao over one RoomDatabase. The constructor builds an
 * insert adapter and a shared delete statement once, and the three methods reuse them on every
 * call. insert writes each AddressTable's position and json into matching columns, retrieveAll
 * turns each cursor row back into a new AddressTable, and deleteAll empties the table.
 */
package dorlelor.app.com.yesmadamservices.storage.database.address;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the addresses table, keyed by the address's place in the server's list. Every write runs in its own transaction,
 * and every read closes its cursor in a finally block.
 */
@SuppressWarnings("unchecked")
public final class AddressesDao_Impl extends AddressesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AddressTable> __insertionAdapterOfAddressTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressTable = new EntityInsertionAdapter<AddressTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert at the same position overwrite the stored row.
        return "INSERT OR REPLACE INTO `addresses` (`position`,`json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressTable value) {
        // Position goes to the first placeholder and json to the second, matching the column order
        // in the query.
        stmt.bindLong(1, value.getPosition());
        // A null json is bound as SQL NULL instead of being passed to bindString.
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
      }
    };
    // One compiled statement, handed out by acquire and given back by release in deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresses";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<AddressTable> addresses) {
    // Fails fast if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a throw partway skips setTransactionSuccessful
      // and none of the rows are kept.
      __insertionAdapterOfAddressTable.insert(addresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AddressTable> retrieveAll() {
    // In the server's order. An empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM addresses ORDER BY position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read as is, not copied into memory first.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop, and a missing column throws here.
      final int _cursorIndexOfPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final List<AddressTable> _result = new ArrayList<AddressTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AddressTable _item;
        _item = new AddressTable();
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final String _tmpJson;
        // May be null, since insert stores a null json as NULL.
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, and the statement returns to Room's pool, so it
      // must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, including when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
