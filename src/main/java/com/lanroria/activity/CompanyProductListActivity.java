/*
 * Shows a company's products in two expandable groups and lets the user narrow them by category.
 * onInitData checks the company id, builds one ProductListRequest and calls load(). The filter
 * button opens CategoryListActivity, and a returned category id is set on that same request before
 * reloading. A successful load splits products by isExhibit() into groups and rebuilds the adapter
 * that the child-click listener later reads to open ProductActivity. The filter button is disabled
 * while a request is running.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Product;
import com.lanroria.domain.ProductGroup;
import com.lanroria.holder.ProductGroupViewHolder;
import com.lanroria.holder.ProductSimpleViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.ProductListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectExpandableListAdapter;
import me.evdanor.java.lang.StringUtils;

/**
 * 公司产品列表界面
 */
@InjectParentMember //支持注入父类的成员变量
@InjectContentView(R.layout.activity_list_expandable) //注入布局
public class CompanyProductListActivity extends MyFragmentActivity {
    /**
     * The key's value is the same string that the filter click passes to CategoryListActivity, so
     * one literal serves both screens.
     */
    public static final String PARAM_REQUIRED_STRING_COMPANY_ID = "PARAM_OPTIONAL_STRING_COMPANY_ID";
    /**
     * Matched in onActivityResult so that only the category screen's answer changes the filter.
     */
    private static final int REQUEST_CODE_FILTER = 11;

    /**
     * 可扩展列表
     */
    @InjectView(android.R.id.list)
    private ExpandableListView expandableListView;
    /**
     * 右边按钮
     */
    @InjectView(R.id.imageButton_expandableList_right)
    private ImageView rightImageView;

    /**
     * Null until the first non-empty load succeeds, then replaced on each later non-empty success;
     * the child-click listener reads whichever instance is current.
     */
    private InjectExpandableListAdapter<ProductGroup, Product, ProductGroupViewHolder, ProductSimpleViewHolder> productGroupAdapter;

    /**
     * 公司id
     */
    @InjectExtra(PARAM_REQUIRED_STRING_COMPANY_ID)
    private String companyId = null;
    /**
     * Built once in onInitData and reused by every load(), so a category set by setCategoryId
     * stays in force for later reloads and failure retries.
     */
    private ProductListRequest productListRequest;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        // 给列表设置产品点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // 启动显示产品界面，并将产品id列表传过去
                Bundle params = new Bundle();
                // Passes the ids of the tapped group only, and these ids are kept in the same
                // order as the group's products; tapping the second of products A, B, C sends [A,
                // B, C] with position 1.
                params.putStringArrayList("PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS", productGroupAdapter.getDataList().get(groupPosition).getProductIds());
                params.putInt("PARAM_REQUIRED_INT_DEFAULT_POSITION", childPosition);
                startActivity(ProductActivity.class, params);
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        // 给过滤箭头设置事件：启动类别列表并等待其返回并回调
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                // Lets the category screen know which company's categories to offer.
                params.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", companyId);
                // The chosen category comes back through onActivityResult under
                // REQUEST_CODE_FILTER.
                startActivityForResult(CategoryListActivity.class, REQUEST_CODE_FILTER, params);
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // 公司id校验
        if (StringUtils.isEmpty(companyId)) {
            // A null or empty id ends the screen; the return stops a request from being built
            // without a company.
            becauseExceptionFinishActivity(); // 校验不过关闭当前界面
            return;
        }

        setTitle("产品列表"); // 页面标题
        rightImageView.setImageResource(R.drawable.ic_filter); // 右边按钮显示过滤箭头
        rightImageView.setVisibility(View.VISIBLE); // 右边按钮可见
        // The only place the request is created; later category changes mutate this object instead
        // of making a new one.
        productListRequest = ProductListRequest.buildByCompany(getBaseContext(), companyId); //创建请求
        load(); // 加载产品列表
    }

    /**
     * 当返回时将执行此方法
     * @param requestCode 请求代码
     * @param resultCode 回传代码
     * @param data 回传数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从过滤界面返回
        if(requestCode == REQUEST_CODE_FILTER && resultCode == RESULT_OK){
            // An empty or missing category id is ignored, so the current filter and list stay as
            // they are.
            String categoryId = data.getStringExtra("RETURN_CATEGORY_ID"); // 类别id
            if(StringUtils.isNotEmpty(categoryId)) {
                // Mutating the shared request means the category also applies when a failed load
                // is retried.
                productListRequest.setCategoryId(categoryId); // 设置类别id
                load(); // 加载产品列表
            }
        }
    }

    /**
     * Every call sends the shared productListRequest, so it reflects the latest category chosen.
     */
    private void load(){
        // 访问网络
        accessNetwork(productListRequest, new TypeToken<List<Product>>() {}.getType(), new AccessNetworkListener<List<Product>>() {
            @Override
            public void onStart() {// 开始加载，让提示视图显示加载中
                getHintView().loading();
                // Blocks a new filter choice while a request runs; success and failure both enable
                // it again.
                rightImageView.setEnabled(false);
            }

            @Override
            public void onSuccess(List<Product> productList, boolean fromCache, boolean hasValidateData) {// 加载成功，显示列表。
                // Products are split in server order, and each group list is created only when its
                // first member appears. For [A exhibit, B not, C exhibit] the first group gets [A,
                // C] and the second [B].
                if(productList.size() > 0){
                    List<Product> yesExhibitProductList = null; // 参展产品
                    List<Product> noExhibitorProductList = null; // 非参展产品
                    for(Product product : productList){
                        if(product.isExhibit()){ // 是参展产品
                            if(yesExhibitProductList == null){
                                yesExhibitProductList = new ArrayList<Product>();
                            }
                            yesExhibitProductList.add(product); // 将参展产品添加到参展产品列表中
                        }else{ // 不是参展产品
                            if(noExhibitorProductList == null){
                                noExhibitorProductList = new ArrayList<Product>();
                            }
                            noExhibitorProductList.add(product); // 将非参展产品添加到非参展产品列表
                        }
                    }
                    // Room for at most two groups; the exhibit group is added first, so it shows
                    // at the top.
                    List<ProductGroup> productGroups = new ArrayList<ProductGroup>(2);
                    // 如果有参展产品
                    if(yesExhibitProductList != null){
                        ProductGroup productGroup = new ProductGroup(); // 创建参展产品组
                        productGroup.setName("本届参展产品"); // 设置名称
                        productGroup.setProducts(yesExhibitProductList); // 设置产品列表
                        // Sized to match the product list; the loop below fills ids in the same
                        // order as the products, which keeps child positions valid as indexes into
                        // the id list.
                        productGroup.setProductIds(new ArrayList<String>(yesExhibitProductList.size())); // 初始化id列表
                        // 读取参展产品id到id列表中
                        for(Product product : yesExhibitProductList){
                            productGroup.getProductIds().add(product.getId());
                        }
                        productGroups.add(productGroup); // 将参展产品组添加到产品组列表中
                    }
                    // 如果有非参展产品
                    if(noExhibitorProductList != null){
                        ProductGroup productGroup = new ProductGroup(); // 创建非参展产品组
                        productGroup.setName("往届参展产品"); // 设置名称
                        productGroup.setProducts(noExhibitorProductList); // 设置产品列表
                        productGroup.setProductIds(new ArrayList<String>(noExhibitorProductList.size())); // 初始化id列表
                        // 读取非参展产品id到id列表中
                        for(Product product : noExhibitorProductList){
                            productGroup.getProductIds().add(product.getId());
                        }
                        productGroups.add(productGroup); // 将非参展产品组添加到产品组列表中
                    }

                    // 创建产品组列表适配器，并将其设置到可扩展列表视图上
                    productGroupAdapter = new InjectExpandableListAdapter<ProductGroup, Product, ProductGroupViewHolder, ProductSimpleViewHolder>(getBaseContext(), ProductGroupViewHolder.class, ProductSimpleViewHolder.class, productGroups);
                    // A new adapter is set on each non-empty success, so the list always matches
                    // the latest response.
                    expandableListView.setAdapter(productGroupAdapter);

                    // 展开所有组
                    int groupCount = expandableListView.getCount();
                    for(int i = 0; i < groupCount; i++){
                        expandableListView.expandGroup(i);
                    }

                    getHintView().hidden(); // 让提示视图隐藏
                } else { // 没有数据
                    // The adapter from an earlier load, if any, is not replaced here.
                    getHintView().empty("没有产品"); // 让提示视图显示空，并且告诉用户没有产品
                }

                // Runs after both the empty and non-empty branches.
                rightImageView.setEnabled(true);
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {// 加载失败
                // 让提示视图显示失败，并设置点击事件为重新加载
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the same request object, so the category filter is kept.
                        load();
                    }
                });
                rightImageView.setEnabled(true);
            }
        });
    }
}
