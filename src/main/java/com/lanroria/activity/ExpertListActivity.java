/*
 * Shows a list of experts fetched from the network and routes taps to other screens. The adapter
 * is built only after a successful load, so item clicks read their data from it. Tapping a row
 * opens ExpertActivity, and tapping a row's ask button opens QuestionsActivity, but only for a
 * signed-in user. Both screens receive the expert's id and name as string extras.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Expert;
import com.lanroria.holder.ExpertViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.ExpertListRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;

@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class ExpertListActivity extends MyFragmentActivity {
	/**
	 * List that displays the experts; the click handler subtracts its header views from the
	 * position before indexing the data.
	 */
	@InjectView(android.R.id.list)
	private ListView listView;

	@InjectView(R.id.layout_button)
	private LinearLayout mButtonLayout;
	
	/**
	 * Stays null until the first non-empty load succeeds, and is replaced on each later successful
	 * load.
	 */
	private InjectAdapter<Expert, ExpertViewHolder> expertAdapter;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions include header views, so with one header, a tap at position 3 maps
				// to data index 2.
				Expert expert = expertAdapter.getDataList().get(position - listView.getHeaderViewsCount());
				Bundle parms = new Bundle();
				// These two extra keys are the same ones the ask-button handler passes to
				// QuestionsActivity.
				parms.putString("PARAM_REQUIRED_STRING_EXPERT_ID", expert.getId());
				parms.putString("PARAM_REQUIRED_STRING_EXPERT_NAME", expert.getName());
				startActivity(ExpertActivity.class, parms);
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		/** 设置没有下一步按钮 **/
		mButtonLayout.setVisibility(View.GONE);
		
		setTitle(R.string.pageTitle_expert);
		
		// Starts the first fetch; the failure view's retry button calls load again.
		load();
	}

	private void load(){
		// A TypeToken is needed because a generic List type cannot be passed as a plain Class; the
		// result is parsed as a list of Expert.
		accessNetwork(new ExpertListRequest(getBaseContext()), new TypeToken<List<Expert>>() {}.getType(), new AccessNetworkListener<List<Expert>>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<Expert> experts, boolean isImplementsProgress, boolean isCache) {
				// An empty list shows the empty-state message instead of attaching an adapter.
				if(experts.size() > 0){
					// The adapter is assigned inside the setAdapter call, so the field and the
					// list view always refer to the same adapter.
					listView.setAdapter(expertAdapter = new InjectAdapter<Expert, ExpertViewHolder>(getBaseContext(), ExpertViewHolder.class, experts, new ViewHolderCreateListener<ExpertViewHolder>() {
						@Override
						public void onViewHolderCreate(ExpertViewHolder expertViewHolder) {
							// This listener is added once per created view holder, not once per
							// bound row, so it reads the row's expert from the button tag at click
							// time.
							expertViewHolder.askQuestion.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Relies on an Expert being set as the button's tag; any other
									// tag, or none, makes the click do nothing.
									if(v.getTag() != null && v.getTag() instanceof Expert){
										// Continues only when isAlreadySignIn(true, 0) returns
										// true.
										if(isAlreadySignIn(true, 0)){
											Expert expert = (Expert) v.getTag();
											Bundle parms = new Bundle();
											parms.putString("PARAM_REQUIRED_STRING_EXPERT_ID", expert.getId());
											parms.putString("PARAM_REQUIRED_STRING_EXPERT_NAME", expert.getName());
											startActivity(QuestionsActivity.class, parms);
										}
									}
								}
							});
						}
					}));
					
					getHintView().hidden();
				}else{
					// Reached when the server returns zero experts; the list keeps whatever
					// adapter it had before.
					getHintView().empty("没有专家");
				}
			}

			@Override
			public void onFailure(Failure failure, boolean isCache) {
				// Shows the failure state with a retry action that repeats the whole request.
				getHintView().failure(failure, new View.OnClickListener(){
					public void onClick(View v) {
						load();
					}
				});
			}
		});
	}
}
