/*
 * Supplies the three tab pages and their titles to a ViewPager. getItem builds a new fragment for
 * the requested position and gives the two list pages a filter_type argument. Titles come directly
 * from the array passed to the constructor.
 */
package com.soldelia.exchangecr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Positions 0 to 2: all banks, favorites and the calculator.
     */
    final int PAGE_COUNT = 3;
    /**
     * Indexed by page position, so it needs at least PAGE_COUNT entries or getPageTitle throws.
     */
    private String tab_names[];

    public ViewPagerAdapter(FragmentManager fm, String tab_names[]) {
        super(fm);
        this.tab_names = tab_names;

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position)
        {
            case 0:
                fragment = new ExchangesFragment();
                bundle.putString("filter_type", "all" );
                break;
            case 1:
                fragment = new ExchangesFragmentFavorites();
                bundle.putString("filter_type", "favorite" );
                break;
            case 2:
                // The calculator page gets an empty bundle with no filter_type.
                fragment = new ExchangesFragmentCalculator();
                break;
        }
        // A position outside 0 to 2 leaves fragment null and this line throws.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tab_names[position];
    }


    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone after
        // notifyDataSetChanged, so pages are rebuilt rather than kept.
        return POSITION_NONE;
    }

}
