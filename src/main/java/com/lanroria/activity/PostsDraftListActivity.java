/*
 * Lists the saved post drafts, which are read through PostsDraftManager in a background AsyncTask.
 * Tapping a row opens PostActivity with the draft serialized as JSON, and each row's delete button
 * asks for confirmation before removing the draft. load builds a fresh adapter every time; it runs
 * at start and again whenever PostActivity returns. A deletion removes the draft from storage with
 * an asynchronous task and removes it from the adapter list at once.
 */
package com.lanroria.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.holder.PostsDraftViewHolder;
import com.lanroria.net.request.PostRequest;
import com.lanroria.utils.PostsDraftManager;
import com.google.gson.GsonBuilder;

import java.util.List;

import me.evdanor.android.app.MessageDialogFragment;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;

/**
 * 帖子草稿
 */
@InjectContentView(R.layout.activity_list)
@InjectParentMember
public class PostsDraftListActivity extends MyFragmentActivity {
	private static final int REQUEST_CODE_POST = 5734;

	@InjectView(android.R.id.list)
	private ListView listView;
	
	@InjectView(R.id.layout_button)
	private LinearLayout mButtonLayout;
	
	private InjectAdapter<PostRequest.Params, PostsDraftViewHolder> draftAdapter;
	
	private DeleteDraftListener deleteDraftListener;
	

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows shift click positions, so subtracting them gives the index into the
				// adapter's data list.
				position -= listView.getHeaderViewsCount();
				Bundle bundle = new Bundle();
				// Only fields marked @Expose are serialized, so the draft travels as a reduced
				// JSON object.
				bundle.putString("PARAM_OPTIONAL_STRING_JSON_POST_REQUEST_PARAMS", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(draftAdapter.getDataList().get(position)));
				startActivityForResult(PostActivity.class, REQUEST_CODE_POST, bundle);
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// The button row from the shared list layout is not used on this screen.
		mButtonLayout.setVisibility(View.GONE);
		setTitle("我的草稿");
		
		deleteDraftListener = new DeleteDraftListener();
		
		load();
	}
	
	/**
	 * 载入草稿列表
	 */
	private void load(){
		new AsyncTask<Integer, Integer, List<PostRequest.Params>>(){
			@Override
			protected void onPreExecute() {
				getHintView().loading();
			}

			@Override
			protected List<PostRequest.Params> doInBackground(Integer... params) {
				// Drafts are read off the main thread; onPostExecute then handles the result on
				// the main thread.
				return new PostsDraftManager(getBaseContext()).getAll();
			}

			@Override
			protected void onPostExecute(List<PostRequest.Params> drafts) {
				// A null or empty result shows the empty hint instead of a list.
				if(drafts != null && drafts.size() > 0){
					draftAdapter = new InjectAdapter<PostRequest.Params, PostsDraftViewHolder>(getBaseContext(), PostsDraftViewHolder.class, drafts, new ViewHolderCreateListener<PostsDraftViewHolder>() {
						@Override
						public void onViewHolderCreate(PostsDraftViewHolder viewHolder) {
							viewHolder.getDeleteButton().setOnClickListener(deleteDraftListener);
						}
					});
					listView.setAdapter(draftAdapter);
					
					getHintView().hidden();
				}else{
					getHintView().empty("暂无草稿");
				}
				
			}
		}.execute(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reloads for any result code, since the draft may have been posted, changed or left as it
		// was.
		if(requestCode == REQUEST_CODE_POST){
			load();
		}
	}

	/**
	 * 删除草稿按钮点击监听
	 */
	private class DeleteDraftListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			new MessageDialogFragment.Builder("您要删除这条草稿？")
					.setConfirmButtonName("删除")
					.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The draft is tagged under tag_data and its row index under
							// tag_position; the storage delete runs asynchronously while the row
							// is removed right away.
							new PostsDraftManager.DeletePostsDraftAsyncTask(getBaseContext()).execute((PostRequest.Params) v.getTag(R.id.tag_data));
							int position = (Integer) v.getTag(R.id.tag_position);
							// The Integer is unboxed to int, so remove(int) deletes by index
							// rather than by object.
							draftAdapter.getDataList().remove(position);
							draftAdapter.notifyDataSetChanged();

                            // Deleting the last row switches to the empty hint.
                            if(draftAdapter.getDataList().size() == 0){
                                getHintView().empty("暂无草稿");
                            }
						}
					})
					.setCancelButtonName("不删除")
					.show(getSupportFragmentManager());
		}
	}
}
