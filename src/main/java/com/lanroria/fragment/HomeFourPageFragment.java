/*
 * Builds the fourth home page: a list of recommended meetings with an optional ad carousel added
 * as the list's header view. Loading is chained. loadAd finishes first, whether it succeeds, fails
 * or finds nothing, and then loadActivityRecommend fills the list. The header thus exists before
 * the list's adapter is set. The ad adapter and meeting adapter are cached in fields and reused
 * when the view is rebuilt. The header player is built fresh for each new view.
 */
package com.lanroria.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.BarcodeScanActivity;
import com.lanroria.activity.MeetingActivity;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Meeting;
import com.lanroria.holder.MeetingRecommendViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.MeetingListRequest;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;

/**
 * 首页第四页
 *
 */
@InjectContentView(R.layout.fragment_home_four_page)
@InjectParentMember
public class HomeFourPageFragment extends MyFragment {
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;                       // 拍照请求码

    private PagerAdapter adPagerAdapter;                                        // 广告页面适配器
    private RequestHandle adRequestHandle;                                      // 加载广告请求
    private ViewGroup.LayoutParams adPlayerLayoutParams;                        // 广告播放器的布局参数
    /**
     * Made in code by addHeaderView rather than injected. It stays null when no ads were shown,
     * which is why onResume and onPause check it.
     */
    private PointViewPlayer pointViewPlayer;                                    // 广告播放器

    private RequestHandle meetingRecommendRequestHandle;                        // 活动推荐请求
    private InjectAdapter<Meeting, MeetingRecommendViewHolder> meetingRecommendAdapter;// 活动列表适配器

    @InjectView(R.id.button_home_scan) private View scanButton;                 // 扫一扫
    @InjectView(android.R.id.list) private ListView listView;                   // 活动推荐列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
        // Same sizing as the first page. With a width of 1080 and a scale that parses to 2.0, the
        // header is 540 tall.
        int adHeight = (int) (screenWidth / Float.valueOf(getString(R.string.adImageScale_home)));
        adPlayerLayoutParams = new ViewGroup.LayoutParams(screenWidth, adHeight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - listView.getHeaderViewsCount();
                // A tap on the ad header gives a negative data position and is ignored.
                if (dataPosition < 0) return;
                Bundle bundle = new Bundle();
                bundle.putString("PARAM_REQUIRED_STRING_MEETING_ID", meetingRecommendAdapter.getDataList().get(dataPosition).getId());
                startActivity(MeetingActivity.class, bundle);
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Here the request goes through the activity, so the answer goes to the
                    // activity and not to this fragment. Granting it does not open the scanner
                    // from here; the next tap does.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                } else {
                    startActivity(BarcodeScanActivity.class);
                }
            }
        });
        // The player from an earlier view belongs to the old list. Clearing it makes addHeaderView
        // build and add a new header into this view's list.
        pointViewPlayer = null;
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pointViewPlayer != null) {
            pointViewPlayer.getViewPlayer().start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(pointViewPlayer != null) {
            pointViewPlayer.getViewPlayer().stop();
        }
    }

    /**
     * 加载广告
     */
    @SuppressWarnings("unchecked")
    private void loadAd(){
        if (adPagerAdapter != null){
            // The cached ads go into a new header, and then the meetings are loaded, so the header
            // is in place before the list adapter is set.
            addHeaderView(adPagerAdapter);
            loadActivityRecommend();
        } else {
            // 请求对象不存在时才进行真正的请求
            if (adRequestHandle != null){
                // While the ad request is pending, only the loading hint is shown. Its callback
                // goes on to the meetings when it ends.
                if(!adRequestHandle.isFinished()){
                    getHintView().loading();
                } else {
                    // An ad request that already ended without leaving an adapter, because the
                    // list was empty or the request failed, is not retried. The page goes straight
                    // to the meetings.
                    loadActivityRecommend();
                }
            } else {
                adRequestHandle = accessNetwork(AdListRequest.buildByHomeFourPage(getActivity()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<Ad> responseObject, boolean fromCache, boolean changed) {
                        // With no ads, no header is added and the list starts with the meetings.
                        if(responseObject.size() > 0){
                            addHeaderView(adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), responseObject, adPlayerLayoutParams));
                        }
                        loadActivityRecommend();
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        // A failed ad load still goes on to the meetings, so the page is never
                        // left waiting on ads.
                        loadActivityRecommend();
                    }
                });
            }
        }
    }

    /**
     * 加载活动推荐
     */
    private void loadActivityRecommend(){
        Log.d("loadActivityRecommend", "loadActivityRecommend");
        if(meetingRecommendAdapter != null){
            // 如果有缓存则直接使用
            listView.setAdapter(meetingRecommendAdapter);
        } else {
            // 如果请求对象不存在或者已经完成的时候才进行真正的请求
            if(meetingRecommendRequestHandle != null && !meetingRecommendRequestHandle.isFinished()){
                getHintView().loading();
            } else {
                meetingRecommendRequestHandle = accessNetwork(MeetingListRequest.buildByRecommend(getActivity()), new TypeToken<List<Meeting>>() {}.getType(), new AccessNetworkListener<List<Meeting>>() {
                    @Override
                    public void onStart() {
                        getHintView().loading();
                    }

                    @Override
                    public void onSuccess(List<Meeting> responseObject, boolean fromCache, boolean changed) {
                        if (responseObject.size() > 0) {
                            System.out.println("responseObject:"+responseObject.get(0).getTheme());
                            // The new adapter is cached, so a rebuilt view reuses it without
                            // asking again.
                            listView.setAdapter(meetingRecommendAdapter = new InjectAdapter<Meeting, MeetingRecommendViewHolder>(
                                    getActivity(), MeetingRecommendViewHolder.class, responseObject));
                            getHintView().hidden();
                        } else {
                            // With no meetings, no adapter is cached, so the next call requests
                            // again.
                            getHintView().empty("暂无活动推荐");
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        // The retry button runs only the meeting load, not the ads.
                        getHintView().failure(failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadActivityRecommend();
                            }
                        });
                    }
                });
            }
        }
    }

    private void addHeaderView(PagerAdapter adPagerAdapter){
        // The player is built and added as a header once per view, and later calls only swap its
        // adapter. A ListView child needs AbsListView.LayoutParams, so the computed size is copied
        // into that type.
        if(pointViewPlayer == null) {
            pointViewPlayer = new PointViewPlayer(getActivity().getBaseContext());
            pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
            listView.addHeaderView(pointViewPlayer);
        }
        // Sets the ad adapter and starts the carousel right away. onPause and onResume then stop
        // and start it from there.
        pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter);
        pointViewPlayer.getViewPlayer().start();
    }
}
