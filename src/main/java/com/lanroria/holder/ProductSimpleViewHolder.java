/*
 * Binds one Product as a child row of an expandable list, built from list_item_product_simple.
 * setValues shows the name and view count and loads the picture with the PRODUCT options. It then
 * calls handleMargin with the child position, so the first child in each group keeps the layout's
 * top margin and the other children get zero.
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
import me.evdanor.android.inject.widget.InjectExpandableListAdapter;

@InjectContentView(R.layout.list_item_product_simple)
public class ProductSimpleViewHolder  implements InjectExpandableListAdapter.ChildViewHolder<Product>{
	@InjectView(R.id.view_productSimpleItem_rotView)private View rootView;
	@InjectView(R.id.image_productSimpleItem_picture)private ImageView pictureImageView;
	@InjectView(R.id.text_productSimpleItem_name)private TextView nameTextView;
	@InjectView(R.id.text_productSimpleItem_viewCount)private TextView viewCountTextView;
	/**
	 * -100 marks the layout's top margin as not yet captured.
	 */
	private int topMargin=-100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int groupPosition, int childPosition, boolean isLastChild, Product product) {
		nameTextView.setText(product.getName());
		viewCountTextView.setText(product.getViewCount());
		ImageLoader.getInstance(context).display(product.getPictureUrl(), pictureImageView, OptionsType.PRODUCT);
		// childPosition restarts at 0 in each group, so every group's first child gets the margin,
		// not only the list's first row.
		handleMargin(childPosition, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; null params skip the change.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Stored on the first bind. Example: 12px saved; child 3 sets 0; child 0 of another
			// group restores 12.
			if(topMargin == -100){
				topMargin = layoutParams.topMargin;
			}
			if(position == 0){
				layoutParams.topMargin = topMargin;
			}else{
				layoutParams.topMargin = 0;
			}
			rootView.setLayoutParams(layoutParams);
		}
	}
}
