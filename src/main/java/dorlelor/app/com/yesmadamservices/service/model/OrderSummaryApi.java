/*
 * Gson maps the order summary reply: the envelope holds one ObjectBean with each charge as an int,
 * the total, the tax total as text and a nested convenience fee bean.
 */
package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of "/order/summary": the price breakdown of a service order, in whole rupees.
 */
public class OrderSummaryApi {

    private String status;
    private String message;
    /**
     * Null if the reply lacks the object key.
     */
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

        /**
         * Field names, misspellings included, must match the JSON keys exactly, as Gson binds by
         * field name.
         */
        private int servicecharge;
        private int productcost;
        private int primetimecharge;
        private int premiumcharges;
        private int transpotationcharge;
        private int disposable;
        /**
         * Taken as sent, and the class does not add the charges up itself.
         */
        private int total;
        /**
         * Numeric text; more than 0 shows the tax breakdown.
         */
        private String taxTotal;
        private ConvenienceBean convenience;

        public int getServicecharge() {
            return servicecharge;
        }

        public int getProductcost() {
            return productcost;
        }

        public int getPrimetimecharge() {
            return primetimecharge;
        }

        public int getPremiumcharges() {
            return premiumcharges;
        }

        public int getTranspotationcharge() {
            return transpotationcharge;
        }

        public int getDisposable() {
            return disposable;
        }

        public int getTotal() {
            return total;
        }

        public String getTaxTotal() {
            return taxTotal;
        }

        public ConvenienceBean getConvenience() {
            return convenience;
        }

        /**
         * The convenience fee, and whether it applies to this order.
         */
        public static class ConvenienceBean {

            /**
             * A double, unlike the int charges above, so the fee can hold a fraction.
             */
            private double fee;
            /**
             * Gson leaves false when the key is missing.
             */
            private boolean applicable;

            public double getFee() {
                return fee;
            }

            public boolean isApplicable() {
                return applicable;
            }
        }
    }
}
