/*
 * Shows the user's messages. On init it hides the layout's button bar, sets the title and fetches
 * the message list, then binds the list through InjectAdapter with MessageViewHolder rows. The
 * hint view shows a loading, empty or failure state, and the failure state offers a retry that
 * calls load again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.MessageCenter;
import com.lanroria.holder.MessageViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.MessageRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectParentMember
@InjectContentView(R.layout.activity_list)
public class MessageCenterActivity extends MyFragmentActivity {
	@InjectView(android.R.id.list)
	private ListView listView;
	@InjectView(R.id.layout_button)
	private LinearLayout mButtonLayout;

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// The layout's button bar is not used on this screen.
		mButtonLayout.setVisibility(View.GONE);
		setTitle(R.string.pageTitle_messageCenter);
		
		//开始加载数据
		load();
	}
	
	private void load(){
		// The anonymous TypeToken subclass keeps the generic List<MessageCenter> type at runtime,
		// so the response is parsed into a typed list.
		accessNetwork(new MessageRequest(getBaseContext()), new TypeToken<List<MessageCenter>>(){}.getType(), new AccessNetworkListener<List<MessageCenter>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			
			@Override
			public void onSuccess(List<MessageCenter> messageCenterList, boolean fromCache, boolean completedRefresh) {
				// An empty list shows the "没有消息" empty hint instead of setting an adapter.
				if(messageCenterList.size() > 0){
					listView.setAdapter(new InjectAdapter(getBaseContext(), MessageViewHolder.class, messageCenterList));
					getHintView().hidden();
				}else {
					getHintView().empty("没有消息");
				}
			}
			
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				// A retry calls load again, which shows the loading hint first.
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageCenterActivity.this.load();
					}
				});
			}
		});
	}

	@Override
	protected void onInitListener(Bundle savedInstanceState) {

	}
}
