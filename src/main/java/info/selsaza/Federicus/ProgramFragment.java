/*
 * Hosts the programme tabs: a ViewPager filled by ProgramTabsPagerAdapter, with a
 * PagerSlidingTabStrip bound to it. onAttach keeps the host activity as myContext, and
 * onActivityCreated then uses it for the support FragmentManager that the pager adapter is built
 * with.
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

import info.selsaza.Federicus.adapter.ProgramTabsPagerAdapter;

public class ProgramFragment extends Fragment {

    private FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_program, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // myContext is already set here, because onAttach runs before onActivityCreated.
        FragmentManager fragManager = myContext.getSupportFragmentManager();
        ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);
        viewPager.setAdapter(new ProgramTabsPagerAdapter(fragManager));
        PagerSlidingTabStrip slide = (PagerSlidingTabStrip) getView()
                .findViewById(R.id.tabs);
        // The strip takes its tabs from the pager's adapter, so the adapter has to be set first.
        slide.setViewPager(viewPager);

    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity; any other activity makes this cast throw
        // ClassCastException.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

}
