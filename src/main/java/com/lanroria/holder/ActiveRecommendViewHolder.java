/*
 * Binds one Active item to a row of the recommended-activity list: theme, prefixed content and
 * place, start time and a top badge. The inject library supplies the layout named in
 * @InjectContentView and fills each @InjectView field by its id. setValues runs on every bind and
 * ends with handleMargin, which gives only the first row the layout's original top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Active;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_activity_active)
public class ActiveRecommendViewHolder implements InjectAdapter.ViewHolder<Active> {
	@InjectView(R.id.img_top)
	private ImageView imgTop;
	@InjectView(R.id.text_activityRecommendItem_address)
	private TextView addressText;

	@InjectView(R.id.view_activityRecommendItem_rootView)
	private View rootView;

	@InjectView(R.id.text_activityRecommendItem_time)
	private TextView startTimeText;
	@InjectView(R.id.text_activityRecommendItem_title)
	private TextView titleText;
	@InjectView(R.id.text_activityRecommendItem_intro)
	private TextView introText;

	/**
	 * Marks that the layout's own top margin has not been read yet; handleMargin replaces it with
	 * that margin on its first call that finds layout params.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Active data) {
		titleText.setText(data.getAshTheme());
		introText.setText("活动内容:" + data.getAshContent());
		addressText.setText("活动地点:" + data.getAshPlace());
		startTimeText.setText(data.getAshTime());
		// The badge shows only when the flag equals "置顶"; any other value hides it with GONE,
		// which also clears a badge left behind on a recycled row.
		if (data.getAshIsTop().equals("置顶")) {
			imgTop.setVisibility(View.VISIBLE);
			imgTop.setBackgroundResource(R.drawable.ic_top_type_charge);
		} else {
			imgTop.setVisibility(View.GONE);
		}
		handleMargin(position, rootView);
	}

	/**
	 * The cast needs the root view's parent to be a LinearLayout. With null params nothing
	 * changes.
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
