// Stand-in for Google Maps' Marker (play-services-maps), written from the app's callers; not the real library.
package com.google.android.gms.maps.model;

/** A marker placed on the GoogleMap stand-in; made by GoogleMap.addMarker. */
public final class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.position = options.position;
        this.icon = options.icon;
    }

    /** Test hook: where the marker was placed. */
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", icon=" + icon + "}";
    }
}
