/*
 * Binds one Product to a list row. setValues copies the name, company name and flag text into the
 * row's views, sets two flag visibilities, starts a picture load, and then passes the row position
 * to handleMargin. handleMargin keeps the root view's original top margin for position 0 and sets
 * every other position to 0. It caches the original value in topMargin the first time layout
 * params are present. The annotated view fields are used without null checks, so they must be
 * bound before setValues runs.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Product;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

/**
 * 产品
 */
@InjectContentView(R.layout.list_item_product)
public class ProductViewHolder implements InjectAdapter.ViewHolder<Product> {
    @InjectView(R.id.image_productItem_picture) private ImageView pictureImageView;
	@InjectView(R.id.text_productItem_name) private TextView nameTextView;
	@InjectView(R.id.text_productItem_companyName) private TextView companyNameTextView;
    @InjectView(R.id.view_productItem_rotView) private View rootView;
	@InjectView(R.id.view_productItem_flag) private TextView flagView;
	@InjectView(R.id.view_productItem_recommendFlag) private View recommendFlagView;
	
	/**
	 * The sentinel -100 means the original margin has not been read yet; handleMargin replaces it
	 * with the layout's own value.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, Product product) {
		nameTextView.setText(product.getName());
		companyNameTextView.setText(product.getComName());
		flagView.setVisibility(product.isExhibit() ? View.VISIBLE : View.GONE);
		flagView.setText(product.getExhType());
		// INVISIBLE, unlike the GONE used for the exhibit flag, keeps the recommend flag's space,
		// so the row's layout does not shift.
		recommendFlagView.setVisibility(product.isRecommend() ? View.VISIBLE : View.INVISIBLE);
		ImageLoader.getInstance(context).display(product.getPictureUrl(), pictureImageView, OptionsType.PRODUCT);
		
		handleMargin(position, rootView);
	}
	
	private void handleMargin(int position, View rootView){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
		if(layoutParams != null){
			if(topMargin == -100){
				topMargin = layoutParams.topMargin;
			}
			
			// 如果是第一个
			if(position == 0){
				// 使用原始的TopMargin
				layoutParams.topMargin = topMargin;
			}else{
				// 其它的TopMargin为0
				layoutParams.topMargin = 0;
			}
			
			// 设置布局参数到List Item
			rootView.setLayoutParams(layoutParams);
		}
	}
}
