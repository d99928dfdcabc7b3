/*
 * Shows the categories of one company in a list and hands the tapped category's id back to the
 * screen that opened it. The company id arrives as an injected extra and is used to build the
 * category request. Each resume runs loadCategory, which fetches the list and builds a fresh
 * adapter. The item click reads from that adapter, then closes the screen.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.domain.Category;
import com.lanroria.holder.CategoryViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CategoryListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;

/**
 * 产品分类列表页面
 *
 */
@InjectContentView(R.layout.fragment_list_completed_page)
@InjectParentMember
public class CompanyProductCategoryListFragment extends MyFragment {
    public static final String PARAM_REQUIRED_STRING_COMPANY_ID = "PARAM_OPTIONAL_STRING_COMPANY_ID";

    @InjectView(android.R.id.list) private ListView listView;                   // 分类列表
    private InjectAdapter<Category, CategoryViewHolder> categoryAdapter;        // 适配器
    private RequestHandle requestHandle;                                        // 请求处理器

    @InjectView(R.id.button_back) private View backView;                        // 返回
    @InjectView(R.id.text_pageTitle) private TextView titleTextView;            // 标题

    /**
     * Injected from the extra stored under the constant above and passed unchanged to the request
     * builder, so a missing extra means the request is built with null.
     */
    @InjectExtra(value = PARAM_REQUIRED_STRING_COMPANY_ID) private String companyId= null;              // 公司ID

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tap handler reads the adapter's data, so it relies on onSuccess having set
        // categoryAdapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts header views, so they are subtracted to index the data
                // list. With one header, position 3 maps to data item 2.
                int dataPosition = position - listView.getHeaderViewsCount();
                Category category = categoryAdapter.getDataList().get(dataPosition);
                // The result id is written into the activity's own launch intent, and that intent
                // is returned as the result data.
                getActivity().getIntent().putExtra("RETURN_CATEGORY_ID",category.getId());
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                // Closes the screen through the normal back path once the result is set, so the
                // opener receives RESULT_OK with the id.
                getActivity().onBackPressed();
            }
        });

        titleTextView.setText("分类筛选");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen reloads the
        // categories.
        loadCategory();
    }

    /**
     * 加载公司分类
     */
    private void loadCategory(){
        // A request still in flight is not doubled. The hint just shows loading, and the pending
        // callback will fill the list.
        if(requestHandle != null && !requestHandle.isFinished()){
            // 如果存在请求并且没完成则进入等待状态
            getHintView().loading();
        } else {
            requestHandle = accessNetwork(CategoryListRequest.buildByCompany(getActivity(),companyId), new TypeToken<List<Category>>() {}.getType(), new AccessNetworkListener<List<Category>>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(List<Category> responseObject, boolean fromCache, boolean changed) {
                    // An empty answer shows the empty hint and leaves any adapter from an earlier
                    // load on the list.
                    if (responseObject.size() > 0) {
                        // A new adapter is built from the response each time and also kept in the
                        // field that the tap handler reads.
                        listView.setAdapter(categoryAdapter = new InjectAdapter<Category, CategoryViewHolder>(
                                getActivity(), CategoryViewHolder.class, responseObject));
                        getHintView().hidden();
                    } else {
                        getHintView().empty("暂无分类");
                    }
                }

                @Override
                public void onFailure(Failure failure, boolean fromCache) {
                    // The retry button calls loadCategory again. By then the failed request has
                    // ended, so a new request is sent.
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCategory();
                        }
                    });
                }
            });
        }
    }
}
