package dorlelor.app.com.yesmadamservices.service.model;

import java.io.Serializable;

/**
 * A product used in a service. Products with the same majorProductId can replace each other.
 * Serializable because it sits inside a Service passed in Intents.
 */
public class ServiceProduct implements Serializable {

    private String productid;
    private String productname;
    private String price;
    private String majorProductId;
    /**
     * Ticked in the product swap list.
     */
    public boolean isSelected;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMajorProductId() {
        return majorProductId;
    }

    public void setMajorProductId(String majorProductId) {
        this.majorProductId = majorProductId;
    }
}
