/*
 * Binds one Meeting into a recommendation row built from list_item_activity_recommend, with views
 * injected into the annotated fields. setValues shows the theme, content, site and start time. It
 * then calls handleMargin, which gives the row at position 0 the layout's original top margin and
 * every other row zero.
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

@InjectContentView(R.layout.list_item_activity_recommend)
public class MeetingRecommendViewHolder implements InjectAdapter.ViewHolder<Meeting>{
	@InjectView(R.id.text_activityRecommendItem_title)private TextView titleText;
	@InjectView(R.id.text_activityRecommendItem_intro)private TextView introText;
	@InjectView(R.id.text_activityRecommendItem_address)private TextView addressText;
	@InjectView(R.id.text_activityRecommendItem_time)private TextView startTimeText;
	@InjectView(R.id.view_activityRecommendItem_rootView)private View rootView;
	/**
	 * -100 marks the original top margin as not yet captured.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Meeting meeting) {
		// Theme and content feed the views named title and intro.
		titleText.setText(meeting.getTheme());
		introText.setText(meeting.getContent());
		addressText.setText(meeting.getSite());
		startTimeText.setText(meeting.getStartTime());
		
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The root's params must be LinearLayout.LayoutParams for the cast; null params skip the
		// margin change.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Read once, before the first change, so the layout value survives after other
			// positions set it to zero.
			if(topMargin == -100){
				topMargin = layoutParams.topMargin;
			}
			// Example: saved margin 10px; position 0 gets 10, positions 1 and up get 0.
			if(position == 0){
				layoutParams.topMargin = topMargin;
			}else{
				layoutParams.topMargin = 0;
			}
			rootView.setLayoutParams(layoutParams);
		}
	}
}
