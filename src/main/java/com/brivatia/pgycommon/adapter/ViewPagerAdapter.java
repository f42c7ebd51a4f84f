/*
 * Supplies a FragmentPagerAdapter whose pages come in order from a caller-supplied list: the list
 * size sets the page count, and each list index matches a pager position.
 */
package com.brivatia.pgycommon.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ViewPagerAdapter(final FragmentManager fm, final int behavior, final List<Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages here instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
