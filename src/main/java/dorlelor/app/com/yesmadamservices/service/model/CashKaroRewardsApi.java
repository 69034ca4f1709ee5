/*
 * Gson maps the rewards reply into nested beans: the envelope holds one ObjectBean of totals,
 * which in turn holds the per-order list, and all values are read through getters.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * Reply of "/cashkro/rewards": the totals and the orders that earned them.
 */
public class CashKaroRewardsApi {

    private String status;
    private String message;
    /**
     * Null when the reply has no object key, so reaching the totals needs a null check first.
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
         * The totals arrive ready-made from the server, and nothing here sums the order amounts
         * into them.
         */
        private int totalEarn;
        private int transferredAmount;
        private int totalPendingFromOwn;
        private int totalPendingFromRef;
        /**
         * Null when the key is absent from the reply, and empty when the server sends an empty
         * array.
         */
        private List<OrderResponsesBean> orderResponses;

        public int getTotalEarn() {
            return totalEarn;
        }

        public int getTransferredAmount() {
            return transferredAmount;
        }

        public int getTotalPendingFromOwn() {
            return totalPendingFromOwn;
        }

        public int getTotalPendingFromRef() {
            return totalPendingFromRef;
        }

        public List<OrderResponsesBean> getOrderResponses() {
            return orderResponses;
        }

        /**
         * One rewarded order.
         */
        public static class OrderResponsesBean {

            /**
             * A number here, while the invite list of CashKaroReferCodesApi carries its order id
             * as text.
             */
            private int oid;
            private int amount;
            private String status;
            private String orderDate;

            public int getOid() {
                return oid;
            }

            public int getAmount() {
                return amount;
            }

            public String getStatus() {
                return status;
            }

            public String getOrderDate() {
                return orderDate;
            }
        }
    }
}
