/*
 * Pages through a set of products, one ProductFragment per ID in productIds, opening on the one at
 * defaultPosition. Both values are required extras from the caller, such as ProductListActivity.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.ProductFragment;

import java.util.List;

import me.evdanor.android.app.ArgumentsFactory;
import me.evdanor.android.app.SimpleFragmentStatePagerAdapter;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 显示点击的那一个产品
 *
 */
@InjectContentView(R.layout.activity_product)
@InjectParentMember
public class ProductActivity extends MyFragmentActivity {
	public static final String PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS = "PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS";
	public static final String PARAM_REQUIRED_INT_DEFAULT_POSITION = "PARAM_REQUIRED_INT_DEFAULT_POSITION";
	
	/**
	 * The order here is the page order, and the list's size is the page count.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS)
	private List<String> productIds;
	@InjectExtra(PARAM_REQUIRED_INT_DEFAULT_POSITION)
	private int defaultPosition;
	@InjectView(R.id.viewPager_product_content) 
	private ViewPager pdtPager;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		pdtPager.setAdapter(new SimpleFragmentStatePagerAdapter<String>(
				getSupportFragmentManager(), 
				ProductFragment.class, 
				productIds,
				new ArgumentsFactory<String>() {
					
					@Override
					public Bundle onCreateArguments(String object) {
						Bundle bundle = new Bundle();
						bundle.putString("PARAM_REQUIRED_STRING_PRODUCE_ID", object);
						return bundle;
					}
				})
		);
		// Runs after setAdapter so the pages exist; ViewPager clamps an index outside the list to
		// the first or last page.
		pdtPager.setCurrentItem(defaultPosition);
	}
	
	
}
