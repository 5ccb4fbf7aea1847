/*
 * Shows MainActivity.pictures in a grid through ImageAdapter and, on a tap, records the tapped
 * position in the static posizione before starting ImageShow, which can read it from there.
 * Creating the view clears MainActivity's articleFragment flag, and onActivityCreated clears
 * doubleBackToExitPressedOnce.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import info.selsaza.Federicus.adapter.ImageAdapter;

public class PictureFragment extends Fragment {

    /**
     * Index into MainActivity.pictures of the last tapped cell; tapping the third cell, for
     * example, stores 2. It keeps that value until the next tap.
     */
    public static int posizione;
    private FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainActivity.articleFragment = false;
        return inflater.inflate(R.layout.fragment_picture, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        GridView grid = (GridView) getView().findViewById(R.id.grid);
        MainActivity.doubleBackToExitPressedOnce = false;
        grid.setAdapter(new ImageAdapter(myContext, MainActivity.pictures));

        /**
         * On Click event for Single Gridview Item
         * */
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {
                // Set before startActivity so the started screen finds the position of the tapped
                // cell.
                posizione = position;
                Intent intent = new Intent(myContext, ImageShow.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; myContext feeds the ImageAdapter and the intent.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
}
