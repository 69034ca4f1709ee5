/*
 * Declares the operations on google_address rows: single and list inserts, update, delete, lookup
 * by address text, full read and full clear, with no SQL shown here.
 */
package dorlelor.app.com.yesmadamservices.storage.database.address;

import java.util.List;

/**
 * Stores addresses resolved through Google, keyed by the address text.
 */
public abstract class GoogleAddressesDao {

    public abstract void insert(GoogleAddressTable objGoogleAddressTable);

    public abstract void delete(GoogleAddressTable objGoogleAddressTable);

    /**
     * Package-private, so only code in this package can call it, like retrieve and the list
     * insert.
     */
    abstract void update(GoogleAddressTable objGoogleAddressTable);

    public abstract List<GoogleAddressTable> retrieveAll();

    abstract GoogleAddressTable retrieve(String objAddress);

    public abstract void deleteAll();

    abstract void insert(List<GoogleAddressTable> objGoogleAddressList);
}
