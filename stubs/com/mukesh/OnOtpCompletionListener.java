// Stand-in for OtpView's OnOtpCompletionListener (com.mukesh), written from the app's callers; not the real library.
package com.mukesh;

public interface OnOtpCompletionListener {
    /** Called with the whole code once all its digits are entered. */
    void onOtpCompleted(String otp);
}
