/*
 * Shows the categories under the injected categoryId. An empty id means the top level, where the
 * back button is hidden and no ad header is loaded. For a child level, loadAd first fetches that
 * category's ads into a PointViewPlayer list header. If that list is empty it falls back to
 * loadHomeAd, and in every outcome it then calls loadCategory to fetch the child categories.
 * Tapping a category opens another CategoryListActivity when the category has children, or a
 * ProductListActivity otherwise; both receive the id and name. The ad player is started in
 * onResume and stopped in onPause.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.CategoryListActivity;
import com.lanroria.activity.ProductListActivity;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Category;
import com.lanroria.holder.CategoryViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.CategoryListRequest;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.fragment_list_completed_page)
@InjectParentMember
public class CategoryListFragment extends MyFragment
{
	/**
	 * These keys are also the extra keys put on the screens opened by an item click.
	 */
	public static final String PARAM_REQUIRED_STRING_CATEGORY_ID = "PARAM_OPTIONAL_STRING_CATEGORY_ID";
	public static final String PARAM_REQUIRED_STRING_CATEGORY_NAME = "PARAM_OPTIONAL_STRING_CATEGORY_NAME";
	
	/**
	 * Null or empty selects the top-level list in onViewCreated.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_CATEGORY_ID)
	private String categoryId = null;
	/**
	 * Used as the page title when no name extra is supplied.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_CATEGORY_NAME)
	private String categoryName = "分类";
	@InjectView(R.id.button_back)
	private View backView;
	@InjectView(R.id.text_pageTitle)
	private TextView titleTextView;
	@InjectView(android.R.id.list)
	private ListView listView;
	/**
	 * Computed once in onCreate and shared by both ad adapters and the header view, so every
	 * banner has the same size.
	 */
	private ViewGroup.LayoutParams adPlayerLayoutParams;
	private RequestHandle adRequestHandle;
	private RequestHandle requestHandle;
	private PagerAdapter adPagerAdapter;
	private PointViewPlayer pointViewPlayer;
	private InjectAdapter<Category, CategoryViewHolder> categoryAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
		// Height is screen width divided by the scale string. For example, a width of 1080 with a
		// scale of "2.5" gives 432 pixels; a non-numeric string makes Float.valueOf throw.
		int adHeight = (int) (screenWidth / Float.valueOf(getString(R.string.adImageScale_home)));
		adPlayerLayoutParams = new ViewGroup.LayoutParams(screenWidth, adHeight);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				position = position-listView.getHeaderViewsCount();
				// A negative position means the ad header was tapped, and it is ignored.
				if(position < 0) return;
				Category category = categoryAdapter.getDataList().get(position);
				// Categories with children open another category level; leaf categories open the
				// product list.
				if(category.isHaveChild()){
					Bundle extras = new Bundle();
					extras.putString(PARAM_REQUIRED_STRING_CATEGORY_ID, category.getId());
					extras.putString(PARAM_REQUIRED_STRING_CATEGORY_NAME, category.getName());
					startActivity(CategoryListActivity.class, extras);
				}else{
					Bundle extras = new Bundle();
					extras.putString(PARAM_REQUIRED_STRING_CATEGORY_ID, category.getId());
					extras.putString(PARAM_REQUIRED_STRING_CATEGORY_NAME, category.getName());
					startActivity(ProductListActivity.class, extras);
				}
			}
		});
		
		titleTextView.setText(categoryName);
		// At the top level there is no back button and no ad header, so only the categories load.
		if(StringUtils.isEmpty(categoryId)){
			backView.setVisibility(View.GONE);
			loadCategory();
		}else{
			backView.setOnClickListener(new View.OnClickListener(){
				@Override
                public void onClick(View v){
					getActivity().onBackPressed();
                }
			});
			
			//轮播图作为列表头加载
			pointViewPlayer = null;
			// Because pointViewPlayer was just cleared, the next addHeaderView builds a new header
			// and adds it to this view's list.
			loadAd();
		}
	}

	private void loadAd(){
		// A cached ad adapter is re-added and then the categories load. A running ad request only
		// shows loading. A finished one goes straight to categories. Otherwise a new ad request
		// starts.
		if(adPagerAdapter != null){
			addHeaderView(adPagerAdapter);
			loadCategory();
		}else if(adRequestHandle != null){
			if(!adRequestHandle.isFinished()){
				getHintView().loading();
			}else{
				loadCategory();
			}
		}else{
			System.out.println("加载分类页面的轮播" + RequestParser.parseCompleteUrl(getActivity(), AdListRequest.buildByCategory(getActivity(), categoryId)));
			// Every path of this callback ends in loadCategory, so categories load whether the ads
			// succeed, come back empty or fail.
			adRequestHandle = accessNetwork(AdListRequest.buildByCategory(getActivity(), categoryId), new TypeToken<List<Ad>>() {}.getType(), new AccessNetworkListener<List<Ad>>() {
				@Override
				public void onStart() {
					getHintView().loading();
				}
	
				@Override
				public void onSuccess(List<Ad> result, boolean cached, boolean justLastVersion) {
					if(result.size() > 0){
						// Only a non-empty category ad list is kept in adPagerAdapter for reuse;
						// the home-page fallback adapter is not stored.
						addHeaderView(adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), result, adPlayerLayoutParams));
					}else{
						loadHomeAd();
					}
					loadCategory();
				}
	
				@Override
				public void onFailure(Failure failure, boolean cached) {
					loadCategory();
				}
			});
		}
	}
	
	private void loadHomeAd(){
		// Runs alongside loadCategory. A failure adds no header, and the extra false argument is
		// passed through to the adapter as is.
		accessNetwork(AdListRequest.buildByHomeThreePage(getActivity()), new TypeToken<List<Ad>>() {}.getType(), new AccessNetworkListener<List<Ad>>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(List<Ad> result, boolean cached, boolean justLastVersion) {
				addHeaderView(new AdViewPagerAdapter(getActivity().getBaseContext(), result, adPlayerLayoutParams, false));
			}

			@Override
			public void onFailure(Failure failure, boolean cached) {}
		});
	}
	
	private void loadCategory(){
		// A cached adapter is reattached without a new request.
		if(categoryAdapter != null){
			listView.setAdapter(categoryAdapter);
		}else if(requestHandle == null || requestHandle.isFinished()){
			requestHandle = accessNetwork(CategoryListRequest.buildByParentCategory(getActivity(), categoryId), new TypeToken<List<Category>>() {}.getType(), new AccessNetworkListener<List<Category>>() {
				@Override
				public void onStart() {
					getHintView().loading();
				}
	
				@Override
				public void onSuccess(List<Category> result, boolean cached, boolean justLastVersion) {
					// The adapter is set even for an empty result, so any ad header stays visible
					// above the empty hint.
					listView.setAdapter(categoryAdapter = new InjectAdapter<Category, CategoryViewHolder>(getActivity(), CategoryViewHolder.class, result));
					if(result.size() > 0){
						getHintView().hidden();
					}else{
						getHintView().setMargin();
						getHintView().empty("暂无分类");
					}
				}
	
				@Override
				public void onFailure(Failure failure, boolean cached) {
					getHintView().failure(failure, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCategory();
						}
					});
				}
			});
		}else{
			// A category request is already running; its callback will set the adapter.
			getHintView().loading();
		}
	}
	
	/**
	 * Creates and adds the header only on the first call for the current player. Later calls just
	 * swap the pager adapter and restart playback.
	 */
	private void addHeaderView(PagerAdapter adapter){
		if(pointViewPlayer == null){
			pointViewPlayer = new PointViewPlayer(getActivity().getBaseContext());
			pointViewPlayer.setBackgroundResource(R.drawable.bananer);
			// ListView header children take AbsListView.LayoutParams, so the shared banner size is
			// wrapped in that type.
			pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
			listView.addHeaderView(pointViewPlayer);
		}
		pointViewPlayer.getViewPlayer().setAdapter(adapter);
		pointViewPlayer.getViewPlayer().start();
		pointViewPlayer.setBackgroundResource(R.drawable.bananer);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The player exists only on child levels after an ad header was added, hence the null
		// check here and in onPause.
		if(pointViewPlayer != null){
			pointViewPlayer.getViewPlayer().start();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(pointViewPlayer != null){
			pointViewPlayer.getViewPlayer().stop();
		}
	}
}
