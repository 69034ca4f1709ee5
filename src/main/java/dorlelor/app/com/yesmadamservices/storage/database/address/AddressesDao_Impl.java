package dorlelor.app.com.yesmadamservices.storage.database.address;

import androidx.room.RoomDatabase;

/**
 * Implementation of AddressesDao bound to the database that creates it. AddressesDao declares no
 * query, so it only keeps the database.
 */
@SuppressWarnings("unchecked")
public final class AddressesDao_Impl extends AddressesDao {
  private final RoomDatabase __db;

  public AddressesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
