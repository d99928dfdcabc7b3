/*
 * Lists forum sections under the section id passed in, loading them over the network into an
 * injected adapter and showing loading, empty or retryable failure states in the hint view.
 * Tapping a section with children opens this same activity for that section, so nested levels
 * stack as new screens. A section without children opens the post list for it.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.BbsSection;
import com.lanroria.holder.BbsSectionViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.BbsSectionListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

/**
 * 板块列表
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class BbsSectionListActivity extends  MyFragmentActivity{
	/**
	 * 必须传，String，版块ID
	 */
	public static final String PARAM_REQUIRED_STRING_BBS_SECTION_ID = "PARAM_REQUIRED_STRING_POSTS_ID";
	
	/**
	 * 可选，String，版块名称
	 */
	public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_NAME = "PARAM_OPTIONAL_STRING_BBS_SECTION_NAME";
	
	/**
	 * The key's string value differs from the constant's name, so senders must use the constant
	 * rather than typing the name.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_BBS_SECTION_ID) private String bbsSectionId;
	/**
	 * Optional; setTitle receives null when it is absent.
	 */
	@InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_NAME) private String bbsSectionName;
	
	@InjectView(android.R.id.list) private ListView listView;
	@InjectView(R.id.layout_button) private LinearLayout mButtonLayout;
	
	/**
	 * Set only when a non-empty list loads; the click handler reads its data list.
	 */
	private InjectAdapter<BbsSection, BbsSectionViewHolder> bbsSectionAdapter;
	

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		/**
		 * 设置点击事件
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header views, so headers are subtracted, e.g. with one
				// header a tap at position 3 reads item 2.
				int realPosition = position - listView.getHeaderViewsCount();
				BbsSection bbsSection = bbsSectionAdapter.getDataList().get(realPosition);
				//如果有子板块
				if(bbsSection.isHaveChild()){
					Bundle  data = new Bundle();
					// Child sections reuse this activity with the child's id and name, which
					// drives the recursive drill-down.
					data.putString(BbsSectionListActivity.PARAM_REQUIRED_STRING_BBS_SECTION_ID, bbsSection.getId());
					data.putString(BbsSectionListActivity.PARAM_OPTIONAL_STRING_BBS_SECTION_NAME, bbsSection.getName());
					startActivity(BbsSectionListActivity.class, data);
				}
				//如果没有子板块，直接帖子列表
				else{
					Bundle  data = new Bundle();
					// Leaf sections go to the post list under literal key strings that
					// PostsListActivity must read.
					data.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_ID", bbsSection.getId());
					data.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_NAME", bbsSection.getName());
			
					startActivity(PostsListActivity.class,data);
				}
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		setTitle(bbsSectionName);
		load();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void load() {
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), new BbsSectionListRequest(getBaseContext(), bbsSectionId)));
		// The TypeToken carries the generic List type so the response can be parsed into
		// BbsSection objects.
		accessNetwork(new BbsSectionListRequest(getBaseContext(), bbsSectionId), new TypeToken<List<BbsSection>>(){}.getType(), new AccessNetworkListener<List<BbsSection>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			@Override
			public void onSuccess(List<BbsSection> result, boolean cache, boolean pausing) {
				// An empty result shows an empty-state hint and leaves the list without a new
				// adapter.
				if(result.size() > 0){
					listView.setAdapter(bbsSectionAdapter = new InjectAdapter<BbsSection, BbsSectionViewHolder>(getBaseContext(), BbsSectionViewHolder.class, result));
					getHintView().hidden();
				}else{
					getHintView().empty("暂无版块");
				}
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				// The failure hint offers a retry that reruns load, which again shows the loading
				// state first.
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load();
					}
				});
			}
		});
	}
}
