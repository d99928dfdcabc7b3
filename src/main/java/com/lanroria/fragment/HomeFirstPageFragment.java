/*
 * Builds the first home page: an ad carousel sized to the screen, a one-line headline, and buttons
 * that open other screens or switch tabs. onCreate works out the carousel size and asks for the
 * camera. onViewCreated applies that size, wires the buttons, and starts the ad and headline
 * loads. The fetched ad adapter and headline are kept in fields on the fragment. When the view is
 * rebuilt, they are shown again instead of fetched. onResume and onPause start and stop the
 * carousel, and onResume also shows the login button only to signed-out users.
 */
package com.lanroria.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.LANRORIAActivity;
import com.lanroria.activity.BarcodeScanActivity;
import com.lanroria.activity.CompanyListActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.InformationListActivity;
import com.lanroria.activity.LoginActivity;
import com.lanroria.activity.MeetingListActivity;
import com.lanroria.activity.RecruitingListActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.domain.Ad;
import com.lanroria.domain.Information;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.InformationListRequest;
import com.lanroria.widget.AdViewPagerAdapter;
import com.lanroria.widget.PointViewPlayer;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.preference.PreferencesUtils;

/**
 * 首页第一页
 *
 */
@InjectContentView(R.layout.fragment_home_first_page)
@InjectParentMember
public class HomeFirstPageFragment extends MyFragment implements View.OnClickListener {
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;                       // 拍照请求码
    /**
     * Passed to isLogined when opening the user center.
     */
    private static final int REQUEST_CODE_SIGN_IN_USER_CENTER = 12165;          // 登录并打开个人中心

    private PagerAdapter adPagerAdapter;                                        // 广告页面适配器
    private RequestHandle adRequestHandle;                                      // 加载广告请求
    private ViewGroup.LayoutParams adPlayerLayoutParams;                        // 广告播放器的布局参数
    private ViewPager viewPager;                                                // 海报

    private Information headlineInformation;                                    // 头条信息
    private RequestHandle headlineRequestHandle;                                // 加载头条信息请求

    @InjectView(R.id.button_home_scan) private View scanButton;                 // 扫一扫
    @InjectView(R.id.button_home_login) private View loginButton;               // 登录
    @InjectView(R.id.viewPlayer_poster) private PointViewPlayer pointViewPlayer;// 海报
    @InjectView(R.id.text_home_headlineTitle) private TextView headlineInformationTextView; // 头条新闻标题

    /**
     * Lint flags a fragment constructor that takes arguments. The pager given here is only stored.
     * An instance made by the no-argument constructor below, as the system does when it recreates
     * a fragment, has it null.
     */
    @SuppressLint("ValidFragment")
    public HomeFirstPageFragment(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    public HomeFirstPageFragment(){}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = DeviceUtils.getScreenSize(getActivity()).x;
        // The carousel height is the screen width divided by the scale read from a string
        // resource. With a width of 1080 and a scale that parses to 2.0, the height is 540. A
        // string that does not parse as a float makes Float.valueOf throw.
        int adHeight = (int) (screenWidth / Float.valueOf(getString(R.string.adImageScale_home)));
        adPlayerLayoutParams = new ViewGroup.LayoutParams(screenWidth, adHeight);
        // Asks for the camera up front, for the scan button. The answer goes to the activity and
        // opens nothing; only the scan button's own request is answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The player's existing layout params are changed in place rather than replaced, so their
        // layout-specific type is kept. Only the width and height worked out in onCreate are
        // copied over.
        ViewGroup.LayoutParams layoutParams = pointViewPlayer.getLayoutParams();
        layoutParams.width = adPlayerLayoutParams.width;
        layoutParams.height = adPlayerLayoutParams.height;
        pointViewPlayer.setLayoutParams(layoutParams);

        // These views all route to this fragment's onClick, which switches on the view id.
        view.findViewById(R.id.layout_home_firstPage_news).setOnClickListener(this);
        view.findViewById(R.id.button_home_lanroria).setOnClickListener(this);
        view.findViewById(R.id.button_home_qingWeiHui).setOnClickListener(this);
        view.findViewById(R.id.button_home_meetings).setOnClickListener(this);
        view.findViewById(R.id.button_home_userCenter).setOnClickListener(this);

        view.findViewById(R.id.button_home_bbs).setOnClickListener(this);
        view.findViewById(R.id.button_home_recruiting).setOnClickListener(this);
        view.findViewById(R.id.button_home_information).setOnClickListener(this);
        view.findViewById(R.id.button_home_service).setOnClickListener(this);

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // This calls the fragment's own requestPermissions, not the activity's, so the
                    // answer comes back to onRequestPermissionsResult here. There it opens the
                    // scanner when granted.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
                } else {
                    startActivity(BarcodeScanActivity.class);
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores a marker under the key "state" before the login screen opens.
                PreferencesUtils.putString(getActivity(), "state", "zhuye");
                startActivity(LoginActivity.class);
            }
        });

        // Runs each time the view is created, but both loaders return their cached result when one
        // exists instead of fetching again.
        loadAd();
        loadHeadlineInformation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which matches the single camera permission asked
        // for under this code.
        if(requestCode == TAKE_PHOTO_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(BarcodeScanActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_home_firstPage_news:
                startActivity(InformationListActivity.class);
                break;
            case R.id.button_home_lanroria:
                startActivity(LANRORIAActivity.class);
                break;
            case R.id.button_home_qingWeiHui:
                startActivity(CompanyListActivity.class);
                break;
            case R.id.button_home_meetings:
                startActivity(MeetingListActivity.class);
                break;
            case R.id.button_home_userCenter:
                // The user center opens only when isLogined returns true. The request code is
                // passed along with the login check.
                if(isLogined(true, REQUEST_CODE_SIGN_IN_USER_CENTER)){
                    startActivity(UserCenterActivity.class);
                }
                break;
            case R.id.button_home_bbs:
                // The tab switch goes through a static listener on IndexActivity. It is
                // null-checked, and when no listener is set the tap does nothing.
                if(IndexActivity.TOGGLE_TO_BBS_LISTENER != null){
                    IndexActivity.TOGGLE_TO_BBS_LISTENER.onToggle();
                }
                break;
            case R.id.button_home_recruiting:
                startActivity(RecruitingListActivity.class);
                break;
            case R.id.button_home_information:
                Bundle bundle = new Bundle();
                // Opens the same list screen as the news row, but with a default page of 1. The
                // news row passes no bundle.
                bundle.putInt("PARAM_OPTIONAL_INT_DEFAULT_PAGE", 1);
                startActivity(InformationListActivity.class, bundle);
                break;
            case R.id.button_home_service:
                if(IndexActivity.TOGGLE_TO_SEARCH_LISTENER != null){
                    IndexActivity.TOGGLE_TO_SEARCH_LISTENER.onToggle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pointViewPlayer.getViewPlayer().start();
        // Checked on every resume, so the login button hides as soon as the user comes back signed
        // in.
        loginButton.setVisibility(isLogined() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The carousel stops while the page is paused and restarts in onResume.
        pointViewPlayer.getViewPlayer().stop();
    }

    /**
     * 加载首页广告
     */
    @SuppressWarnings("unchecked")
    private void loadAd(){
        String url = RequestParser.parseCompleteUrl(getActivity(), AdListRequest.buildByHomeFirstPage(getActivity()));
        System.out.println(url);

        // An adapter kept from an earlier load is reattached to the new player, so a rebuilt view
        // shows ads without a request.
        if (adPagerAdapter != null){
            // 如果有缓存则直接使用
            this.pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter);
            this.pointViewPlayer.getViewPlayer().start();
        } else {
            // 如果请求对象不存在或者已经完成的时候才进行真正的请求
            if(adRequestHandle == null || adRequestHandle.isFinished()) {
                // While a request is still pending nothing happens here, because its callback will
                // attach the adapter when it lands.
                adRequestHandle = accessNetwork(AdListRequest.buildByHomeFirstPage(getActivity()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<Ad> responseObject, boolean fromCache, boolean changed) {
                        // The answer can arrive after the fragment has left its activity. Without
                        // an activity there is no context for the adapter, so the answer is
                        // dropped.
                        if(getActivity() != null){
                            // An empty ad list still builds and caches an adapter, so later calls
                            // reuse it and do not ask again.
                            pointViewPlayer.getViewPlayer().setAdapter(adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), responseObject, adPlayerLayoutParams));
                            pointViewPlayer.getViewPlayer().start();
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {

                    }
                });
            }
        }
    }

    /**
     * 加载头条消息
     */
    @SuppressWarnings("unchecked")
    private void loadHeadlineInformation(){
        // The headline, once fetched, is kept on the fragment and shown again without a request.
        if(headlineInformation != null) {
            // 如果有缓存则直接使用
            headlineInformationTextView.setText(headlineInformation.getTitle());
        } else {
            // 如果请求对象不存在或者已经完成的时候才进行真正的请求
            if(headlineRequestHandle == null || headlineRequestHandle.isFinished()) {
                InformationListRequest request = new InformationListRequest(getActivity(), InformationListRequest.Type.HEADLINE);
                // Only the first item is ever shown, so just one is requested.
                request.setPageSize(1);
                headlineRequestHandle = accessNetwork(request, new TypeToken<List<Information>>(){}.getType(), new AccessNetworkListener<List<Information>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(List<Information> responseObject, boolean fromCache, boolean changed) {
                        // With an empty list the headline stays null and the text is left
                        // unchanged, so the next loadHeadlineInformation call requests it again.
                        if(responseObject.size() > 0){
                            headlineInformation = responseObject.get(0);
                            headlineInformationTextView.setText(headlineInformation.getTitle());
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {

                    }
                });
            }
        }
    }
}
