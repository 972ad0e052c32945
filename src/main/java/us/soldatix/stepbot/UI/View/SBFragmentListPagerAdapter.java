/*
 * Serves a list of fragments to a FragmentPagerAdapter. getItem and getCount both read the list on
 * each call, so the list's order and size decide the pages.
 */
package us.soldatix.stepbot.UI.View;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments: page i is the list's item i. The list is used as given,
 * not copied.
 */
public class SBFragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SBFragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
