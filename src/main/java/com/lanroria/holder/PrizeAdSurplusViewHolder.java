/*
 * Binds one Ad into a row built from list_item_ad_surplus, showing its title and remaining count.
 * setValues then calls handleMargin, so the row at position 0 keeps the layout's top margin and
 * every other row gets zero.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Ad;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_ad_surplus)
public class PrizeAdSurplusViewHolder implements InjectAdapter.ViewHolder<Ad>{
	@InjectView(R.id.text_adSurplusItem_name)public TextView nameTextView;
	@InjectView(R.id.view_adSurplusItem_rootView)public View rootView;
	@InjectView(R.id.text_adSurplusItem_count)public TextView countTextView;
	/**
	 * -100 means the layout's top margin has not been read yet.
	 */
	private int topMargin=-100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Ad ad) {
		// Ad title and surplus count feed the name and count views.
		nameTextView.setText(ad.getTitle());
		countTextView.setText(ad.getSurplusCount());
		
		handleMargin(position, rootView);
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
			// Captured on the first bind, before any change. Example: saved 8px; position 3 sets
			// 0; position 0 restores 8.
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
