/*
 * Two-tab pager screen. onInitData fills the ViewPager with a questionnaire list fragment and an
 * ad list fragment, then binds the tab strip to that pager so the tabs follow its pages.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.PrizeAdSurplusListFragment;
import com.lanroria.fragment.PrizeQuestionnaireSurplusListFragment;
import com.lanroria.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

import me.evdanor.android.app.FragmentListPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_ad_manager)
@InjectParentMember
public class AdManagerActivity extends MyFragmentActivity {
    @InjectView(R.id.viewPager_adManager)
    private ViewPager mViewPager;
    @InjectView(R.id.pagerSlidingTabStrip_adManager)
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    @Override
    public void onInitListener(Bundle savedInstanceState) {

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The list order sets the page order: the questionnaire list is page 0 and the ad list is
        // page 1; the capacity of 2 matches the two fragments.
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        fragments.add(new PrizeQuestionnaireSurplusListFragment());
        fragments.add(new PrizeAdSurplusListFragment());
        mViewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        // The pager gets its adapter first, so the pages already exist when the tab strip is
        // attached to it.
        pagerSlidingTabStrip.setViewPager(mViewPager);
    }
}
