/*
 * Forum index screen. onCreate builds two child post-list fragments, the second with the essence
 * flag set, and one pager adapter over them. onViewCreated wires the buttons and tab strips, then
 * calls load. load fetches the section list once and keeps it in bbsSections. It then fills the
 * top tab strip with one tab per section, and only after that attaches the adapter to the content
 * pager. Tapping a top tab opens that section's list. Refresh reloads every child list. The
 * user-center button needs a login and clicks itself again after a successful login result.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.BbsSectionListActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.domain.BbsSection;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.BbsSectionListRequest;
import com.lanroria.widget.PagerSlidingTabStrip;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.app.FragmentListPagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.fragment_bbs_index)
@InjectParentMember
public class BbsIndexFragment extends MyFragment{
	/**
	 * Passed to isLogined so that onActivityResult can recognise the login round-trip started by
	 * the user-center button.
	 */
	private static final int REQUEST_CODE_LOGIN_USER_CENTER = 112;
	@InjectView(R.id.pagerSlidingTabStrip_bbsIndex_topLevel)
	private PagerSlidingTabStrip topLevelTabStrip;
	@InjectView(R.id.pagerSlidingTabStrip_bbsIndex_type)
	private PagerSlidingTabStrip typeTabStrip;
	@InjectView(R.id.button_bbsIndex_refresh)
	private View refreshButton;
	@InjectView(R.id.button_bbsIndex_userCenter)
	private View userCenterButton;
	@InjectView(R.id.viewPager_bbsIndex_content)
	private ViewPager contentViewPager;
	
	private RequestHandle bbsSectionListRequestHandle;
	/**
	 * Set only by a successful request; once non-null, load reuses it instead of asking the
	 * network again.
	 */
	private List<BbsSection> bbsSections;
	private List<Fragment> fragmentList;
	private FragmentListPagerAdapter fragmentListPagerAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//创建碎片列表适配器
		fragmentList = new ArrayList<Fragment>(2);
		fragmentList.add(new BbsIndexPostsListFragment());
		// The flag makes this fragment build the essence request in its onCreate instead of the
		// all-posts one.
		fragmentList.add(new FragmentBuilder(BbsIndexPostsListFragment.class).putBoolean(BbsIndexPostsListFragment.PARAM_OPTIONAL_BOOLEAN_VIEW_ESSENCE, true).build());
		fragmentListPagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragmentList);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both entries are BbsIndexPostsListFragment, so refresh calls reload on each
				// child list.
				for(Fragment fragment : fragmentList){
					if(fragment != null && fragment instanceof BbsIndexPostsListFragment){
						((BbsIndexPostsListFragment)fragment).reload();
					}
				}
			}
		});
		userCenterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user center only when already logged in; otherwise onActivityResult
				// repeats this click once a RESULT_OK comes back with this request code.
				if(isLogined(true, REQUEST_CODE_LOGIN_USER_CENTER)){
					startActivity(UserCenterActivity.class);
				}
			}
		});
		topLevelTabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
			@Override
			public void onClickTab(View view, int position) {
				// The tab position is used directly as a list index; this relies on show adding
				// exactly one tab per section, in list order.
				BbsSection bbsSection = bbsSections.get(position);
				Bundle extras = new Bundle();
				extras.putString("PARAM_REQUIRED_STRING_POSTS_ID", bbsSection.getId());
				extras.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_NAME", bbsSection.getName());
				startActivity(BbsSectionListActivity.class, extras);
			}
		});
		// The type strip follows the content pager, whose adapter is set only after the sections
		// load.
		typeTabStrip.setViewPager(contentViewPager);
		
		load();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login for the user-center request triggers the retry click; other
		// results are ignored.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_CODE_LOGIN_USER_CENTER){
				userCenterButton.performClick();
			}
		}
	}
	
	private void load(){
		// There are three cases. Cached sections are shown without a request. With no request, or
		// a finished one, a new request starts. A request still in flight only shows the loading
		// hint.
		if(bbsSections != null){
			show(bbsSections);
			contentViewPager.setAdapter(fragmentListPagerAdapter);
		}else if(bbsSectionListRequestHandle == null || bbsSectionListRequestHandle.isFinished()){
			System.out.println(RequestParser.parseCompleteUrl(getActivity(), new BbsSectionListRequest(getActivity(), null)));
			// The TypeToken supplies the generic ArrayList<BbsSection> type that the response is
			// parsed into.
			bbsSectionListRequestHandle = accessNetwork(new BbsSectionListRequest(getActivity(), null), new TypeToken<ArrayList<BbsSection>>(){}.getType(), new AccessNetworkListener<ArrayList<BbsSection>>() {
				@Override
				public void onStart() {
					getHintView().loading();
				}

				@Override
				public void onSuccess(ArrayList<BbsSection> bbsSections, boolean cached, boolean justLastVersion) {
					BbsIndexFragment.this.bbsSections = bbsSections;
					show(bbsSections);
					// The pager adapter is attached after the tabs are added, so the child lists
					// appear only once the sections have arrived.
					contentViewPager.setAdapter(fragmentListPagerAdapter);
					getHintView().hidden();
				}

				@Override
				public void onFailure(Failure failure, boolean cached) {
					// The retry calls load again; the handle is finished by then, so a new request
					// starts.
					getHintView().failure(failure, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							load();
						}
					});
				}
			});
		}else{
			// The running request's onSuccess will fill the tabs and the pager.
			getHintView().loading();
		}
	}
	
	/**
	 * Inflates one TextView tab per section and appends it to the top strip without clearing
	 * existing tabs; an empty list adds nothing.
	 */
	private void show(List<BbsSection> bbsSections){
		TextView tabView;
		for(BbsSection bbsSection : bbsSections){
			tabView = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.tab_bbs_section, topLevelTabStrip.getTabsLayout(), false);
			tabView.setText(bbsSection.getName());
			topLevelTabStrip.addTab(tabView);
		}
	}
}
