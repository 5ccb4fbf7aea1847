/*
 * Supplies the five pages of the programme pager, one ProgramShow class per position from 0 to 4.
 * TITLES gives the tab labels and, through its length, the page count.
 */
package info.selsaza.Federicus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import info.selsaza.Federicus.ProgramShow;
import info.selsaza.Federicus.ProgramShow2;
import info.selsaza.Federicus.ProgramShow3;
import info.selsaza.Federicus.ProgramShow4;
import info.selsaza.Federicus.ProgramShow5;

/**
 * The five programme tabs, in the order of their classes.
 */
public class ProgramTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Five titles give five pages, so getItem is asked only for indexes 0 to 4.
     */
    private static final String[] TITLES = {"Programma 1", "Programma 2", "Programma 3", "Programma 4", "Programma 5"};

    public ProgramTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Index 4 falls to the default and builds ProgramShow5; any index above 4 would also land
        // there.
        switch (index) {
            case 0:
                return new ProgramShow();
            case 1:
                return new ProgramShow2();
            case 2:
                return new ProgramShow3();
            case 3:
                return new ProgramShow4();
            default:
                return new ProgramShow5();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position is below getCount, so it stays within TITLES.
        return TITLES[position];
    }
}
