/*
 * Fills a service phone row with a title and phone number. It then applies the top-margin rule:
 * the root's original top margin is kept only for position 0, and every other position gets 0.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.ServicePhone;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_service_phone)
public class ServicePhoneViewHolder implements InjectAdapter.ViewHolder<ServicePhone> {
    @InjectView(R.id.text_servicePhoneItem_title) private TextView titleTextView;
    @InjectView(R.id.text_servicePhoneItem_phone) private TextView phoneTextView;
    @InjectView(R.id.view_servicePhoneItem_rootView) private View rootView;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, ServicePhone servicePhone) {
		titleTextView.setText(servicePhone.getTitle());
		phoneTextView.setText(servicePhone.getPhone());
		// This is set on every bind, so the phone text view never handles taps itself and they
		// pass to its parent views, whatever state the view had before.
		phoneTextView.setClickable(false);
		
		handleMargin(position, rootView);
	}
	
	private void handleMargin(int position, View rootView){
		// If the root has no layout params yet, the method returns without caching a margin, so
		// the original is read on a later bind.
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
