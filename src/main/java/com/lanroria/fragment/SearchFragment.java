/*
 * Runs a search screen with three parts: a text search, a cloud of keyword links fetched from the
 * network, and an auto-playing ad pager. The spinner picks whether the search button opens the
 * company list or the product list. onCreate computes the ad size that onViewCreated later applies
 * to the poster and player views. The keyword names and their URLs are stored at matching indexes,
 * so a tap at position i opens the URL of keywords[i]. The keyword array and the ad adapter act as
 * caches, so rebuilding the view reuses them instead of requesting again.
 */
package com.lanroria.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.CompanyListActivity;
import com.lanroria.activity.ProductListActivity;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Keyword;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.SearchKeywordRequest;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.linearlinewraplayout.KeywordContainer;
import me.evdanor.android.linearlinewraplayout.LinearLineWrapLayout;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

/**
 * 搜索Fragment
 */
@InjectContentView(R.layout.fragment_search)
@InjectParentMember
public class SearchFragment extends MyFragment{
	@InjectView(R.id.button_search_refreshKeyword) private View refreshKeywordButton;	//刷新关键字按钮
	@InjectView(R.id.progressBar_search_refreshKeyword) private ProgressBar refreshKeywordProgressBar;	//刷新关键字进度条

	@InjectView(R.id.keywordContainer_search) private KeywordContainer keywordContainer;	//关键字容器

	@InjectView(R.id.spinner_search_type)private Spinner selectSpinner;			//类型筛选框
	@InjectView(R.id.edit_search_keywords) private EditText searchEditText;		//关键字输入框
	@InjectView(R.id.button_search_search) private Button searchButton;			//搜索按钮
	
	@InjectView(R.id.layout_search_poster) private View posterLayout;			//海报图布局
	@InjectView(R.id.viewPlayer_poster) private PointViewPlayer pointViewPlayer;		//自动播放ViewPager
	
	/**
	 * Kept so loadKeywords can tell whether a keyword request is still running and avoid starting
	 * a second one.
	 */
	private RequestHandle keywordsRequestHandle;		//关键字请求句柄
	/**
	 * Checked by loadAd so that only one ad request runs at a time.
	 */
	private RequestHandle advertisingRequestHandle;		//广告请求句柄
	/**
	 * Set once ads arrive and reused by loadAd on later view creations; it stays null while no
	 * non-empty ad list has been received.
	 */
	private PagerAdapter adPagerAdapter;				//广告适配器
	private ArrayAdapter<String> spinnerAdapter;	//下拉列表适配器
	private ViewGroup.LayoutParams adPlayerLayoutParams;	//广告播放器布局参数
	/**
	 * Null means no keywords are loaded yet or a refresh was asked for; loadKeywords uses a
	 * non-null array as a cache.
	 */
	private String[] keywords;														//关键字数组
	private List<Keyword> keywordList;                                              //关键字对象的集合
    /**
     * Filled in step with keywords, so index i holds the URL of keywords[i]; cleared before each
     * refill.
     */
    private List<String> keyUrl=new ArrayList<String>();                            //关键字对应的url路径
    /**
     * Twelve entries, so suiJiDate returns 0 to 11.
     */
    private int keywordBackgrounds[]={R.drawable.selector_button_keyword1,
            R.drawable.selector_button_keyword2,R.drawable.selector_button_keyword3,
            R.drawable.selector_button_keyword4,R.drawable.selector_button_keyword5,
            R.drawable.selector_button_keyword6,R.drawable.selector_button_keyword7,
            R.drawable.selector_button_keyword8,R.drawable.selector_button_keyword9,
            R.drawable.selector_button_keyword10,R.drawable.selector_button_keyword11,
            R.drawable.selector_button_keyword12,


    };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//创建列表适配器
		this.spinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new String[]{"企业","产品"});
		this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Usable width is the screen width minus a default margin on each side, e.g. 1080 - 2*16 =
		// 1048 px.
		int screenWidth = DeviceUtils.getScreenSize(getActivity()).x - (((int) getResources().getDimension(R.dimen.margin_default)) * 2);
		// Height follows the aspect ratio parsed from a string resource; if it read 2.0, a 1048 px
		// width gives 524 px.
		int adHeight = (int) (screenWidth/Float.valueOf(getString(R.string.adImageScale_home)));
		this.adPlayerLayoutParams = new ViewGroup.LayoutParams(screenWidth, adHeight);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//重置广告播放器和海报图布局的大小
		ViewGroup.LayoutParams posterLayoutLayoutParams = posterLayout.getLayoutParams();
		posterLayoutLayoutParams.width = adPlayerLayoutParams.width;
		posterLayoutLayoutParams.height = adPlayerLayoutParams.height;
		posterLayout.setLayoutParams(posterLayoutLayoutParams);
		
        // This local shadows the field, hence the explicit this. on the right-hand sides.
        ViewGroup.LayoutParams adPlayerLayoutParams = pointViewPlayer.getLayoutParams();
        adPlayerLayoutParams.width = this.adPlayerLayoutParams.width;
        adPlayerLayoutParams.height = this.adPlayerLayoutParams.height;
        pointViewPlayer.setLayoutParams(adPlayerLayoutParams);

		//为关键词容器设置关键词视图生产工厂，用以动态生成关键词视图
		keywordContainer.setKeywordViewFactory(new KeywordContainer.KeywordViewFactory() {
			@Override
			public TextView makeKeywordView() {
				TextView textView = new TextView(getActivity());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.WHITE);
				// Each new view starts with the background at index 1.
				textView.setBackgroundResource(keywordBackgrounds[1]);
				int padding = (int) getResources().getDimension(R.dimen.padding_default);
				textView.setPadding(padding, padding, padding, padding);
				LinearLineWrapLayout.LayoutParams viewLayoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
				int margin = (int) getResources().getDimension(R.dimen.margin_littleSmall);
				viewLayoutParams.setMargins(margin, margin, margin, margin);
				textView.setLayoutParams(viewLayoutParams);
                // Each time a view is made, the views already in the container get new random
                // backgrounds, so earlier keywords are recoloured on every call.
                int childCount = keywordContainer.getChildCount();
                for (int i = 0; i<childCount;i++){
                    keywordContainer.getChildAt(i).setBackgroundResource(keywordBackgrounds[suiJiDate()]);
                }
				return textView;
			}
		});
			//点击某个关键字后会调用setOnClickKeywordListener用以处理点击事件
		keywordContainer.setOnClickKeywordListener(new KeywordContainer.OnClickKeywordListener() {
			@Override
			public void onClickKeyword(int position) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The position indexes keyUrl, which onSuccess fills in the same order as
				// keywords.
				intent.setData(Uri.parse(keyUrl.get(position)));
				startActivity(intent);
			}
		});
		//搜索按钮的监听 实现点击事件；并且根据筛选框的选项来判断是跳转到企业列表还是商品列表
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchEditText.getText().toString().trim();
				if(StringUtils.isEmpty(keywords)){
					toastS("请输入搜索关键字");
					ViewAnimationUtils.shake(searchEditText);
					return;
				}
				// Index 0 is the first spinner entry set in onCreate, which opens the company
				// list; any other choice opens the product list. The two targets read different
				// bundle keys.
				if(selectSpinner.getSelectedItemPosition()==0){
					Bundle bundle = new Bundle();
					bundle.putString("PARAM_REQUIRED_STRING_KEYWORD", keywords);
					startActivity(CompanyListActivity.class,bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("PARAM_OPTIONAL_STRING_KEYWORD", keywords);
					startActivity(ProductListActivity.class,bundle);
				}
			}
		});
		//刷新关键字按钮的监听
			refreshKeywordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dropping the cached array makes loadKeywords skip the cache and either fetch
				// again or wait on a request that is still running.
				keywords = null;
				loadKeywords();
			}
		});

		//设置列表适配器
		selectSpinner.setAdapter(spinnerAdapter);
	
		//加载广告
		loadAd();
		
		//加载关键字
		loadKeywords();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // The player runs only while the fragment is resumed and is stopped again in onPause.
        pointViewPlayer.getViewPlayer().start();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	pointViewPlayer.getViewPlayer().stop();
    }
	
	/**
	 * 加载广告
	 */
	private void loadAd() {
		// A cached adapter is reattached without a new request; otherwise a request starts only
		// when none is running, and a running one will set the adapter itself.
		if(adPagerAdapter != null){
			pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter);
			pointViewPlayer.getViewPlayer().start();
		}else if(advertisingRequestHandle==null || advertisingRequestHandle.isFinished()){
			advertisingRequestHandle = accessNetwork(AdListRequest.buildBySearch(getActivity()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
				@Override
				public void onStart() {
					
				}
				@Override
				public void onSuccess(List<Ad> adList, boolean isCacheData,boolean isSameRequestParameters) {
					// An empty list leaves adPagerAdapter null, so the next loadAd call asks
					// again.
					if(adList.size() > 0){
						pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), adList, adPlayerLayoutParams));
						pointViewPlayer.getViewPlayer().start();
					}
				}

				@Override
				public void onFailure(Failure failure, boolean isCacheData) {;}
			});
		}
	}
	
	/**
	 * 加载关键字
	 */
	private void loadKeywords() {
		// With cached names the container is filled at once; a running request only restores the
		// loading state, and otherwise a new request is sent.
		if(keywords != null){
			keywordContainer.setKeywords(keywords);
		}else if(keywordsRequestHandle!=null && !keywordsRequestHandle.isFinished()){
			//请求尚未结束，继续显示进度条
			refreshKeywordProgressBar.setVisibility(View.VISIBLE);
			refreshKeywordButton.setVisibility(View.GONE);
		}else{
			String completeUrl = RequestParser.parseCompleteUrl(getActivity(), new SearchKeywordRequest(getActivity()));
			System.out.println(completeUrl);
			keywordsRequestHandle = accessNetwork(new SearchKeywordRequest(getActivity()), new TypeToken<List<Keyword>>(){}.getType(), new AccessNetworkListener<List<Keyword>>() {
				@Override
				public void onStart() {//开始请求数据时的回执
					refreshKeywordProgressBar.setVisibility(View.VISIBLE);
					refreshKeywordButton.setVisibility(View.GONE);
					getHintView().hidden();
				}
				@Override
				public void onSuccess(List<Keyword> keywordList, boolean isCacheData,boolean isSameRequestParameters) {
					// Clearing first keeps a refresh from appending to the old URLs, e.g. three
					// keywords give an array of length 3 and a keyUrl of size 3.
					keyUrl.clear();
					// Stores the list in the field and the parameter; the loop below reads the
					// field.
					keywordList = SearchFragment.this.keywordList=keywordList;
                    System.out.println(keywordList.size());
					keywords = new String[SearchFragment.this.keywordList.size()];
					int j=SearchFragment.this.keywordList.size();
					for (int j1=0;j1<j;j1++){
						keywords[j1]=SearchFragment.this.keywordList.get(j1).getName();
						keyUrl.add(SearchFragment.this.keywordList.get(j1).getKfaUrl());
					}
					keywordContainer.setKeywords(keywords);
					refreshKeywordProgressBar.setVisibility(View.GONE);
					refreshKeywordButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(Failure failure, boolean isCacheData) {
					// The hint view's retry calls loadKeywords again; since keywords is still
					// null, this starts a new request unless one is running.
					refreshKeywordProgressBar.setVisibility(View.GONE);
					refreshKeywordButton.setVisibility(View.VISIBLE);
					getHintView().failure(failure,new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadKeywords();
						}
					});
				}
			});
		}
	}

	/**
	 * 产生随机数，以便选择不同的背景
     */
	private int suiJiDate() {
		// A new Random is created on each call.
		Random random=new Random();
		// Any index of keywordBackgrounds.
		return random.nextInt(keywordBackgrounds.length);
	}

}
