/*
 * Binds one Questionnaire into a row that reuses the list_item_ad_surplus layout and its view ids,
 * showing the questionnaire's title and remaining count. It then calls handleMargin, which gives
 * the row at position 0 the layout's original top margin and every other row zero.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.utils.questionnaire.Questionnaire;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_ad_surplus)
public class PrizeQuestionnaireSurplusViewHolder implements InjectAdapter.ViewHolder<Questionnaire> {
	@InjectView(R.id.text_adSurplusItem_name)public TextView nameTextView;
	@InjectView(R.id.view_adSurplusItem_rootView)public View rootView;
	@InjectView(R.id.text_adSurplusItem_count)public TextView countTextView;
	/**
	 * -100 means the original top margin has not been captured yet.
	 */
	private int topMargin=-100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Questionnaire questionnaire) {
		// Same layout as the ad surplus rows, so questionnaires and ads look alike in lists.
		nameTextView.setText(questionnaire.getTitle());
		countTextView.setText(questionnaire.getSurplusCount());
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; null params skip the adjustment.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Read once, before the first change. Example: 10px saved; position 2 sets 0; position
			// 0 gets 10 back.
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
