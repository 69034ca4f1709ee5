/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves: the
 * outcomes of a payment, as the app's PayTmPayment handles them.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String errorInfo);

    void onTransactionResponse(Bundle response);

    void networkNotAvailable();

    void onErrorProceed(String errorInfo);

    void clientAuthenticationFailed(String errorInfo);

    void onErrorLoadingWebPage(int errorCode, String errorInfo, String failingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String errorInfo, Bundle response);
}
