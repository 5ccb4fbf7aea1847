/*
 * Stand-in for Google Play services maps, which cannot run here: only the members the app calls.
 * It draws no map; it keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public GoogleMap getMap() {
        return map;
    }
}
