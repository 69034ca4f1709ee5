/*
 * Holds cart services converted from database rows and adds them to the Cart singleton once a POST
 * made through it finishes. onApiResult replays whatever list was uploaded last, so upload(List)
 * must run before callApiByPost for anything to be stored.
 */
package dorlelor.app.com.yesmadamservices.core.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.module.service.Cart;
import dorlelor.app.com.yesmadamservices.service.model.Service;
import dorlelor.app.com.yesmadamservices.storage.database.service.ServiceTable;

public class CartTracker implements Api.Callback {

    private static CartTracker instance;
    private AdminCartCallback adminCartCallback;
    /**
     * Starts empty, so a result that arrives before any upload adds nothing to the cart.
     */
    private List<Service> services = new ArrayList<>();

    private CartTracker() {
    }

    public static CartTracker getInstance() {
        if (instance == null) {
            instance = new CartTracker();
        }
        return instance;
    }
    /**
     * Copies the id, category, subcategory and both quantity fields from each row into a new
     * Service. An empty list gives an empty result.
     */
    private List<Service> getServicesTableAsServices(List<ServiceTable> serviceTableList) {
        List<Service> services = new ArrayList<>();
        for (ServiceTable serviceTable : serviceTableList) {
            Service service = new Service();
            service.setId(serviceTable.getId());
            service.setCatId(serviceTable.getCategoryId());
            service.setSubCatId(serviceTable.getSubCategoryId());
            service.setProductQuantity(serviceTable.getProductSelectedQuantity());
            service.setQuantity(serviceTable.getQuantity());
            services.add(service);
        }
        return services;
    }


    private void saveServicesInDb() {
        for (Service service : services) {
            // Makes one Cart.addService call per held service, with null as the first argument.
            Cart.getInstance().addService(null, service);
        }
    }

    public void callApiByPost(String url, HashMap<String, ?> parameters) {
        new Api().setRequestTag(CartTracker.class.getSimpleName()).post(url, parameters, this);
    }

    public void getAdminCart(AdminCartCallback adminCartCallback) {
        this.adminCartCallback = adminCartCallback;
    }

    @Override
    public void onApiResult(String url, String response, String errorMsg, Object tag) {
        // Runs on success and on error alike, because neither response nor errorMsg is checked.
        saveServicesInDb();
    }

    public void upload(List<ServiceTable> servicesList) {
        // Replaces the held list rather than adding to it.
        services =   getServicesTableAsServices(servicesList);
    }

    public void upload(Service service) {
    }

    public interface AdminCartCallback {
        void onFetchCart();
    }
}
