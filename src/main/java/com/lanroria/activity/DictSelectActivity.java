/*
 * Shows the items of one dictionary type and returns the name the user taps. The type comes from
 * an enum extra; without it the screen closes. onInitData sets a title for the type and calls
 * load(), which binds the fetched DictItem list to a text adapter. A tap maps the row back to its
 * DictItem and finishes with RESULT_OK, putting the name on the launching intent.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.DictItem;
import com.lanroria.enums.DictType;
import com.lanroria.holder.TextViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.DictListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtraEnum;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

/**
 * 选择字典界面
 */
@InjectParentMember //支持注入父类的成员变量
@InjectContentView(R.layout.activity_list) //注入布局
public class DictSelectActivity extends MyFragmentActivity {

    /**
     * 必备字典类型
     */
    public static final String PARAM_REQUIRED_STRING_ENUM_DICT_TYPE = "PARAM_REQUIRED_STRING_ENUM_DICT_TYPE";
    /**
     * 返回字典
     */
    public static final String RETURN_STRING_DICT = "RETURN_STRING_DICT";

    /**
     * Null when the extra is absent, which onInitData treats as a reason to close.
     */
    @InjectExtraEnum(PARAM_REQUIRED_STRING_ENUM_DICT_TYPE)
    private DictType dictType = null;

    @InjectView(android.R.id.list)
    private ListView listView;
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;

    /**
     * Typed on TextViewHolder.Text but filled with DictItem objects, which is why the click
     * handler can cast each item back.
     */
    InjectAdapter<TextViewHolder.Text, TextViewHolder> dictAdapter;

    @Override
    protected void onInitListener(Bundle savedInstanceState) {
        // 给列表设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts header rows to turn a list position into a data index; with one
                // header, position 3 reads item 2.
                DictItem dictItem = (DictItem) dictAdapter.getDataList().get(position-listView.getHeaderViewsCount());
                //将字典名称作为返回数据
                getIntent().putExtra(RETURN_STRING_DICT, dictItem.getName());
                setResult(RESULT_OK, getIntent()); // 设置回传代码
                finish();
            }
        });
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE); // 底部按钮隐藏
        if(dictType == null){ // 校验类型
            becauseExceptionFinishActivity(); // 校验不过关闭当前界面
            return;
        }
        // A type not listed here leaves the title unset, but the list still loads.
        switch (dictType){ // 根据字典类型来设置对应的标题
            case INDUSTRY: // 行业
                setTitle("选择行业");
                break;
            case EDUCATION: // 学历
                setTitle("选择学历");
                break;
            case MAJOR: // 专业
                setTitle("选择专业");
                break;
            case TJDW: // 推荐单位
                setTitle("选择单位");
                break;
            case MT: // 媒体来源
                setTitle("媒体来源");
                break;
        }
        load(dictType);
    }

    /**
     * The parameter is final so the retry closure can reload the same type.
     */
    private void load(final DictType dictType){
        // Only printed; the call below sends a new request of its own.
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new DictListRequest(getBaseContext(),dictType));
        System.out.println(url);
        // 访问网络
        accessNetwork(new DictListRequest(getBaseContext(),dictType), new TypeToken<List<DictItem>>() {}.getType(), new AccessNetworkListener<List<DictItem>>() {
            @Override
            public void onStart() {// 开始加载，让提示视图显示加载中
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<DictItem> dictItemList, boolean fromCache, boolean hasValidateData) {// 加载成功，显示列表。
                if(dictItemList.size() > 0){
                    // Copies into a List of Text because the adapter is typed on Text while the
                    // response is typed on DictItem.
                    List<TextViewHolder.Text> data = new ArrayList<TextViewHolder.Text>(dictItemList.size());
                    data.addAll(dictItemList);
                    // 创建适配器绑定数据，然后将其显示到列表上
                    listView.setAdapter(dictAdapter = new InjectAdapter<TextViewHolder.Text, TextViewHolder>(getBaseContext(), TextViewHolder.class, data));
                    getHintView().hidden(); // 让提示视图隐藏
                } else {
                    getHintView().empty("没有数据"); // 让提示视图显示空，并且告诉用户没有数据
                }
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {// 加载失败
                // 让提示视图显示失败，并设置点击事件为重新加载
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        load(dictType);
                    }
                });
            }
        });
    }
}
