/*
 * Lists the data items of one company, whose ID comes from the starting Intent, and lets each
 * row's action button collect or uncollect its item. onInitData hides the button bar, creates the
 * shared click listener and calls load. Each row view holder receives that listener as it is
 * created, and the listener reads the row's Data from the button's tag. Toggling needs sign-in; an
 * item clicked while signed out is kept in waitData and retried after a successful login.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Data;
import com.lanroria.holder.DataViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.CollectRequest;
import com.lanroria.net.request.DataListRequest;
import com.lanroria.net.request.DeleteCollectRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.java.lang.StringUtils;

/**
 * 企业资料列表
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class CompanyDataListActivity extends MyFragmentActivity{
	private static final int REQUEST_CODE_LOGIN_COLLECT = 1131;
	public static final String PARAM_REQUIRED_STRING_COMPANY_ID = "PARAM_OPTIONAL_STRING_COMPANY_ID";
	
	/**
	 * An empty or missing ID makes onInitData finish the activity without loading.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_COMPANY_ID) private String companyId = null;		//企业ID
	@InjectView(android.R.id.list) private ListView listview;
	@InjectView(R.id.layout_button)
	LinearLayout layoutButton;
	
	private InjectAdapter<Data, DataViewHolder> dataAdapter;
	/**
	 * Item whose toggle waited on login. Each signed-out click overwrites it, so only the last one
	 * is retried.
	 */
	private Data waitData;
	private void load(){	//加载数据
		accessNetwork(DataListRequest.buildCompany(getBaseContext(), companyId), new TypeToken<List<Data>>(){}.getType(), new AccessNetworkListener<List<Data>>() {

			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(List<Data> data, boolean fromCache, boolean continued) {
				// An empty list shows the empty hint and sets no adapter.
				if(data.size() > 0){
					 listview.setAdapter(dataAdapter = new InjectAdapter<Data, DataViewHolder>(getBaseContext(), DataViewHolder.class, data, new ViewHolderCreateListener<DataViewHolder>() {

						@Override
						public void onViewHolderCreate(
								DataViewHolder viewHolder) {
							// Relies on actionButtonClickListener being created in onInitData
							// before load runs; while it is still null, the buttons get no
							// handler.
							viewHolder.getActionButton().setOnClickListener(actionButtonClickListener);
						}
					}));
					 getHintView().hidden();
				}else{
					getHintView().empty("暂无资料");
				}
			}
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
				getHintView().failure(failure, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						load();
					}
				});
			}
		});
	}
	
	@Override
	public void onInitData(Bundle savedInstanceState) {
		layoutButton.setVisibility(View.GONE);
		if(StringUtils.isEmpty(companyId)){
			becauseExceptionFinishActivity();
		}else{
			actionButtonClickListener = new ActionButtonClickListener();
			setTitle("收藏的资料");
			load();
		}
	}
	@Override
	public void onInitListener(Bundle savedInstanceState) {
	}
	
	private class ActionButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The holder is expected to store its Data under R.id.tag_data on the button.
			action((Data) v.getTag(R.id.tag_data));
		}
		
	}
	/**
	 * Toggles the collected state of one item. When not signed in, login starts and the item is
	 * saved in waitData.
	 */
	private ActionButtonClickListener actionButtonClickListener;	private void action(final Data data){	//收藏或取消收藏
		if(isAlreadySignIn(true, REQUEST_CODE_LOGIN_COLLECT)){
			accessNetwork((data.isCollected() ? DeleteCollectRequest.buildByData(getBaseContext(), data.getId()) : CollectRequest.buildByData(getBaseContext(), data.getId())), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {

				@Override
				public void onStart() {
					showProgressDialog(data.isCollected() ? "正在取消收藏，请稍后…" : "正在收藏，请稍后…");
				}

				@Override
				public void onSuccess(SuccessResponse response, boolean fromCache, boolean continued) {
					// The toast text uses the state before the flip. The flag changes only after
					// the server call succeeds, and then the adapter redraws the rows.
					toastS(data.isCollected() ? "取消成功" : "收藏成功");
					data.setCollected(!data.isCollected());
					closeProgressDialog();
					if(dataAdapter != null)
						dataAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(Failure failure, boolean fromCache) {
					// On failure the item's collected state stays as it was.
					toastS(failure.getMessage());
					closeProgressDialog();
				}
			});
		}else{
			waitData = data;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			if(requestCode == REQUEST_CODE_LOGIN_COLLECT){
				// Retries the item saved while signed out.
				action(waitData);
			}
		}
	}
}
