/*
 * Keeps the shopping cart as one static, insertion-ordered map of products keyed by their id as
 * text, and mirrors every change into the database table behind ProductCartDao. add, update,
 * remove and clear change the map at once and queue the matching database write on a single
 * background writer. sync works the other way, rebuilding the map from the stored rows. Products
 * and rows convert into each other by a Gson JSON round trip. Size and totals are read from the
 * map alone, so they include changes the database has not yet written.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.product.CartProduct;
import dorlelor.app.com.yesmadamservices.storage.database.product.ProductCartDao;

public class Cart {
    /**
     * Created on the first getInstance call; the constructor opens the database through the
     * application context.
     */
    private static Cart instance;

    /**
     * Static and shared by every caller. Re-putting an existing key replaces the product but keeps
     * its first position, because LinkedHashMap keeps insertion order on re-put.
     */
    private static LinkedHashMap<String, ProductsApi.Product> productMap = new LinkedHashMap<>();

    private final ProductCartDao dao;

    /** One writer, so the rows change in the order the map did (e.g. a clear, then an add). */
    private static final Executor dbWriter = Executors.newSingleThreadExecutor();

    private Cart() {
        AppDatabase database = AppDatabase.getDatabase(Core.getAppContext());
        dao = database.productCartDao();
    }

    private void addProductInDb(ProductsApi.Product product) {
        dbWriter.execute(new Runnable() {
            @Override
            public void run() {
                // The product's own row is replaced, so the table keeps one row per product.
                synchronized (dao) {
                    CartProduct cartProduct = getAsCartProduct(product);
                    CartProduct row = dao.retrieve(String.valueOf(product.getId()));
                    if (row != null) {
                        cartProduct.setDbColumnId(row.getDbColumnId());
                    }
                    dao.insert(cartProduct);
                }
            }
        });

    }

    /**
     * Gson copies only the fields whose JSON names match on both types; a field found on one side
     * only is dropped or left at its default.
     */
    private CartProduct getAsCartProduct(ProductsApi.Product product) {
        String json = new Gson().toJson(product);
        return new Gson().fromJson(json, CartProduct.class);
    }

    private ProductsApi.Product getAsProduct(CartProduct product) {
        String json = new Gson().toJson(product);
        return new Gson().fromJson(json, ProductsApi.Product.class);
    }


    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
        }
        return instance;
    }

    private void removeProductFromDb(ProductsApi.Product product) {
        dbWriter.execute(new Runnable() {
            @Override
            public void run() {
                // Rows are deleted by their dbColumnId, which only the stored row carries.
                synchronized (dao) {
                    CartProduct row = dao.retrieve(String.valueOf(product.getId()));
                    if (row != null) {
                        dao.delete(row);
                    }
                }
            }
        });
    }

    /**
     * Reads the database on a new thread and rebuilds the in-memory map on the main thread, where
     * the screens read and change it. A null or empty result leaves the current map untouched
     * instead of clearing it.
     */
    public static void sync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs on this new thread, off the main thread.
                List<CartProduct> productList = Cart.getInstance().dao.retrieveAll();
                if (productList != null && !productList.isEmpty()) {
                    // The rebuild is posted to the main looper, so the map is cleared and refilled
                    // on the same thread that add, remove and the totals run on.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        productMap.clear();
                        for (CartProduct cartProduct : productList) {
                            ProductsApi.Product product = Cart.getInstance().getAsProduct(cartProduct);
                            Cart.productMap.put(String.valueOf(product.getId()), product);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * A null product is ignored. The map changes first, and the row write is only queued.
     */
    public void add(ProductsApi.Product product) {
        if (product == null) {
            return;
        }
        productMap.put(String.valueOf(product.getId()), product);
        addProductInDb(product);
    }

    public void clear() {
        // The map is emptied at once, and the database rows are removed later on the writer
        // thread.
        productMap.clear();
        // deleteAll goes through the same single writer, so writes queued earlier run before it.
        // An add made right after clear is written after the delete, so it survives.
        dbWriter.execute(new Runnable() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        });
    }

    /**
     * Returns the live map, not a copy, so entries a caller changes directly never reach the
     * database.
     */
    public LinkedHashMap<String, ProductsApi.Product> getProducts() {
        if (productMap == null) {
            productMap = new LinkedHashMap<>();
        }
        return productMap;
    }

    /**
     * A snapshot in map order; later cart changes do not alter it.
     */
    public List<ProductsApi.Product> getProductsAsList() {
        return new ArrayList<>(getProducts().values());
    }

    public int getSize() {
        return productMap.size();
    }

    /**
     * Sums each product's own total as int. For example, products with totals 500 and 300 give
     * 800.
     */
    public int getTotalMrp() {
        int totalMrp = 0;
        for (ProductsApi.Product product : productMap.values()) {
            totalMrp += product.getTotalMrp();
        }
        return totalMrp;
    }

    public int getTotalPrice() {
        int totalPrice = 0;
        for (ProductsApi.Product product : productMap.values()) {
            totalPrice += product.getTotalPrice_for_customer();
        }
        return totalPrice;
    }

    public boolean isEmpty() {
        return productMap.isEmpty();
    }

    /**
     * Matching is by id only, so a different Product object with the same id removes the entry.
     */
    public void remove(ProductsApi.Product product) {
        if (product == null) {
            return;
        }
        productMap.remove(String.valueOf(product.getId()));
        removeProductFromDb(product);
    }

    /**
     * Same as add: an entry with the same id is replaced in its old position and its row is
     * rewritten.
     */
    public void update(ProductsApi.Product product) {
        add(product);
    }
}
