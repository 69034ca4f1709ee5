/*
 * Gson model for the products reply: status and message strings plus the product list under the
 * JSON key "object". Each Product mirrors the server's product record field by field, with getters
 * and setters so it can be filled from JSON or by hand. It adds cart arithmetic on top: quantity
 * is changed by the increase, decrease and clear methods and multiplied by mrp or the customer
 * price to give line totals. A combo product keeps its contents as lists of ComboProduct grouped
 * under integer keys.
 */
package dorlelor.app.com.yesmadamservices.module.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of the products call of a category and sub-category.
 */
public class ProductsApi {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The list sits under the generic key "object", the same key other replies here use for their
     * payload, not under "products".
     */
    @SerializedName("object")
    @Expose
    private List<Product> products;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * A product of the shop. The fields are the product as the server sends it (and as the cart
     * table stores it); quantity is how many the user has put in the cart, 0 when it is not in
     * the cart. A combo product holds its chosen products in comboProductsMap, one list per
     * group, keyed 0, 1, 2 and so on.
     */
    public static class Product {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("pCategoryId")
        @Expose
        private int pCategoryId;
        @SerializedName("pSubcategoryId")
        @Expose
        private int pSubcategoryId;
        @SerializedName("pBrandId")
        @Expose
        private int pBrandId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("shortDescription")
        @Expose
        private String shortDescription;
        @SerializedName("filePath")
        @Expose
        private String filePath;
        @SerializedName("httpPath")
        @Expose
        private String httpPath;
        /**
         * The min and max order limits are stored exactly as received; no method in this class
         * checks quantity against them.
         */
        @SerializedName("minOrderProductLimit")
        @Expose
        private int minOrderProductLimit;
        @SerializedName("maxOrderProductLimit")
        @Expose
        private int maxOrderProductLimit;
        /**
         * Held as a String exactly as the value arrives; nothing in this class parses it.
         */
        @SerializedName("productPerServiceDedcutible")
        @Expose
        private String productPerServiceDedcutible;
        @SerializedName("createdby")
        @Expose
        private int createdby;
        @SerializedName("updatedby")
        @Expose
        private int updatedby;
        /**
         * The created and updated values are longs, so large numeric values from the server fit
         * without truncation.
         */
        @SerializedName("createdat")
        @Expose
        private long createdat;
        @SerializedName("updatedat")
        @Expose
        private long updatedat;
        /**
         * This is the product's own boolean "status" key, separate from the reply-level String
         * status on the outer class.
         */
        @SerializedName("status")
        @Expose
        private boolean status;
        /**
         * Prices and discounts are whole ints, so Gson cannot read a fractional JSON number such
         * as 12.5 into these fields and fails instead.
         */
        @SerializedName("baseprice")
        @Expose
        private int baseprice;
        @SerializedName("mrp")
        @Expose
        private int mrp;
        /**
         * The tax fields are floats, unlike the int prices, so fractional rates are kept.
         */
        @SerializedName("cgst")
        @Expose
        private float cgst;
        @SerializedName("sgst")
        @Expose
        private float sgst;
        @SerializedName("igst")
        @Expose
        private float igst;
        /**
         * The JSON key is fixed by SerializedName, so the accessors can drop the "is" prefix
         * (isProductCombo(), setProductCombo()) without changing what is read or written.
         */
        @SerializedName("isProductCombo")
        @Expose
        private boolean isProductCombo;
        /**
         * These snake_case keys must match the server's keys exactly; the Java names simply copy
         * them.
         */
        @SerializedName("discount_for_beautician")
        @Expose
        private int discount_for_beautician;
        @SerializedName("discount_for_customer")
        @Expose
        private int discount_for_customer;
        @SerializedName("price_for_beautician")
        @Expose
        private int price_for_beautician;
        @SerializedName("price_for_customer")
        @Expose
        private int price_for_customer;
        @SerializedName("minStockInHub")
        @Expose
        private int minStockInHub;
        @SerializedName("maxStockInHub")
        @Expose
        private int maxStockInHub;
        @SerializedName("isProductActiveForPurchase")
        @Expose
        private boolean isProductActiveForPurchase;
        @SerializedName("isProductSellToCustomer")
        @Expose
        private boolean isProductSellToCustomer;
        @SerializedName("createdByName")
        @Expose
        private String createdByName;
        @SerializedName("updatedByName")
        @Expose
        private String updatedByName;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        @SerializedName("brandName")
        @Expose
        private String brandName;
        /**
         * Gson turns JSON object keys such as "0" and "1" into Integer keys here. Because it is a
         * HashMap, iteration order is not guaranteed, so read the groups by key (0, 1, 2...)
         * whenever their order matters.
         */
        @SerializedName("comboProductsMap")
        @Expose
        private HashMap<Integer, List<ComboProduct>> comboProductsMap;
        @SerializedName("videoId")
        @Expose
        private String videoId;
        @SerializedName("productVideoLink")
        @Expose
        private String productVideoLink;
        /**
         * Quantity has SerializedName and Expose like the server fields, so it is also read from
         * and written to JSON. That lets a serialized product keep its cart count.
         */
        @SerializedName("quantity")
        @Expose
        private int quantity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The accessors spell the prefix as a capital P (getPCategoryId). Only the field's
         * SerializedName decides the JSON key.
         */
        public int getPCategoryId() {
            return pCategoryId;
        }

        public void setPCategoryId(int pCategoryId) {
            this.pCategoryId = pCategoryId;
        }

        public int getPSubcategoryId() {
            return pSubcategoryId;
        }

        public void setPSubcategoryId(int pSubcategoryId) {
            this.pSubcategoryId = pSubcategoryId;
        }

        public int getPBrandId() {
            return pBrandId;
        }

        public void setPBrandId(int pBrandId) {
            this.pBrandId = pBrandId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public void setShortDescription(String shortDescription) {
            this.shortDescription = shortDescription;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getHttpPath() {
            return httpPath;
        }

        public void setHttpPath(String httpPath) {
            this.httpPath = httpPath;
        }

        public int getMinOrderProductLimit() {
            return minOrderProductLimit;
        }

        public void setMinOrderProductLimit(int minOrderProductLimit) {
            this.minOrderProductLimit = minOrderProductLimit;
        }

        public int getMaxOrderProductLimit() {
            return maxOrderProductLimit;
        }

        public void setMaxOrderProductLimit(int maxOrderProductLimit) {
            this.maxOrderProductLimit = maxOrderProductLimit;
        }

        public String getProductPerServiceDedcutible() {
            return productPerServiceDedcutible;
        }

        public void setProductPerServiceDedcutible(String productPerServiceDedcutible) {
            this.productPerServiceDedcutible = productPerServiceDedcutible;
        }

        public int getCreatedby() {
            return createdby;
        }

        public void setCreatedby(int createdby) {
            this.createdby = createdby;
        }

        public int getUpdatedby() {
            return updatedby;
        }

        public void setUpdatedby(int updatedby) {
            this.updatedby = updatedby;
        }

        public long getCreatedat() {
            return createdat;
        }

        public void setCreatedat(long createdat) {
            this.createdat = createdat;
        }

        public long getUpdatedat() {
            return updatedat;
        }

        public void setUpdatedat(long updatedat) {
            this.updatedat = updatedat;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getBaseprice() {
            return baseprice;
        }

        public void setBaseprice(int baseprice) {
            this.baseprice = baseprice;
        }

        public int getMrp() {
            return mrp;
        }

        public void setMrp(int mrp) {
            this.mrp = mrp;
        }

        public float getCgst() {
            return cgst;
        }

        public void setCgst(float cgst) {
            this.cgst = cgst;
        }

        public float getSgst() {
            return sgst;
        }

        public void setSgst(float sgst) {
            this.sgst = sgst;
        }

        public float getIgst() {
            return igst;
        }

        public void setIgst(float igst) {
            this.igst = igst;
        }

        /**
         * Returns the raw boolean field; the combo contents themselves live in comboProductsMap.
         */
        public boolean isProductCombo() {
            return isProductCombo;
        }

        public void setProductCombo(boolean isProductCombo) {
            this.isProductCombo = isProductCombo;
        }

        public int getDiscount_for_beautician() {
            return discount_for_beautician;
        }

        public void setDiscount_for_beautician(int discount_for_beautician) {
            this.discount_for_beautician = discount_for_beautician;
        }

        public int getDiscount_for_customer() {
            return discount_for_customer;
        }

        public void setDiscount_for_customer(int discount_for_customer) {
            this.discount_for_customer = discount_for_customer;
        }

        public int getPrice_for_beautician() {
            return price_for_beautician;
        }

        public void setPrice_for_beautician(int price_for_beautician) {
            this.price_for_beautician = price_for_beautician;
        }

        public int getPrice_for_customer() {
            return price_for_customer;
        }

        public void setPrice_for_customer(int price_for_customer) {
            this.price_for_customer = price_for_customer;
        }

        public int getMinStockInHub() {
            return minStockInHub;
        }

        public void setMinStockInHub(int minStockInHub) {
            this.minStockInHub = minStockInHub;
        }

        public int getMaxStockInHub() {
            return maxStockInHub;
        }

        public void setMaxStockInHub(int maxStockInHub) {
            this.maxStockInHub = maxStockInHub;
        }

        public boolean isProductActiveForPurchase() {
            return isProductActiveForPurchase;
        }

        public void setProductActiveForPurchase(boolean isProductActiveForPurchase) {
            this.isProductActiveForPurchase = isProductActiveForPurchase;
        }

        public boolean isProductSellToCustomer() {
            return isProductSellToCustomer;
        }

        public void setProductSellToCustomer(boolean isProductSellToCustomer) {
            this.isProductSellToCustomer = isProductSellToCustomer;
        }

        public String getCreatedByName() {
            return createdByName;
        }

        public void setCreatedByName(String createdByName) {
            this.createdByName = createdByName;
        }

        public String getUpdatedByName() {
            return updatedByName;
        }

        public void setUpdatedByName(String updatedByName) {
            this.updatedByName = updatedByName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * Returns the live map held by this product, so changes a caller makes to it show up on
         * the product.
         */
        public HashMap<Integer, List<ComboProduct>> getComboProductsMap() {
            return comboProductsMap;
        }

        public void setComboProductsMap(HashMap<Integer, List<ComboProduct>> comboProductsMap) {
            this.comboProductsMap = comboProductsMap;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getProductVideoLink() {
            return productVideoLink;
        }

        public void setProductVideoLink(String productVideoLink) {
            this.productVideoLink = productVideoLink;
        }

        /**
         * The current cart count, which the increase, decrease and clear methods change in place.
         */
        public int getQuantity() {
            return quantity;
        }

        /** Sets the quantity read back from the cart table. */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * Adds one with no upper bound in this class; maxOrderProductLimit is not consulted.
         */
        public void increaseQuantity() {
            quantity++;
        }

        /**
         * Never goes below 0.
         */
        public void decreaseQuantity() {
            // Example: quantity 1 becomes 0, while quantity 0 stays 0 instead of going negative.
            if (quantity > 0) {
                quantity--;
            }
        }

        /**
         * Resets to 0 in one step, whatever the current count, unlike decreaseQuantity which steps
         * down by one.
         */
        public void clearQuantity() {
            quantity = 0;
        }

        /**
         * MRP of the quantity in the cart, e.g. mrp 200 and quantity 3 give 600.
         */
        public int getTotalMrp() {
            // Worked out on every call from the current fields, so it always matches the latest
            // quantity; quantity 0 gives 0.
            return mrp * quantity;
        }

        /**
         * Customer price of the quantity in the cart.
         */
        public int getTotalPrice_for_customer() {
            // Example: price_for_customer 150 and quantity 2 give 300. This uses the customer
            // price, not the beautician price.
            return price_for_customer * quantity;
        }

        /**
         * One product inside a combo.
         */
        public static class ComboProduct {

            /**
             * The keys here are all lowercase ("productid", "productname"), unlike the camelCase
             * keys of Product.
             */
            @SerializedName("productid")
            @Expose
            private int productid;
            @SerializedName("productname")
            @Expose
            private String productname;

            /**
             * ComboProduct has getters only, so its values can only come from deserialization.
             */
            public int getProductid() {
                return productid;
            }

            public String getProductname() {
                return productname;
            }
        }
    }
}
