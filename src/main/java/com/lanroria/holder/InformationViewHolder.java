/*
 * Binds one Information item into a list row built from list_item_information, whose views the
 * inject library puts into the annotated fields. setValues fills the title, intro, time and view
 * count, and shows the top flag only for top items. It loads the image only when a URL is present
 * and shows titleLeft only when the flag is visible and the image is hidden. Last, handleMargin
 * keeps the layout's own top margin for the row at position 0 and sets zero for every other row.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Information;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.list_item_information)
public class InformationViewHolder implements InjectAdapter.ViewHolder<Information>{
	@InjectView(R.id.text_informationItem_title)private TextView titleText;
	@InjectView(R.id.text_informationItem_intro)private TextView introText;
	@InjectView(R.id.image_informationItem)private ImageView image;
	@InjectView(R.id.image_informationItem_topFlag)private ImageView topFlagImageView;
	@InjectView(R.id.text_informationItem_time)private TextView timeText;
	@InjectView(R.id.view_informationItem_rootView)private View rootView;
	@InjectView(R.id.view_informationItem_titleLeft)private View titleLeft;
	@InjectView(R.id.text_informationItem_viewCount) private TextView viewCountText;
	/**
	 * -100 marks that the layout's original top margin has not been captured yet; handleMargin
	 * replaces it on its first call with non-null params.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Information information) {
		titleText.setText(information.getTitle());
		introText.setText(information.getIntro());
		timeText.setText(information.getTime());
		viewCountText.setText(information.getViewCount());
        topFlagImageView.setVisibility(information.isTop()?View.VISIBLE:View.INVISIBLE);

		 if(StringUtils.isNotEmpty(information.getImageUrl())){
			 image.setVisibility(View.VISIBLE);
			 ImageLoader.getInstance(context).display(information.getImageUrl(), image, OptionsType.INFORMATION);
		 }else{
			 // GONE drops the image's space entirely, and an empty or missing URL starts no load.
			 image.setVisibility(View.GONE);
		 }

        // Example: a top item with no image gives VISIBLE and GONE, so titleLeft is shown; every
        // other mix hides it.
        titleLeft.setVisibility(topFlagImageView.getVisibility() == View.VISIBLE && image.getVisibility() == View.GONE?View.VISIBLE:View.GONE);

		handleMargin(position, rootView);
	}

	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs the root's params to be LinearLayout.LayoutParams; null params skip the
		// whole adjustment.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Captured once per holder, before any change, so a later bind can restore the
			// layout's value after another position set it to zero.
			if(topMargin == -100){
				topMargin = layoutParams.topMargin;
			}
			// Example: layout margin 12px; a first bind at position 3 stores 12 and sets 0; the
			// same row later bound at position 0 gets 12 back.
			if(position == 0){
				layoutParams.topMargin = topMargin;
			}else{
				layoutParams.topMargin = 0;
			}
			rootView.setLayoutParams(layoutParams);
		}
	}
}
