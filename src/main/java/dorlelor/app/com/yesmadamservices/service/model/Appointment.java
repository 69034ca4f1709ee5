/*
 * Gson fills this page of orders from the appointments reply, and nothing here changes it after
 * parsing, so callers read it only through the getters.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "/userapi/myappointments": one page (up to 10) of the user's orders.
 */
public class Appointment {

    private String status;
    private String message;
    /**
     * Maps the JSON key object to this field.
     */
    @SerializedName("object")
    private List<Objectappointment> objectappointment;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Objectappointment> getObjectappointment() {
        return objectappointment;
    }
}
