/*
 * Gson maps the order details reply, and the order itself sits one level down in an Objectlist.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of "/userapi/myappointments/details": the details of one order.
 */
public class Detail {

    private String status;
    private String message;
    /**
     * Filled from the JSON key object.
     */
    @SerializedName("object")
    private Objectlist objectlist;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Objectlist getObjectlist() {
        return objectlist;
    }
}
