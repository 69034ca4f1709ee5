package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of "/cashkro/scratch-card-response". The amount won sits under "details", not "object".
 */
public class ScratchAmountApi {

    private String status;
    private String message;
    private DetailsBean details;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DetailsBean getDetails() {
        return details;
    }

    public static class DetailsBean {

        /**
         * The amount won, in rupees.
         */
        private int wamount;

        public int getWamount() {
            return wamount;
        }
    }
}
