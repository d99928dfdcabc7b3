/*
 * Searches companies by keyword, optional area and session (current or past) and shows the results
 * in a paged list. load replaces the shared request and shows its first page; onScrollToFooter
 * fetches further pages with the same request object and appends them. The footer catcher is
 * paused while a page loads or after a short page, and resumed when a full page arrives. Clicking
 * a row opens CompanyActivity for that company. Choosing an area from SiteSelectActivity reloads
 * the list with the same session.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Company;
import com.lanroria.domain.Site;
import com.lanroria.holder.CompanyViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CompanyListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.java.lang.StringUtils;

/**
 * 企业搜索列表
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class CompanyListActivity extends MyFragmentActivity implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
	public static final String PARAM_REQUIRED_STRING_KEYWORD = "PARAM_REQUIRED_STRING_KEYWORD";
	private static final int REQUEST_CODE_SELECT_SITE = 5412;
	/**
	 * Search keyword; together with atrCity and session it makes up every list request.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_KEYWORD) private String keyword = null;	//搜索关键字
	@InjectView(R.id.button_list_right) private Button rightButton;		//右边按钮
	@InjectView(android.R.id.list) private ListView listView;
	
	@InjectView(R.id.button_current)
	private Button mCurrentButton;
	public static final String CURRENT_SESSION = "current";
	public static final String PAST_SESSION = "past";
	
	@InjectView(R.id.button_past)
	private Button mPastButton;
	
	private InjectAdapter<Company, CompanyViewHolder> companyAdapter;
	/**
	 * Shared by load and onScrollToFooter. Each load replaces it, and later pages advance this
	 * object's page number.
	 */
	private CompanyListRequest request;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	/**
	 * Area name taken from the picked Site; it stays in effect for later tab switches and reloads.
	 */
	private String atrCity;	//搜索地区
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes the adapter's list, which also holds the pages appended on
				// scroll.
				bundle.putString(CompanyActivity.PARAM_REQUIRED_STRING_COMPANY_ID, companyAdapter.getDataList().get(position).getId());
				startActivity(CompanyActivity.class, bundle);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {	//搜索地区按钮
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("PARAM_OPTIONAL_BOOLEAN_SHOW_ALL", true);
				startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_SITE, bundle);
			}
		});
		mCurrentButton.setOnClickListener(new View.OnClickListener() {		/** 当前 **/
			@Override
			public void onClick(View v) {
				// session is updated so that a later area pick reloads this tab.
				session = CURRENT_SESSION;
				load(CURRENT_SESSION);
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mPastButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
		mPastButton.setOnClickListener(new View.OnClickListener() {		/** 往届 **/
			@Override
			public void onClick(View v) {
				session = PAST_SESSION;
				load(PAST_SESSION);
				mPastButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
	}
	/**
	 * The session tab shown, CURRENT_SESSION until a tab is clicked; an area picked reloads it.
	 */
	private String session = CURRENT_SESSION;
	@Override
	public void onInitData(Bundle savedInstanceState) {
		setTitle("企业搜索");
		rightButton.setText(R.string.button_area);
		rightButton.setVisibility(View.VISIBLE);
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
		// The first load uses the current session, matching session's initial value.
		load(CURRENT_SESSION);
	}
	private void load(final String session){
		request = CompanyListRequest.buildByCityOrKeywords(getBaseContext(), atrCity, keyword,session);
		
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), request));
		
		accessNetwork(request, new TypeToken<List<Company>>(){}.getType(), new AccessNetworkListener<List<Company>>() {

			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(List<Company> data, boolean fromCache, boolean continued) {
				if(data.size() > 0){
					rightButton.setVisibility(View.VISIBLE);
					listView.setAdapter(companyAdapter = new InjectAdapter<Company, CompanyViewHolder>(getBaseContext(), CompanyViewHolder.class, data));
					getHintView().hidden();
					// A full page suggests more results. For example, with a page size of 20, 20
					// results resume footer loading and 13 pause it.
					if(data.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
				}else{
					// On an empty result the footer catcher keeps its previous state.
					getHintView().empty("没有找到相关企业");
				}
			}
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retries with the session this load was called with.
						load(session);
					}
				});
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE_SELECT_SITE){//地区选择结果
				// Only the @Expose fields of Site are read from this JSON, and only its name is
				// kept.
				String resultGsonString = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
				if(StringUtils.isNotEmpty(resultGsonString)){
					atrCity = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(resultGsonString, Site.class).getName();	//设置搜索地区
					load(session);	//开始加载
				}else{
					AndroidLogger.e("没有返回地区Json字符串");
				}
			}
		}
	}
	@Override
	public void onScrollToFooter() {
		// Paused first, so further scroll events don't start another page request while this one
		// runs.
		scrollToFooterEventCatcher.pause();
		request.pageNumberAddOne();
		accessNetwork(request, new TypeToken<List<Company>>(){}.getType(), new AccessNetworkListener<List<Company>>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(List<Company> data, boolean fromCache, boolean continued) {
				if(data.size() > 0){
					companyAdapter.getDataList().addAll(data);
					companyAdapter.notifyDataSetChanged();
				}
				// A short page, even a non-empty one that was appended, ends paging: the catcher
				// stays paused and a toast says everything is loaded.
				if(data.size() >= request.getPageSize()){
					scrollToFooterEventCatcher.resume();
				}else{
					toastS("已加载完毕");
				}
			}
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				// Steps the page number back, so the next footer scroll retries the same page.
				request.pageNumberMinusOne();
				toastS(failure.getMessage());
				scrollToFooterEventCatcher.resume();
			}
		});
	}
}
