/*
 * Shows a Company's name and an edition label in a list row. setValues picks the label from the
 * exhibition type, then calls handleMargin on the name view, which keeps the layout's original top
 * margin for position 0 only.
 */
package com.lanroria.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Company;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_company)
public class CompanyViewHolder implements InjectAdapter.ViewHolder<Company> {
    @InjectView(R.id.text_companyItem_name)
    public TextView nameTextView;

    @InjectView(R.id.view_productItem_flag)
    public TextView mFlag;

    private int topMargin = -100;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setValues(Context context, int position, Company data) {
        nameTextView.setText(data.getName());
        String exh = data.getExhType();

        // TextUtils.equals accepts null. Only "107" gives "往届"; every other value, null included,
        // gives "本届".
        if (TextUtils.equals(exh, "107")) {
            mFlag.setText("往届");
        } else {
            mFlag.setText("本届");
        }
        handleMargin(position, nameTextView);
    }

    /**
     * The cast needs the name TextView itself to sit in a LinearLayout. Its first-read margin is
     * reapplied at position 0 and replaced by 0 everywhere else.
     */
    private void handleMargin(int position, View itemView) {
        LinearLayout.LayoutParams oldLp = (LinearLayout.LayoutParams) itemView
                .getLayoutParams();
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
