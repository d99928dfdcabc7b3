/*
 * Shows information articles in four swipeable tabs, each an InformationListFragment for one
 * InformationListRequest.Type, and lets one button reload them together. onInitData builds the
 * type list, gives it to a pager adapter that creates one fragment per type with that type's name
 * as its argument, then picks the starting page and binds the tab strip. The refresh listener from
 * onInitListener only works once that adapter is set, because it walks the adapter's pages.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.InformationListFragment;
import com.lanroria.net.request.InformationListRequest;
import com.lanroria.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.ArgumentsFactory;
import me.evdanor.android.app.FragmentUtils;
import me.evdanor.android.app.SimpleFragmentPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 资讯列表页
 */
@InjectContentView(R.layout.activity_information_list)
@InjectParentMember
public class InformationListActivity extends MyFragmentActivity{
    /**
     * Optional int extra giving the index of the page shown first.
     */
    public static final String PARAM_OPTIONAL_INT_DEFAULT_PAGE = "PARAM_OPTIONAL_INT_DEFAULT_PAGE";
    @InjectView(R.id.viewPager_informationList) private ViewPager mViewPager;
    @InjectView(R.id.pagerSlidingTabStrip_informationList) private PagerSlidingTabStrip pagerSlidingTabStrip;
    /** 刷新按钮 */
    @InjectView(R.id.button_informationList_refresh) private View refreshButton;

    /**
     * Keeps 0, the first page, unless the extra is injected with another value.
     */
    @InjectExtra(PARAM_OPTIONAL_INT_DEFAULT_PAGE)
    private int defaultPage = 0;
    /**
     * Page order in the pager; its index matches the tab and the page index used by defaultPage.
     */
    private List<InformationListRequest.Type> pageTypes;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 刷新所有页
                for( int i=0;i<mViewPager.getAdapter().getCount();i++){
                    // Returns null for a page whose fragment the manager does not hold yet; those
                    // pages are skipped.
                    Fragment fragmentPager= FragmentUtils.getFragmentPager(getSupportFragmentManager(), mViewPager,i);
                    if(fragmentPager!=null && fragmentPager instanceof  InformationListFragment){
                        InformationListFragment informationListFragment=(InformationListFragment)fragmentPager;
                        informationListFragment.reload();
                    }
                }
            }
        });
    }
    @Override
    public void onInitData(Bundle savedInstanceState) {
        pageTypes = new ArrayList<>(4);
        pageTypes.add(InformationListRequest.Type.HEADLINE);
        pageTypes.add(InformationListRequest.Type.PERIODICALS);
        pageTypes.add(InformationListRequest.Type.QWH);
        pageTypes.add(InformationListRequest.Type.INDUSTRY);
        // 设置适配器
        mViewPager.setAdapter(new SimpleFragmentPagerAdapter<InformationListRequest.Type>(getSupportFragmentManager(),
                InformationListFragment.class, pageTypes, new ArgumentsFactory<InformationListRequest.Type>(){
            @Override
            public Bundle onCreateArguments(InformationListRequest.Type type) {
                Bundle arguments = new Bundle();
                // Each fragment receives the enum constant's name, for example "HEADLINE" for the
                // first page, under this key.
                arguments.putString("PARAM_REQUIRED_STRING_ENUM_INTEGRAL_TYPE", type.name());
                return arguments;
            }
        }));
        // ViewPager clamps an out-of-range index, so an extra of 7 shows the last page (index 3).
        mViewPager.setCurrentItem(defaultPage);
        // Bound after the adapter is set so the strip can read the page titles and count.
        pagerSlidingTabStrip.setViewPager(mViewPager);
    }

}
