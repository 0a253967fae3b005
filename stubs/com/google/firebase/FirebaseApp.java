// Stand-in for Firebase's FirebaseApp (firebase-common), written from the app's callers; not the real library.
// It connects to nothing; it only records that the app was initialized.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Initializes the default app once; later calls return the same instance. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        // Always yields an app here; the real initializeApp returns null when no default options
        // can be loaded from resources.
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseApp(app != null ? app : context);
        }
        return instance;
    }
}
