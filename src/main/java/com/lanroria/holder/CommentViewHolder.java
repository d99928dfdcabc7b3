/*
 * Binds a Comment to a comment-list row: author name, floor label, content, quoted target,
 * shortened time, and the reply and report buttons. Both buttons carry the Comment as their tag
 * and are exposed through getters, so code outside the holder can tell which comment a button
 * belongs to. setValues ends with handleMargin, which gives only the first row the layout's
 * original top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Comment;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.list_item_comment)
public class CommentViewHolder implements InjectAdapter.ViewHolder<Comment> {
	@InjectView(R.id.view_commentItem_rootView)
	private View rootView;
	@InjectView(R.id.text_commentItem_order)
	private TextView orderTextView;
	@InjectView(R.id.text_commentItem_name)
	private TextView nameTextView;
	@InjectView(R.id.text_commentItem_time)
	private TextView timeTextView;
	@InjectView(R.id.button_commentItem_report)
	private TextView reportButton;
	@InjectView(R.id.button_commentItem_reply)
	private TextView replyButton;
	@InjectView(R.id.text_commentItem_content)
	private TextView contentTextView;
	@InjectView(R.id.text_commentItem_targetName)
	private TextView targetNameTextView;
	@InjectView(R.id.text_commentItem_targetContent)
	private TextView targetContentTextView;
	@InjectView(R.id.layout_commentItem_target)
	private View targetView;
	@InjectView(R.id.layout_commentItem_targettwo)
	private View targetViewTwo;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Comment data) {
		// An empty name is replaced by the placeholder "户名某某"; any other name is shown unchanged.
		if(data.getName().equals("")){
			nameTextView.setText("户名某某");
		}else{
			nameTextView.setText(data.getName());
		}
		contentTextView.setText(data.getContent());
		// Floors "1楼", "2楼" and "3楼" get the labels "沙发", "板凳" and "地板"; every other floor value
		// is shown as it is.
		if(data.getLouNum().equals("1楼")){
			orderTextView.setText("沙发");
		}else if(data.getLouNum().equals("2楼")){
			orderTextView.setText("板凳");
		}else if(data.getLouNum().equals("3楼")){
			orderTextView.setText("地板");
		}else{
			orderTextView.setText(data.getLouNum());
		}
		targetContentTextView.setText(data.getTargetContent());
		targetNameTextView.setText(data.getTargetName());
		// Needs a time of at least 16 characters, or substring throws. For "2014/05/06 12:30:00",
		// chars 5–15 give "05/06 12:30" → "05-06 12:30".
		String time=data.getTime().substring(5, 16).replace("/", "-");
		timeTextView.setText(time);
		// The tags hold the whole Comment, not the position, so a click handler can read the item
		// straight from the button.
		replyButton.setTag(data);
		reportButton.setTag(data);

		// The quoted block shows only when a target name is present, so it stays hidden for
		// comments that reply to no one.
		targetViewTwo.setVisibility(StringUtils.isNotEmpty(data.getTargetName()) ? View.VISIBLE : View.GONE);

		handleMargin(position, rootView);
	}

	/**
	 * Exposes the reply button. Its tag is the Comment bound last by setValues.
	 */
	public TextView getReplyButton() {
		return replyButton;
	}

	public TextView getReportButton() {
		return reportButton;
	}

	/**
	 * The first call with layout params records the original top margin before it can be set to 0.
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
