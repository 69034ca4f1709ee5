package dorlelor.app.com.yesmadamservices.service.model;

/**
 * One reason offered in the cancel dialog, built from the strings of the cancel-reasons API.
 */
public class AppointmentCancelReason {

    private final String reason;

    public AppointmentCancelReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
