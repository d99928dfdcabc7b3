/*
 * Binds a forum Posts item to an index list row: comment and view counts, title, section, release
 * time and a flag icon. setValues chooses the flag, then calls handleMargin, which restores the
 * layout's original top margin on the first row and sets 0 on all others.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Posts;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_bbs_index_posts)
public class BbsIndexPostsViewHolder implements InjectAdapter.ViewHolder<Posts> {
	@InjectView(R.id.view_bbsIndexPostsItem_rootView)
	public View rootView;
	@InjectView(R.id.view_bbsIndexPostsItem_titleLeft)
	private View titleLeft;
	@InjectView(R.id.image_bbsIndexPostsItem_flag)
	public ImageView flagImageView;
	@InjectView(R.id.text_bbsIndexPostsItem_title)
	public TextView titleTextView;
	@InjectView(R.id.text_bbsIndexPostsItem_releaseTime)
	public TextView timeTextView;
	@InjectView(R.id.text_bbsIndexPostsItem_viewCount)
	public TextView viewCountTextView;
	@InjectView(R.id.text_bbsIndexPostsItem_commentCount)
	public TextView commentCountTextView;
	@InjectView(R.id.text_bbsIndexPostsItem_bbsSection)
	public TextView sectionTextView;

	/**
	 * -100 marks that the original margin is still unread.
	 */
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Posts data) {
		commentCountTextView.setText(data.getCommentCount());
		titleTextView.setText(data.getTitle());
		sectionTextView.setText(data.getSection());
		timeTextView.setText(data.getReleaseTime());
		viewCountTextView.setText(data.getViewCount());

		//判断是否加精
		if(data.isEssenceFlag()){
			flagImageView.setImageResource(R.drawable.ic_essence);
			titleLeft.setVisibility(View.VISIBLE);
		}else{
			//判断是否置顶
			if(data.isTopFlag()){
				flagImageView.setImageResource(R.drawable.ic_top);
				titleLeft.setVisibility(View.VISIBLE);
			}else{
				// With neither flag set, the bitmap is cleared and titleLeft is hidden. This
				// undoes what a recycled row showed for an earlier post.
				flagImageView.setImageBitmap(null);
				titleLeft.setVisibility(View.GONE);
			}
		}

		handleMargin(position, rootView);
	}

	/**
	 * Example: a layout margin of 12 is captured on the first call; position 0 then gets 12 and
	 * position 5 gets 0. The cast needs a LinearLayout parent, and null params leave the view
	 * unchanged.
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
