/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
