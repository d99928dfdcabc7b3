/*
 * Shows one question row with its content and submission time, then sets the root view's top
 * margin through handleMargin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Questions;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

/**
 * 提问
 */
@InjectContentView(R.layout.list_item_questions)
public class QuestionsViewHolder implements InjectAdapter.ViewHolder<Questions> {
    @InjectView(R.id.text_questionsItem_content) private TextView contentTextView;
	@InjectView(R.id.text_questionsItem_time) private TextView timeTextView;
    @InjectView(R.id.view_questionsItem_rootView) private View rootView;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, Questions questions) {
		contentTextView.setText(questions.getContent());
		timeTextView.setText(questions.getSubmissionTime());
		
		handleMargin(position, rootView);
	}
	
	/**
	 * Example: if the layout gives the root a top margin of 12, the first call caches 12. Position
	 * 0 then gets 12 and position 4 gets 0, and a later bind to position 0 restores 12 from the
	 * cache. When getLayoutParams returns null, nothing is cached or changed.
	 */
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
