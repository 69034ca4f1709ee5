package dorlelor.app.com.yesmadamservices.storage.database.address;

/**
 * DAO of the user's saved addresses. Saved addresses are read from the backend through
 * module.address.AddressRepository, so nothing is queried here locally.
 */
public abstract class AddressesDao {
}
