// Stand-in for Google Maps' CameraUpdateFactory (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Needs no maps initialization here, unlike the real factory, which throws until the maps
     * library is initialized.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng");
        }
        return new CameraUpdate(latLng, true, zoom);
    }
}
