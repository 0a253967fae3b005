// Stand-in for the Paytm PG SDK's PaytmPaymentTransactionCallback (com.paytm.pgsdk), written from the app's callers;
// not the real SDK. Parameters are unannotated, as the app overrides them with non-null Kotlin types.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    /** The gateway's answer; the Bundle holds STATUS ("TXN_SUCCESS" or "TXN_FAILURE"), ORDERID, TXNAMOUNT, RESPMSG and, when paid, TXNID. */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
