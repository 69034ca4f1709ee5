package dorlelor.app.com.yesmadamservices.storage.database.service;

import java.util.List;

/**
 * Stores the services added by the user to the service cart.
 */
public abstract class ServicesDao {

    /**
     * A service already stored under the same id is replaced.
     */
    public abstract void insert(ServiceTable service);

    public abstract void delete(ServiceTable service);

    public abstract List<ServiceTable> retrieveAll();

    /**
     * Removes the services of one category only.
     */
    public abstract void deleteByCategory(String categoryId);

    public abstract void deleteAll();
}
