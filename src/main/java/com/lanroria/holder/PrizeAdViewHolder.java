/*
 * Binds one Ad into a row built from list_item_prize_ad. onCreate sizes the image once from the
 * screen width and an aspect ratio read from a string resource. setValues loads the ad image,
 * shows the score and checks the flag button from isGet. handleMargin keeps the layout's top
 * margin only for the row at position 0.
 */
package com.lanroria.holder;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Ad;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_prize_ad)
public class PrizeAdViewHolder implements InjectAdapter.ViewHolder<Ad>{
	@InjectView(R.id.image_prizeAdItem) private ImageView imageView;
	@InjectView(R.id.text_prizeAdItem_integral) private TextView integralText;
	@InjectView(R.id.compoundButton_prizeAdItem_getFlag) private CompoundButton getFlag;
	@InjectView(R.id.view_prizeAdItem_rootView) private View rootView;
	/**
	 * -100 marks the original top margin as not yet captured.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		// Sizing sits in onCreate, not setValues, so it is not redone for each item.
		Point point = DeviceUtils.getScreenSize(context);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// Width is the screen width less the default margin on both sides, truncated to int.
		layoutParams.width = (int) (point.x - (context.getResources().getDimension(R.dimen.margin_default) * 2));
		// Height is width divided by the parsed ratio. Example: 1080px screen, 30px margin gives
		// width 1020; a ratio of 2 gives height 510. A non-numeric string makes Float.valueOf
		// throw NumberFormatException.
		layoutParams.height = (int) (layoutParams.width/ Float.valueOf(context.getString(R.string.adImageScale_prize)));
		imageView.setLayoutParams(layoutParams);
	}

	@Override
	public void setValues(Context context, int position, Ad ad) {
		// The load uses the AD display options.
		ImageLoader.getInstance(context).display(ad.getImageUrl(), imageView, OptionsType.AD);
		integralText.setText(ad.getScore());
		// The checked state follows isGet on every bind, so a reused row does not keep the
		// previous ad's state.
		getFlag.setChecked(ad.isGet());
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; null params leave the margin
		// alone.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Stored on the first bind. Example: 16px saved; position 1 sets 0; position 0
			// restores 16.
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
