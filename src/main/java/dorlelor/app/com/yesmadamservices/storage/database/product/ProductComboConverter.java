package dorlelor.app.com.yesmadamservices.storage.database.product;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import dorlelor.app.com.yesmadamservices.module.product.ProductsApi;

/**
 * Room type converter for the comboProductsMap column of ProductsCart: the map of combo products
 * is stored as JSON text and read back into the same map type.
 */
public class ProductComboConverter {

    private static final Type COMBO_MAP_TYPE = new TypeToken<HashMap<Integer, List<ProductsApi.Product.ComboProduct>>>() {
    }.getType();

    /**
     * A null map gives null, so the column is written as NULL.
     */
    public static String mapToJson(HashMap<Integer, List<ProductsApi.Product.ComboProduct>> comboProductsMap) {
        if (comboProductsMap == null) {
            return null;
        }
        return new Gson().toJson(comboProductsMap, COMBO_MAP_TYPE);
    }

    /**
     * A NULL column gives a null map.
     */
    public static HashMap<Integer, List<ProductsApi.Product.ComboProduct>> jsonToMap(String json) {
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, COMBO_MAP_TYPE);
    }
}
