/*
 * Opens the app's SQLite database through Room's RoomOpenHelper. On a new file the delegate below
 * creates every table and stamps it with an identity hash. On each open it wires the invalidation
 * tracker and the registered callbacks, and after migrations it checks each table against the
 * expected columns. The base class's mDatabase and mCallbacks are the state that these steps
 * share. clearAllTables empties every table in one transaction, and each DAO accessor builds its
 * DAO once and reuses it.
 */
package dorlelor.app.com.yesmadamservices.storage.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import dorlelor.app.com.yesmadamservices.storage.database.address.AddressesDao;
import dorlelor.app.com.yesmadamservices.storage.database.address.AddressesDao_Impl;
import dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressesDao;
import dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressesDao_Impl;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao_Impl;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao_Impl;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao_Impl;

/**
 * The AppDatabase that Room.databaseBuilder loads by name. It creates and validates the
 * Notifications, addresses, google_address, Services and ProductsCart tables (schema version 2) and
 * hands out one DAO of each kind, created on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // The DAO fields are volatile so that the double-checked locking in the accessors works. A
  // thread that reads a non-null value without taking the lock then sees a fully constructed DAO.
  private volatile AddressesDao _addressesDao;

  private volatile GoogleAddressesDao _googleAddressesDao;

  private volatile NotificationsDao _notificationsDao;

  private volatile ServicesDao _servicesDao;

  private volatile ProductCartDao _productCartDao;

  // Room calls this once while the database is being built, and every later connection goes
  // through the helper that this method returns.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed here is the schema version. If the file holds a lower version, RoomOpenHelper
    // runs migrations, or the destructive fallback if the builder allows it, before the database
    // is used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id text is the primary key, so there is one row per notification id. Columns backed
        // by primitives (timeStamp, newNotification and the deep link ids) are INTEGER NOT NULL,
        // while text columns allow null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notifications` (`id` TEXT NOT NULL, `title` TEXT, `message` TEXT, `type` TEXT, `imageUrl` TEXT, `description` TEXT, `orderId` TEXT, `catId` TEXT, `subCatId` TEXT, `serviceId` TEXT, `isReferToFriend` TEXT, `subHeading` TEXT, `timeStamp` INTEGER NOT NULL, `newNotification` INTEGER NOT NULL, `productCategoryId` INTEGER NOT NULL, `productSubCategoryId` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `deeplinkCode` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each row is keyed by the integer position and stores the address as one JSON text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `addresses` (`position` INTEGER NOT NULL, `json` TEXT, PRIMARY KEY(`position`))");
        // The address text itself is the primary key, so two entries with the same address text
        // cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `google_address` (`address` TEXT NOT NULL, `latitude` TEXT, `longitude` TEXT, PRIMARY KEY(`address`))");
        // The Services table is keyed by the service id text and holds the quantity and the
        // product selection text for that service.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Services` (`id` TEXT NOT NULL, `categoryId` TEXT, `subCategoryId` TEXT, `productSelectedQuantity` TEXT, `quantity` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // SQLite assigns dbColumnId through AUTOINCREMENT. The product id column has no unique
        // constraint or index, so the same product id can sit on several rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProductsCart` (`dbColumnId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `pCategoryId` INTEGER NOT NULL, `pSubcategoryId` INTEGER NOT NULL, `pBrandId` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `shortDescription` TEXT, `filePath` TEXT, `httpPath` TEXT, `minOrderProductLimit` INTEGER NOT NULL, `maxOrderProductLimit` INTEGER NOT NULL, `productPerServiceDedcutible` TEXT, `createdby` INTEGER NOT NULL, `updatedby` INTEGER NOT NULL, `createdat` INTEGER NOT NULL, `updatedat` INTEGER NOT NULL, `status` INTEGER NOT NULL, `baseprice` INTEGER NOT NULL, `mrp` INTEGER NOT NULL, `cgst` REAL NOT NULL, `sgst` REAL NOT NULL, `igst` REAL NOT NULL, `isProductCombo` INTEGER NOT NULL, `discount_for_beautician` INTEGER NOT NULL, `discount_for_customer` INTEGER NOT NULL, `price_for_beautician` INTEGER NOT NULL, `price_for_customer` INTEGER NOT NULL, `minStockInHub` INTEGER NOT NULL, `maxStockInHub` INTEGER NOT NULL, `isProductActiveForPurchase` INTEGER NOT NULL, `isProductSellToCustomer` INTEGER NOT NULL, `createdByName` TEXT, `updatedByName` TEXT, `categoryName` TEXT, `brandName` TEXT, `comboProductsMap` TEXT, `videoId` TEXT, `productVideoLink` TEXT, `quantity` INTEGER NOT NULL)");
        // room_master_table is not one of the entity tables. It is not dropped by dropAllTables,
        // and clearAllTables does not empty it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash string passed to RoomOpenHelper below, or
        // opening the file fails. INSERT OR REPLACE on the fixed id 42 keeps a single row, even
        // when the tables are recreated after a destructive fallback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0358d558138a02c9d0d6edb347a08339')");
      }

      // Used when the database is rebuilt destructively: the five entity tables are dropped and
      // then createAllTables runs again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `addresses`");
        _db.execSQL("DROP TABLE IF EXISTS `google_address`");
        _db.execSQL("DROP TABLE IF EXISTS `Services`");
        _db.execSQL("DROP TABLE IF EXISTS `ProductsCart`");
      }

      // This runs only after createAllTables on a newly created file, never on a later open. It
      // forwards to the callbacks added on the builder, in the order they were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is assigned and the invalidation tracker is set up before any callback runs, so
      // a callback that queries or observes tables already has a working database and tracker.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration runs, this removes FTS sync triggers that Room created, so a
      // migration that alters tables does not trip over them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to happen after migrations, because the schema check in onValidateSchema
      // already covers the result.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. It builds the expected shape of each table and compares it with
      // what TableInfo.read finds in the file. It returns at the first mismatch, so the message
      // names only one table. A false result makes Room refuse to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 18 matches the number of columns put below. Each Column takes a name, a
        // type, notNull, its position in the primary key (0 when outside it), a default value
        // (null here), and its source.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(18);
        // A primary key position of 1 marks id as the only primary key column, matching PRIMARY
        // KEY(`id`) in the CREATE statement.
        _columnsNotifications.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("catId", new TableInfo.Column("catId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("subCatId", new TableInfo.Column("subCatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("serviceId", new TableInfo.Column("serviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("isReferToFriend", new TableInfo.Column("isReferToFriend", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("subHeading", new TableInfo.Column("subHeading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("newNotification", new TableInfo.Column("newNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("productCategoryId", new TableInfo.Column("productCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("productSubCategoryId", new TableInfo.Column("productSubCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("productId", new TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("deeplinkCode", new TableInfo.Column("deeplinkCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table declares no foreign keys and no indices, which is why these sets are
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("Notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        // Example: an older Notifications table without a deeplinkCode column reads back with 17
        // columns, so equals fails and the message shows both the expected and the found shapes.
        final TableInfo _existingNotifications = TableInfo.read(_db, "Notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          // The message names the entity class behind the table, which tells the maintainer which
          // entity's fields to compare with the file.
          return new RoomOpenHelper.ValidationResult(false, "Notifications(dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // The addresses table has two columns, and position is both the primary key and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAddresses = new HashMap<String, TableInfo.Column>(2);
        _columnsAddresses.put("position", new TableInfo.Column("position", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddresses.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddresses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddresses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddresses = new TableInfo("addresses", _columnsAddresses, _foreignKeysAddresses, _indicesAddresses);
        final TableInfo _existingAddresses = TableInfo.read(_db, "addresses");
        if (! _infoAddresses.equals(_existingAddresses)) {
          return new RoomOpenHelper.ValidationResult(false, "addresses(dorlelor.app.com.yesmadamservices.storage.database.address.AddressTable).\n"
                  + " Expected:\n" + _infoAddresses + "\n"
                  + " Found:\n" + _existingAddresses);
        }
        // The address column is the primary key, so it is NOT NULL. Latitude and longitude are
        // stored as nullable text, not numbers.
        final HashMap<String, TableInfo.Column> _columnsGoogleAddress = new HashMap<String, TableInfo.Column>(3);
        _columnsGoogleAddress.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleAddress.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoogleAddress.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoogleAddress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoogleAddress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoogleAddress = new TableInfo("google_address", _columnsGoogleAddress, _foreignKeysGoogleAddress, _indicesGoogleAddress);
        final TableInfo _existingGoogleAddress = TableInfo.read(_db, "google_address");
        if (! _infoGoogleAddress.equals(_existingGoogleAddress)) {
          return new RoomOpenHelper.ValidationResult(false, "google_address(dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressTable).\n"
                  + " Expected:\n" + _infoGoogleAddress + "\n"
                  + " Found:\n" + _existingGoogleAddress);
        }
        // The Services table has five columns, and only id and quantity are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsServices = new HashMap<String, TableInfo.Column>(5);
        _columnsServices.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("subCategoryId", new TableInfo.Column("subCategoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("productSelectedQuantity", new TableInfo.Column("productSelectedQuantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServices.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServices = new TableInfo("Services", _columnsServices, _foreignKeysServices, _indicesServices);
        final TableInfo _existingServices = TableInfo.read(_db, "Services");
        if (! _infoServices.equals(_existingServices)) {
          return new RoomOpenHelper.ValidationResult(false, "Services(dorlelor.app.com.yesmadamservices.storage.database.service.ServiceTable).\n"
                  + " Expected:\n" + _infoServices + "\n"
                  + " Found:\n" + _existingServices);
        }
        // The ProductsCart table has 40 columns, so a field added to or removed from the entity
        // must change both the CREATE statement and this map, or validation fails.
        final HashMap<String, TableInfo.Column> _columnsProductsCart = new HashMap<String, TableInfo.Column>(40);
        // dbColumnId is the primary key. The AUTOINCREMENT keyword appears only in the CREATE
        // statement, since TableInfo compares columns, not that keyword.
        _columnsProductsCart.put("dbColumnId", new TableInfo.Column("dbColumnId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("pCategoryId", new TableInfo.Column("pCategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("pSubcategoryId", new TableInfo.Column("pSubcategoryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("pBrandId", new TableInfo.Column("pBrandId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("shortDescription", new TableInfo.Column("shortDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("httpPath", new TableInfo.Column("httpPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("minOrderProductLimit", new TableInfo.Column("minOrderProductLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("maxOrderProductLimit", new TableInfo.Column("maxOrderProductLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("productPerServiceDedcutible", new TableInfo.Column("productPerServiceDedcutible", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("createdby", new TableInfo.Column("createdby", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("updatedby", new TableInfo.Column("updatedby", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("createdat", new TableInfo.Column("createdat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("updatedat", new TableInfo.Column("updatedat", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("baseprice", new TableInfo.Column("baseprice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("mrp", new TableInfo.Column("mrp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three tax columns are REAL NOT NULL, so they are backed by non-null floating point
        // fields. Every other number in this table is INTEGER.
        _columnsProductsCart.put("cgst", new TableInfo.Column("cgst", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("sgst", new TableInfo.Column("sgst", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("igst", new TableInfo.Column("igst", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("isProductCombo", new TableInfo.Column("isProductCombo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("discount_for_beautician", new TableInfo.Column("discount_for_beautician", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("discount_for_customer", new TableInfo.Column("discount_for_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("price_for_beautician", new TableInfo.Column("price_for_beautician", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("price_for_customer", new TableInfo.Column("price_for_customer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("minStockInHub", new TableInfo.Column("minStockInHub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("maxStockInHub", new TableInfo.Column("maxStockInHub", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("isProductActiveForPurchase", new TableInfo.Column("isProductActiveForPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("isProductSellToCustomer", new TableInfo.Column("isProductSellToCustomer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("createdByName", new TableInfo.Column("createdByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("updatedByName", new TableInfo.Column("updatedByName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("brandName", new TableInfo.Column("brandName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("comboProductsMap", new TableInfo.Column("comboProductsMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("videoId", new TableInfo.Column("videoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("productVideoLink", new TableInfo.Column("productVideoLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductsCart.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductsCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductsCart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductsCart = new TableInfo("ProductsCart", _columnsProductsCart, _foreignKeysProductsCart, _indicesProductsCart);
        final TableInfo _existingProductsCart = TableInfo.read(_db, "ProductsCart");
        if (! _infoProductsCart.equals(_existingProductsCart)) {
          return new RoomOpenHelper.ValidationResult(false, "ProductsCart(dorlelor.app.com.yesmadamservices.storage.database.product.CartProduct).\n"
                  + " Expected:\n" + _infoProductsCart + "\n"
                  + " Found:\n" + _existingProductsCart);
        }
        // This is reached only when all five tables match, and then the database opens normally.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0358d558138a02c9d0d6edb347a08339", "20378d8ca4101e69776aff7468b85299");
    // The name comes from the builder's configuration. A null name gives a database held in
    // memory, with no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory set in the configuration, and the RoomOpenHelper callback
    // above drives its create, open and upgrade steps.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // This is the tracker that onOpen initialises. Queries watching tables, such as LiveData
  // queries, are told when one of the listed tables changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no database views to map onto
    // base tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the CREATE statements exactly. A table left out here would not
    // notify its observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Notifications","addresses","google_address","Services","ProductsCart");
  }

  // This deletes every row from the five tables but keeps the tables, their schema and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // This throws if it is called on the main thread, unless the builder allowed main-thread
    // queries, because deletes and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The five DELETEs run in one transaction. If any one of them throws, none of the deletions is
    // kept.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Notifications`");
      _db.execSQL("DELETE FROM `addresses`");
      _db.execSQL("DELETE FROM `google_address`");
      _db.execSQL("DELETE FROM `Services`");
      _db.execSQL("DELETE FROM `ProductsCart`");
      // Marking the transaction successful is what makes endTransaction commit the deletions.
      // Without this call they would be rolled back.
      super.setTransactionSuccessful();
    } finally {
      // This runs even after a failure. Any follow-up database work in this finally block happens
      // only after the transaction has ended.
      super.endTransaction();
      // A full WAL checkpoint copies the changes from the write-ahead log into the main file
      // before it is compacted. The cursor is closed straight away because only the side effect
      // matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open, for example when the caller began one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the first read skips the lock once the DAO exists. The second check
  // inside the lock stops two threads from each building a DAO, so every caller gets the same
  // instance.
  @Override
  public AddressesDao addressDao() {
    if (_addressesDao != null) {
      return _addressesDao;
    } else {
      synchronized(this) {
        if(_addressesDao == null) {
          _addressesDao = new AddressesDao_Impl(this);
        }
        return _addressesDao;
      }
    }
  }

  // This uses the same lazy, locked construction as addressDao, and the instance is reused by
  // every later call.
  @Override
  public GoogleAddressesDao googleAddressDao() {
    if (_googleAddressesDao != null) {
      return _googleAddressesDao;
    } else {
      synchronized(this) {
        if(_googleAddressesDao == null) {
          _googleAddressesDao = new GoogleAddressesDao_Impl(this);
        }
        return _googleAddressesDao;
      }
    }
  }

  // This uses the same pattern, and the notifications DAO is bound to this database instance.
  @Override
  public NotificationsDao notificationDao() {
    if (_notificationsDao != null) {
      return _notificationsDao;
    } else {
      synchronized(this) {
        if(_notificationsDao == null) {
          _notificationsDao = new NotificationsDao_Impl(this);
        }
        return _notificationsDao;
      }
    }
  }

  // This uses the same pattern for the services DAO, which works on the Services table.
  @Override
  public ServicesDao serviceDao() {
    if (_servicesDao != null) {
      return _servicesDao;
    } else {
      synchronized(this) {
        if(_servicesDao == null) {
          _servicesDao = new ServicesDao_Impl(this);
        }
        return _servicesDao;
      }
    }
  }

  // This uses the same pattern for the cart DAO, which works on the ProductsCart table.
  @Override
  public ProductCartDao productCartDao() {
    if (_productCartDao != null) {
      return _productCartDao;
    } else {
      synchronized(this) {
        if(_productCartDao == null) {
          _productCartDao = new ProductCartDao_Impl(this);
        }
        return _productCartDao;
      }
    }
  }
}
