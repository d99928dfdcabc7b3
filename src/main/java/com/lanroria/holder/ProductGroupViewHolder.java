/*
 * Binds a ProductGroup as a group header in an expandable list built from list_item_product_group,
 * showing only its name. groupPosition and isExpand are not used, so the header looks the same
 * whether the group is open or closed.
 */
package com.lanroria.holder;

import android.content.Context;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.ProductGroup;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectExpandableListAdapter;

@InjectContentView(R.layout.list_item_product_group)
public class ProductGroupViewHolder implements InjectExpandableListAdapter.GroupViewHolder<ProductGroup>{
	@InjectView(R.id.text_productGroupItem_title)private TextView titleTextView;
	
	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int groupPosition, boolean isExpand, ProductGroup productGroup) {
		titleTextView.setText(productGroup.getName());
	}
}
