/*
 * Gson model for the product order summary reply: the status and message strings plus one Summary
 * object read from the key "object". The Summary holds three int amounts that are only read
 * through getters. If the reply has no "object" key, getSummary returns null.
 */
package dorlelor.app.com.yesmadamservices.module.product.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the product order summary call.
 */
public class OrderSummaryApi {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("object")
    @Expose
    private Summary summary;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Summary getSummary() {
        return summary;
    }

    /**
     * Amounts of the order in rupees: product cost, delivery charges and what the user pays.
     */
    public static class Summary {

        /**
         * The amounts are whole ints; a key missing from the reply leaves its field at 0.
         */
        @SerializedName("total")
        @Expose
        private int total;
        @SerializedName("delivery_charges")
        @Expose
        private int delivery_charges;
        @SerializedName("payable")
        @Expose
        private int payable;

        public int getTotal() {
            return total;
        }

        public int getDelivery_charges() {
            return delivery_charges;
        }

        public int getPayable() {
            return payable;
        }
    }
}
