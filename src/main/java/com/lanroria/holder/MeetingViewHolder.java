/*
 * Binds one Meeting into a row built from list_item_meeting, with views injected into the
 * annotated fields. setValues shows the theme, a start-to-end time range, the site, the sign-up
 * and view counts, and marks the fee icon as selected for charged meetings. It then calls
 * handleMargin, so only the row at position 0 keeps the layout's top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Meeting;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_meeting)
public class MeetingViewHolder implements InjectAdapter.ViewHolder<Meeting>{
	@InjectView(R.id.text_meetingItem_title)private TextView titleTextView;
	@InjectView(R.id.text_meetingItem_time)private TextView timeTextView;
	@InjectView(R.id.text_meetingItem_view)private TextView viewTextView;
	@InjectView(R.id.text_meetingItem_apply)private TextView applyTextView;
	@InjectView(R.id.text_meetingItem_site)private TextView siteTextView;
	@InjectView(R.id.image_meetingItem_feeType)private View feeTypeView;
	@InjectView(R.id.view_meetingItem_rootView)private View rootView;
	/**
	 * -100 means the layout's top margin has not been captured yet.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Meeting meeting) {
		titleTextView.setText(meeting.getTheme());
		// Start and end are joined with " 至 ", for example "9:00 至 17:00" from those two values.
		timeTextView.setText(meeting.getStartTime() + " 至 " + meeting.getEndTime());
		siteTextView.setText(meeting.getSite());
		// String.valueOf turns the counts into text; an int passed straight to setText would be
		// read as a string resource id.
		applyTextView.setText(String.valueOf(meeting.getHaveSignUpNumber()));
		viewTextView.setText(String.valueOf(meeting.getViewCount()));
		// The selected state lets a state-based drawable show the charged look.
		feeTypeView.setSelected(meeting.isCharge());
		
		handleMargin(position, rootView);
	}

	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; null params leave the margin as
		// is.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Stored on the first bind, before any change, so it can be restored later.
			if(topMargin == -100){
				topMargin = layoutParams.topMargin;
			}
			// Example: saved margin 6px; position 0 gets 6, any other position gets 0.
			if(position == 0){
				layoutParams.topMargin = topMargin;
			}else{
				layoutParams.topMargin = 0;
			}
			rootView.setLayoutParams(layoutParams);
		}
	}
}
