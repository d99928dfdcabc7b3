/*
 * Fills a questionnaire row. setValues writes the title, integral and company name into text
 * views, marks the filled flag through its selected state, and then runs handleMargin with the row
 * position. handleMargin caches the root's layout top margin on first use and applies it only at
 * position 0, setting 0 elsewhere. Both branches write a value, so a row bound again never keeps
 * the margin of its previous position.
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

/**
 * 问卷调查
 */
@InjectContentView(R.layout.list_item_questionnaire)
public class QuestionnaireViewHolder implements InjectAdapter.ViewHolder<Questionnaire>{
    @InjectView(R.id.text_questionnaireItem_title) private TextView titleText;
    @InjectView(R.id.text_questionnaireItem_integral) private TextView integralText;
    @InjectView(R.id.text_questionnaireItem_companyName) private TextView companyNameText;
    @InjectView(R.id.image_questionnaireItem_filledFlag) private View filledFlagImage;
    @InjectView(R.id.view_questionnaireItem_rootView) private View rootView;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, Questionnaire questionnaire) {
		titleText.setText(questionnaire.getTitle());
		integralText.setText(questionnaire.getIntegral());
		companyNameText.setText(questionnaire.getCompanyName());
		// Only the selected state changes here; the flag view stays shown for both filled and
		// unfilled entries.
		filledFlagImage.setSelected(questionnaire.isFilled());

		handleMargin(position, rootView);
	}
	
	private void handleMargin(int position, View rootView){
		// The cast needs the root view's params to be LinearLayout.LayoutParams; any other type
		// makes it throw ClassCastException.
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
