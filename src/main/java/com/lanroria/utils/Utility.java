/*
 * Sets a ListView's height to hold all its rows at once, for use inside a scrolling parent: each
 * adapter row is measured, and the heights, the dividers and a fixed 350 are summed.
 */
package com.lanroria.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {
	/**
	 * 在ScrollView里，根据ListView子项高度，計算ListView高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Each row is built fresh and measured unconstrained, so it reports its natural
			// height: 3 rows of 100 with divider 2 give 300 + 4 + 350 = 654.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// With zero rows the divider term is negative, giving 350 minus one divider height.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 350;

		listView.setLayoutParams(params);
	}
}
