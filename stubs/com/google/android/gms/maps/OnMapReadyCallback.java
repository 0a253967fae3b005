// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps;

/** Told once the map of a {@link SupportMapFragment} is ready. The parameter is unannotated, as the app overrides it with GoogleMap?. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
