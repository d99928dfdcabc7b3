/*
 * Fills a meeting-application row from a Meeting: theme, a start-to-end time range, site and a
 * status icon. setValues runs on each bind and ends with handleMargin, which keeps the layout's
 * original top margin for position 0 only and sets 0 for every other row.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Meeting;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_meeting_apply)
public class ApplyMeetingViewHolder implements InjectAdapter.ViewHolder<Meeting> {
	@InjectView(R.id.view_meetingApplyItem_rootView)
	private View rootView;
	@InjectView(R.id.image_meetingApplyItem_status)
	private ImageView statusImageView;
	@InjectView(R.id.text_meetingApplyItem_title)
	private TextView titleTextView;
	@InjectView(R.id.text_meetingApplyItem_time)
	private TextView timeTextView;
	@InjectView(R.id.text_meetingApplyItem_site)
	private TextView siteTextView;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Meeting data) {
		titleTextView.setText(data.getTheme());
		// Both times are joined with " 至 ", so a start of "09:00" and an end of "10:00" show as
		// "09:00 至 10:00".
		timeTextView.setText(data.getStartTime() + " 至 " + data.getEndTime());
		siteTextView.setText(data.getSite());

		// 设置状态图标
		if (data.getStatus().getIconResId() != -1) {
			statusImageView.setImageResource(data.getStatus().getIconResId());
		} else {
			statusImageView.setImageDrawable(null);
		}

		handleMargin(position, rootView);
	}

	/**
	 * The first call that finds layout params stores their top margin before anything overwrites
	 * it, so a row recycled back to position 0 can get that margin back.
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
