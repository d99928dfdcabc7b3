/*
 * Shows a list of prize ads under an optional ad carousel header, and lets a logged-in user open
 * an ad's product, company or web link while reporting the click for points. onViewCreated wires
 * the click handlers and calls loadAd, which fetches or reuses the carousel ads and then calls
 * loadPrizeAd to fill the list. While the ad request is still running, loadAd only shows loading
 * and leaves the list to that request's callbacks. Adapters and request handles live in fields, so
 * a recreated view reattaches cached data instead of refetching. onResume and onPause start and
 * stop the carousel, and onResume refetches the prize list when the logged-in user id changes.
 */
package com.lanroria.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.CompanyActivity;
import com.lanroria.activity.ProductActivity;
import com.lanroria.activity.WebActivity;
import com.lanroria.domain.Ad;
import com.lanroria.holder.PrizeAdViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.AdClickRequest;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.IntegralRulesRequest;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;

/**
 * 首页-三-有礼单元
 */
@InjectContentView(R.layout.fragment_home_three_page)
@InjectParentMember
public class HomeThreePageFragment extends MyFragment {
    /* 列表 */
    @InjectView(android.R.id.list)
    private ListView listView;
    /* 积分规则 */
    @InjectView(R.id.button_homeTwoPage_integralRules)
    private View integralRulesButton;

    /* 头 */
    private PagerAdapter adPagerAdapter;                                    //广告
    private ViewGroup.LayoutParams adPlayerLayoutParams;                    //广告轮播WIDGET的参数
    private InjectAdapter<Ad, PrizeAdViewHolder> prizeAdAdapter;           //赠礼广告
    private PointViewPlayer pointViewPlayer;                                //包含点和播放器的布局
    /**
     * Id of the user the prize list was loaded for, or "" when logged out; onResume compares it to
     * detect an account change.
     */
    private String userId;

    /**
     * Kept so later calls can tell whether a request was never started, is still running, or has
     * finished.
     */
    private RequestHandle adRequestHandle;
    private RequestHandle prizeAdRequestHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded here so the first onResume finds the same id and does not refetch; the first
        // list load comes from onViewCreated through loadAd.
        userId = isLogined()?getUser().getId():"";
        int adWidth = DeviceUtils.getScreenSize(getActivity()).x;
        // Height follows the width-to-height ratio in the string resource; for example, a width of
        // 1080 and a ratio of "2.5" give 432.
        int adHeight = (int) (adWidth/Float.valueOf(getString(R.string.adImageScale_home)));
        adPlayerLayoutParams = new ViewGroup.LayoutParams(adWidth, adHeight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 设置列表的item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!isLogined(true, 0)){
                    return;
                }

                // The carousel header occupies list row 0 when present, so row 1 maps to data item
                // 0.
                int dataPosition = position-listView.getHeaderViewsCount();
                // The header row itself opens nothing.
                if(dataPosition < 0){
                    return;
                }
                // Looked up in the adapter's current list, which is the one the visible rows were
                // built from.
                final Ad ad = prizeAdAdapter.getDataList().get(dataPosition);

                System.out.println(ad);

                // 梳理点击数
                clickAd(ad);

                // Only these three types open a screen; any other type just records the click.
                switch (ad.getType()){
                    case PRODUCT:{  // 如果是药品
                        Bundle bundle = new Bundle();
                        // ProductActivity takes a list of ids, so the single id is wrapped in a
                        // one-element list.
                        bundle.putStringArrayList("PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS", new ArrayList<String>(Arrays.asList(ad.getProductOrCompanyId())));
                        // The product screen takes a list of ids, so the single id is wrapped in a
                        // one-element ArrayList.
                        startActivity(ProductActivity.class, bundle);
                        break;
                    }
                    case COMPANY:{  // 如果是企业
                        Bundle bundle = new Bundle();
                        bundle.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", ad.getProductOrCompanyId());
                        startActivity(CompanyActivity.class, bundle);
                        break;
                    }
                    case URL:{      // 跳转到系统自带浏览器打开外部URL
                        // Any exception, such as ActivityNotFoundException when no app can view
                        // the URI, is caught, so the tap leaves the user on this screen.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl()));
                            startActivity(intent);
                        }catch (Exception e){}
                        break;
                    }
                }
            }
        });

        // 积分规则按钮点击事件
        integralRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* 判断网络是否可用 */
                if(!isNetworkAvailable(true)){
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "积分规则");
                // The full rules URL is built from the request object and shown in the app's own
                // WebActivity rather than an external browser.
                bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new IntegralRulesRequest(getActivity())));

                startActivity(WebActivity.class, bundle);
            }
        });
        
        // 重新加载广告
        pointViewPlayer = null;
        // Clearing the player above makes addHeaderView build a new header for this view's new
        // ListView instead of reusing the one tied to the old view.
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only after a carousel header was added, so it is null when no ads came
        // back.
        if(pointViewPlayer != null){
            pointViewPlayer.getViewPlayer().start();
        }
        String userId = isLogined()?getUser().getId():"";
        // A different user needs a new list, so the cached adapter is dropped and loadPrizeAd
        // fetches instead of reattaching.
        if(!this.userId.equals(userId)){
            this.userId = userId;
            prizeAdAdapter = null;
            loadPrizeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(pointViewPlayer != null){
            pointViewPlayer.getViewPlayer().stop();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd(){
        // Ads fetched for an earlier view are reused: only the header is rebuilt, and the list is
        // reloaded.
        if(adPagerAdapter != null){
            addHeaderView(adPagerAdapter);
            loadPrizeAd();
        }else if(adRequestHandle != null){
            // The pending request's callbacks will call loadPrizeAd, so this path only shows
            // loading.
            if(!adRequestHandle.isFinished()){
                getHintView().loading();
            }else{
                loadPrizeAd();
            }
        }else{
            // The URL is built only to be printed; accessNetwork gets a newly built request.
            String url = RequestParser.parseCompleteUrl(getActivity(), AdListRequest.buildByHomeThreePage(getActivity()));
            System.out.println(url);

            adRequestHandle = accessNetwork(AdListRequest.buildByHomeThreePage(getActivity()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<Ad> adList, boolean finished, boolean fromCache) {
                    // An empty ad list adds no header, but the prize list still loads.
                    if(adList.size() > 0){
                        adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), adList, adPlayerLayoutParams);
                        addHeaderView(adPagerAdapter);
                    }
                    loadPrizeAd();
                }

                @Override
                public void onFailure(Failure failure, boolean finished) {
                    // An ad failure still lets the prize list load, just without a carousel.
                    loadPrizeAd();
                }
            });
        }
    }

    /**
     * 加载有奖广告
     */
    private void loadPrizeAd(){
        if(prizeAdAdapter != null){
            listView.setAdapter(prizeAdAdapter);
        }else if(prizeAdRequestHandle == null || prizeAdRequestHandle.isFinished()) {
            prizeAdRequestHandle = accessNetwork(AdListRequest.buildByPrizeAd(getActivity()), new TypeToken<List<Ad>>() {
            }.getType(), new AccessNetworkListener<List<Ad>>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(List<Ad> dataList, boolean finished, boolean fromCache) {
                    if (dataList.size() > 0) {
                        prizeAdAdapter = new InjectAdapter<Ad, PrizeAdViewHolder>(getActivity(), PrizeAdViewHolder.class, dataList);
                        // The view may be gone by the time the response arrives.
                        if (listView != null) {
                            listView.setAdapter(prizeAdAdapter);
                        }
                        getHintView().hidden();
                    } else {
                        getHintView().empty("暂无有奖广告");
                    }
                }

                @Override
                public void onFailure(Failure failure, boolean finished) {
                    // The retry button calls loadPrizeAd again, which starts a new request once
                    // the failed handle reports it has finished.
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPrizeAd();
                        }
                    });
                }
            });
        }else{
            // A list request is already running; its callbacks will fill the list or show the
            // result.
            getHintView().loading();
        }
    }

    /**
     * 添加头
     */
    private void addHeaderView(PagerAdapter pagerAdapter){
        // The player is created and added as a header only once per view; loadAd calls this before
        // loadPrizeAd sets the list adapter.
        if(pointViewPlayer == null) {
            pointViewPlayer = new PointViewPlayer(getActivity().getBaseContext());
            pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
            listView.addHeaderView(pointViewPlayer);
        }
        // Each call swaps in the given ads and restarts the carousel.
        pointViewPlayer.getViewPlayer().setAdapter(pagerAdapter);
        pointViewPlayer.getViewPlayer().start();
    }

    /**
     * 点击广告
     */
    private void clickAd(final Ad prizeAd){
        // Ads already marked as collected send no click request, so points are requested at most
        // once per known-collected ad.
        if(!prizeAd.isGet()) {
            String url = RequestParser.parseCompleteUrl(getActivity(), new AdClickRequest(getActivity(), prizeAd.getId()));
            System.out.println(url);

            accessNetwork(new AdClickRequest(getActivity(), prizeAd.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(SuccessResponse dataObject, boolean finished, boolean fromCache) {
                    // Marking the ad as collected makes later taps skip the request, and the
                    // adapter redraws so the row can show the new state.
                    prizeAd.setGet(true);
                    // prizeAdAdapter is read at callback time; onResume may have cleared it for a
                    // user change in the meantime.
                    if(prizeAdAdapter != null) {
                        prizeAdAdapter.notifyDataSetChanged();
                    }
                    toastS("恭喜您获得" + prizeAd.getScore() + "积分");
                }

                @Override
                public void onFailure(Failure failure, boolean finished) {
                    // The server's failure message is shown; the ad stays uncollected, so a later
                    // tap tries again.
                    toastS(failure.getMessage());
                }
            });
        }
    }
}
