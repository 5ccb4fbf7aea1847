/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An image for the map: a drawable resource id, or a bitmap. */
public final class BitmapDescriptor {

    public final int resourceId;
    public final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
