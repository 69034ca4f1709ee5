/*
 * Runs a Paytm payment in steps chained through onApiResult. begin checks the amount set by of()
 * and posts to the checksum generate endpoint. validateChecksumHash stores the callback URL,
 * checksum, amount and order id from the reply and posts to validate. A successful validate reply
 * calls initPayTmTransaction, which builds the order map and starts the SDK flow. User id, email
 * and mobile are read from preferences once, in the constructor, and outcomes reach the Callback
 * given to begin.
 */
package dorlelor.app.com.yesmadamservices.core.misc;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import dorlelor.app.com.yesmadamservices.R;
import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.api.Api;
import dorlelor.app.com.yesmadamservices.core.api.ApiHelper;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.storage.App;

public class PayTmPayment implements Api.Callback {

    private final String mUserId;
    private final String mEmail;
    private final String mMobile;
    /**
     * Set by of(), then replaced by the server's TXN_AMOUNT once the generate reply arrives.
     */
    private int mAmount;
    private String mOrderId;
    private String mCallbackUrl;
    private String mCheckSumHash;
    private final Context mContext;
    /**
     * Assigned only in begin(), so begin must run before any API or SDK result is delivered.
     */
    private Callback mCallback;

    public PayTmPayment(Context context) {
        mContext = context;
        // Each value is "" when the preference is missing.
        mUserId = PreferenceHandler.readString(mContext, "sellerId", "");
        mEmail = PreferenceHandler.readString(mContext, "sellerEmail", "");
        mMobile = PreferenceHandler.readString(mContext, "mobile", "");
    }

    /**
     * Wraps the map in a PaytmOrder, starts the SDK transaction, and forwards each SDK outcome to
     * mCallback.
     */
    private void beginPayTmTransation(PaytmPGService paytmPGService,
                                      HashMap<String, String> paramMap) {
        PaytmOrder order = new PaytmOrder(paramMap);
        paytmPGService.initialize(order, null);

        paytmPGService.startPaymentTransaction(mContext, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String errorInfo) {
                        mCallback.onPayTmError(errorInfo);
                    }

                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        // Only a STATUS of TXN_SUCCESS, in any case, counts as success. The amount
                        // reported is mAmount, which came from the server reply.
                        if (bundle.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                            String orderId = bundle.getString("ORDERID");
                            String txnId = bundle.getString("TXNID");
                            String txntDate = bundle.getString("TXNDATE");
                            String paymentMode = bundle.getString("PAYMENTMODE");
                            mCallback.onPayTmSuccess(orderId, txnId, txntDate, mAmount);
                        } else {
                            mCallback.onPayTmError("Transaction Failed");
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        mCallback.onPayTmError("Network Not Available");
                    }

                    @Override
                    public void onErrorProceed(String errorInfo) {
                        // This SDK outcome shows a toast only; mCallback is not told.
                        Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String errorInfo)
                    {
                        mCallback.onPayTmError(errorInfo);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iErrorCode, String errorInfo,
                                                      String failingUrl)
                    {
                        mCallback.onPayTmError(errorInfo);
                    }

                    @Override
                    public void onBackPressedCancelTransaction()
                    {
                       // A back press during payment is reported as an error with a fixed message.
                       mCallback.onPayTmError("Transaction Cancelled !");
                    }

                    @Override
                    public void onTransactionCancel(String s, Bundle bundle)
                    {
                        mCallback.onPayTmError(s);
                    }
                });
    }

    /**
     * The order id sent here is the current epoch milliseconds as a decimal string. The ORDER_ID
     * in the server's reply is what later goes to Paytm.
     */
    private void generateChecksumHash() {
        HashMap<String, Object> params = ApiHelper.getBasicParams(mContext);
        params.put("userId", mUserId);
        params.put("email", mEmail);
        params.put("mobile", mMobile);
        params.put("orderId", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        params.put("finalAmount", mAmount);
        new Api().post("/userapi/checksum/generate", params, this);
    }

    private void validateChecksumHash(JSONObject jsonObject) {
        mCallbackUrl = jsonObject.optString("CALLBACK_URL");
        mCheckSumHash = jsonObject.optString("CHECKSUMHASH");
        // Integer.valueOf throws on a value like "10.00" or an empty string. onApiResult catches
        // that and reports both an exception and an error.
        mAmount = Integer.valueOf(jsonObject.optString("TXN_AMOUNT"));
        mOrderId = jsonObject.optString("ORDER_ID");

        HashMap<String, Object> params = ApiHelper.getBasicParams(mContext);
        params.put("email", mEmail);
        params.put("mobile", mMobile);
        params.put("orderId", mOrderId);
        params.put("finalAmount", mAmount);
        params.put("userId", mUserId);
        // The whole generate reply object is sent back for validation.
        params.put("paramMap", jsonObject);
        new Api().post("/userapi/checksum/validate", params, this);
    }

    public void begin(Callback callback) {
        mCallback = callback;
        // A zero or negative amount goes to onPayTmException and sends no request. For example,
        // of(0).begin(cb) reports "Amount is 0".
        if (mAmount == 0) {
            callback.onPayTmException(new Exception("Amount is 0", new Throwable("Amount for the transaction not specified")));
        } else if (mAmount < 0) {
            callback.onPayTmException(new Exception("Amount is less than 0", new Throwable("Amount specified for the transaction is negative")));
        } else {
            generateChecksumHash();
        }
    }

    public void initPayTmTransaction() {
        PaytmPGService paytmPGService;
        // CUST_ID is the stored seller id, and TXN_AMOUNT is the integer as text, e.g. 250 becomes
        // "250".
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", mOrderId);
        paramMap.put("CUST_ID", mUserId);
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", String.valueOf(mAmount));
        paramMap.put("CALLBACK_URL", mCallbackUrl);
        paramMap.put("CHECKSUMHASH", mCheckSumHash);
        paramMap.put("EMAIL", mEmail);
        paramMap.put("MOBILE_NO", mMobile);

        // Production merchant settings when built for or pointed at production, staging otherwise
        if (Core.isProduction() || App.getInstance().getBaseUrl().equals(mContext.getResources().getString(R.string.BASE_URL_PRODUCTION))) {
            paytmPGService = PaytmPGService.getProductionService();
            paramMap.put("MID", "YOUR_PAYTM_PRODUCTION_MID");
            paramMap.put("WEBSITE", "YOUR_PAYTM_PRODUCTION_WEBSITE");
            paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
            Log.debug("PAYTM: Using production service!");
        } else {
            paytmPGService = PaytmPGService.getStagingService("");
            paramMap.put("MID", "YOUR_PAYTM_STAGING_MID");
            paramMap.put("WEBSITE", "APPSTAGING");
            paramMap.put("INDUSTRY_TYPE_ID", "Retail");
            Log.debug("PAYTM: Using staging service!");
        }
        beginPayTmTransation(paytmPGService, paramMap);
    }

    /**
     * Returns this so calls chain as of(amount).begin(callback).
     */
    public PayTmPayment of(int amount) {
        mAmount = amount;
        return this;
    }

    @Override
    public void onApiResult(String requestUrl, String response, String responseTag, Object object) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String statusInfo = jsonObject.optString("status");
            String statusDescription = jsonObject.optString("message");

            if (!statusInfo.equalsIgnoreCase("success")) {
                mCallback.onPayTmError(statusDescription);
                return;
            }
            if (requestUrl.equalsIgnoreCase("/userapi/checksum/generate")) {
                // optString returns the nested object as JSON text, which is parsed again. A
                // missing "object" yields "", so parsing throws and the catch reports it.
                String data = jsonObject.optString("object");
                JSONObject jo = new JSONObject(data);
                validateChecksumHash(jo);
            } else if (requestUrl.equalsIgnoreCase("/userapi/checksum/validate")) {
                initPayTmTransaction();
            }
        } catch (Exception e) {
            // Parse and number errors reach the callback twice: first as the exception, then as a
            // fixed error message.
            mCallback.onPayTmException(e);
            mCallback.onPayTmError("Back end service unavailable at the moment. Please try after some time.");
        }
    }

    /**
     * onPayTmException only logs by default; subclasses must supply the error and success
     * handlers.
     */
    public static abstract class Callback {

        public void onPayTmException(Exception exception) {
            Log.exception(exception);
        }

        public abstract void onPayTmError(String msg);

        public abstract void onPayTmSuccess(String orderId, String txId, String txnDate, int amount);
    }
}
