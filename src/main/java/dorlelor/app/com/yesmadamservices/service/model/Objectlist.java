package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * The details of one order: its summary (viewOrder), status, whether it can still be cancelled,
 * and the services booked.
 */
public class Objectlist {

    private ViewOrder viewOrder;
    private String orderStatusCode;
    private boolean cancellationAvailable;
    private List<OrderService> orderServices;

    public ViewOrder getViewOrder() {
        return viewOrder;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public boolean isCancellationAvailable() {
        return cancellationAvailable;
    }

    public List<OrderService> getOrderServices() {
        return orderServices;
    }
}
