/*
 * Gson fills this class from the "services/search" reply, and each Service hit carries enough ids
 * to open a service or a product.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "services/search": the services matching the typed text.
 */
public class SearchApiModel {

    private String status;
    private String message;
    /**
     * The list arrives under the JSON key "object". Gson leaves it null when that key is absent,
     * so getServices() can return null as well as an empty list.
     */
    @SerializedName("object")
    private List<Service> services;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Service> getServices() {
        return services;
    }

    /**
     * One search hit. It carries a deep link (code and ids) that opens the service, or a product
     * for the product codes.
     */
    public static class Service {

        private String id;
        private String catId;
        private String subCatId;
        private String subHeading;
        private String name;
        private String short_desc;
        /**
         * This is a number, not text. When the key is missing Gson leaves it at 0, and the product
         * id fields below default to 0 in the same way.
         */
        private int deeplinkCode;
        private int productCategoryId;
        private int productSubCategoryId;
        private int productId;

        public String getId() {
            return id;
        }

        public String getCatId() {
            return catId;
        }

        public String getSubCatId() {
            return subCatId;
        }

        public String getSubHeading() {
            return subHeading;
        }

        public String getName() {
            return name;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public int getDeeplinkCode() {
            return deeplinkCode;
        }

        public int getProductCategoryId() {
            return productCategoryId;
        }

        public int getProductSubCategoryId() {
            return productSubCategoryId;
        }

        public int getProductId() {
            return productId;
        }
    }
}
