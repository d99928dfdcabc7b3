/*
 * Finds the Fragment a FragmentPagerAdapter has already created for one ViewPager page, by
 * rebuilding the tag that adapter gives its pages.
 */
package me.evdanor.android.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * Fragment工具
 */
public class FragmentUtils {

    /**
     * 获取FragmentPagerAdapter在viewPager的position页已创建的Fragment（按它使用的tag查找），没有时返回null
     */
    public static Fragment getFragmentPager(FragmentManager fragmentManager, ViewPager viewPager, int position) {
        // For a pager whose view id is 5, page 2 is looked up under android:switcher:5:2.
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position);
    }
}
