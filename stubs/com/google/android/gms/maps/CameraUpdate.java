// Stand-in for Google Maps' CameraUpdate (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: a target and, optionally, a zoom level. Made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
    final LatLng target;
    final boolean hasZoom;
    final float zoom;

    CameraUpdate(LatLng target, boolean hasZoom, float zoom) {
        this.target = target;
        this.hasZoom = hasZoom;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraUpdate{target=" + target + (hasZoom ? ", zoom=" + zoom : "") + "}";
    }
}
