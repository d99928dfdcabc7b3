/*
 * Fills a contacts row from a Contacts item and prepares its delete button. Depending on the user
 * type, the first line shows either a person's name or the company name. The delete button is
 * tagged with both the item and its position and is exposed by getDeleteButton for outside
 * handlers. handleMargin then sets the first-row top margin.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.R;
import com.lanroria.domain.Contacts;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.list_item_contacts)
public class ContactsViewHolder implements InjectAdapter.ViewHolder<Contacts> {
    @InjectView(R.id.view_contactsItem_rootView)
    private View rootView;
    @InjectView(R.id.text_contactsItem_name)
    private TextView nameTextView;
    @InjectView(R.id.text_contactsItem_companyName)
    private TextView companyNameTextView;
    @InjectView(R.id.button_contactsItem_delete)
    private Button deleteButton;

    private int topMargin = -100;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setValues(Context context, int position, Contacts data) {
        // For user type "1", the company name moves to the first line and the second line is
        // emptied. The explicit empty text matters because a recycled row may still show another
        // contact's company.
        if (data.getUserType().equals("1")) {
            nameTextView.setText(data.getCompanyName());
            companyNameTextView.setText("");
        } else {
            nameTextView.setText(data.getName());
            companyNameTextView.setText(data.getCompanyName());
        }

        // Two keyed tags keep the item and its list position apart on one button. The position
        // stored is the one passed in for this bind.
        deleteButton.setTag(R.id.tag_data, data);
        deleteButton.setTag(R.id.tag_position, position);

        handleMargin(position, rootView);
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    /**
     * Stores the layout's top margin on the first call, then gives it to position 0 and gives 0 to
     * every later row.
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
