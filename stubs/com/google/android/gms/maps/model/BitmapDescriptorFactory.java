// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no maps initialization here, unlike the real factory, which throws until initialized.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
