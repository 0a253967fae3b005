// Stand-in for the Places compat library's PlacePicker (places-compat), written from the app's callers; not the real library.
// The picker screen itself is Google's and is not part of this stand-in: IntentBuilder only builds an Intent with the
// action ACTION_PICK_PLACE, and getPlace reads the chosen place back from the result Intent's extras (EXTRA_* below),
// which whoever answers that Intent (a test, or a picker activity) must fill.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

public final class PlacePicker {
    /** Action of the Intent that IntentBuilder.build returns. */
    public static final String ACTION_PICK_PLACE = "com.google.android.libraries.places.compat.PICK_PLACE";
    /** Result extra: the place's name (String, optional). */
    public static final String EXTRA_NAME = "com.google.android.libraries.places.compat.extra.NAME";
    /** Result extra: the place's address (String, optional: a place without one has a null address). */
    public static final String EXTRA_ADDRESS = "com.google.android.libraries.places.compat.extra.ADDRESS";
    /** Result extra: latitude in degrees (double, required). */
    public static final String EXTRA_LATITUDE = "com.google.android.libraries.places.compat.extra.LATITUDE";
    /** Result extra: longitude in degrees (double, required). */
    public static final String EXTRA_LONGITUDE = "com.google.android.libraries.places.compat.extra.LONGITUDE";

    private PlacePicker() {
    }

    /**
     * The place carried by a picker result, or null when the Intent is null or has no coordinates.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        double latitude = intent.getDoubleExtra(EXTRA_LATITUDE, 0.0);
        double longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, 0.0);
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS),
                new LatLng(latitude, longitude));
    }

    public static class IntentBuilder {
        public IntentBuilder() {
        }

        /**
         * Declares no checked exceptions, while the real build throws
         * GooglePlayServicesRepairableException and GooglePlayServicesNotAvailableException, which
         * callers must catch.
         */
        public Intent build(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("activity");
            }
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
