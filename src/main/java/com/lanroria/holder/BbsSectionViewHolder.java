/*
 * Shows one BbsSection in a list row: its name, its theme and posts counts, and a flag that
 * appears only when the section has children. setValues writes every field on each bind, so a
 * recycled row never keeps a previous section's values. It ends with handleMargin for the top
 * spacing.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.BbsSection;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_bbs_section)
public class BbsSectionViewHolder implements InjectAdapter.ViewHolder<BbsSection> {
	@InjectView(R.id.view_bbsSectionItem_rootView)
	private View rootView;
	@InjectView(R.id.image_bbsSectionItem_haveChildFlag)
	private ImageView haveChildFlagImageView;
	@InjectView(R.id.text_bbsSectionItem_name)
	private TextView nameTextView;
	@InjectView(R.id.text_bbsSectionItem_themeCount)
	private TextView themeCountTextView;
	@InjectView(R.id.text_bbsSectionItem_postsCount)
	private TextView postsCountTextView;

	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, BbsSection data) {
		nameTextView.setText(data.getName());
		themeCountTextView.setText(data.getThemeCount());
		postsCountTextView.setText(data.getPostsCount());
		// GONE rather than INVISIBLE, so a section without children leaves no blank space where
		// the flag would be.
		haveChildFlagImageView.setVisibility(data.isHaveChild() ? View.VISIBLE : View.GONE);

		handleMargin(position, rootView);
	}

	/**
	 * Only position 0 keeps the top margin read from the layout on the first call; all other
	 * positions get 0.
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
