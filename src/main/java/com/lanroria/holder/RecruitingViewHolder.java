/*
 * Binds a Recruiting entry to a selectable row. setValues sets the checkbox from the item's
 * checked state and tags the checkbox with the item itself. It then fills the title, company, view
 * count, apply count and release time, shows the recommend image only for recommended items, and
 * finally applies the first-row top margin. getSelectCheckBox lets outside code reach that
 * checkbox, and its tag gives the Recruiting currently bound to the row.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Recruiting;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

/**
 * 招聘
 */
@InjectContentView(R.layout.list_item_recruiting)
public class RecruitingViewHolder implements InjectAdapter.ViewHolder<Recruiting> {
    @InjectView(R.id.view_recruitingItem_rootView) private View rootView;
    @InjectView(R.id.check_recruitingItem_select) private CheckBox selectCheckBox;
    @InjectView(R.id.text_recruitingItem_title) private TextView titleTextView;
    @InjectView(R.id.text_recruitingItem_companyName) private TextView companyNameTextView;
    @InjectView(R.id.text_recruitingItem_viewCount) private TextView viewCountTextView;
    @InjectView(R.id.text_recruitingItem_applyCount) private TextView applyCountTextView;
    @InjectView(R.id.text_recruitingItem_time) private TextView timeTextView;
    @InjectView(R.id.image_recruitingItem_recommend) private ImageView recommendImageView;
	
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void setValues(Context context, int position, Recruiting recruiting) {
		selectCheckBox.setChecked(recruiting.isChecked());
		// The tag is replaced on every bind, so it points at the item last bound to this row, not
		// the one first shown in it.
		selectCheckBox.setTag(recruiting);
		
		titleTextView.setText(recruiting.getTitle());
		companyNameTextView.setText(recruiting.getCompanyName());
		viewCountTextView.setText(recruiting.getViewCount());
		applyCountTextView.setText(recruiting.getApplyCount());
		timeTextView.setText(recruiting.getReleaseTime());
		// GONE takes the image out of the layout for non-recommended items, so neighbouring views
		// take its space.
		recommendImageView.setVisibility(recruiting.isRecommend()?View.VISIBLE:View.GONE);
		this.handleMargin(position, rootView);
	}

	private void handleMargin(int position, View rootView){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
		if(layoutParams != null){
			// The original margin is read only while the sentinel is still stored; later binds
			// reuse the cached value.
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

	public CheckBox getSelectCheckBox() {
		return selectCheckBox;
	}
}
