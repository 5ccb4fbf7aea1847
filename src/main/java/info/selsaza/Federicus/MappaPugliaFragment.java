/*
 * Shows one map image built in code. A tap sets MainActivity.imgZoom to true and then starts
 * ImageShow, so the flag is already true when ImageShow is created.
 */
package info.selsaza.Federicus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The map of Puglia in "Come Raggiungerci"; tapping it opens the map zoomable in ImageShow.
 */
public class MappaPugliaFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated, so container and inflater go unused, and the pager
        // sizes the view.
        ImageView mappa = new ImageView(getActivity());
        mappa.setImageResource(R.drawable.mappa_puglia);
        mappa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.imgZoom = true;
                startActivity(new Intent(getActivity(), ImageShow.class));
            }
        });
        return mappa;
    }
}
