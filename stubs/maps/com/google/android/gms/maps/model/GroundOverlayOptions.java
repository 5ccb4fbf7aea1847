/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {

    public BitmapDescriptor image;
    public LatLngBounds bounds;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }
}
