/*
 * Shows the recommended activities requested with type "1", with an optional auto-playing ad
 * carousel as the ListView header. Each view creation first requests the ad list; on success,
 * empty result or failure it then loads the activity list, so any header is added before the list
 * adapter is set. Loaded adapters and request handles live in fields, so a rebuilt view reattaches
 * them instead of requesting again. The player is started in onResume and stopped in onPause, and
 * tapping a row opens ActiveActivity with the type and that item's ID.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.ActiveActivity;
import com.lanroria.domain.Active;
import com.lanroria.domain.Ad;
import com.lanroria.holder.ActiveRecommendViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.ActiveListRequest;
import com.lanroria.net.request.AdListRequest;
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

@InjectContentView(R.layout.fragment_home_four_page_zhuban)
@InjectParentMember
public class HomeFourPageZhanshangFragment extends MyFragment {
    /**
     * Type put into the ActiveActivity extras on every row click; the list request uses the
     * ashType field instead.
     */
    public static final String PARAM_REQUIRED_STRING_ASHType = "1";

    @InjectView(android.R.id.list)
    private ListView listView;// 主页活动推荐列表

    /**
     * Created only when a non-empty activity list arrives; once set, loadActivityRecommend
     * reattaches it without a request.
     */
    private InjectAdapter<Active, ActiveRecommendViewHolder> activeRecommendAdapter;// 活动列表适配器
    /**
     * Non-null only after a non-empty ad list arrived; loadAd then rebuilds the header from it
     * with no request.
     */
    private PagerAdapter adPagerAdapter;// 广告ViewPager适配器
    /**
     * Computed once in onCreate and shared by the header player and every ad page, so all ads get
     * the same size.
     */
    private ViewGroup.LayoutParams adPlayerLayoutParams;// 广告ViewPlayer布局，供添加到ListView的Header时使用
    /**
     * Null means the current ListView has no ad header yet; addHeaderView creates one on first
     * use.
     */
    private PointViewPlayer pointViewPlayer;// 广告ViewPlayer，界面不可见时需要停止播放

    /**
     * Kept so a load while this request still runs shows the loading hint instead of sending a
     * second request.
     */
    private RequestHandle activeRecommendRequestHandle;// 活动列表请求
    private RequestHandle adRequestHandle;// 广告请求
    /**
     * Sent as the type of the activity list request.
     */
    private String ashType = "1";//默认类型为1

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //根据Metrics来计算出在不同的分辨率下每一个广告应该显示多大
        int imageWidth = DeviceUtils.getScreenSize(getActivity()).x;//广告图片的宽度等于屏幕宽度
        // Example: a 1080-pixel-wide screen with a scale string of "2" gives a height of 540, and
        // the int cast drops any fraction; the string must parse as a float or Float.valueOf
        // throws.
        int imageHeight = (int) (imageWidth / Float.valueOf(getString(R.string.adImageScale_home)));//图片的高度=宽度/比例
        adPlayerLayoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);//布局参数，宽是屏幕宽、高是图片高


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置列表项点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views count as ListView positions, so the ad header (when added) is
                // subtracted to get the data index; without it every click would open the next
                // item. The header row itself opens nothing.
                if (position < listView.getHeaderViewsCount()) return;
                Active active = activeRecommendAdapter.getDataList().get(position - listView.getHeaderViewsCount());

                Bundle bundle = new Bundle();
                bundle.putString("ashType", PARAM_REQUIRED_STRING_ASHType);
                bundle.putString("ashID", active.getAshID());
                startActivity(ActiveActivity.class, bundle);
            }
        });

        // The old player sits in the previous view's ListView, so clearing it makes addHeaderView
        // add a new header to this view's list.
        pointViewPlayer = null;// 创建页面View的时候需要重置下广告播放器
        loadAd();
    }

    private void getData() {
        ashType = getArguments().getString("active");//主办为0，站上为1
    }

    /**
     * 每次界面可见时要启动广告自动播放
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null when no header exists, as after an empty or failed ad request.
        if (pointViewPlayer != null) {
            pointViewPlayer.getViewPlayer().start();
        }
    }

    /**
     * 每次界面不可见时都要停止广告自动播放
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pointViewPlayer != null) {
            pointViewPlayer.getViewPlayer().stop();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Three cases: ads already loaded are reused, a request already sent is waited on or
        // passed over, and otherwise the first request is sent.
        if (adPagerAdapter != null) {
            addHeaderView(adPagerAdapter);
            loadActivityRecommend();
        } else if (adRequestHandle != null) {
            // The running request's callback will call loadActivityRecommend itself, so only the
            // hint is shown here.
            if (!adRequestHandle.isFinished()) {
                getHintView().loading();
            } else {
                // A finished request that left adPagerAdapter null gave no ads or failed, so the
                // list loads without a header.
                loadActivityRecommend();
            }
        } else {
            adRequestHandle = accessNetwork(
                    AdListRequest.buildByHomeFourPage(getActivity()),
                    new TypeToken<List<Ad>>() {
                    }.getType(),
                    new AccessNetworkListener<List<Ad>>() {
                        @Override
                        public void onStart() {
                            getHintView().loading();
                        }

                        @Override
                        public void onSuccess(List<Ad> adList, boolean fromCache, boolean consistent) {
                            // An empty ad list adds no header, so list rows start at position 0.
                            if (adList.size() > 0) {
                                addHeaderView((adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), adList, adPlayerLayoutParams)));
                            }
                            loadActivityRecommend();
                        }

                        @Override
                        public void onFailure(Failure failure, boolean fromCache) {
                            // Ad failure is not shown to the user; the activity list still loads.
                            loadActivityRecommend();
                        }
                    }
            );
        }
    }

    /**
     * 加载活动推荐
     */
    private void loadActivityRecommend() {
        // A kept adapter is set on the new ListView, which also shows any header added just
        // before.
        if (activeRecommendAdapter != null) {
            listView.setAdapter(activeRecommendAdapter);
        } else if (activeRecommendRequestHandle != null && !activeRecommendRequestHandle.isFinished()) {
            // The running request fills the list from its own callback.
            getHintView().loading();
        } else {
            // Reached on first load and again after a finished request that returned nothing or
            // failed, so those cases request again.
            activeRecommendRequestHandle = accessNetwork(
                    new ActiveListRequest(getActivity(), ashType),
                    new TypeToken<List<Active>>() {
                    }.getType(),
                    new AccessNetworkListener<List<Active>>() {
                        @Override
                        public void onStart() {
                            getHintView().loading();
                        }

                        @Override
                        public void onSuccess(List<Active> activeList, boolean fromCache, boolean consistent) {
                            // An empty result leaves the adapter null, so the next load sends a
                            // new request.
                            if (activeList.size() > 0) {
                                activeRecommendAdapter = new InjectAdapter<>(getActivity(), ActiveRecommendViewHolder.class, activeList);
                                listView.setAdapter(activeRecommendAdapter);
                                getHintView().hidden();
                            } else {
                                getHintView().empty("暂无活动推荐");
                            }
                        }

                        @Override
                        public void onFailure(Failure failure, boolean fromCache) {
                            // The retry click calls this method again; with the handle finished
                            // and the adapter null, it sends a new request.
                            getHintView().failure(failure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadActivityRecommend();
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * 在ListView的顶部添加一个View，用来显示图片
     */
    private void addHeaderView(PagerAdapter adPagerAdapter) {
        // The header is created once per view; later calls only swap the pages it shows.
        if (pointViewPlayer == null) {
            pointViewPlayer = new PointViewPlayer(getActivity().getBaseContext());
            pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
            listView.addHeaderView(pointViewPlayer);
        }

        // Runs on every call so the player shows the given pages, also when a kept adapter is
        // reused on a new view.
        pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter);
        pointViewPlayer.getViewPlayer().start();
    }
}
