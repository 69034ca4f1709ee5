/*
 * Keeps the service cart in SQLite through one RoomDatabase, with the SQL statements built once in
 * the constructor and reused on each call. Insert and delete go through entity adapters that bind
 * a ServiceTable's fields. The two bulk deletes use shared statements that each call acquires,
 * binds, executes and releases. The read maps every cursor row into a new ServiceTable. Each
 * method first asserts it is not inside a suspending transaction.
 */
package dorlelor.app.com.yesmadamservices.storage.database.service;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the Services table. Delete and replace are keyed by the service id; every write runs in
 * its own transaction, and every read closes its cursor in a finally block.
 */
@SuppressWarnings("unchecked")
public final class ServicesDao_Impl extends ServicesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServiceTable> __insertionAdapterOfServiceTable;

  /**
   * Matches rows by id only, so the other fields of the passed ServiceTable play no part in which
   * row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ServiceTable> __deletionAdapterOfServiceTable;

  /**
   * A SharedSQLiteStatement hands out one compiled statement, so every acquire must be paired with
   * a release once the call ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceTable = new EntityInsertionAdapter<ServiceTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert of the same service id overwrite the stored row.
        return "INSERT OR REPLACE INTO `Services` (`id`,`categoryId`,`subCategoryId`,`productSelectedQuantity`,`quantity`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceTable value) {
        // Each String column is bound as NULL when its getter returns null, since
        // SupportSQLiteStatement.bindString does not take a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getSubCategoryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubCategoryId());
        }
        if (value.getProductSelectedQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductSelectedQuantity());
        }
        // quantity is a primitive int, so it is never null and needs no null branch; it is bound
        // as a long.
        stmt.bindLong(5, value.getQuantity());
      }
    };
    this.__deletionAdapterOfServiceTable = new EntityDeletionOrUpdateAdapter<ServiceTable>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Services` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceTable value) {
        // A null id binds NULL, which no row equals, so the delete removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Services WHERE categoryId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Services";
        return _query;
      }
    };
  }

  @Override
  public void insert(ServiceTable service) {
    // Throws before any statement is touched if the caller is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceTable.insert(service);
      // Marking success before endTransaction commits the write; if the insert throws, this is
      // skipped and endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ServiceTable service) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is ignored here, so deleting an id that
      // is not stored is a silent no-op.
      __deletionAdapterOfServiceTable.handle(service);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ServiceTable> retrieveAll() {
    // An empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM Services";
    // The query takes no arguments, hence 0; the pooled query object is given back by release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // here rather than partway through the rows.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfSubCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subCategoryId");
      final int _cursorIndexOfProductSelectedQuantity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productSelectedQuantity");
      final int _cursorIndexOfQuantity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final List<ServiceTable> _result = new ArrayList<ServiceTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServiceTable _item;
        _item = new ServiceTable();
        final String _tmpId;
        // getString gives null for a NULL column, so fields stored as NULL come back as null in
        // the ServiceTable.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        _item.setCategoryId(_tmpCategoryId);
        final String _tmpSubCategoryId;
        _tmpSubCategoryId = _cursor.getString(_cursorIndexOfSubCategoryId);
        _item.setSubCategoryId(_tmpSubCategoryId);
        final String _tmpProductSelectedQuantity;
        _tmpProductSelectedQuantity = _cursor.getString(_cursorIndexOfProductSelectedQuantity);
        _item.setProductSelectedQuantity(_tmpProductSelectedQuantity);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.setQuantity(_tmpQuantity);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByCategory(String categoryId) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared, so binding here replaces whatever argument an earlier call left on
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCategory.acquire();
    int _argIndex = 1;
    // A null category binds NULL, which no row equals, so nothing is deleted.
    if (categoryId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryId);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored, so a category with no stored services changes nothing
      // and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for reuse even when the delete
      // throws.
      __preparedStmtOfDeleteByCategory.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, execute and release pattern as deleteByCategory, with nothing to bind because
    // the statement has no arguments.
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
}
