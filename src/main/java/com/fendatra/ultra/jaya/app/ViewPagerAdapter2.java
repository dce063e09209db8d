/*
 * Keeps fragments in a list and returns them by position to FragmentStatePagerAdapter, with the
 * list size as the page count. addFragment does not call notifyDataSetChanged, so fragments added
 * after the pager has the adapter need that call.
 */
package com.fendatra.ultra.jaya.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages the fragments in the order they were added. */
public class ViewPagerAdapter2 extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public ViewPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
