/*
 * Displays any object that implements the nested Text interface as a single title line, then
 * applies the first-row top-margin rule through handleMargin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_text)
public class TextViewHolder implements InjectAdapter.ViewHolder<TextViewHolder.Text> {
    @InjectView(R.id.text_textItem_title) private TextView titleTextView;
    @InjectView(R.id.view_textItem_rootView) private View rootView;

	/**
	 * Holds the root's original top margin once it has been read; -100 means it has not been read
	 * yet.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, TextViewHolder.Text text) {
		titleTextView.setText(text.getText());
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

	/**
	 * This is the item type for this holder: any class can be shown in this row by supplying its
	 * display string through getText.
	 */
	public interface Text{
		String getText();
	}
}
