/*
 * Hosts the "how to reach us" screen: a ViewPager filled by HowMetTabsAdapter, with a tab strip
 * above it. onAttach stores the host activity, and onActivityCreated later uses that activity's
 * support FragmentManager to build the adapter. It then links the tab strip to the pager.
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

import info.selsaza.Federicus.adapter.HowMetTabsAdapter;

public class HowToMetFragment extends Fragment {
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	           
	  View rootView = inflater.inflate(R.layout.fragment_met, container, false);
	         
	  
	  return rootView;
	 }

	  @Override
	public void onActivityCreated(Bundle savedInstanceState) {
	     super.onActivityCreated(savedInstanceState);
	 
	     FragmentManager fragManager = myContext.getSupportFragmentManager();
	     ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager_met);
	    
	     viewPager.setAdapter(new HowMetTabsAdapter(fragManager));

	     PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
	    
	     // The tab strip takes its tabs from the pager's adapter, so this call must come after
	     // setAdapter.
	     tabs.setViewPager(viewPager);

	 }

	 private FragmentActivity myContext;

	 @Override
	 public void onAttach(Activity activity) {
	  // The cast requires a FragmentActivity host, otherwise it throws ClassCastException.
	  myContext=(FragmentActivity) activity;
	  super.onAttach(activity);
	 }

}
