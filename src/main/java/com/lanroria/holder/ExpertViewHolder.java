/*
 * Shows an Expert's portrait, name and major in a list row that has an ask-question button. The
 * portrait goes through ImageLoader with the head-portrait display options. The button is tagged
 * with the Expert, and handleMargin applies the first-row top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Expert;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_expert)
public class ExpertViewHolder implements InjectAdapter.ViewHolder<Expert> {
	@InjectView(R.id.view_expertItem_rootView)
	private View rootView;
	@InjectView(R.id.image_expertItem_headPortrait)
	private ImageView headPortraitImage;
	@InjectView(R.id.text_expertItem_name)
	private TextView nameText;
	@InjectView(R.id.text_expertItem_major)
	private TextView majorText;
	/**
	 * Public so code outside the holder can reach the button. Its tag is the Expert from the
	 * latest bind.
	 */
	@InjectView(R.id.button_expertItem_askQuestion)
	public Button askQuestion;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, Expert data) {
		// The URL, this row's portrait view and OptionsType.HEAD_PORTRAIT are handed to the
		// ImageLoader instance obtained for this context.
		ImageLoader.getInstance(context).display(data.getHeadPortraitUrl(), headPortraitImage, OptionsType.HEAD_PORTRAIT);
		nameText.setText(data.getName());
		majorText.setText(data.getMajor());
		askQuestion.setTag(data);
		handleMargin(position, rootView);
	}

	/**
	 * Captures the layout's top margin on the first call that finds params, then restores it only
	 * at position 0.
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
