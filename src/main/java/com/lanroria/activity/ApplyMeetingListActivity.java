/*
 * Lists the meetings the current user has applied for. onInitData hides the button bar, sets the
 * title and starts load. load fetches the list through accessNetwork and moves the hint view
 * through its loading, empty, failure or hidden states. The adapter is created only for a
 * non-empty result, and the item click handler reads from it to open MeetingActivity for the
 * chosen meeting.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Meeting;
import com.lanroria.holder.ApplyMeetingViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.MeetingListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class ApplyMeetingListActivity extends MyFragmentActivity {
    @InjectView(android.R.id.list)
    private ListView listView;
    /**
     * Stays null until the first non-empty result arrives; the click handler reads its data list
     * to find the meeting.
     */
    private InjectAdapter<Meeting, ApplyMeetingViewHolder> meetingAdapter;
    @InjectView(R.id.layout_button)
    private LinearLayout mButtonLayout;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mButtonLayout.setVisibility(View.GONE);
        setTitle("我的会议");
        load();
    }

    @Override
    public void onInitListener(Bundle savedInstanceState) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted so the position indexes the adapter's data; e.g. with
                // one header view, list position 3 maps to data item 2.
                int realPosition = position - listView.getHeaderViewsCount();
                Bundle bundle = new Bundle();
                // The chosen meeting's ID goes under the key that MeetingActivity is started with.
                bundle.putString("PARAM_REQUIRED_STRING_MEETING_ID", meetingAdapter.getDataList().get(realPosition).getId());
                startActivity(MeetingActivity.class, bundle);
            }
        });
    }

    private void load(){
        // The TypeToken keeps the List<Meeting> type, so the response is parsed into a typed list
        // of meetings.
        accessNetwork(MeetingListRequest.buildByMyApply(getBaseContext()), new TypeToken<List<Meeting>>() {}.getType(), new AccessNetworkListener<List<Meeting>>() {
            @Override
            public void onStart() {
                getHintView().loading();
            }

            @Override
            public void onSuccess(List<Meeting> data, boolean fromCache, boolean gonnaNetworkIng) {
                // An empty result shows the empty message and leaves any adapter set by an earlier
                // load in place.
                if (data.size() > 0) {
                    listView.setAdapter(meetingAdapter = new InjectAdapter<>(getBaseContext(), ApplyMeetingViewHolder.class, data));
                    getHintView().hidden();
                } else {
                    getHintView().empty("您还没有报名任何会议");
                }
            }

            @Override
            public void onFailure(Failure failure, boolean fromCache) {
                getHintView().failure(failure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the whole request again, so onStart shows the loading state
                        // once more.
                        load();
                    }
                });
            }
        });
    }
}
