// Stand-in for the Paytm PG SDK's PaytmPGService (com.paytm.pgsdk), written from the app's callers; not the real SDK.
// No gateway and no payment screen are behind it. A transaction is answered UNPAID (STATUS "TXN_FAILURE") unless a
// test has called markNextTransactionPaid(); then it is answered "TXN_SUCCESS" with a new unique TXNID, which
// getPaidTransactionId(orderId) reports afterwards. Answers come asynchronously on the main looper.
package com.paytm.pgsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class PaytmPGService {
    private static final String STATUS_SUCCESS = "TXN_SUCCESS";
    private static final String STATUS_FAILURE = "TXN_FAILURE";

    private static PaytmPGService stagingService;

    private static final AtomicBoolean nextTransactionPaid = new AtomicBoolean(false);
    private static final AtomicLong txnCounter = new AtomicLong(System.currentTimeMillis() * 1000L);
    private static final Map<String, String> paidTransactions = new ConcurrentHashMap<>();

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static synchronized PaytmPGService getStagingService() {
        if (stagingService == null) {
            stagingService = new PaytmPGService();
        }
        return stagingService;
    }

    /** Sets the order the next transaction pays; the certificate (the app passes null) is not used. */
    public synchronized void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (order == null) {
            throw new IllegalStateException("initialize(order, certificate) must be called before startPaymentTransaction");
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (!isOnline(context)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.networkNotAvailable();
                }
            });
            return;
        }
        // Only ORDERID, TXNAMOUNT, STATUS, RESPMSG and, when paid, TXNID are set here; a real
        // gateway response also carries fields such as MID, CURRENCY, BANKTXNID and CHECKSUMHASH,
        // and it comes only after the user acts on the payment screen.
        final Bundle response = new Bundle();
        String orderId = order.params.get("ORDER_ID");
        response.putString("ORDERID", orderId);
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        if (nextTransactionPaid.getAndSet(false)) {
            String txnId = String.valueOf(txnCounter.incrementAndGet());
            if (orderId != null) {
                paidTransactions.put(orderId, txnId);
            }
            response.putString("STATUS", STATUS_SUCCESS);
            response.putString("TXNID", txnId);
            response.putString("RESPMSG", "Txn Success");
        } else {
            response.putString("STATUS", STATUS_FAILURE);
            response.putString("RESPMSG", "Txn Failure: the payment was not made");
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }

    private static boolean isOnline(Context context) {
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        }
    }

    /** Test hook: the next transaction (only that one) is paid. */
    public static void markNextTransactionPaid() {
        nextTransactionPaid.set(true);
    }

    /** Test hook: the TXNID of the paid transaction for this ORDER_ID, or null if none was paid. */
    public static String getPaidTransactionId(String orderId) {
        return orderId == null ? null : paidTransactions.get(orderId);
    }

    /** Test hook: forgets paid transactions, a pending markNextTransactionPaid() and the service's order. */
    public static synchronized void reset() {
        nextTransactionPaid.set(false);
        paidTransactions.clear();
        stagingService = null;
    }
}
