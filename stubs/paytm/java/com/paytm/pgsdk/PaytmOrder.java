/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry here serves. It takes
 * the order and answers every payment as unpaid; it reaches no payment service.
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

/** The order handed to the payment screen: the parameters the merchant's server signed. */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(HashMap<String, String> requestParamMap) {
        this.requestParamMap = new HashMap<>(requestParamMap);
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
