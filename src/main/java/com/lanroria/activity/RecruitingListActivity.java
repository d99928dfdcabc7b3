/*
 * Lists job postings page by page, with an optional ad carousel as the list header, a city filter
 * and multi-select apply. onInitData sizes the ad area and calls loadAd, which adds the header
 * when ads come back and then calls load on both success and failure, so the list is fetched after
 * the ad attempt either way. load replaces the adapter with the first page, and onScrollToFooter
 * appends later pages using the same request object, moving its page number forward and, on
 * failure, back. The check boxes write their state into each Recruiting, and the apply button
 * joins the checked ids with commas into one apply request.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Recruiting;
import com.lanroria.domain.Site;
import com.lanroria.holder.RecruitingViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.RecruitingApplyRequest;
import com.lanroria.net.request.RecruitingListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.util.AndroidLogger;
import me.evdanor.java.lang.StringUtils;

/**
 * 招聘信息列表
 */
@InjectContentView(R.layout.activity_recruiting_list)
@InjectParentMember
public class RecruitingListActivity extends MyFragmentActivity implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
	private static final int REQUEST_CODE_SELECT_SITE = 5342;
    private static final int REQUEST_CODE_LOGIN_APPLY = 5343;
	/**
	 * Image that opens the site picker used to filter the list by city.
	 */
	@InjectView(R.id.image_recruitingList_area)
	private ImageView rightImageView;
	@InjectView(android.R.id.list)
	private ListView listView;
	@InjectView(R.id.button_recruitingList_apply)
	private Button applyButton;

	/**
	 * One request object is shared by the first load, paging and the city filter, so its page
	 * number and city carry over between calls.
	 */
	private RecruitingListRequest request;
	private InjectAdapter<Recruiting, RecruitingViewHolder> recruitingAdapter;
	private PointViewPlayer pointViewPlayer;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;//滚到底部事件捕捉器
	/**
	 * Width and height for the ad header, worked out once in onInitData and reused by both the
	 * header view and the ad adapter.
	 */
	private ViewGroup.LayoutParams adPlayerLayoutParams;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The list index includes header views such as the ad player, so they are
				// subtracted to reach the data index. With one ad header, list position 3 becomes
				// data index 2; the ad header itself opens no job.
				position -= listView.getHeaderViewsCount();
				if(position < 0){
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString(RecruitingActivity.PARAM_REQUIRED_STRING_RECRUITING_ID, recruitingAdapter.getDataList().get(position).getId());
				startActivity(RecruitingActivity.class, bundle);//启动招聘详情Activity
			}
		});

		rightImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("PARAM_OPTIONAL_BOOLEAN_SHOW_ALL", true);
				startActivityForResult(SiteSelectActivity.class, REQUEST_CODE_SELECT_SITE, bundle);
			}
		});
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without sign-in this returns; the login result comes back to onActivityResult
                // under REQUEST_CODE_LOGIN_APPLY, which clicks this button again.
                if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_APPLY)){
                    return;
                }

                // Builds a comma-separated list of the checked ids, with a comma before every id
                // except the first: with postings a, b and c and only a and c checked, the result
                // is "a,c".
                StringBuilder stringBuilder = new StringBuilder();
                for(Recruiting recruiting : recruitingAdapter.getDataList()){
                    if(recruiting.isChecked()){
                        if(stringBuilder.length() > 0){
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(recruiting.getId());
                    }
                }
                if(stringBuilder.length() > 0){
                    apply(stringBuilder.toString());
                }else{
                    toastS("请选择您要投递的招聘信息");
                }
            }
        });
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		setTitle("企业招聘");
		rightImageView.setImageResource(R.drawable.ic_area);
		rightImageView.setVisibility(View.VISIBLE);
		request = new RecruitingListRequest(getBaseContext());
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);

		// Ad height is the screen width divided by the scale read from a string resource; a
		// 1080-pixel-wide screen with a scale of 2.5 gives a height of 432.
		int screenWidth = DeviceUtils.getScreenSize(getBaseContext()).x;
		int adimageHeight = (int) (screenWidth / Float.valueOf(getString(R.string.adImageScale_home)));
		adPlayerLayoutParams = new ViewGroup.LayoutParams(screenWidth, adimageHeight);

		loadAd();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The carousel runs only while this screen is in front, started here and stopped in
		// onPause; the null check covers the case where no ad header was added.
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
		// Results other than RESULT_OK, such as a cancelled picker, are ignored.
		if(resultCode == RESULT_OK){
			switch(requestCode) {
                case REQUEST_CODE_SELECT_SITE : {
                    String districtJson = data.getStringExtra("RETURN_STRING_JSON_DISTRICT");
                    if (StringUtils.isNotEmpty(districtJson)) {
                        // The picker returns the chosen site as JSON; only fields marked with
                        // Gson's Expose annotation are read into Site.
                        Site site = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(districtJson, Site.class);
                        // The request is reset before the city is set and the list reloaded; load
                        // then puts a new adapter in place of the old one.
                        request.reset();
                        request.setCity(site.getName());
                        load();
                    } else {
                        AndroidLogger.e("没有返回地区Json字符串");
                    }
                    break;
                }
                case REQUEST_CODE_LOGIN_APPLY : {
                    // After a successful login the apply click is replayed, so the checked items
                    // are collected and sent without another tap.
                    applyButton.performClick();
                }
            }
		}
	}

	/**
	 * 加载广告
	 */
	private void loadAd(){
		accessNetwork(AdListRequest.buildByRecruitingList(getBaseContext()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
			@Override
			public void onStart() {
				getHintView().loading();// 提示一下，正在读取记录
			}

			@Override
			public void onSuccess(List<Ad> accessNetworkResult, boolean cacheReadSuccess,boolean first) {
				// An empty ad list adds no header, so the list shows only postings.
				if(accessNetworkResult.size() > 0){
					addHeaderView(new AdViewPagerAdapter(getBaseContext(), accessNetworkResult, adPlayerLayoutParams));
				}

				load();
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				load();
			}
		});
	}
	
	private void load(){
		accessNetwork(request, new TypeToken<List<Recruiting>>(){}.getType(), new AccessNetworkListener<List<Recruiting>>() {
			@Override
			public void onStart() {
				getHintView().loading();// 提示一下，正在读取记录
			}

			@Override
			public void onSuccess(List<Recruiting> recruitingList, boolean cacheReadSuccess,boolean first) {
				if(recruitingList.size() > 0){
					// A non-empty first page always gets a new adapter, so a reload after a city
					// change drops any pages appended earlier.
					listView.setAdapter(recruitingAdapter = new InjectAdapter<Recruiting, RecruitingViewHolder>(getBaseContext(), RecruitingViewHolder.class, recruitingList, new ViewHolderCreateListener<RecruitingViewHolder>() {
                        @Override
                        public void onViewHolderCreate(RecruitingViewHolder holder) {
                            // Each new row's check box copies its checked state into the
                            // Recruiting stored in its tag; views whose tag is not a Recruiting
                            // are skipped.
                            holder.getSelectCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if(buttonView.getTag() != null && buttonView.getTag() instanceof Recruiting){
                                        ((Recruiting)buttonView.getTag()).setChecked(isChecked);
                                    }
                                }
                            });
                        }
                    }));
					if(recruitingList.size()>=request.getPageSize()){//如果刚才加载出来的数据量大于等于请求的页面大小就说明可能还没到最后一页，那就恢复滚动到尾部事件捕捉器
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
					getHintView().hidden();
				}else{
					// An empty first page shows the empty hint in place of the list.
					getHintView().empty("暂无招聘信息");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load();
					}
				});
			}
		});
	}

	@Override
	public void onScrollToFooter() {
		// Paging is paused first so that further scroll events cannot start a second fetch while
		// this one runs.
		scrollToFooterEventCatcher.pause();
		// The page number is moved forward before the request; on failure it is moved back, so the
		// next scroll asks for the same page again.
		request.pageNumberAddOne();
		accessNetwork(request, new TypeToken<List<Recruiting>>(){}.getType(), new AccessNetworkListener<List<Recruiting>>() {
			@Override
			public void onStart() {}

			@Override
			public void onSuccess(List<Recruiting> recruitingList, boolean cacheReadSuccess, boolean first) {
				if(recruitingList.size() > 0){
					// New rows are appended to the adapter's existing list; an empty page adds
					// nothing and, being shorter than the page size, ends paging.
					recruitingAdapter.getDataList().addAll(recruitingList);
					recruitingAdapter.notifyDataSetChanged();
				}
				if(recruitingList.size()>=request.getPageSize()){//如果刚才加载出来的数据量大于等于请求的页面大小就说明可能还没到最后一页，那就恢复滚动到尾部事件捕捉器
					scrollToFooterEventCatcher.resume();
				}else{
					// The catcher stays paused here, so no more page requests are made.
					toastS("已加载完毕");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				request.pageNumberMinusOne();
				toastS(failure.getMessage());
				// Resuming after a failure lets another scroll to the footer retry the page.
				scrollToFooterEventCatcher.resume();
			}
		});
	}
	
	@SuppressWarnings("deprecation")
	private void addHeaderView(PagerAdapter pagerAdapter){
		// The carousel header is created and added to the list only once; later calls only give it
		// a new adapter and restart it.
		if(pointViewPlayer == null){
			pointViewPlayer = new PointViewPlayer(getBaseContext());
			pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
			listView.addHeaderView(pointViewPlayer);
		}
		
		pointViewPlayer.getViewPlayer().setAdapter(pagerAdapter);
		pointViewPlayer.getViewPlayer().start();
	}

    private void apply(String recruitingId){
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new RecruitingApplyRequest(getBaseContext(), recruitingId));
        System.out.println(url);
        // The ids arrive as one comma-separated string and go out in a single request.
        accessNetwork(new RecruitingApplyRequest(getBaseContext(), recruitingId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
            @Override
            public void onStart() {
                showProgressDialog("正在投递，请稍后...");
            }

            @Override
            public void onSuccess(SuccessResponse accessNetworkResult, boolean cacheReadSuccess, boolean first) {
                // On success every item is unchecked and the list redrawn, so the next apply
                // starts from an empty selection; on failure the selection is kept.
                for(Recruiting recruiting : recruitingAdapter.getDataList()){
                    recruiting.setChecked(false);
                }
                recruitingAdapter.notifyDataSetChanged();
                toastS(accessNetworkResult.getMessage());
                closeProgressDialog();
            }

            @Override
            public void onFailure(Failure failure, boolean cacheReadSuccess) {
                toastS(failure.getMessage());
                closeProgressDialog();
            }
        });
    }
}
