/*
 * Hosts a four-page ViewPager of home pages with a dot indicator and a hint text that changes on
 * the last page. Each view creation stores this instance in the static homeFragment, builds a new
 * pager adapter with new child pages, keeps every page in memory and, after a short delay, returns
 * to the first page. When the fragment is shown again after being hidden, it also jumps to page 0.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;

import me.evdanor.android.app.FragmentListPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.viewplayer.ViewPlayIndicator;

@InjectContentView(R.layout.fragment_home)
@InjectParentMember
public class HomeFragment extends MyFragment {
    /**
     * Set on each view creation to the latest instance, and cleared when that view is destroyed.
     */
    public static HomeFragment homeFragment;
    @InjectView(R.id.viewPager_home)
    public ViewPager viewPager;
    @InjectView(R.id.viewPlayIndicator_home)
    private ViewPlayIndicator viewPlayIndicator;
    /**
     * Rebuilt on every view creation, so each new view gets new child page instances.
     */
    FragmentListPagerAdapter fragmentListPagerAdapter;

    @InjectView(R.id.tv_describe)
    private TextView tv_describe;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", "onViewCreated");
        homeFragment = this;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                viewPlayIndicator.selected(position);
                // Position 3 is the last of the four pages, so it gets its own hint text.
                if (position == 3) {
                    tv_describe.setText("向右滑更多积分等你拿哦！>");
                } else {
                    tv_describe.setText("<向左滑更多积分等你拿哦！");
                }
            }
        });
        fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(),
                new HomeFirstPageFragment(viewPager),
                new HomeTwoPageFragment(),
                new HomeThreePageFragment(),
                new HomeFourTabPageFragment()
        );
        viewPager.setAdapter(fragmentListPagerAdapter);

        fragmentListPagerAdapter.notifyDataSetChanged();
        // An offscreen limit equal to the page count (4) keeps every page created, so swiping away
        // destroys none of them.
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());

        viewPlayIndicator.setIndicatorDrawableResId(R.drawable.selector_ic_indicator);
        viewPlayIndicator.setIndicatorDrawableMargin(8);
        // One dot per page, 4 here, matching the adapter.
        viewPlayIndicator.setCount(viewPager.getAdapter().getCount());
        resetViewPager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only when it still points at this instance, so a newer instance that has
        // registered itself is kept.
        if (homeFragment == this) homeFragment = null;
    }

    public void resetViewPager() {
        /*稍作延时后回到第一页*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
                // setCurrentItem fires onPageSelected only when the page changes, so the indicator
                // is also set directly.
                viewPlayIndicator.selected(0);
            }
        }, 10);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TAG", "onHiddenChanged");
        /*重新显示时回到第一页*/
        if (!hidden) {
            // The indicator updates here only through onPageSelected, which fires when the page
            // actually changes.
            viewPager.setCurrentItem(0);
        }
    }
}
