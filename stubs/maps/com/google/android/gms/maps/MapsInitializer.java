/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
