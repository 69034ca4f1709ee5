package dorlelor.app.com.yesmadamservices.storage.database.address;

import java.util.List;

/**
 * DAO of the user's saved addresses: the local copy of the server's address list that
 * module.address.AddressRepository keeps and reads.
 */
public abstract class AddressesDao {

    /**
     * A row already stored at the same position is replaced.
     */
    public abstract void insert(List<AddressTable> addresses);

    public abstract List<AddressTable> retrieveAll();

    public abstract void deleteAll();
}
