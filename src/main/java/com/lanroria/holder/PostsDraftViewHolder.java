/*
 * Binds a saved post draft, a PostRequest.Params, into a row built from list_item_posts_draft.
 * setValues shows the draft title and tags the delete button with the draft and its position, so
 * code holding getDeleteButton can tell which entry to remove. It then calls handleMargin so only
 * the row at position 0 keeps the layout's top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.net.request.PostRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_posts_draft)
public class PostsDraftViewHolder implements InjectAdapter.ViewHolder<PostRequest.Params>{
	@InjectView(R.id.text_postsDraftItem_name)private TextView nameTextView;
	@InjectView(R.id.button_postsDraftItem_delete)private Button deleteButton;
	@InjectView(R.id.view_postsDraftItem_rootView)private View rootView;
	/**
	 * -100 means the layout's top margin has not been captured yet.
	 */
	private int topMargin = -100;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, PostRequest.Params values) {
		nameTextView.setText(values.getTitle());
		
		//设置删除按钮的监听信息
		deleteButton.setTag(R.id.tag_data, values);
		// Both tags are reset on each bind, so a reused row never points at an earlier draft.
		deleteButton.setTag(R.id.tag_position, position);
		
		handleMargin(position, rootView);
	}

	/**
	 * Exposed so the owner can set the click listener, which reads the tags set in setValues.
	 */
	public Button getDeleteButton() {
		return deleteButton;
	}

	/**
	 * 处理它是否是第一个的问题
	 * @param position
	 * @param rootView
	 */
	private void handleMargin(int position, View rootView){
		// The cast needs LinearLayout.LayoutParams on the root; null params skip the adjustment.
		LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) rootView.getLayoutParams());
		if(layoutParams != null){
			// Stored once, before the first change. Example: 10px saved; position 1 sets 0;
			// position 0 restores 10.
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
