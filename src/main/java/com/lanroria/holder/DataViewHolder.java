/*
 * Binds a Data item to a row with name, intro, length and one action button whose text depends on
 * whether the item is collected. The button carries the item and its position as keyed tags and is
 * exposed through getActionButton. handleMargin then adjusts the row's top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Data;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_data)
public class DataViewHolder implements InjectAdapter.ViewHolder<Data> {
	@InjectView(R.id.view_dataItem_rootView)
	private View rootView;
	@InjectView(R.id.text_dataItem_name)
	private TextView nameTextView;
	@InjectView(R.id.text_dataItem_intro)
	private TextView introTextView;
	@InjectView(R.id.text_dataItem_length)
	private TextView lengthTextView;
	@InjectView(R.id.button_dataItem_action)
	private Button actionButton;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Data data) {
		nameTextView.setText(data.getName());
		introTextView.setText(data.getIntro());
		lengthTextView.setText(data.getLength());
		// A collected item shows "取消" and an uncollected one "收藏". The text is rewritten on every
		// bind, so recycled rows stay correct.
		actionButton.setText(data.isCollected()?"取消":"收藏");

		actionButton.setTag(R.id.tag_data, data);
		actionButton.setTag(R.id.tag_position, position);

		handleMargin(position, rootView);
	}

	public Button getActionButton() {
		return actionButton;
	}

	/**
	 * Position 0 gets the margin read from the layout on the first call; any other position gets
	 * 0.
	 */
	private void handleMargin(int position, View itemView) {
		LinearLayout.LayoutParams oldLp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
		if (oldLp != null) {
			if (topMargin == -100) {
				topMargin = oldLp.topMargin;
			}
			if (position == 0) {
				oldLp.topMargin = topMargin;
			} else {
				oldLp.topMargin = 0;
			}

			itemView.setLayoutParams(oldLp);
		}
	}
}
