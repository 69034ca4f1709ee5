package dorlelor.app.com.yesmadamservices.module.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.module.service.homecare.HomeCareApi;

/**
 * Process-wide cart of the home-care products picked for a service order. It lives in memory only
 * and holds the product objects themselves, so their quantities are the cart's quantities.
 */
public class HomeCareProductsCart {
    private static HomeCareProductsCart instance;

    /**
     * Keyed by the product id, in the order the products were added.
     */
    private final LinkedHashMap<Integer, HomeCareApi.Product> products = new LinkedHashMap<>();

    private HomeCareProductsCart() {
    }

    public static HomeCareProductsCart getInstance() {
        if (instance == null) {
            instance = new HomeCareProductsCart();
        }
        return instance;
    }

    /**
     * A null product is ignored. A product already in the cart is replaced.
     */
    public void add(HomeCareApi.Product product) {
        if (product == null) {
            return;
        }
        products.put(product.getId(), product);
    }

    public void remove(HomeCareApi.Product product) {
        if (product == null) {
            return;
        }
        products.remove(product.getId());
    }

    public void update(HomeCareApi.Product product) {
        add(product);
    }

    public void clear() {
        products.clear();
    }

    /**
     * A new list on every call, so callers may change it without touching the cart.
     */
    public List<HomeCareApi.Product> getProductsAsList() {
        return new ArrayList<>(products.values());
    }

    /**
     * Price times quantity summed over the cart; an empty cart gives 0.
     */
    public int getTotalPrice() {
        int totalPrice = 0;
        for (HomeCareApi.Product product : products.values()) {
            totalPrice += product.getPrice() * product.getQuantity();
        }
        return totalPrice;
    }
}
