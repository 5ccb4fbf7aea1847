/*
 * Hosts the gallery screen: a ViewPager whose pages come from TabsPagerAdapter, with a tab strip
 * above it. onAttach keeps the host activity. onActivityCreated, which runs after it, uses that
 * activity's support FragmentManager to build the adapter and then ties the tab strip to the
 * pager.
 */
package info.selsaza.Federicus;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import info.selsaza.Federicus.adapter.TabsPagerAdapter;

public class GalleryFragment extends Fragment {

	private FragmentActivity myContext;
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Clears the shared flag that ArticleFragment sets to true.
		 MainActivity.articleFragment=false;     
	 View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
	         
	 
	     
	  
	  return rootView;
	 }

	  @Override
	public void onActivityCreated(Bundle savedInstanceState) {
	     super.onActivityCreated(savedInstanceState);
	 
	     FragmentManager fragManager = myContext.getSupportFragmentManager();
	     ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
	    
	     viewPager.setAdapter(new TabsPagerAdapter(fragManager));

	     PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
	     
	     // setViewPager reads its tabs from the pager's adapter, so the adapter has to be set
	     // first.
	     tabs.setViewPager(viewPager);
	     
	  
	     

	 }



	 @Override
	 public void onAttach(Activity activity) {
	  // The host must be a FragmentActivity; any other activity makes this cast throw
	  // ClassCastException.
	  myContext=(FragmentActivity) activity;
	  super.onAttach(activity);
	 }

}
