/*
 * Binds one Posts item into a row built from list_item_posts, with views injected into the
 * annotated fields. setValues fills the comment count, title, release time and view count. It then
 * picks a flag icon, with essence before top, and shows titleLeft only when an icon is shown.
 * handleMargin then keeps the layout's top margin for position 0 and sets zero elsewhere.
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

@InjectContentView(R.layout.list_item_posts)
public class PostsViewHolder implements InjectAdapter.ViewHolder<Posts>{
	/**
	 * Most views are public, so code outside the holder can reach them directly; titleLeft stays
	 * private.
	 */
	@InjectView(R.id.view_postsItem_rootView)public View rootView;
	@InjectView(R.id.image_postsItem_flag)public ImageView flagImageView;
	@InjectView(R.id.text_postsItem_title)public TextView titleTextView;
	@InjectView(R.id.view_postsItem_titleLeft)private View titleLeft;
	@InjectView(R.id.text_postsItem_releaseTime)public TextView timeTextView;
	@InjectView(R.id.text_postsItem_commentCount)public TextView commentCountTextView;
	@InjectView(R.id.text_postsItem_viewCount)public TextView viewCountTextView;
	/**
	 * -100 marks the original top margin as not yet captured.
	 */
	private int topMargin=-100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Posts posts) {
		commentCountTextView.setText(posts.getCommentCount());
		titleTextView.setText(posts.getTitle());
		timeTextView.setText(posts.getReleaseTime());
		viewCountTextView.setText(posts.getViewCount());
		// Essence wins over top: an item with both flags shows ic_essence.
		if(posts.isEssenceFlag()){
			flagImageView.setImageResource(R.drawable.ic_essence);
			titleLeft.setVisibility(View.VISIBLE);
		}else if(posts.isTopFlag()){
			flagImageView.setImageResource(R.drawable.ic_top);
			titleLeft.setVisibility(View.VISIBLE);
		}else{
			// Clearing the bitmap means a reused row does not keep the icon of the item it showed
			// before.
			flagImageView.setImageBitmap(null);
			titleLeft.setVisibility(View.GONE);
		}
		
		handleMargin(position, rootView);
	}
	
	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The root's params must be LinearLayout.LayoutParams; null params leave the margin
		// unchanged.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Read on the first bind before any change. Example: 12px saved; position 4 sets 0;
			// position 0 gets 12 again.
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
