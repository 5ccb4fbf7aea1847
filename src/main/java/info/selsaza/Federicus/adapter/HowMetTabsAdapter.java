/*
 * Supplies the two pages of the "Come Raggiungerci" pager. Index 0 makes MappaPugliaFragment and
 * any other index a NavetteFragment. TITLES gives the tab labels and, through its length, the page
 * count.
 */
package info.selsaza.Federicus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.selsaza.Federicus.MappaPugliaFragment;
import info.selsaza.Federicus.NavetteFragment;

/**
 * The tabs of "Come Raggiungerci": the map of Puglia and the shuttles.
 */
public class HowMetTabsAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"Mappa", "Navette"};

    public HowMetTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no page yet for the
        // index, so each call builds a fresh fragment.
        return index == 0 ? new MappaPugliaFragment() : new NavetteFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
