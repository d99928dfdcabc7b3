/*
 * Pager adapter whose pages are a given list of ready-made Fragments, returned by position, with
 * the list size as page count.
 */
package me.evdanor.android.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 以Fragment列表为页面的适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager, Fragment... fragments) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        this(fragmentManager, Arrays.asList(fragments));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one; position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
