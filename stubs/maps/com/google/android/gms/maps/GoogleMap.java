/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<GroundOverlayOptions> groundOverlays = new ArrayList<GroundOverlayOptions>();
    public CameraUpdate camera;
    public OnInfoWindowClickListener onInfoWindowClickListener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markers.size(), options);
        markers.add(marker);
        return marker;
    }

    public void addGroundOverlay(GroundOverlayOptions options) {
        groundOverlays.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }
}
