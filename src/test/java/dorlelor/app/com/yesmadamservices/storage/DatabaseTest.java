/*
 * Round-trips rows through ProductCartDao and GoogleAddressesDao of a fresh database opened before
 * each test. Each DAO call goes through off, which submits it to one shared single-thread executor
 * and blocks for the result, so calls run one after another and never on the test thread;
 * CartsTest reuses off in the same way. The cart test checks generated keys, a stored combo map
 * and a missing one, and update, delete and deleteAll. The address test checks that inserting the
 * same address twice leaves one row with the later latitude.
 */
package dorlelor.app.com.yesmadamservices.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressTable;
import dorlelor.app.com.yesmadamservices.storage.database.address.GoogleAddressesDao;
import dorlelor.app.com.yesmadamservices.storage.database.product.CartProduct;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao;

/**
 * Each DAO of the database the app opens (AppDatabase.getDatabase) round-trips its rows (the
 * Services and Notifications tables through their callers, in CartsTest). Room refuses the main thread, so the
 * calls run on a worker thread as the app's own callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Static, so one thread serves every test in the class and the callers in CartsTest.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private AppDatabase database;

    @Before
    public void openDatabase() throws Exception {
        database = Storage.freshDatabase();
    }

    /**
     * Blocks until the call ends. Any failure, including one thrown inside the call, is rethrown
     * as IllegalStateException, so a test stops at the call that broke.
     */
    static <T> T off(Callable<T> call) {
        try {
            return WORKER.submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * isProductCombo is true exactly when combo is given, and a null combo writes comboProductsMap
     * as JSON null.
     */
    static CartProduct cartProduct(int id, String name, String combo) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"mrp\":300,\"cgst\":2.5,"
                + "\"isProductCombo\":" + (combo != null) + ",\"comboProductsMap\":" + combo + "}", CartProduct.class);
    }

    @Test
    public void productsCartNumbersNewRowsAndKeepsTheComboMap() {
        ProductCartDao dao = database.productCartDao();
        // The map has key 1, holding a list of one part: product 5, Scrub.
        CartProduct combo = cartProduct(11, "Facial kit", "{\"1\":[{\"productid\":5,\"productname\":\"Scrub\"}]}");
        off(() -> {
            // Both insert overloads are used: a single row, then a list.
            dao.insert(combo);
            dao.insert(Arrays.asList(cartProduct(12, "Wax", null), cartProduct(13, "Serum", null)));
            return null;
        });

        // dbColumnId 0 goes in as NULL, so each row gets its own key.
        List<CartProduct> rows = off(dao::retrieveAll);
        assertEquals(3, rows.size());
        // In a fresh database the keys 1, 2 and 3 follow insert order.
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(rows.get(0).getDbColumnId(), rows.get(1).getDbColumnId(), rows.get(2).getDbColumnId()));
        CartProduct stored = off(() -> dao.retrieve("11"));
        assertEquals("Facial kit", stored.getName());
        // The float reads back exactly, so the delta is zero.
        assertEquals(2.5f, stored.getCgst(), 0f);
        assertTrue(stored.isProductCombo());
        ProductsApi.Product.ComboProduct part = stored.getComboProductsMap().get(1).get(0);
        assertEquals(5, part.getProductid());
        assertEquals("Scrub", part.getProductname());
        // A product saved without a combo reads back with a null map, not an empty one.
        assertNull(off(() -> dao.retrieve("12")).getComboProductsMap());

        stored.setName("Gold facial kit");
        off(() -> {
            // update finds the row by the key that stored carried from the read, and delete is
            // given row 12 from the earlier list.
            dao.update(stored);
            dao.delete(rows.get(1));
            return null;
        });
        assertEquals("Gold facial kit", off(() -> dao.retrieve("11")).getName());
        // retrieve returns null for an id that is no longer there.
        assertNull(off(() -> dao.retrieve("12")));
        assertEquals(2, off(dao::retrieveAll).size());

        off(() -> {
            dao.deleteAll();
            return null;
        });
        assertTrue(off(dao::retrieveAll).isEmpty());
    }

    @Test
    public void googleAddressesReplaceByAddress() {
        GoogleAddressesDao addresses = database.googleAddressDao();
        GoogleAddressTable home = new GoogleAddressTable();
        home.setAddress("Sector 18, Noida");
        home.setLatitude("28.57");
        home.setLongitude("77.32");
        off(() -> {
            addresses.insert(home);
            home.setLatitude("28.58");
            addresses.insert(home);
            return null;
        });
        List<GoogleAddressTable> stored = off(addresses::retrieveAll);
        // One row remains and it holds the second latitude, so the second insert replaced the
        // first row instead of adding another.
        assertEquals(1, stored.size());
        assertEquals("28.58", stored.get(0).getLatitude());
        off(() -> {
            // delete is given the same object that was inserted.
            addresses.delete(home);
            return null;
        });
        assertTrue(off(addresses::retrieveAll).isEmpty());
    }
}
