package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of "order/is-feedback-remaining": whether an order still waits for the user's rating.
 */
public class OrderFeedbackApiModel {

    private String status;
    private String message;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private boolean isFeedbackRemaining;
        private int orderId;
        /**
         * The prompt shown in the feedback dialog.
         */
        private String message;

        public boolean isIsFeedbackRemaining() {
            return isFeedbackRemaining;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getMessage() {
            return message;
        }
    }
}
