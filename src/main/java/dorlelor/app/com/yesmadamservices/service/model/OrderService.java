package dorlelor.app.com.yesmadamservices.service.model;

/**
 * One service booked in an order, as listed on the appointment details screen.
 */
public class OrderService {

    private String serviceName;
    private int quantity;
    private String price;

    public String getServiceName() {
        return serviceName;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
