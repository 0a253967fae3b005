// Stand-in for Google Maps' BitmapDescriptor (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps.model;

/** An icon for a marker; the stand-in only remembers the drawable resource it names. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}";
    }
}
