/*
 * Tests the app's cart and notification code against a fresh database, opened through
 * Storage.freshDatabase before each test. Each check reads the DAOs through DatabaseTest.off,
 * which runs them on a worker thread, and wraps the read in TestBackend.await because the callers
 * write on their own threads. The product cart test adds, replaces, removes and clears products,
 * and rebuilds the in-memory cart from the table with Cart.sync. The service cart test keeps one
 * row per service id, and the notification test goes through NotificationRepository's fetch, seen
 * and delete calls with a callback.
 */
package dorlelor.app.com.yesmadamservices.storage;

import static dorlelor.app.com.yesmadamservices.storage.DatabaseTest.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import dorlelor.app.com.yesmadamservices.TestBackend;
import dorlelor.app.com.yesmadamservices.module.notification.NotificationRepository;
import dorlelor.app.com.yesmadamservices.module.product.Cart;
import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationTable;
import dorlelor.app.com.yesmadamservices.storage.database.notification.NotificationsDao;
import dorlelor.app.com.yesmadamservices.storage.database.product.CartProduct;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServiceTable;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao;

/**
 * The app's callers of the database: the product cart, the service cart and the stored
 * notifications write through their DAOs on their own threads and read back what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class CartsTest {

    private AppDatabase database;

    @Before
    public void openDatabase() {
        database = Storage.freshDatabase();
    }

    /**
     * Builds a product as the API's JSON would give it, with a price of 100 and the name P
     * followed by the id.
     */
    private static ProductsApi.Product product(int id, int quantity) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"P" + id + "\",\"price_for_customer\":100,\"quantity\":"
                + quantity + "}", ProductsApi.Product.class);
    }

    private static List<String> ids(List<CartProduct> rows) {
        // Returns the ids as strings, in the order retrieveAll gives them, so the list can be
        // compared with Arrays.asList.
        return rows.stream().map(row -> row.getId() + "").collect(Collectors.toList());
    }

    @Test
    public void productCartIsMirroredInTheDatabaseAndSyncedBack() {
        ProductCartDao dao = database.productCartDao();
        Cart cart = Cart.getInstance();
        cart.add(product(21, 1));
        cart.add(product(22, 1));
        // Two distinct ids give two rows.
        TestBackend.await(() -> off(dao::retrieveAll).size() == 2);

        // Adding a product again replaces its row; removing it deletes the row.
        cart.update(product(21, 2));
        cart.remove(product(22, 1));
        TestBackend.await(() -> ids(off(dao::retrieveAll)).equals(Arrays.asList("21")));
        assertEquals("P21", off(() -> dao.retrieve("21")).getName());

        // A new process rebuilds the in-memory cart from the table.
        cart.getProducts().clear();
        // sync reads the table back into the in-memory list that was just emptied.
        Cart.sync();
        // It is refilled on the main thread, where the screens read it, and not while they may read.
        long end = System.currentTimeMillis() + 10000;
        while (cart.getSize() == 0 && shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(0, cart.getSize());
        // The refill arrives with the queued main-thread work, leaving the one product that is
        // still in the table.
        TestBackend.await(() -> cart.getSize() == 1);
        assertEquals("P21", cart.getProductsAsList().get(0).getName());

        // Clearing the cart also empties the table.
        cart.clear();
        TestBackend.await(() -> off(dao::retrieveAll).isEmpty());
    }

    private static Service service(String id, String categoryId, int quantity) {
        // Builds a service as the API would give it: the sub-category is s followed by the
        // category id, and the product quantity of 2 is the last field of each row.
        Service service = new Gson().fromJson("{\"id\":\"" + id + "\",\"catId\":\"" + categoryId + "\",\"subCatId\":\"s" + categoryId
                + "\",\"productQuantity\":\"2\",\"approxTime\":\"30\"}", Service.class);
        service.setQuantity(quantity);
        return service;
    }

    private static List<String> rows(ServicesDao dao) {
        // Flattens each row to id/category/sub-category/quantity/product quantity and sorts the
        // result, so the comparison does not depend on row order.
        return off(dao::retrieveAll).stream().map(row -> row.getId() + "/" + row.getCategoryId() + "/" + row.getSubCategoryId()
                + "/" + row.getQuantity() + "/" + row.getProductSelectedQuantity()).sorted().collect(Collectors.toList());
    }

    @Test
    public void serviceCartKeepsOneRowPerService() {
        ServicesDao dao = database.serviceDao();
        dorlelor.app.com.yesmadamservices.module.service.Cart cart = dorlelor.app.com.yesmadamservices.module.service.Cart.getInstance();
        // The first argument is null throughout; three ids spread over categories 5 and 8 give
        // three rows.
        cart.addService(null, service("a", "5", 1));
        cart.addService(null, service("b", "5", 1));
        cart.addService(null, service("c", "8", 1));
        TestBackend.await(() -> rows(dao).size() == 3);

        // Adding a again with quantity 2 updates its row instead of adding a new one, which gives
        // a/5/s5/2/2.
        cart.addService(null, service("a", "5", 2));
        cart.removeService(service("b", "5", 1));
        TestBackend.await(() -> rows(dao).equals(Arrays.asList("a/5/s5/2/2", "c/8/s8/1/2")));

        // clear takes a category id and leaves the rows of other categories.
        dorlelor.app.com.yesmadamservices.module.service.Cart.clear("5");
        TestBackend.await(() -> rows(dao).equals(Arrays.asList("c/8/s8/1/2")));
        dorlelor.app.com.yesmadamservices.module.service.Cart.clearAll();
        TestBackend.await(() -> rows(dao).isEmpty());
        // clearAll empties the in-memory cart as well as the table.
        assertTrue(cart.isEmpty());
    }

    @Test
    public void notificationRepositoryReadsMarksSeenAndClears() {
        NotificationsDao dao = database.notificationDao();
        // The timestamps set the order the repository returns: newest first.
        NotificationTable product = Storage.notification("new", 3000L);
        product.setProductId(true);
        product.setDeeplinkCode(5);
        off(() -> {
            dao.insert(Storage.notification("old", 1000L));
            dao.insert(product);
            dao.insert(Storage.notification("mid", 2000L));
            dao.insert(Storage.notification("gone", 500L));
            // The object deleted here is new and has another timestamp, yet only three rows are
            // fetched below, so the delete matched "gone" by its id.
            dao.delete(Storage.notification("gone", 0L));
            return null;
        });
        List<NotificationTable> fetched = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag.
        boolean[] cleared = {false};
        NotificationRepository.Callback callback = new NotificationRepository.Callback() {
            @Override
            public void onClearNotifications() {
                cleared[0] = true;
            }

            @Override
            public void onFetchNotifications(List<NotificationTable> notifications) {
                fetched.addAll(notifications);
            }

            @Override
            public void onNewNotification() {
            }
        };

        // The results come back through the callback, so the test waits on the list the callback
        // fills.
        NotificationRepository.getInstance(callback).getAllNotifications();
        TestBackend.await(() -> fetched.size() == 3);
        // Newest first: 3000, then 2000, then 1000.
        assertEquals(Arrays.asList("new", "mid", "old"), fetched.stream().map(NotificationTable::getId).collect(Collectors.toList()));
        assertTrue(fetched.get(0).getProductId());
        assertEquals(5, fetched.get(0).getDeeplinkCode());
        assertEquals("Title new", fetched.get(0).getTitle());

        // Marking one id seen leaves two of the three rows flagged as new.
        NotificationRepository.getInstance(null).setSeen("mid");
        TestBackend.await(() -> off(dao::retrieveAll).stream().filter(NotificationTable::isNewNotification).count() == 2);
        // With no argument, every row is marked seen.
        NotificationRepository.getInstance(null).setSeen();
        TestBackend.await(() -> off(dao::retrieveAll).stream().noneMatch(NotificationTable::isNewNotification));

        NotificationRepository.getInstance(callback).deleteAll();
        TestBackend.await(() -> cleared[0]);
        // onClearNotifications has fired, and the table is now empty.
        assertFalse(off(dao::retrieveAll).iterator().hasNext());
    }
}
