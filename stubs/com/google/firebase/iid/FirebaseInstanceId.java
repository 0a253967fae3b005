// Stand-in for Firebase's FirebaseInstanceId (firebase-iid), written from the app's callers; not the real library.
// Nothing issues a token by itself: getToken() is null until setToken (a test hook) gives one.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        // Works before FirebaseApp.initializeApp here; the real getInstance throws
        // IllegalStateException when there is no default app.
        return INSTANCE;
    }

    /** The device's push token, or null while none has been issued. */
    public String getToken() {
        return token;
    }

    /** Test hook: issues (or, with null, withdraws) the push token. */
    public void setToken(String token) {
        this.token = token;
    }
}
