/*
 * Binds one MessageCenter entry into a row built from list_item_message, with views injected into
 * the annotated fields. setValues shows the time and content, then calls handleMargin so the row
 * at position 0 keeps the layout's top margin and every other row gets zero.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.MessageCenter;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_message)
public class MessageViewHolder implements InjectAdapter.ViewHolder<MessageCenter>{
	@InjectView(R.id.text_messageItem_time)private TextView timeTextView;
	@InjectView(R.id.text_messageItem_content)private TextView contentTextView;
	@InjectView(R.id.view_messageItem_rootView)private View rootView;
	/**
	 * -100 marks the original top margin as not yet read.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, MessageCenter messageCenter) {
		timeTextView.setText(messageCenter.getTime());
		contentTextView.setText(messageCenter.getContent());
		// Runs on every bind, because the same row can come back at a different position.
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// Requires LinearLayout.LayoutParams on the root; null params skip the change.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Captured on the first bind. Example: 14px saved; position 5 sets 0; position 0
			// restores 14.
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
