package info.selsaza.Federicus;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import info.selsaza.Federicus.adapter.ImageAdapter;

/**
 * Shows MainActivity.SponsorPictures as a grid. Tapping a picture opens ImageShow.
 */
public class SponsorFragment extends Fragment{
	
	private FragmentActivity myContext;
	
	/**
	 * Static, so it can be read without a reference to this fragment. It is set before ImageShow
	 * starts.
	 */
	public static int posizione;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		MainActivity.articleFragment = false;
        return inflater.inflate(
                R.layout.fragment_picture, container, false);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	//set the id of the grid, the gridview must be declaret in a xml form
    	GridView grid = (GridView) getView().findViewById(R.id.grid);
    	// Showing this grid resets the double-back exit state kept on MainActivity.
    	MainActivity.doubleBackToExitPressedOnce = false;
    	//call a new ImageAdapter to show the grid, ImageAdapter has been declared in a class
    	grid.setAdapter(new ImageAdapter(myContext, MainActivity.SponsorPictures));
    	//in the click of the grid..
    	grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				//remember the clicked position
				posizione = position;
				//call the detailled shows
				Intent intent = new Intent(myContext,ImageShow.class);  
    			startActivity(intent);  
			}
		});
    }
	
	//keeps the attached activity as context
	@Override
    public void onAttach(Activity activity) {
		// Used as the context for the adapter and the Intent. It is null until the fragment is
		// attached.
		myContext = (FragmentActivity)activity;
    	super.onAttach(activity);
    }
}
