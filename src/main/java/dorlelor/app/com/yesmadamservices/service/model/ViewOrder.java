/*
 * A read-only holder for one order's fields. It has no constructor arguments or setters, so every
 * value comes from whatever fills the private fields.
 */
package dorlelor.app.com.yesmadamservices.service.model;

/**
 * The summary of one order on the appointment details screen.
 */
public class ViewOrder {

    /**
     * This is a primitive, so it is false when no value is filled in.
     */
    private boolean rescheduleAvailable;
    private String orderId;
    private String orderDate;
    private String dateCreated;
    private String serviceType;
    private String paymentMode;
    private String totalAmount;

    public boolean isRescheduleAvailable() {
        return rescheduleAvailable;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
