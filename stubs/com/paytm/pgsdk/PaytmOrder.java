// Stand-in for the Paytm PG SDK's PaytmOrder (com.paytm.pgsdk), written from the app's callers; not the real SDK.
package com.paytm.pgsdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The order parameters (ORDER_ID, TXN_AMOUNT, MID, CHECKSUMHASH, ...) handed to the payment gateway. */
public class PaytmOrder {
    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(params));
    }

    @Override
    public String toString() {
        return "PaytmOrder" + params;
    }
}
