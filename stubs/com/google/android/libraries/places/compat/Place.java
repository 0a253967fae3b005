// Stand-in for the Places compat library's Place (places-compat), written from the app's callers; not the real library.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

/** A place chosen in the place picker: its name, its address (may be null) and its coordinates. */
public class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    /**
     * The real Place is an interface that callers do not build; this class carries only a name, an
     * address and coordinates.
     */
    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        if (latLng == null) {
            throw new NullPointerException("latLng");
        }
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }
}
