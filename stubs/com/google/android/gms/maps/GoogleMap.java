// Stand-in for Google Maps' GoogleMap (play-services-maps), written from the app's callers; not the real library.
// It renders nothing: it keeps the markers it is given and the last camera position it was moved to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    public GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * Target and zoom are kept exactly as given; the real map clamps zoom to its minimum and
     * maximum levels.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.hasZoom) {
            cameraZoom = update.zoom;
        }
    }

    /** Test hook: the markers added so far, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Test hook: where the camera was last moved to, or null if it never was. */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** Test hook: the camera's zoom level (0 until a zoom was given). */
    public float getCameraZoom() {
        return cameraZoom;
    }
}
