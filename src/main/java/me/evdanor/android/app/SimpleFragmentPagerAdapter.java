/*
 * Pager adapter with one page per list item; each page is a new instance of one Fragment class,
 * with arguments built from its item by the ArgumentsFactory. As a FragmentPagerAdapter, created
 * pages stay in the FragmentManager, so getItem runs only when no fragment for that position
 * exists yet.
 */
package me.evdanor.android.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每项数据一页，页面都是同一个Fragment类，参数由ArgumentsFactory按数据创建
 */
public class SimpleFragmentPagerAdapter<T> extends FragmentPagerAdapter {
    private Class<? extends Fragment> fragmentClass;
    private List<T> dataList;
    private ArgumentsFactory<T> argumentsFactory;

    public SimpleFragmentPagerAdapter(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass, List<T> dataList, ArgumentsFactory<T> argumentsFactory) {
        super(fragmentManager);
        this.fragmentClass = fragmentClass;
        this.dataList = dataList;
        this.argumentsFactory = argumentsFactory;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; position must be below dataList.size().
        return FragmentBuilder.newFragment(fragmentClass, argumentsFactory.onCreateArguments(dataList.get(position)));
    }

    @Override
    public int getCount() {
        return dataList.size();
    }
}
