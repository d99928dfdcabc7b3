/*
 * Lists products either by search keyword or by category, for the current or past session chosen
 * with two buttons. In the category case an ad carousel is fetched first and shown as a list
 * header, falling back to the home ads when the category has none; products load once the ad call
 * returns, whether it succeeded or not. Results arrive a page at a time: loadProducts replaces the
 * list, onScrollToFooter appends the next page to the same adapter and productIds, and a site
 * chosen in SiteSelectActivity resets the request and reloads. request, productIds and
 * productAdapter are shared by these paths and are replaced together on each fresh load.
 */
package com.lanroria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Product;
import com.lanroria.domain.Site;
import com.lanroria.holder.ProductViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.ProductListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.java.lang.StringUtils;

/**
 * 产品列表
 *
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class ProductListActivity extends MyFragmentActivity implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
	public static final String PARAM_OPTIONAL_STRING_KEYWORD = "PARAM_OPTIONAL_STRING_KEYWORD";
	public static final String PARAM_OPTIONAL_STRING_CATEGORY_ID = "PARAM_OPTIONAL_STRING_CATEGORY_ID";
	public static final String PARAM_OPTIONAL_STRING_CATEGORY_NAME = "PARAM_OPTIONAL_STRING_CATEGORY_NAME";
	/**
	 * Passed unchanged to the request builders to choose which session's products to fetch.
	 */
	public static final String CURRENT_SESSION="current";
	public static final String PAST_SESSION="past";
	
	@InjectView(android.R.id.list) private ListView listView;
	@InjectExtra(PARAM_OPTIONAL_STRING_KEYWORD) private String keyword;
	@InjectExtra(PARAM_OPTIONAL_STRING_CATEGORY_ID)	private String categoryId;
	@InjectExtra(PARAM_OPTIONAL_STRING_CATEGORY_NAME)	private String categoryName;
	@InjectView(R.id.button_list_right) private Button rightButton;
	@InjectView(R.id.button_current) private Button mCurrentButton ;
	@InjectView(R.id.button_past) private Button mPastButton ;
	
	/**
	 * Only used to recognise the site picker's reply in onActivityResult.
	 */
	private static final int REQUEST_CODE_SELECT_SITE = 5412;// 区域货站选择
	
	/**
	 * The paging state of the list on screen; loadData replaces it, while scrolling and site
	 * selection change it in place.
	 */
	private ProductListRequest request;
	/**
	 * Kept in the same order as the adapter's items, so a product's row index is also its index
	 * here.
	 */
	private ArrayList<String> productIds;
	private InjectAdapter<Product, ProductViewHolder> productAdapter;
	private ViewGroup.LayoutParams adPlayerLayoutParams;
	/**
	 * Created on the first ad result and then reused; null means the list has no ad header.
	 */
	private PointViewPlayer pointViewPlayer;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;

	@Override
	public void onInitListener(Bundle savedInstanceState) {
		//添加产品点击监听器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int listPosition,
					long elementId) {
				Bundle bundle = new Bundle();
				// Header rows count as list positions, so they are subtracted: with the ad header
				// present, tapping the first product gives listPosition 1 and position 0.
				int position = listPosition - listView.getHeaderViewsCount();
				// The whole ID list, including pages appended by scrolling, is sent so
				// ProductActivity can page through all of them.
				bundle.putStringArrayList(ProductActivity.PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS, productIds);
				bundle.putInt(ProductActivity.PARAM_REQUIRED_INT_DEFAULT_POSITION,position);
				startActivity(ProductActivity.class, bundle);
				
			}
		});
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("PARAM_OPTIONAL_BOOLEAN_SHOW_ALL", true);
				startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_SITE, bundle);
			}
		});
		mCurrentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each switch rebuilds the request and reloads the list; the colours mark the
				// selected session.
				loadData(CURRENT_SESSION);
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mPastButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
		mPastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(PAST_SESSION);
				mPastButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
		
		
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		//设置广告播放器尺寸
		int playerWidth = DeviceUtils.getScreenSize(getBaseContext()).x;
		// The height follows the ad image ratio held as a string resource: a 1080-pixel-wide
		// screen with a ratio of 2 gives a 540-pixel-high player. Float.valueOf throws if the
		// string is not a number.
		int playerHeight = (int) (playerWidth / Float.valueOf(getString(R.string.adImageScale_home)));
		adPlayerLayoutParams = new ViewGroup.LayoutParams(playerWidth, playerHeight);
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
		
		//根据关键字进行搜索
		if(StringUtils.isNotEmpty(keyword)){
			setTitle("产品搜索");
			rightButton.setText(R.string.button_area);
			// Site filtering is therefore not offered for keyword searches.
			rightButton.setVisibility(View.GONE);
		}
		//根据分类浏览
		else if (StringUtils.isNotEmpty(categoryId, categoryName)) {
			setTitle(categoryName);
		}else{
			becauseExceptionFinishActivity();
		}
		loadData(CURRENT_SESSION);
	}
	
	private void loadData(String session) {
		if (StringUtils.isNotEmpty(keyword)) {
	    request = ProductListRequest.buildByKeywords(getBaseContext(), keyword,session);
	    // The keyword path gets a fresh footer catcher and loads products directly, without any
	    // ads.
	    scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView,this);
	    loadProducts();
		} else if (StringUtils.isNotEmpty(categoryId, categoryName)){
		request = ProductListRequest.buildByCategory(getBaseContext(), categoryId, session);
		// The category path goes through loadAd, which calls loadProducts when its reply arrives.
		loadAd();
		} else {
			becauseExceptionFinishActivity();
		}
	}

	//加载广告
	private void loadAd() {
		// This URL is only built for the log line; the request actually sent is built again below.
		String url = RequestParser.parseCompleteUrl(this,
				AdListRequest.buildByCategory(ProductListActivity.this, categoryId));
		System.out.println("加载分类页面的轮播" + url);
		accessNetwork(AdListRequest.buildByCategory(this, categoryId), new TypeToken<List<Ad>>() {}.getType(), new AccessNetworkListener<List<Ad>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			@Override
			public void onSuccess(List<Ad> result, boolean cache, boolean fromCache) {
				//分类页面的轮播有图片的情况
				if(result.size()>0){
					addHeaderView(new AdViewPagerAdapter(getBaseContext(), result, adPlayerLayoutParams));
				}
				//分类页面没有轮播时，拿首页的轮播广告
				else{
					loadHomeAd();
				}
				// loadProducts is called right after loadHomeAd starts, without waiting for that
				// reply.
				loadProducts();
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				// A failed ad call still shows products, just without a header.
				loadProducts();
			}
		});
	}
	
	/**
	 * 分类页面的轮播没下来 拿首页三张广告图
	 */
	private void loadHomeAd() {
		String url = RequestParser.parseCompleteUrl(ProductListActivity.this, AdListRequest.buildByHomeFirstPage(ProductListActivity.this));
		System.out.println("加载分类页面的轮播没下来 拉首页广告图" + url);
		accessNetwork(AdListRequest.buildByHomeThreePage(ProductListActivity.this), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(List<Ad> result, boolean cache, boolean fromCache) {
				// The extra false argument is passed through to AdViewPagerAdapter; a failure of
				// this call is ignored and leaves the list without a header.
				addHeaderView(new AdViewPagerAdapter(getBaseContext(), result, adPlayerLayoutParams, false));
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {}
		});
	}
	/**
	 * 加载产品列表
	 */
	private void loadProducts() {
		String url = RequestParser.parseCompleteUrl(getBaseContext(),request);
		System.out.println(url);
		accessNetwork(request, new TypeToken<List<Product>>(){}.getType(), new AccessNetworkListener<List<Product>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			@Override
			public void onSuccess(List<Product> result, boolean cache,boolean fromCache) {
				//获取产品Ids
				productIds = new ArrayList<String>();
				for (Product product : result) {
					productIds.add(product.getId());
				}
				listView.setAdapter(productAdapter = new InjectAdapter<Product, ProductViewHolder>(getBaseContext(), ProductViewHolder.class, result));
				// A full page suggests more may follow: with a page size of 20, 20 results keep
				// footer loading on and 15 switch it off.
				if(result.size()>=request.getPageSize()){
					scrollToFooterEventCatcher.resume();	
				}else{
					scrollToFooterEventCatcher.pause();
				}
				if(result.size()>0){
					getHintView().hidden();
				}else{
					// An empty result shows the empty hint instead of a blank list.
					getHintView().setMargin();
					getHintView().empty("没有找到相关产品");
				}
			}@Override
			public void onFailure(Failure failure, boolean cache) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying reuses the same request, keeping its page and site.
						loadProducts();
					}
				});
			}
		});
	}

	/**
	 * 给产品ListView添加广告播放器头部
	 */
	private void addHeaderView(PagerAdapter adapter){
		// The header view is added only once; later calls just swap the adapter, so switching
		// session does not stack headers. Products may already be shown (the home ads come after
		// them), and before Android 4.4 a header can't be added to a list that has an adapter, so
		// it is taken off and set again.
		if(pointViewPlayer == null){
			pointViewPlayer =new PointViewPlayer(getBaseContext());
			pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
			pointViewPlayer.setBackgroundResource(R.drawable.bananer);
			listView.setAdapter(null);
			listView.addHeaderView(pointViewPlayer);
			listView.setAdapter(productAdapter);
		}
		pointViewPlayer.getViewPlayer().setAdapter(adapter);
		pointViewPlayer.getViewPlayer().start();
		pointViewPlayer.setBackgroundResource(R.drawable.bananer);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The carousel runs only while the activity is in the foreground; onPause stops it.
		if(pointViewPlayer != null){
			pointViewPlayer.getViewPlayer().start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(pointViewPlayer != null){
			pointViewPlayer.getViewPlayer().stop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 区域选择
		if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_SELECT_SITE) {
			String districtJson = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
			if (StringUtils.isNotEmpty(districtJson)) {
				// Only fields marked with Gson's @Expose are read from the returned JSON.
				Site site = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(districtJson, Site.class);
				// The request is reset before the site filter is set, and loadProducts then
				// replaces the whole list.
				request.reset();
				request.setSite(site.getName());
				loadProducts();
			} else {
				AndroidLogger.e("没有返回地区Json字符串");
			}
		}
	}

	@Override
	public void onScrollToFooter() {
		// Paused first so further scrolling cannot start a second page request while this one is
		// in flight.
		scrollToFooterEventCatcher.pause();
		request.pageNumberAddOne();
		// Captured so the reply can be matched against whichever request is current when it
		// arrives.
		final ProductListRequest pageRequest = request;
		accessNetwork(request, new TypeToken<List<Product>>(){}.getType(), new AccessNetworkListener<List<Product>>() {
			@Override
			public void onStart() {}
			@Override
			public void onSuccess(List<Product> result, boolean cache, boolean fromCache) {
				// A page of a list since reloaded (another session) is dropped.
				if(pageRequest != request) return;
				if(result.size() > 0){
					for (Product product : result) {
						productIds.add(product.getId());
					}
					// New items are appended to the adapter's own list while productIds grows in
					// step, keeping row and ID indexes aligned.
					productAdapter.getDataList().addAll(result);
					productAdapter.notifyDataSetChanged();	
				}
				// A short page means the end was reached; the catcher stays paused so no more
				// pages are requested.
				if (result.size() >= request.getPageSize()) {
					scrollToFooterEventCatcher.resume();
				} else {
					toastS("已加载完毕");
				}
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				// The page number is rolled back so the next scroll to the footer asks for the
				// same page again.
				request.pageNumberMinusOne();
				toastS(failure.getMessage());
				scrollToFooterEventCatcher.resume();
			}
		});
	}
	
}
