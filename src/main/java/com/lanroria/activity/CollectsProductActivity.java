/*
 * Shows the products the user has collected for a current or past session and opens
 * ProductActivity for a tapped row. Each successful non-empty load fills productIds in the same
 * order as the response and builds a new adapter over that response. A tap passes the whole ID
 * list plus the tapped index and waits for a result. On RESULT_OK the item at the remembered index
 * is removed from both lists, keeping IDs and rows aligned for later taps. The buttons reload
 * their session and swap the highlight.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Product;
import com.lanroria.holder.ProductViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CompanyListRequest;
import com.lanroria.net.request.ProductListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestParser;

/**
 * 收藏产品
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class CollectsProductActivity extends MyFragmentActivity {

	public static final String CURRENT_SESSION = "current";

	public static final String PAST_SESSION = "past";

	@InjectView(R.id.layout_button)
	private LinearLayout mButtonLayout;

	@InjectView(R.id.button_current)
	private Button mCurrentButton;

	@InjectView(R.id.button_past)
	private Button mPastButton;

    /**
     * 产品列表视图
     */
    @InjectView(android.R.id.list)
    private ListView listView;

    /**
     * 产品列表适配器
     */
    private InjectAdapter<Product, ProductViewHolder> productAdapter;

    /**
     * 查看产品的请求码
     */
    private static final int REQUEST_CODE_VIEW_PRODUCT = 1333;

    /**
     * 用户查看的产品在适配器数据列表中的位置
     */
    private int viewPosition;

    /**
     * 产品ID列表
     */
    private ArrayList<String> productIds;

    @Override
    public void onInitListener(Bundle savedInstanceState) {
    	// 监听列表项单击事件
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			// Header rows are counted in the click position; e.g. position 2 with one header
    			// gives index 1 into both productIds and the adapter list.
    			position-=listView.getHeaderViewsCount();
                CollectsProductActivity.this.viewPosition=position;

                Bundle bundle = new Bundle();
                // The whole ID list goes with the tapped index as the start; both literal keys
                // must match what ProductActivity reads.
                bundle.putStringArrayList("PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS", productIds);
                bundle.putInt("PARAM_REQUIRED_INT_DEFAULT_POSITION", position);
                startActivityForResult(ProductActivity.class, REQUEST_CODE_VIEW_PRODUCT, bundle);
    		}
    	});

		// 监听按钮事件
		mCurrentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reload first, then the current button takes the header colour and the past one
				// turns gray.
				load(CURRENT_SESSION);
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mPastButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
		mPastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				load(PAST_SESSION);
				mPastButton.setBackgroundColor(getResources().getColor(R.color.pageHeader_background));
				mCurrentButton.setBackgroundColor(getResources().getColor(R.color.gray));
			}
		});
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        setTitle(R.string.activityTitle_mycollect_product);

		// First load uses the current session; until a non-empty result arrives, productAdapter
		// and productIds stay null.
		load(CURRENT_SESSION);
    }

    // 查看产品返回成功后，把该产品从收藏列表移除
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE_VIEW_PRODUCT){//查看产品（取消或收藏）
            if(resultCode==RESULT_OK && productAdapter!=null){
                // productIds and the adapter list must stay in the same order and length. The same
                // index is removed from both so later taps still open the right product. Without
                // an adapter yet (the screen was recreated), the list still loading comes without
                // the product.
                productAdapter.getDataList().remove(viewPosition);//从列表中移除该产品
                productIds.remove(viewPosition);
                // Refresh only while items remain; removing the last one shows the empty hint
                // instead.
                if(productAdapter.getDataList().size()>0){
                    productAdapter.notifyDataSetChanged();
                }else{
                    getHintView().empty("您还没有收藏任何产品");
                }

            }
        }

    }

    /**
     * 加载收藏的产品
     */
    private void load(final String session) {
        // url is only built to be printed; it takes no part in the request sent below.
        String url = RequestParser.parseCompleteUrl(getBaseContext(), CompanyListRequest.buildByUserCollects(getBaseContext(), session));
        System.out.println("收藏的企业列表" + url);
        accessNetwork(ProductListRequest.buildByUserCollects(getBaseContext(), session),
                new TypeToken<List<Product>>() {}.getType(),
                new AccessNetworkListener<List<Product>>() {
                    @Override
                    public void onStart() {
                        getHintView().loading();
                    }

                    @Override
                    public void onSuccess(List<Product> response, boolean fromCache, boolean completed) {
                        if (response.size() > 0) {// 载入数据并绑定视图
                            // Rebuilt on each non-empty load so it matches the response index for
                            // index; an empty result keeps the previous IDs and adapter.
                            productIds=new ArrayList<>();
                            for (Product product:response){
                                productIds.add(product.getId());
                            }

                            // Assigning the field inside setAdapter makes productAdapter non-null
                            // from the first non-empty load, which onActivityResult checks before
                            // removing.
                            listView.setAdapter(productAdapter = new InjectAdapter<Product, ProductViewHolder>(getBaseContext(), ProductViewHolder.class, response));
                            getHintView().hidden();
                        } else {
                            getHintView().empty("您还没有收藏任何产品");
                        }
                    }

                    @Override
                    public void onFailure(Failure failure, boolean fromCache) {
                        // The failure hint's retry reloads the same session.
                        getHintView().failure(failure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load(session);
                            }
                        });
                    }
                });
    }
}
