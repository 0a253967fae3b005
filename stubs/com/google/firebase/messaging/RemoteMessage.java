// Stand-in for Firebase's RemoteMessage (firebase-messaging), written from the app's callers; not the real library.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data payload, a map of string keys to string values. */
public final class RemoteMessage {
    private final Map<String, String> data;

    /** Builds a message with (a copy of) the given data payload, as the push server would deliver it. */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * Only the data payload exists here; real messages also carry the sender, a message id and any
     * notification part.
     */
    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data=" + data + "}";
    }
}
