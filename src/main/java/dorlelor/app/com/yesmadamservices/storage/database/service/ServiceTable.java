package dorlelor.app.com.yesmadamservices.storage.database.service;

/**
 * Row holder for the Services table: one service in the cart, keyed by the service id, with the
 * category and sub-category it was added from and its quantities.
 */
public class ServiceTable {
    private String id;
    private String categoryId;
    private String subCategoryId;
    private String productSelectedQuantity;
    private int quantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getProductSelectedQuantity() {
        return productSelectedQuantity;
    }

    public void setProductSelectedQuantity(String productSelectedQuantity) {
        this.productSelectedQuantity = productSelectedQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
