/*
 * Shows the signed-in user's own forum posts in a content fragment and, once the section list
 * arrives from the network, one tab per forum section in the top strip. load fetches the sections
 * and stores them in bbsSections before show builds the tabs, so a tab's position is also its
 * index in that list. Tapping a tab opens PostsListActivity for that section, with the same "me"
 * flag the fragment gets.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.BbsSection;
import com.lanroria.fragment.PostsListFragment;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.BbsSectionListRequest;
import com.lanroria.widget.PagerSlidingTabStrip;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_posts_list_me)
@InjectParentMember
public class PostsListMeActivity extends MyFragmentActivity{
	@InjectView(R.id.pagerSlidingTabStrip_postsListMe_topLevel)	private PagerSlidingTabStrip topLevelTabStrip;
	
	/**
	 * Null until the first successful load; tab clicks rely on it being set together with the
	 * tabs.
	 */
	private List<BbsSection> bbsSections;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		topLevelTabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
			@Override
			public void onClickTab(View v, int position) {
				// show adds tabs in list order, so the clicked position indexes this list
				// directly: the third tab maps to bbsSections.get(2).
				BbsSection bbsSection = bbsSections.get(position);
				Bundle argument = new Bundle();
				argument.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_ID", bbsSection.getId());
				argument.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_NAME", bbsSection.getName());
				argument.putBoolean("PARAM_OPTIONAL_BOOLEAN_ME", true);
				startActivity(PostsListActivity.class, argument);
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		//内容Fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_postsListMe_content, 
				new FragmentBuilder(PostsListFragment.class)
				.putBoolean("PARAM_OPTIONAL_BOOLEAN_ME", true)
				.build()).commit();
		
		// The fragment is committed first, so it is in place while the section tabs are still
		// loading.
		load();
	}
	
	private void load(){
		// The request is built with a null second argument, and the reply is parsed as an
		// ArrayList of sections through the TypeToken.
		accessNetwork(new BbsSectionListRequest(getBaseContext(), null), new TypeToken<ArrayList<BbsSection>>(){}.getType(), new AccessNetworkListener<ArrayList<BbsSection>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(ArrayList<BbsSection> result, boolean cache,	boolean fromCache) {
				bbsSections = result;
				show(result);
				getHintView().hidden();
			}

			@Override
			public void onFailure(Failure failure, boolean cache) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying runs the whole load again, including the loading hint.
						load();
					}
				});
			}
		});
	}
	
	//显示版块列表
	private void show(List<BbsSection> bbsSectionList){
		for (BbsSection bbsSection : bbsSectionList) {
			//创建Tab View
			TextView tabView = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.tab_bbs_section, topLevelTabStrip.getTabsLayout(), false);
			tabView.setText(bbsSection.getName());
			
			//添加选项卡
			topLevelTabStrip.addTab(tabView);
		}
	}
}
