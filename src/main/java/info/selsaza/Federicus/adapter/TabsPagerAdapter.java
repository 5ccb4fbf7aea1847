/*
 * Supplies a pager with a single page titled "Foto", holding a new PictureFragment.
 */
package info.selsaza.Federicus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.selsaza.Federicus.PictureFragment;

/**
 * The gallery's tab: the grid of pictures.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        return new PictureFragment();
    }

    @Override
    public int getCount() {
        // getItem is therefore asked only for index 0, and getPageTitle ignores its position.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Foto";
    }
}
