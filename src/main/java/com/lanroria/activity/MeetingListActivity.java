/*
 * A two-tab screen of meeting lists: a ViewPager holds one MeetingListFragment per list type, and
 * a tab strip is bound to it. Each page's fragment receives its type name as an argument.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.MeetingListFragment;
import com.lanroria.net.request.MeetingListRequest;
import com.lanroria.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.ArgumentsFactory;
import me.evdanor.android.app.SimpleFragmentPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectParentMember
@InjectContentView(R.layout.activity_meeting_list)
public class MeetingListActivity extends MyFragmentActivity {
	@InjectView(R.id.pagerSlidingTabStrip_meeting_type)
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	
	@InjectView(R.id.viewPager_meetingList_content)
	private ViewPager viewPager;
	
	@Override
	public void onInitData(Bundle savedInstanceState) {
		// The list order is the page order: UP_TO_DATE is the first tab and OUT_OF_DATE the
		// second.
		List<String> pageKeyNames = new ArrayList<>(2);
		pageKeyNames.add(MeetingListRequest.Type.UP_TO_DATE.name());
		pageKeyNames.add(MeetingListRequest.Type.OUT_OF_DATE.name());
		
		viewPager.setAdapter(new SimpleFragmentPagerAdapter<String>(getSupportFragmentManager(), MeetingListFragment.class, pageKeyNames, new ArgumentsFactory<String>() {
			@Override
			public Bundle onCreateArguments(String inputData) {
				Bundle bundle = new Bundle();
				// Each page key becomes this argument; for example, the second page's fragment
				// gets "OUT_OF_DATE".
				bundle.putString("PARAM_REQUIRED_STRING_MEETING_TYPE", inputData);
				return bundle;
			}
		}));
		
		// The strip is bound after the adapter is set, so it attaches to a pager that already has
		// both pages.
		pagerSlidingTabStrip.setViewPager(viewPager);
	}
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		
	}
}
