package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * For tests only: the payment SDK stand-in made to answer every transaction as paid, so that the
 * app's paid branch can run. install() puts it in place, uninstall() brings back the unpaid one.
 */
public class PaidPaytmService extends PaytmPGService {

    public static void install() {
        service = new PaidPaytmService();
    }

    public static void uninstall() {
        service = new PaytmPGService();
    }

    @Override
    public synchronized void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                                     PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", getOrder().getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNAMOUNT", getOrder().getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("TXNID", "TXN" + getOrder().getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNDATE", "2025-01-01 10:00:00.0");
        response.putString("STATUS", "TXN_SUCCESS");
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }
}
