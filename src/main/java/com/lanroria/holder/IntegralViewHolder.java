/*
 * Binds one Integral record into a row built from list_item_integral, whose views are injected
 * into the annotated fields. setValues fills the comment, number and time and marks both the
 * toggle and the number view from the expend flag. It then calls handleMargin, so only the row at
 * position 0 keeps the layout's top margin and all others get zero.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanroria.R;
import com.lanroria.domain.Integral;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_integral)
public class IntegralViewHolder implements InjectAdapter.ViewHolder<Integral>{
	@InjectView(R.id.text_integralItem_comment)private TextView commentTextView;
	@InjectView(R.id.text_integralItem_number)private TextView numberTextView;
	@InjectView(R.id.text_integralItem_time)private TextView timeTextView;
	@InjectView(R.id.toggle_integralItem_type)private ToggleButton typeToggleButton;
	@InjectView(R.id.view_integralItem_rootView)private View rootView;
	/**
	 * -100 means the layout's original top margin has not been captured yet.
	 */
	private int topMargin = -100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Integral integral) {
		commentTextView.setText(integral.getComment());
		numberTextView.setText(integral.getNumber());
		timeTextView.setText(integral.getTime());
		// The same isExpend value sets the toggle's checked state and the number's selected state,
		// so state-based drawables on both views switch together.
		typeToggleButton.setChecked(integral.isExpend());
		numberTextView.setSelected(integral.isExpend());
		
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; with null params the margin is
		// left alone.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Stored on the first bind, before any change. Example: layout margin 8px is saved;
			// position 2 sets 0; position 0 later restores 8.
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
