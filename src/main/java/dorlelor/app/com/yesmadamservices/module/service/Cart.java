package dorlelor.app.com.yesmadamservices.module.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.analytics.CartTracker;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.module.home.products.Products;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.User;
import dorlelor.app.com.yesmadamservices.storage.database.AppDatabase;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServiceTable;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServicesDao;

/**
 * Process-wide service cart, one list of services per category id. Callers read the in-memory
 * maps, and the database copy (one row per service) is written behind them on background threads.
 */
public class Cart {
    private static final String END_POINT_UPLOAD = "/userapi/service-cart/upload";
    private static final String END_POINT_SERVICES = "/userapi/products";

    /**
     * The fewest service minutes a category's cart needs before checkout. Set from the selected
     * category's minCheckoutMin whenever categories are fetched.
     */
    public static int MINIMUM_SERVICE_MINUTES = 0;

    private static Cart instance;

    /**
     * Category id to that category's services, keyed by service id in the order they were added.
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, Service>> categories = new LinkedHashMap<>();

    private final ServicesDao dao;

    private Cart() {
        AppDatabase database = AppDatabase.getDatabase(Core.getAppContext());
        dao = database.serviceDao();
    }

    /**
     * The first call of a process also brings back the cart kept in the database (restore).
     */
    public static Cart getInstance() {
        if (instance == null) {
            instance = new Cart();
            instance.restore();
        }
        return instance;
    }

    /**
     * The database keeps only ids and counts, so the stored services are fetched again with their
     * sub-category ("/userapi/products") and put back with their stored counts. A service already
     * held with its details is left as it is; one that is no longer listed stays out.
     */
    private void restore() {
        runInBackground(() -> {
            final List<ServiceTable> rows = dao.retrieveAll();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                final LinkedHashMap<String, ServiceTable> stored = new LinkedHashMap<>();
                LinkedHashMap<String, String[]> subCategories = new LinkedHashMap<>();
                for (ServiceTable row : rows) {
                    stored.put(row.getId(), row);
                    subCategories.put(row.getCategoryId() + "/" + row.getSubCategoryId(), new String[]{row.getCategoryId(), row.getSubCategoryId()});
                }
                for (String[] subCategory : subCategories.values()) {
                    HashMap<String, Object> params = ApiHelper.getBasicParams(Core.getAppContext());
                    params.put("categoryId", subCategory[0]);
                    params.put("subCategoryId", subCategory[1]);
                    new Api().setRequestTag(Cart.class.getSimpleName()).post(END_POINT_SERVICES, params, (url, response, error, tag) -> {
                        try {
                            Products products = new Gson().fromJson(response, Products.class);
                            if (products == null || !"success".equalsIgnoreCase(products.getStatus())) {
                                return;
                            }
                            for (Service service : products.getObjectMain().getObjectproduct()) {
                                ServiceTable row = stored.get(service.getId());
                                if (service.getIsHeading() || row == null) {
                                    continue;
                                }
                                Service held = getServices(service.getCatId()).get(service.getId());
                                if (held == null || held.getName() == null) {
                                    service.setQuantity(row.getQuantity());
                                    service.setProductQuantity(row.getProductSelectedQuantity());
                                    service.setSelected(true);
                                    service.removeAllSelectedProductList();
                                    for (int person = 0; person < row.getQuantity(); person++) {
                                        service.addDuplicateServiceProduct();
                                    }
                                    getServices(service.getCatId()).put(service.getId(), service);
                                }
                            }
                        } catch (RuntimeException e) {
                            Log.exception(e);
                        }
                    });
                }
            });
        });
    }

    private static String getCategoryKey(String categoryId) {
        return categoryId == null ? "" : categoryId;
    }

    /**
     * Copies what the Services table keeps: ids, category, sub-category and both quantities.
     */
    private ServiceTable getAsServiceTable(Service service) {
        ServiceTable serviceTable = new ServiceTable();
        serviceTable.setId(service.getId());
        serviceTable.setCategoryId(service.getCatId());
        serviceTable.setSubCategoryId(service.getSubCatId());
        serviceTable.setProductSelectedQuantity(service.getProductQuantity());
        serviceTable.setQuantity(service.getQuantity());
        return serviceTable;
    }

    private void runInBackground(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Adds the service to the cart of its own category (getCatId), or replaces the entry with the
     * same id. A call without a context is a write-back of stored rows (CartTracker): such copies
     * carry only ids and quantities, so a service already held keeps its details and takes only
     * the quantities.
     */
    public void addService(Context context, Service service) {
        if (service == null || service.getId() == null) {
            return;
        }
        if (service.getQuantity() == 0) {
            // As the row's Add button adds it (e.g. a searched service): one, with one product set.
            service.removeAllSelectedProductList();
            service.setQuantity(1);
            service.addDuplicateServiceProduct();
        }
        LinkedHashMap<String, Service> services = getServices(service.getCatId());
        Service held = services.get(service.getId());
        if (context == null && held != null && held != service) {
            held.setQuantity(service.getQuantity());
            held.setProductQuantity(service.getProductQuantity());
            service = held;
        } else {
            services.put(service.getId(), service);
        }

        final ServiceTable serviceTable = getAsServiceTable(service);
        runInBackground(() -> dao.insert(serviceTable));
    }

    /**
     * Looks in the service's own category first, then in every other category.
     */
    public void removeService(Service service) {
        if (service == null || service.getId() == null) {
            return;
        }
        if (getServices(service.getCatId()).remove(service.getId()) == null) {
            for (LinkedHashMap<String, Service> services : categories.values()) {
                if (services.remove(service.getId()) != null) {
                    break;
                }
            }
        }

        final ServiceTable serviceTable = getAsServiceTable(service);
        runInBackground(() -> dao.delete(serviceTable));
    }

    /**
     * True when no category holds a service.
     */
    public boolean isEmpty() {
        for (LinkedHashMap<String, Service> services : categories.values()) {
            if (!services.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Minutes of the category's cart: approxTime times quantity per service, where a quantity of 0
     * counts as 1 and a service without a numeric approxTime counts 0.
     */
    public int getServiceMinutes(String categoryId) {
        int minutes = 0;
        for (Service service : getServices(categoryId).values()) {
            int quantity = service.getQuantity() == 0 ? 1 : service.getQuantity();
            try {
                minutes += Integer.parseInt(service.getApproxTime()) * quantity;
            } catch (NumberFormatException e) {
                Log.exception(e);
            }
        }
        return minutes;
    }

    /**
     * A category's cart may check out when it is not empty and reaches MINIMUM_SERVICE_MINUTES.
     */
    public boolean isValidCheckout(String categoryId) {
        return !getServices(categoryId).isEmpty() && getServiceMinutes(categoryId) >= MINIMUM_SERVICE_MINUTES;
    }

    /**
     * The live map of the category's services (never null; empty for an unknown category).
     */
    public static LinkedHashMap<String, Service> getServices(String categoryId) {
        getInstance();
        String key = getCategoryKey(categoryId);
        LinkedHashMap<String, Service> services = categories.get(key);
        if (services == null) {
            services = new LinkedHashMap<>();
            categories.put(key, services);
        }
        return services;
    }

    public static List<Service> getServicesAsList(String categoryId) {
        return new ArrayList<>(getServices(categoryId).values());
    }

    /**
     * Empties one category's cart; its rows are removed from the database later.
     */
    public static void clear(String categoryId) {
        final String key = getCategoryKey(categoryId);
        categories.remove(key);
        final Cart cart = getInstance();
        cart.runInBackground(() -> cart.dao.deleteByCategory(key));
    }

    public static void clearAll() {
        categories.clear();
        final Cart cart = getInstance();
        cart.runInBackground(cart.dao::deleteAll);
    }

    /**
     * Sends the stored cart rows to the server under the logged-in user. CartTracker keeps the
     * rows and writes them back into the cart when the reply arrives. Nothing is sent for an empty
     * cart.
     */
    public static void upload() {
        final Cart cart = getInstance();
        cart.runInBackground(() -> {
            final List<ServiceTable> rows = cart.dao.retrieveAll();
            if (rows == null || rows.isEmpty()) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    JSONArray services = new JSONArray();
                    for (ServiceTable row : rows) {
                        JSONObject service = new JSONObject();
                        service.put("serviceId", row.getId());
                        service.put("categoryId", row.getCategoryId());
                        service.put("subCategoryId", row.getSubCategoryId());
                        service.put("service_count", String.valueOf(row.getQuantity()));
                        service.put("product_quantity", row.getProductSelectedQuantity());
                        services.put(service);
                    }
                    HashMap<String, Object> params = ApiHelper.getBasicParams(Core.getAppContext());
                    params.put("user_id", User.getInstance().getId());
                    params.put("services", services);

                    CartTracker.getInstance().upload(rows);
                    CartTracker.getInstance().callApiByPost(END_POINT_UPLOAD, params);
                } catch (JSONException e) {
                    Log.exception(e);
                }
            });
        });
    }
}
