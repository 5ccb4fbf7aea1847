/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    public final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }
}
