package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of "order/convenience-fee-break-up": the fee, its tax and the total.
 */
public class ConvenienceInfoApiModel {

    private String status;
    private String message;
    private ObjectBean object;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {

        private double finalAmount;
        private double amount;
        private double taxAmount;
        /**
         * The tax rate in percent.
         */
        private double tax;

        public double getFinalAmount() {
            return finalAmount;
        }

        public double getAmount() {
            return amount;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public double getTax() {
            return tax;
        }
    }

    /**
     * One text/price line of the convenience fee dialog, built by the payment screen.
     */
    public static class Info {

        private String text;
        private double price;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
