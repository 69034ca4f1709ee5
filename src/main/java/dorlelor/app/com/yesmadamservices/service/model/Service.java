package dorlelor.app.com.yesmadamservices.service.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a services list, filled by Gson from "/userapi/products": a service, or a heading
 * row (isHeading) that only carries headValue. It also holds the cart state of the service: the
 * quantity, the selection flags and, per person booked, the products chosen for that person.
 * Serializable because it is passed in Intents.
 */
public class Service implements Serializable {

    private String id;
    private String catId;
    private String subCatId;
    private String name;
    private String shortDesc;
    private List<String> shortDescList;
    private String desc;
    private String imgPath;
    private String videoId;
    /**
     * The heading this row belongs to (the heading's own text on a heading row).
     */
    private String headValue;
    private boolean isHeading;
    private boolean isHotservice;
    private String hotServiceImageurl;
    /**
     * True when the service has a details page.
     */
    private boolean is_description;

    // Prices and minutes come as whole-number text; callers parse them with Integer.parseInt.
    private String mrp;
    private String discount;
    private String discountPercentage;
    private String finalTotalCost;
    private String productsAmount;
    private String perMinCharge;
    private String premiumPrice;
    private String extraCharges;
    private String approxTime;
    private String manipulatedPerMinuteCharge;

    /**
     * An add-on: it can only be added while one of its parent services is in the cart.
     */
    private boolean upgrade;
    private List<String> parentids;
    private List<String> childids;
    private String pdId;

    private String productQuantity;
    private List<ServiceProduct> serviceProducts;
    /**
     * One list of products per person booked; entry i holds the products chosen for person i.
     */
    private List<List<ServiceProduct>> selectedProducts = new ArrayList<>();

    private List<PackageService> packageServices;
    private String packageserviceOptionID;
    private String totalPackagesPrice;

    private int quantity;
    public boolean isSelected;
    public boolean isAdded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSubCatId() {
        return subCatId;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }

    public String getName() {
        return name;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public List<String> getShortDescList() {
        return shortDescList;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getHeadValue() {
        return headValue;
    }

    public boolean getIsHeading() {
        return isHeading;
    }

    public boolean getIsHotservice() {
        return isHotservice;
    }

    public String getHotServiceImageurl() {
        return hotServiceImageurl;
    }

    public boolean getIs_description() {
        return is_description;
    }

    public String getMrp() {
        return mrp;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getFinalTotalCost() {
        return finalTotalCost;
    }

    public String getProductsAmount() {
        return productsAmount;
    }

    public String getPerMinCharge() {
        return perMinCharge;
    }

    public String getPremiumPrice() {
        return premiumPrice;
    }

    public String getExtraCharges() {
        return extraCharges;
    }

    public void setExtraCharges(String extraCharges) {
        this.extraCharges = extraCharges;
    }

    public String getApproxTime() {
        return approxTime;
    }

    public void setManipulatedPerMinuteCharge(String manipulatedPerMinuteCharge) {
        this.manipulatedPerMinuteCharge = manipulatedPerMinuteCharge;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public List<String> getParentids() {
        return parentids;
    }

    public List<String> getChildids() {
        return childids;
    }

    public String getPdId() {
        return pdId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public List<ServiceProduct> getServiceProducts() {
        return serviceProducts;
    }

    /**
     * The live list (callers change it in place); never null.
     */
    public List<List<ServiceProduct>> getSelectedProducts() {
        if (selectedProducts == null) {
            selectedProducts = new ArrayList<>();
        }
        return selectedProducts;
    }

    /**
     * Adds one more person's entry holding the service's own products (a new list with the same
     * product objects, so swapping a product for one person leaves the others as they are).
     */
    public void addDuplicateServiceProduct() {
        List<ServiceProduct> products = new ArrayList<>();
        if (serviceProducts != null) {
            products.addAll(serviceProducts);
        }
        getSelectedProducts().add(products);
    }

    /**
     * Drops the last person's entry, if any.
     */
    public void removeFromSelectedProductList() {
        List<List<ServiceProduct>> products = getSelectedProducts();
        if (!products.isEmpty()) {
            products.remove(products.size() - 1);
        }
    }

    public void removeAllSelectedProductList() {
        getSelectedProducts().clear();
    }

    public List<PackageService> getPackageServices() {
        return packageServices;
    }

    public String getPackageserviceOptionID() {
        return packageserviceOptionID;
    }

    public String getTotalPackagesPrice() {
        return totalPackagesPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
