/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. It is a
 * billing service, so it is not rebuilt: every transaction it is given ends unpaid
 * (STATUS TXN_FAILURE), and no money moves.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    /** The service the factory methods hand out. */
    static PaytmPGService service = new PaytmPGService();

    private PaytmOrder order;

    protected PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return service;
    }

    public static PaytmPGService getStagingService(String environment) {
        return service;
    }

    public synchronized void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    protected PaytmOrder getOrder() {
        return order;
    }

    /**
     * Reports the initialized order as not paid, on the main thread, as the SDK's payment screen
     * would when it closes.
     */
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment not completed");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
