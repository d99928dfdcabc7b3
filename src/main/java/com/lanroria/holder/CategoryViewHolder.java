/*
 * Binds a Category to a single text row whose right-hand compound drawable marks categories that
 * have children. The drawable set in the layout is cached on the first bind so it can be put back
 * after other binds removed it. handleMargin applies the first-row top margin to the same
 * TextView.
 */
package com.lanroria.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Category;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_category)
public class CategoryViewHolder implements InjectAdapter.ViewHolder<Category> {
	@InjectView(R.id.text_categoryItem_name)
	public TextView nameTextView;

	private Drawable rightDrawable;
	private int topMargin = -100;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void setValues(Context context, int position, Category data) {
		nameTextView.setText(data.getName());

		// getCompoundDrawables returns left, top, right and bottom in that order, so index 2 is
		// the right drawable.
		Drawable[] compoundDrawables = nameTextView.getCompoundDrawables();
		// The drawable is cached only once, because after a bind without children index 2 is null,
		// and reading it again would lose the arrow. Example: A has children, B has none, and C
		// has children on B's recycled row. C gets the cached drawable back.
		if (rightDrawable == null) {
			rightDrawable = compoundDrawables[2];
		}
		nameTextView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
				compoundDrawables[1], data.isHaveChild() ? rightDrawable : null,
				compoundDrawables[3]);

		handleMargin(position, nameTextView);
	}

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
