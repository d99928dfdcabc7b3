/*
 * Shows an expert's details as a list header above that expert's replies. Both the id and name
 * extras must be non-empty; otherwise the screen closes. load() fetches the Expert by id, adds a
 * header built by createHeaderView, and binds the replies with ReplyViewHolder rows. On failure
 * the hint view offers a retry that calls load() again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Expert;
import com.lanroria.holder.ReplyViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.ExpertRequest;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.java.lang.StringUtils;

/**
 * 专家详情Activity
 */
@InjectParentMember //支持注入父类的成员变量
@InjectContentView(R.layout.activity_list) //注入布局
public class ExpertActivity extends MyFragmentActivity {
    /**
     * 寻找专家id
     */
    public static final String PARAM_REQUIRED_STRING_EXPERT_ID = "PARAM_REQUIRED_STRING_EXPERT_ID";
    /**
     * 寻找专家name
     */
    public static final String PARAM_REQUIRED_STRING_EXPERT_NAME = "PARAM_REQUIRED_STRING_EXPERT_NAME";

    /**
     * Used only as the request key; the name below supplies the title.
     */
    @InjectExtra(PARAM_REQUIRED_STRING_EXPERT_ID)
    private String expertId = null;
    @InjectExtra(PARAM_REQUIRED_STRING_EXPERT_NAME)
    private String expertName = null;

    /**
     * 视图
     */
    @InjectView(android.R.id.list)
    private ListView listView;
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;

    /**
     * No listeners are needed; reply rows have no click handling here.
     */
    @Override
    public void onInitListener(Bundle savedInstanceState) {}

    @Override
    public void onInitData(Bundle savedInstanceState) {
        //底部按钮隐藏
        mButtonLayout.setVisibility(View.GONE);
        //id和名字都不为空时让标题为专家名称，并开始加载专家详情
        if(StringUtils.isNotEmpty(expertId, expertName)){
            setTitle(expertName);
            load();
        } else {
            becauseExceptionFinishActivity();
        }
    }

    /**
     * Also called by the failure retry, which sends the same expert id.
     */
    public void load(){
        //发送通过专家id得到专家的网络请求
        accessNetwork(new ExpertRequest(getBaseContext(), expertId), Expert.class, new AccessNetworkListener<Expert>() {
            @Override
            public void onStart() {
                //开始加载，让提示视图显示加载中
                getHintView().loading();
            }

            @Override
            public void onSuccess(Expert expert, boolean fromCache, boolean hasValidateData) {
                //加载成功，显示列表。
                //先让列表视图添加专家详情头视图
                listView.addHeaderView(createHeaderView(expert));
                //然后让列表视图显示专家的回复
                listView.setAdapter(new InjectAdapter(getBaseContext(), ReplyViewHolder.class, expert.getReplies()));
                //隐藏加载视图
                getHintView().hidden();
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {
                // 让提示视图显示失败，并设置点击事件为重新加载
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load();
                    }
                });
            }
        });
    }

    /**
     * Inflated with no parent because it is handed to addHeaderView rather than attached directly.
     */
    private View createHeaderView(Expert expert) {
        // 从布局中创建View
        View view = getLayoutInflater().inflate(R.layout.fragment_expert, null);
        // 获取视图控件
        ImageView headPortraitImage = (ImageView) view.findViewById(R.id.image_expert_headPortrait);
        TextView introText = (TextView) view.findViewById(R.id.text_expert_intro);
        // 给控件设置数据
        ImageLoader.getInstance(getBaseContext()).display(expert.getHeadPortraitUrl(), headPortraitImage, OptionsType.HEAD_PORTRAIT);
        introText.setText(expert.getIntro());
        return view;
    }
}
