/*
 * Persists NotificationTable objects in the Notifications table and reads them back. The
 * constructor prepares an INSERT OR REPLACE adapter, a delete adapter and an update adapter keyed
 * on id, and a shared statement that empties the table. Each write method wraps one of these in
 * its own transaction, which commits only if the statement does not throw. The two read methods
 * bind into a pooled query, map every cursor column by name onto a new NotificationTable, and
 * always close the cursor and release the query. Strings map to text or NULL, the timestamp and
 * int fields to integers, and the two booleans to 1 or 0.
 */
package dorlelor.app.com.yesmadamservices.storage.database.notification;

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
public final class NotificationsDao_Impl extends NotificationsDao {
  /**
   * Shared by every adapter and query; all work here runs on its connection and inside its
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Reused for both the single-entity insert and the list insert.
   */
  private final EntityInsertionAdapter<NotificationTable> __insertionAdapterOfNotificationTable;

  private final EntityDeletionOrUpdateAdapter<NotificationTable> __deletionAdapterOfNotificationTable;

  private final EntityDeletionOrUpdateAdapter<NotificationTable> __updateAdapterOfNotificationTable;

  /**
   * Reusable DELETE with no arguments, taken with acquire and given back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationTable = new EntityInsertionAdapter<NotificationTable>(__db) {
      @Override
      public String createQuery() {
        // There are 18 columns and 18 placeholders, in the same order as the binds below. OR
        // REPLACE deletes any row that clashes on a uniqueness constraint and writes this one in
        // its place, so re-inserting overwrites every field, newNotification included.
        return "INSERT OR REPLACE INTO `Notifications` (`id`,`title`,`message`,`type`,`imageUrl`,`description`,`orderId`,`catId`,`subCatId`,`serviceId`,`isReferToFriend`,`subHeading`,`timeStamp`,`newNotification`,`productCategoryId`,`productSubCategoryId`,`productId`,`deeplinkCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTable value) {
        // Each String getter is checked because a null cannot be passed to bindString; null
        // becomes SQL NULL in that column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderId());
        }
        if (value.getCatId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCatId());
        }
        if (value.getSubCatId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubCatId());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getServiceId());
        }
        if (value.getIsReferToFriend() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIsReferToFriend());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubHeading());
        }
        // Primitive fields need no null check; the timestamp is bound as a 64-bit integer,
        // unchanged.
        stmt.bindLong(13, value.getTimeStamp());
        final int _tmp;
        // SQLite has no boolean type, so true is written as 1 and false as 0; the readers turn it
        // back with != 0.
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        // These int fields widen to long for bindLong without loss.
        stmt.bindLong(15, value.getProductCategoryId());
        stmt.bindLong(16, value.getProductSubCategoryId());
        final int _tmp_1;
        // Uses the same 1/0 encoding as newNotification.
        _tmp_1 = value.getProductId() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        stmt.bindLong(18, value.getDeeplinkCode());
      }
    };
    this.__deletionAdapterOfNotificationTable = new EntityDeletionOrUpdateAdapter<NotificationTable>(__db) {
      @Override
      public String createQuery() {
        // Only id is compared, so the other fields of the passed object play no part. A null id
        // binds NULL and matches nothing.
        return "DELETE FROM `Notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTable value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfNotificationTable = new EntityDeletionOrUpdateAdapter<NotificationTable>(__db) {
      @Override
      public String createQuery() {
        // There are 19 placeholders: 1 to 18 mirror the insert order and 19 is the WHERE id. OR
        // ABORT stops this statement on a constraint conflict, which then throws and leaves the
        // calling transaction uncommitted.
        return "UPDATE OR ABORT `Notifications` SET `id` = ?,`title` = ?,`message` = ?,`type` = ?,`imageUrl` = ?,`description` = ?,`orderId` = ?,`catId` = ?,`subCatId` = ?,`serviceId` = ?,`isReferToFriend` = ?,`subHeading` = ?,`timeStamp` = ?,`newNotification` = ?,`productCategoryId` = ?,`productSubCategoryId` = ?,`productId` = ?,`deeplinkCode` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationTable value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getOrderId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrderId());
        }
        if (value.getCatId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCatId());
        }
        if (value.getSubCatId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSubCatId());
        }
        if (value.getServiceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getServiceId());
        }
        if (value.getIsReferToFriend() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIsReferToFriend());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubHeading());
        }
        stmt.bindLong(13, value.getTimeStamp());
        final int _tmp;
        _tmp = value.isNewNotification() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getProductCategoryId());
        stmt.bindLong(16, value.getProductSubCategoryId());
        final int _tmp_1;
        _tmp_1 = value.getProductId() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        stmt.bindLong(18, value.getDeeplinkCode());
        // id is bound both as a SET value and as the key, so the SET leaves id unchanged. An
        // object whose id is not stored updates zero rows, and nothing is inserted.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in one statement, with no WHERE clause.
        final String _query = "DELETE FROM Notifications";
        return _query;
      }
    };
  }

  @Override
  public void delete(NotificationTable objNotihicationTable) {
    // Rejects a call made from inside a suspending transaction before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. Its row count is not used, so deleting an absent
      // notification passes silently.
      __deletionAdapterOfNotificationTable.handle(objNotihicationTable);
      // Reached only if handle did not throw; otherwise endTransaction in finally rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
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
  public void insert(NotificationTable objNotihicationTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Any conflicting row is replaced rather than causing an error, and no row id is returned to
      // the caller.
      __insertionAdapterOfNotificationTable.insert(objNotihicationTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public NotificationTable retrieve(String objId) {
    final String _sql = "SELECT * FROM Notifications WHERE id = ?";
    // Pooled query with one argument slot; it is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // retrieve(null) binds NULL, and id = NULL is never true, so it returns null.
    if (objId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, objId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name, not by position, so the column order in the table
      // does not matter here. A missing column throws before any row is mapped.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfSubCatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subCatId");
      final int _cursorIndexOfServiceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsReferToFriend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isReferToFriend");
      final int _cursorIndexOfSubHeading = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subHeading");
      final int _cursorIndexOfTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfNewNotification = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
      final int _cursorIndexOfProductCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productCategoryId");
      final int _cursorIndexOfProductSubCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productSubCategoryId");
      final int _cursorIndexOfProductId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfDeeplinkCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deeplinkCode");
      final NotificationTable _result;
      // Only the first matching row is mapped; no row gives null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new NotificationTable();
        final String _tmpId;
        // getString returns null for SQL NULL, so a field stored as NULL comes back null.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result.setMessage(_tmpMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _result.setOrderId(_tmpOrderId);
        final String _tmpCatId;
        _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
        _result.setCatId(_tmpCatId);
        final String _tmpSubCatId;
        _tmpSubCatId = _cursor.getString(_cursorIndexOfSubCatId);
        _result.setSubCatId(_tmpSubCatId);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        _result.setServiceId(_tmpServiceId);
        final String _tmpIsReferToFriend;
        _tmpIsReferToFriend = _cursor.getString(_cursorIndexOfIsReferToFriend);
        _result.setIsReferToFriend(_tmpIsReferToFriend);
        final String _tmpSubHeading;
        _tmpSubHeading = _cursor.getString(_cursorIndexOfSubHeading);
        _result.setSubHeading(_tmpSubHeading);
        final long _tmpTimeStamp;
        // getLong keeps the full 64-bit timestamp, where getInt would truncate it.
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _result.setTimeStamp(_tmpTimeStamp);
        final boolean _tmpNewNotification;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpNewNotification = _tmp != 0;
        _result.setNewNotification(_tmpNewNotification);
        final int _tmpProductCategoryId;
        _tmpProductCategoryId = _cursor.getInt(_cursorIndexOfProductCategoryId);
        _result.setProductCategoryId(_tmpProductCategoryId);
        final int _tmpProductSubCategoryId;
        _tmpProductSubCategoryId = _cursor.getInt(_cursorIndexOfProductSubCategoryId);
        _result.setProductSubCategoryId(_tmpProductSubCategoryId);
        final boolean _tmpProductId;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProductId);
        _tmpProductId = _tmp_1 != 0;
        _result.setProductId(_tmpProductId);
        final int _tmpDeeplinkCode;
        _tmpDeeplinkCode = _cursor.getInt(_cursorIndexOfDeeplinkCode);
        _result.setDeeplinkCode(_tmpDeeplinkCode);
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
  public List<NotificationTable> retrieveAll() {
    // Ordered by timeStamp descending, so stored values 100, 300 and 200 come back as 300, 200,
    // 100. Ties come back in no fixed order.
    final String _sql = "select * from Notifications order by timeStamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImageUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOrderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfCatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "catId");
      final int _cursorIndexOfSubCatId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subCatId");
      final int _cursorIndexOfServiceId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfIsReferToFriend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isReferToFriend");
      final int _cursorIndexOfSubHeading = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subHeading");
      final int _cursorIndexOfTimeStamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfNewNotification = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "newNotification");
      final int _cursorIndexOfProductCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productCategoryId");
      final int _cursorIndexOfProductSubCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productSubCategoryId");
      final int _cursorIndexOfProductId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfDeeplinkCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deeplinkCode");
      // Presized from getCount; an empty table gives an empty list, not null.
      final List<NotificationTable> _result = new ArrayList<NotificationTable>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and stops after
      // the last.
      while(_cursor.moveToNext()) {
        final NotificationTable _item;
        _item = new NotificationTable();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _item.setMessage(_tmpMessage);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        _item.setOrderId(_tmpOrderId);
        final String _tmpCatId;
        _tmpCatId = _cursor.getString(_cursorIndexOfCatId);
        _item.setCatId(_tmpCatId);
        final String _tmpSubCatId;
        _tmpSubCatId = _cursor.getString(_cursorIndexOfSubCatId);
        _item.setSubCatId(_tmpSubCatId);
        final String _tmpServiceId;
        _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        _item.setServiceId(_tmpServiceId);
        final String _tmpIsReferToFriend;
        _tmpIsReferToFriend = _cursor.getString(_cursorIndexOfIsReferToFriend);
        _item.setIsReferToFriend(_tmpIsReferToFriend);
        final String _tmpSubHeading;
        _tmpSubHeading = _cursor.getString(_cursorIndexOfSubHeading);
        _item.setSubHeading(_tmpSubHeading);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        _item.setTimeStamp(_tmpTimeStamp);
        final boolean _tmpNewNotification;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNewNotification);
        _tmpNewNotification = _tmp != 0;
        _item.setNewNotification(_tmpNewNotification);
        final int _tmpProductCategoryId;
        _tmpProductCategoryId = _cursor.getInt(_cursorIndexOfProductCategoryId);
        _item.setProductCategoryId(_tmpProductCategoryId);
        final int _tmpProductSubCategoryId;
        _tmpProductSubCategoryId = _cursor.getInt(_cursorIndexOfProductSubCategoryId);
        _item.setProductSubCategoryId(_tmpProductSubCategoryId);
        final boolean _tmpProductId;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfProductId);
        _tmpProductId = _tmp_1 != 0;
        _item.setProductId(_tmpProductId);
        final int _tmpDeeplinkCode;
        _tmpDeeplinkCode = _cursor.getInt(_cursorIndexOfDeeplinkCode);
        _item.setDeeplinkCode(_tmpDeeplinkCode);
        // Rows are appended in cursor order, which keeps the largest-timeStamp-first sort.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(NotificationTable objNotihicationTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE and drops its row count, so updating a notification that was never
      // inserted silently changes nothing.
      __updateAdapterOfNotificationTable.handle(objNotihicationTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void insert(List<NotificationTable> objNotihicationTableList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity uses the same compiled INSERT inside this one transaction, so the list is
      // stored all or nothing. An empty list commits with no change.
      __insertionAdapterOfNotificationTable.insert(objNotihicationTableList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
