/*
 * Shows a list of paid questionnaires under an optional ad carousel header, and opens the
 * questionnaire screen for an unfilled item tapped by a logged-in user. onViewCreated wires the
 * handlers and calls loadAd, which fetches or reuses the carousel ads and then calls
 * loadQuestionnaireList. While the ad request is still running, loadAd only shows loading and
 * leaves the list to that request's callbacks. Adapters and request handles persist in fields, so
 * a recreated view reattaches them. onResume refetches the list when the user changes or when the
 * static QuestionnaireActivity.FILLED flag is true, which this class clears before opening a
 * questionnaire.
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
import com.lanroria.activity.QuestionnaireActivity;
import com.lanroria.activity.WebActivity;
import com.lanroria.domain.Ad;
import com.lanroria.holder.QuestionnaireViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.AdListRequest;
import com.lanroria.net.request.IntegralRulesRequest;
import com.lanroria.net.request.QuestionnaireListRequest;
import com.lanroria.utils.questionnaire.Questionnaire;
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
import me.evdanor.android.net.http.RequestParser;

/**
 * 首页-二-有奖调查单元
 */
@InjectContentView(R.layout.fragment_home_two_page)
@InjectParentMember
public class HomeTwoPageFragment extends MyFragment {
    /* 列表 */
    @InjectView(android.R.id.list)
    private ListView listView;
    /* 积分规则 */
    @InjectView(R.id.button_homeTwoPage_integralRules)
    private View integralRulesButton;

    private PagerAdapter adPagerAdapter;                                //广告
    private ViewGroup.LayoutParams adPlayerLayoutParams;                //广告轮播WIDGET的参数
    /**
     * Cached list adapter; nulling it forces loadQuestionnaireList to fetch from the network.
     */
    private InjectAdapter<Questionnaire, QuestionnaireViewHolder> questionnaireAdapter;
    private PointViewPlayer pointViewPlayer;
    /**
     * Id of the user the list belongs to, or "" when logged out.
     */
    private String userId;

    /**
     * Handles that let later calls see whether a request is running or finished.
     */
    private RequestHandle adRequestHandle;
    private RequestHandle questionnaireListRequestHandle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded so the first onResume matches and does not refetch on its own.
        userId = isLogined()?getUser().getId():"";
        int adWidth = DeviceUtils.getScreenSize(getActivity()).x;
        // Width divided by the ratio in the string resource; for example, 720 and "2.0" give a
        // height of 360.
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

                // The carousel header adds a row above the data, so the header count is
                // subtracted. The checks then ignore the header and positions past the data.
                int dataPosition = position-listView.getHeaderViewsCount();
                if(questionnaireAdapter != null && questionnaireAdapter.getDataList() != null && dataPosition >= 0 && questionnaireAdapter.getDataList().size() > dataPosition) {
                    Questionnaire questionnaire = questionnaireAdapter.getDataList().get(dataPosition);
                    // Filled questionnaires only show a toast and do not reopen.
                    if(questionnaire.isFilled()){
                        toastS("您已经填写了此问卷，无需重复填写");
                    }else {
                        // The shared static flag is cleared before launch; onResume refetches the
                        // list whenever it finds the flag true on return.
                        QuestionnaireActivity.FILLED = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("PARAM_REQUIRED_STRING_QUESTIONNAIRE_ID", questionnaire.getId());
                        bundle.putString("PARAM_REQUIRED_STRING_INTEGRAL", questionnaire.getIntegral());
                        // The questionnaire id and its point value are passed to the questionnaire
                        // screen.
                        startActivity(QuestionnaireActivity.class, bundle);
                    }
                }
            }
        });

        // 积分规则按钮点击事件
        integralRulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", "积分规则");
                // The full rules URL is built from the request object and shown in WebActivity.
                bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getActivity().getBaseContext(), new IntegralRulesRequest(getActivity())));

                startActivity(WebActivity.class, bundle);
            }
        });

        // 重新加载广告
        pointViewPlayer = null;
        // Clearing the player above makes addHeaderView create a header for this view's new
        // ListView.
        loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only after a carousel header was added.
        if(pointViewPlayer != null){
            pointViewPlayer.getViewPlayer().start();
        }
        String userId = isLogined()?getUser().getId():"";
        // For example, if FILLED was set to true while the questionnaire screen was open, the list
        // is refetched so items show their new filled state.
        if(!this.userId.equals(userId) || QuestionnaireActivity.FILLED){
            this.userId = userId;
            // Resetting the flag stops the next resume from refetching again.
            QuestionnaireActivity.FILLED = false;
            questionnaireAdapter = null;
            loadQuestionnaireList();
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
        // Ads from an earlier view are reused: only the header is rebuilt and the list reloaded.
        if(adPagerAdapter != null){
            addHeaderView(adPagerAdapter);
            loadQuestionnaireList();
        }else if(adRequestHandle != null){
            // The pending request's callbacks will call loadQuestionnaireList, so this path only
            // shows loading.
            if(!adRequestHandle.isFinished()){
                getHintView().loading();
            }else{
                loadQuestionnaireList();
            }
        }else{
            // The URL is built only to be printed; accessNetwork gets a newly built request.
            String url = RequestParser.parseCompleteUrl(getActivity(), AdListRequest.buildByHomeTwoPage(getActivity()));
            System.out.println(url);

            adRequestHandle = accessNetwork(AdListRequest.buildByHomeTwoPage(getActivity()), new TypeToken<List<Ad>>(){}.getType(), new AccessNetworkListener<List<Ad>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<Ad> adList, boolean finished, boolean fromCache) {
                    // A null or empty ad list adds no header, but the questionnaire list still
                    // loads.
                    if(adList != null && adList.size() > 0){
                        adPagerAdapter = new AdViewPagerAdapter(getActivity().getBaseContext(), adList, adPlayerLayoutParams);
                        addHeaderView(adPagerAdapter);
                    }
                    loadQuestionnaireList();
                }

                @Override
                public void onFailure(Failure failure, boolean finished) {
                    // An ad failure still lets the list load, without a carousel.
                    loadQuestionnaireList();
                }
            });
        }
    }

    /**
     * 加载调查
     */
    private void loadQuestionnaireList(){
        // Built and printed on every call, even when the cached adapter is reused.
        String url = RequestParser.parseCompleteUrl(getContext(), new QuestionnaireListRequest(getActivity()));
        System.out.println(url);

        // A cached adapter is reattached without a network request.
        if(questionnaireAdapter != null){
            listView.setAdapter(questionnaireAdapter);
        }else if(questionnaireListRequestHandle == null || questionnaireListRequestHandle.isFinished()) {
            questionnaireListRequestHandle = accessNetwork(new QuestionnaireListRequest(getActivity()), new TypeToken<List<Questionnaire>>() {
            }.getType(), new AccessNetworkListener<List<Questionnaire>>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(List<Questionnaire> questionnaireList, boolean finished, boolean fromCache) {
                    if (questionnaireList.size() > 0) {
                        questionnaireAdapter = new InjectAdapter<Questionnaire, QuestionnaireViewHolder>(getActivity(), QuestionnaireViewHolder.class, questionnaireList);
                        // The view may be gone by the time the response arrives.
                        if (listView != null) {
                            listView.setAdapter(questionnaireAdapter);
                        }
                        getHintView().hidden();
                    } else {
                        getHintView().empty("暂无有奖调查");
                    }
                }

                @Override
                public void onFailure(Failure failure, boolean finished) {
                    // The retry button calls loadQuestionnaireList again once the failed request
                    // has finished.
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadQuestionnaireList();
                        }
                    });
                }
            });
        }else{
            // A list request is already in flight; its callbacks will update the list.
            getHintView().loading();
        }
    }

    /**
     * 添加头
     */
    private void addHeaderView(PagerAdapter pagerAdapter){
        // The header player is created once per view; loadAd calls this before the list adapter is
        // set.
        if(pointViewPlayer == null) {
            pointViewPlayer = new PointViewPlayer(getActivity().getBaseContext());
            pointViewPlayer.setLayoutParams(new AbsListView.LayoutParams(adPlayerLayoutParams));
            listView.addHeaderView(pointViewPlayer);
        }
        pointViewPlayer.getViewPlayer().setAdapter(pagerAdapter);
        pointViewPlayer.getViewPlayer().start();
    }
}
