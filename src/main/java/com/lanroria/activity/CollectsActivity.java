/*
 * Menu screen for the user's collections: three buttons from the injected layout each open their
 * own list activity, for companies, products and materials, and nothing is loaded here.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 我的收藏
 */
@InjectContentView(R.layout.activity_collects)
@InjectParentMember
public class CollectsActivity extends MyFragmentActivity {
	/**
	 * 企业收藏
	 */
	@InjectView(R.id.button_collects_company)
	private View companyButton;
	
	/**
	 * 产品收藏
	 */
	@InjectView(R.id.button_collects_product)
	private View productButton;
    
	/**
	 * 资料收藏
	 */
	@InjectView(R.id.button_collects_material)
	private View materialButton;

	@Override
	public void onInitListener(Bundle savedInstanceState) {
		// Each button only starts its target screen with no extras; the target loads its own data.
		companyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CollectsCompanyActivity.class);
			}
		});

		productButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CollectsProductActivity.class);
			}
		});

		materialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(CollectsDataListActivity.class);
			}
		});
	}

	/**
	 * Nothing to fetch; the screen is static buttons.
	 */
	@Override
	public void onInitData(Bundle bundle) {

	}
}
