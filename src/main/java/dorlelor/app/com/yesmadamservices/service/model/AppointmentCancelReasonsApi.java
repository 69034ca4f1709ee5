package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * Reply of "order/cancel-reasons": "object" is a plain list of reason texts.
 */
public class AppointmentCancelReasonsApi {

    private String status;
    private String message;
    private List<String> object;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getObject() {
        return object;
    }
}
