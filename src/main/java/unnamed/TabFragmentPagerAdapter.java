/*
 * Serves a fixed array of fragments by position to a pager, with an optional parallel array of
 * page titles.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class TabFragmentPagerAdapter extends BaseFragmentPagerAdapter {
    private Fragment[] fragments;
    private String[] titles;

    public Fragment[] getFragments() {
        // Returns the adapter's own array, not a copy.
        return fragments;
    }

    public TabFragmentPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * This constructor leaves titles null; page titles come only from the three-argument
     * constructor.
     */
    public TabFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must lie from 0 to fragments.length - 1; getFragment reads the same slot.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public Fragment getFragment(int position) {
        return fragments[position];
    }
}
