/*
 * Maps CartProduct objects to and from rows of the ProductsCart table through the Room database
 * handle passed to the constructor. The constructor builds four reusable statements once: an
 * insert-or-replace, a delete by dbColumnId, a full-row update keyed by dbColumnId, and a delete
 * of every row. Each write method runs one of these statements inside a transaction of its own,
 * and that transaction commits only when the statement finishes without throwing. The two read
 * methods run a SELECT, find each of the 40 columns by name, and copy a row into a new
 * CartProduct. While copying, they turn 0/1 integers back into booleans and turn the combo map's
 * JSON text back into a map through ProductComboConverter. The insert binder, the update binder
 * and both readers handle the same 40 fields in the same order, so a field added to one of them
 * must be added to all four.
 */
package dorlelor.app.com.yesmadamservices.storage.database.product;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no row data itself: every method goes to the database, so each call sees the rows that
 * exist at that moment, and every CartProduct a read returns is a fresh object with no link back
 * to its row.
 */
public final class ProductCartDao_Impl extends ProductCartDao {
  /**
   * Database handle that every statement below is built on, and that each method uses for its
   * transaction and thread checks.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement that Room compiles once and reuses; each call binds a CartProduct into it,
   * and a list insert binds and runs it once per element.
   */
  private final EntityInsertionAdapter<CartProduct> __insertionAdapterOfCartProduct;

  /**
   * Delete statement keyed on dbColumnId alone; no other field of the CartProduct passed in is
   * read.
   */
  private final EntityDeletionOrUpdateAdapter<CartProduct> __deletionAdapterOfCartProduct;

  /**
   * Update statement that rewrites all 40 columns of the row whose dbColumnId matches the object's
   * own.
   */
  private final EntityDeletionOrUpdateAdapter<CartProduct> __updateAdapterOfCartProduct;

  /**
   * Statement that empties the table, kept as a shared statement so repeated deleteAll calls reuse
   * one compiled statement between acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the statement objects; no SQL runs here, so creating the DAO does no database work
   * until a method is called.
   */
  public ProductCartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartProduct = new EntityInsertionAdapter<CartProduct>(__db) {
      @Override
      public String createQuery() {
        // A dbColumnId of 0 goes through nullif and is stored as NULL, not 0, so a product whose
        // key was never set does not claim key 0. OR REPLACE removes any row that clashes with
        // this one on a key or unique value and writes this one in its place, so insert also works
        // as an overwrite. The 40 column names and the 40 placeholders must stay in the same order
        // as the bind positions below.
        return "INSERT OR REPLACE INTO `ProductsCart` (`dbColumnId`,`id`,`pCategoryId`,`pSubcategoryId`,`pBrandId`,`name`,`title`,`shortDescription`,`filePath`,`httpPath`,`minOrderProductLimit`,`maxOrderProductLimit`,`productPerServiceDedcutible`,`createdby`,`updatedby`,`createdat`,`updatedat`,`status`,`baseprice`,`mrp`,`cgst`,`sgst`,`igst`,`isProductCombo`,`discount_for_beautician`,`discount_for_customer`,`price_for_beautician`,`price_for_customer`,`minStockInHub`,`maxStockInHub`,`isProductActiveForPurchase`,`isProductSellToCustomer`,`createdByName`,`updatedByName`,`categoryName`,`brandName`,`comboProductsMap`,`videoId`,`productVideoLink`,`quantity`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the 40 fields of one CartProduct into the insert statement by position, not by
      // name, so the Nth bind must stay paired with the Nth column in the INSERT list.
      @Override
      public void bind(SupportSQLiteStatement statement, CartProduct value) {
        // Position 1 is the value that nullif(?, 0) tests: dbColumnId 0 becomes NULL, and any
        // other value, such as 7, is written as 7 unchanged.
        statement.bindLong(1, value.getDbColumnId());
        statement.bindLong(2, value.getId());
        statement.bindLong(3, value.getPCategoryId());
        statement.bindLong(4, value.getPSubcategoryId());
        statement.bindLong(5, value.getPBrandId());
        // Each text field binds SQL NULL when its getter returns null, so a missing Java string is
        // stored as NULL rather than as the text "null".
        if (value.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getName());
        }
        if (value.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTitle());
        }
        if (value.getShortDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getShortDescription());
        }
        if (value.getFilePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getFilePath());
        }
        if (value.getHttpPath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getHttpPath());
        }
        // Whole-number fields are bound directly with no null check, unlike the text fields above.
        statement.bindLong(11, value.getMinOrderProductLimit());
        statement.bindLong(12, value.getMaxOrderProductLimit());
        if (value.getProductPerServiceDedcutible() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getProductPerServiceDedcutible());
        }
        statement.bindLong(14, value.getCreatedby());
        statement.bindLong(15, value.getUpdatedby());
        statement.bindLong(16, value.getCreatedat());
        statement.bindLong(17, value.getUpdatedat());
        // Booleans are stored as 1 for true and 0 for false, and the readers turn any non-zero
        // value back into true.
        final int _tmp;
        _tmp = value.isStatus() ? 1 : 0;
        statement.bindLong(18, _tmp);
        statement.bindLong(19, value.getBaseprice());
        statement.bindLong(20, value.getMrp());
        // cgst, sgst and igst are bound as doubles but read back with getFloat, so what a reader
        // returns is the nearest float to the stored value.
        statement.bindDouble(21, value.getCgst());
        statement.bindDouble(22, value.getSgst());
        statement.bindDouble(23, value.getIgst());
        final int _tmp_1;
        _tmp_1 = value.isProductCombo() ? 1 : 0;
        statement.bindLong(24, _tmp_1);
        statement.bindLong(25, value.getDiscount_for_beautician());
        statement.bindLong(26, value.getDiscount_for_customer());
        statement.bindLong(27, value.getPrice_for_beautician());
        statement.bindLong(28, value.getPrice_for_customer());
        statement.bindLong(29, value.getMinStockInHub());
        statement.bindLong(30, value.getMaxStockInHub());
        final int _tmp_2;
        _tmp_2 = value.isProductActiveForPurchase() ? 1 : 0;
        statement.bindLong(31, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isProductSellToCustomer() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        if (value.getCreatedByName() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.getCreatedByName());
        }
        if (value.getUpdatedByName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, value.getUpdatedByName());
        }
        if (value.getCategoryName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, value.getCategoryName());
        }
        if (value.getBrandName() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.getBrandName());
        }
        final String _tmp_4;
        // The combo map is stored as one JSON string produced by ProductComboConverter; if the
        // converter returns null, the column gets NULL, and the readers pass the stored text back
        // through jsonToMap.
        _tmp_4 = ProductComboConverter.mapToJson(value.getComboProductsMap());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        if (value.getVideoId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, value.getVideoId());
        }
        if (value.getProductVideoLink() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, value.getProductVideoLink());
        }
        // quantity fills the 40th and last placeholder; the update binder adds a 41st binding
        // after this one.
        statement.bindLong(40, value.getQuantity());
      }
    };
    // Deletes by dbColumnId only, so the object's other fields can be stale or unset without
    // changing which row goes.
    this.__deletionAdapterOfCartProduct = new EntityDeletionOrUpdateAdapter<CartProduct>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ProductsCart` WHERE `dbColumnId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CartProduct value) {
        // Only the key is bound, so an object read back by retrieve or retrieveAll deletes its own
        // row, while an object whose dbColumnId is 0 can only delete a row whose key is 0, if one
        // exists.
        statement.bindLong(1, value.getDbColumnId());
      }
    };
    this.__updateAdapterOfCartProduct = new EntityDeletionOrUpdateAdapter<CartProduct>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause, bound at position 41, picks the row by dbColumnId. Position 1 also
        // writes dbColumnId, so every column, the key included, is rewritten. OR ABORT makes a
        // constraint clash fail this statement and leave the row as it was. A product whose
        // dbColumnId matches no row changes nothing.
        return "UPDATE OR ABORT `ProductsCart` SET `dbColumnId` = ?,`id` = ?,`pCategoryId` = ?,`pSubcategoryId` = ?,`pBrandId` = ?,`name` = ?,`title` = ?,`shortDescription` = ?,`filePath` = ?,`httpPath` = ?,`minOrderProductLimit` = ?,`maxOrderProductLimit` = ?,`productPerServiceDedcutible` = ?,`createdby` = ?,`updatedby` = ?,`createdat` = ?,`updatedat` = ?,`status` = ?,`baseprice` = ?,`mrp` = ?,`cgst` = ?,`sgst` = ?,`igst` = ?,`isProductCombo` = ?,`discount_for_beautician` = ?,`discount_for_customer` = ?,`price_for_beautician` = ?,`price_for_customer` = ?,`minStockInHub` = ?,`maxStockInHub` = ?,`isProductActiveForPurchase` = ?,`isProductSellToCustomer` = ?,`createdByName` = ?,`updatedByName` = ?,`categoryName` = ?,`brandName` = ?,`comboProductsMap` = ?,`videoId` = ?,`productVideoLink` = ?,`quantity` = ? WHERE `dbColumnId` = ?";
      }

      // Binds the same 40 fields at the same positions as the insert binder, then binds the key a
      // second time for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement statement, CartProduct value) {
        statement.bindLong(1, value.getDbColumnId());
        statement.bindLong(2, value.getId());
        statement.bindLong(3, value.getPCategoryId());
        statement.bindLong(4, value.getPSubcategoryId());
        statement.bindLong(5, value.getPBrandId());
        if (value.getName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getName());
        }
        if (value.getTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTitle());
        }
        if (value.getShortDescription() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getShortDescription());
        }
        if (value.getFilePath() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getFilePath());
        }
        if (value.getHttpPath() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getHttpPath());
        }
        statement.bindLong(11, value.getMinOrderProductLimit());
        statement.bindLong(12, value.getMaxOrderProductLimit());
        if (value.getProductPerServiceDedcutible() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getProductPerServiceDedcutible());
        }
        statement.bindLong(14, value.getCreatedby());
        statement.bindLong(15, value.getUpdatedby());
        statement.bindLong(16, value.getCreatedat());
        statement.bindLong(17, value.getUpdatedat());
        final int _tmp;
        _tmp = value.isStatus() ? 1 : 0;
        statement.bindLong(18, _tmp);
        statement.bindLong(19, value.getBaseprice());
        statement.bindLong(20, value.getMrp());
        statement.bindDouble(21, value.getCgst());
        statement.bindDouble(22, value.getSgst());
        statement.bindDouble(23, value.getIgst());
        final int _tmp_1;
        _tmp_1 = value.isProductCombo() ? 1 : 0;
        statement.bindLong(24, _tmp_1);
        statement.bindLong(25, value.getDiscount_for_beautician());
        statement.bindLong(26, value.getDiscount_for_customer());
        statement.bindLong(27, value.getPrice_for_beautician());
        statement.bindLong(28, value.getPrice_for_customer());
        statement.bindLong(29, value.getMinStockInHub());
        statement.bindLong(30, value.getMaxStockInHub());
        final int _tmp_2;
        _tmp_2 = value.isProductActiveForPurchase() ? 1 : 0;
        statement.bindLong(31, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isProductSellToCustomer() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        if (value.getCreatedByName() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, value.getCreatedByName());
        }
        if (value.getUpdatedByName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, value.getUpdatedByName());
        }
        if (value.getCategoryName() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, value.getCategoryName());
        }
        if (value.getBrandName() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.getBrandName());
        }
        final String _tmp_4;
        _tmp_4 = ProductComboConverter.mapToJson(value.getComboProductsMap());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        if (value.getVideoId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, value.getVideoId());
        }
        if (value.getProductVideoLink() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, value.getProductVideoLink());
        }
        statement.bindLong(40, value.getQuantity());
        // Position 41 takes the same dbColumnId as position 1, so the key written equals the key
        // matched and the row keeps its key. For example, a product with dbColumnId 3 sets column
        // dbColumnId to 3 on the row where it is already 3.
        statement.bindLong(41, value.getDbColumnId());
      }
    };
    // Statement with no placeholders and no WHERE clause; running it removes every row of
    // ProductsCart.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProductsCart";
        return _query;
      }
    };
  }

  /**
   * Removes the row whose dbColumnId equals the product's. The row count from handle is discarded,
   * so a product that matches no row leaves the table unchanged and raises no error.
   */
  @Override
  public void delete(CartProduct product) {
    // Throws before any statement is touched if a suspending transaction is active that this
    // thread is not part of.
    __db.assertNotSuspendingTransaction();
    // The write runs in its own transaction; if the calling thread already holds one, this one
    // nests inside it.
    __db.beginTransaction();
    try {
      __deletionAdapterOfCartProduct.handle(product);
      // Reached only if handle returns normally; an exception skips this line, so endTransaction
      // in the finally block rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, success or failure, so this method never leaves its transaction open.
      __db.endTransaction();
    }
  }

  /**
   * Empties the table with one statement inside one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after it ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The returned row count is not used, so deleting from an already empty table succeeds
      // quietly.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The row id SQLite produces for the insert is discarded, and the product's own dbColumnId field
   * is left as it was, so a product inserted with key 0 must be read back to learn its stored key.
   */
  @Override
  public void insert(CartProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Acquires the shared insert statement, binds the product through the binder above and
      // executes it. Any SQLiteException thrown here skips setTransactionSuccessful, so nothing is
      // written.
      __insertionAdapterOfCartProduct.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose id column equals the given value, or null when no row matches.
   */
  @Override
  public CartProduct retrieve(String id) {
    // There is no ORDER BY, so if several rows share one id, this query does not fix which of them
    // comes back.
    final String _sql = "SELECT * FROM ProductsCart WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and id = NULL is never true in SQL, so retrieve(null) always returns
    // null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // Makes the same suspending-transaction check as the write methods, after binding and before
    // the query runs.
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT outside any transaction of its own; the cursor must be closed in the finally
    // block below.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a name is absent, so a renamed column fails here instead of filling the wrong
      // field.
      final int _cursorIndexOfDbColumnId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dbColumnId");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pCategoryId");
      final int _cursorIndexOfPSubcategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pSubcategoryId");
      final int _cursorIndexOfPBrandId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pBrandId");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfHttpPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "httpPath");
      final int _cursorIndexOfMinOrderProductLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minOrderProductLimit");
      final int _cursorIndexOfMaxOrderProductLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "maxOrderProductLimit");
      final int _cursorIndexOfProductPerServiceDedcutible = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productPerServiceDedcutible");
      final int _cursorIndexOfCreatedby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdby");
      final int _cursorIndexOfUpdatedby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedby");
      final int _cursorIndexOfCreatedat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdat");
      final int _cursorIndexOfUpdatedat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedat");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBaseprice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfMrp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
      final int _cursorIndexOfCgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cgst");
      final int _cursorIndexOfSgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sgst");
      final int _cursorIndexOfIgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "igst");
      final int _cursorIndexOfIsProductCombo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductCombo");
      final int _cursorIndexOfDiscountForBeautician = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount_for_beautician");
      final int _cursorIndexOfDiscountForCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount_for_customer");
      final int _cursorIndexOfPriceForBeautician = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_for_beautician");
      final int _cursorIndexOfPriceForCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_for_customer");
      final int _cursorIndexOfMinStockInHub = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minStockInHub");
      final int _cursorIndexOfMaxStockInHub = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "maxStockInHub");
      final int _cursorIndexOfIsProductActiveForPurchase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductActiveForPurchase");
      final int _cursorIndexOfIsProductSellToCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductSellToCustomer");
      final int _cursorIndexOfCreatedByName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdByName");
      final int _cursorIndexOfUpdatedByName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedByName");
      final int _cursorIndexOfCategoryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBrandName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfComboProductsMap = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comboProductsMap");
      final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfProductVideoLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productVideoLink");
      final int _cursorIndexOfQuantity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final CartProduct _result;
      // moveToFirst is false on an empty result, and only the first row is read even when more
      // rows match.
      if(_cursor.moveToFirst()) {
        // Fields are set in table column order; a new column needs a line here, one in retrieveAll
        // and one in each binder.
        _result = new CartProduct();
        _result.setDbColumnId(_cursor.getInt(_cursorIndexOfDbColumnId));
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setPCategoryId(_cursor.getInt(_cursorIndexOfPCategoryId));
        _result.setPSubcategoryId(_cursor.getInt(_cursorIndexOfPSubcategoryId));
        _result.setPBrandId(_cursor.getInt(_cursorIndexOfPBrandId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
        _result.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _result.setHttpPath(_cursor.getString(_cursorIndexOfHttpPath));
        _result.setMinOrderProductLimit(_cursor.getInt(_cursorIndexOfMinOrderProductLimit));
        _result.setMaxOrderProductLimit(_cursor.getInt(_cursorIndexOfMaxOrderProductLimit));
        _result.setProductPerServiceDedcutible(_cursor.getString(_cursorIndexOfProductPerServiceDedcutible));
        _result.setCreatedby(_cursor.getInt(_cursorIndexOfCreatedby));
        _result.setUpdatedby(_cursor.getInt(_cursorIndexOfUpdatedby));
        _result.setCreatedat(_cursor.getLong(_cursorIndexOfCreatedat));
        _result.setUpdatedat(_cursor.getLong(_cursorIndexOfUpdatedat));
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        // Any non-zero stored value, not just 1, reads back as true.
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        _result.setBaseprice(_cursor.getInt(_cursorIndexOfBaseprice));
        _result.setMrp(_cursor.getInt(_cursorIndexOfMrp));
        _result.setCgst(_cursor.getFloat(_cursorIndexOfCgst));
        _result.setSgst(_cursor.getFloat(_cursorIndexOfSgst));
        _result.setIgst(_cursor.getFloat(_cursorIndexOfIgst));
        final boolean _tmpIsProductCombo;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProductCombo);
        _tmpIsProductCombo = _tmp_1 != 0;
        _result.setProductCombo(_tmpIsProductCombo);
        _result.setDiscount_for_beautician(_cursor.getInt(_cursorIndexOfDiscountForBeautician));
        _result.setDiscount_for_customer(_cursor.getInt(_cursorIndexOfDiscountForCustomer));
        _result.setPrice_for_beautician(_cursor.getInt(_cursorIndexOfPriceForBeautician));
        _result.setPrice_for_customer(_cursor.getInt(_cursorIndexOfPriceForCustomer));
        _result.setMinStockInHub(_cursor.getInt(_cursorIndexOfMinStockInHub));
        _result.setMaxStockInHub(_cursor.getInt(_cursorIndexOfMaxStockInHub));
        final boolean _tmpIsProductActiveForPurchase;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProductActiveForPurchase);
        _tmpIsProductActiveForPurchase = _tmp_2 != 0;
        _result.setProductActiveForPurchase(_tmpIsProductActiveForPurchase);
        final boolean _tmpIsProductSellToCustomer;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductSellToCustomer);
        _tmpIsProductSellToCustomer = _tmp_3 != 0;
        _result.setProductSellToCustomer(_tmpIsProductSellToCustomer);
        _result.setCreatedByName(_cursor.getString(_cursorIndexOfCreatedByName));
        _result.setUpdatedByName(_cursor.getString(_cursorIndexOfUpdatedByName));
        _result.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _result.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfComboProductsMap);
        // The stored JSON text, or null for a NULL column, goes through jsonToMap, and what the
        // map field ends up holding for a null column depends on that converter.
        _result.setComboProductsMap(ProductComboConverter.jsonToMap(_tmp_4));
        _result.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _result.setProductVideoLink(_cursor.getString(_cursorIndexOfProductVideoLink));
        _result.setQuantity(_cursor.getInt(_cursorIndexOfQuantity));
      } else {
        // No match gives null rather than an empty CartProduct, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when a
      // missing column throws above.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in a new list; an empty table gives an empty list, never null.
   */
  @Override
  public List<CartProduct> retrieveAll() {
    // Ordering by dbColumnId ASC keeps the list order stable across calls; for example, keys 5, 2
    // and 9 come back as 2, 5, 9.
    final String _sql = "select * from ProductsCart ORDER BY dbColumnId ASC";
    // The argument count is 0 because the query has no placeholders, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDbColumnId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dbColumnId");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPCategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pCategoryId");
      final int _cursorIndexOfPSubcategoryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pSubcategoryId");
      final int _cursorIndexOfPBrandId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pBrandId");
      final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfShortDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
      final int _cursorIndexOfFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfHttpPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "httpPath");
      final int _cursorIndexOfMinOrderProductLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minOrderProductLimit");
      final int _cursorIndexOfMaxOrderProductLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "maxOrderProductLimit");
      final int _cursorIndexOfProductPerServiceDedcutible = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productPerServiceDedcutible");
      final int _cursorIndexOfCreatedby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdby");
      final int _cursorIndexOfUpdatedby = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedby");
      final int _cursorIndexOfCreatedat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdat");
      final int _cursorIndexOfUpdatedat = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedat");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfBaseprice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfMrp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
      final int _cursorIndexOfCgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cgst");
      final int _cursorIndexOfSgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sgst");
      final int _cursorIndexOfIgst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "igst");
      final int _cursorIndexOfIsProductCombo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductCombo");
      final int _cursorIndexOfDiscountForBeautician = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount_for_beautician");
      final int _cursorIndexOfDiscountForCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "discount_for_customer");
      final int _cursorIndexOfPriceForBeautician = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_for_beautician");
      final int _cursorIndexOfPriceForCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price_for_customer");
      final int _cursorIndexOfMinStockInHub = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "minStockInHub");
      final int _cursorIndexOfMaxStockInHub = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "maxStockInHub");
      final int _cursorIndexOfIsProductActiveForPurchase = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductActiveForPurchase");
      final int _cursorIndexOfIsProductSellToCustomer = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isProductSellToCustomer");
      final int _cursorIndexOfCreatedByName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "createdByName");
      final int _cursorIndexOfUpdatedByName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updatedByName");
      final int _cursorIndexOfCategoryName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfBrandName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfComboProductsMap = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "comboProductsMap");
      final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfProductVideoLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "productVideoLink");
      final int _cursorIndexOfQuantity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      // The list is sized to the row count up front, so adding the rows never makes it grow.
      final List<CartProduct> _result = new ArrayList<CartProduct>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in query
      // order; with zero rows the loop body never runs.
      while(_cursor.moveToNext()) {
        final CartProduct _item;
        _item = new CartProduct();
        _item.setDbColumnId(_cursor.getInt(_cursorIndexOfDbColumnId));
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setPCategoryId(_cursor.getInt(_cursorIndexOfPCategoryId));
        _item.setPSubcategoryId(_cursor.getInt(_cursorIndexOfPSubcategoryId));
        _item.setPBrandId(_cursor.getInt(_cursorIndexOfPBrandId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setShortDescription(_cursor.getString(_cursorIndexOfShortDescription));
        _item.setFilePath(_cursor.getString(_cursorIndexOfFilePath));
        _item.setHttpPath(_cursor.getString(_cursorIndexOfHttpPath));
        _item.setMinOrderProductLimit(_cursor.getInt(_cursorIndexOfMinOrderProductLimit));
        _item.setMaxOrderProductLimit(_cursor.getInt(_cursorIndexOfMaxOrderProductLimit));
        _item.setProductPerServiceDedcutible(_cursor.getString(_cursorIndexOfProductPerServiceDedcutible));
        _item.setCreatedby(_cursor.getInt(_cursorIndexOfCreatedby));
        _item.setUpdatedby(_cursor.getInt(_cursorIndexOfUpdatedby));
        _item.setCreatedat(_cursor.getLong(_cursorIndexOfCreatedat));
        _item.setUpdatedat(_cursor.getLong(_cursorIndexOfUpdatedat));
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        _item.setBaseprice(_cursor.getInt(_cursorIndexOfBaseprice));
        _item.setMrp(_cursor.getInt(_cursorIndexOfMrp));
        _item.setCgst(_cursor.getFloat(_cursorIndexOfCgst));
        _item.setSgst(_cursor.getFloat(_cursorIndexOfSgst));
        _item.setIgst(_cursor.getFloat(_cursorIndexOfIgst));
        final boolean _tmpIsProductCombo;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsProductCombo);
        _tmpIsProductCombo = _tmp_1 != 0;
        _item.setProductCombo(_tmpIsProductCombo);
        _item.setDiscount_for_beautician(_cursor.getInt(_cursorIndexOfDiscountForBeautician));
        _item.setDiscount_for_customer(_cursor.getInt(_cursorIndexOfDiscountForCustomer));
        _item.setPrice_for_beautician(_cursor.getInt(_cursorIndexOfPriceForBeautician));
        _item.setPrice_for_customer(_cursor.getInt(_cursorIndexOfPriceForCustomer));
        _item.setMinStockInHub(_cursor.getInt(_cursorIndexOfMinStockInHub));
        _item.setMaxStockInHub(_cursor.getInt(_cursorIndexOfMaxStockInHub));
        final boolean _tmpIsProductActiveForPurchase;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsProductActiveForPurchase);
        _tmpIsProductActiveForPurchase = _tmp_2 != 0;
        _item.setProductActiveForPurchase(_tmpIsProductActiveForPurchase);
        final boolean _tmpIsProductSellToCustomer;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsProductSellToCustomer);
        _tmpIsProductSellToCustomer = _tmp_3 != 0;
        _item.setProductSellToCustomer(_tmpIsProductSellToCustomer);
        _item.setCreatedByName(_cursor.getString(_cursorIndexOfCreatedByName));
        _item.setUpdatedByName(_cursor.getString(_cursorIndexOfUpdatedByName));
        _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item.setBrandName(_cursor.getString(_cursorIndexOfBrandName));
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfComboProductsMap);
        _item.setComboProductsMap(ProductComboConverter.jsonToMap(_tmp_4));
        _item.setVideoId(_cursor.getString(_cursorIndexOfVideoId));
        _item.setProductVideoLink(_cursor.getString(_cursorIndexOfProductVideoLink));
        _item.setQuantity(_cursor.getInt(_cursorIndexOfQuantity));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rewrites the whole row whose dbColumnId equals the product's, with no partial update, so a
   * field left null or 0 on the object overwrites the stored value too.
   */
  @Override
  public void update(CartProduct product) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds through the update binder and executes the statement; the changed-row count
      // is discarded, so an update that matched no row still returns normally.
      __updateAdapterOfCartProduct.handle(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every product of the list in one transaction: if the third of five rows fails, the
   * first two are rolled back as well, and an empty list commits with nothing written.
   */
  @Override
  public void insert(List<CartProduct> products) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement for each element in list order, so when two
      // elements clash on a key, the later one is the row that remains.
      __insertionAdapterOfCartProduct.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      // Closes the batch transaction on every path, so a failed element never leaves part of the
      // list committed.
      __db.endTransaction();
    }
  }
}
