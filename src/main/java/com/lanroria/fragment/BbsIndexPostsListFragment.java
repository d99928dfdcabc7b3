/*
 * Paged list of forum posts: either all posts or only essence posts, depending on the injected
 * flag. onCreate builds one request, and onResume calls load. reload resets the request and
 * replaces the list adapter with the first page. ScrollToFooterEventCatcher drives further paging.
 * It is resumed only when a page comes back full. onScrollToFooter pauses it, advances the
 * request's page number and appends the next page to the same adapter. Tapping an item opens the
 * comment list for that post.
 */
package com.lanroria.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.PostsCommentListActivity;
import com.lanroria.domain.Posts;
import com.lanroria.holder.BbsIndexPostsViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.PostsListRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.fragment_list)
@InjectParentMember
public class BbsIndexPostsListFragment extends MyFragment implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
	public static final String PARAM_OPTIONAL_BOOLEAN_VIEW_ESSENCE = "PARAM_REQUIRED_BOOLEAN_VIEW_ESSENCE";
	/**
	 * Read once in onCreate to choose between the essence request and the all-posts request.
	 */
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_VIEW_ESSENCE)
	private boolean isViewEssence = false;
	@InjectView(android.R.id.list)
	private ListView listView;
	/**
	 * Shared by reload and onScrollToFooter; its page number is the only paging state.
	 */
	private PostsListRequest request;
	private RequestHandle requestHandle;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	private InjectAdapter<Posts, BbsIndexPostsViewHolder> postsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isViewEssence){
			request = PostsListRequest.buildByAllEssence(getActivity());
		}else{
			request = PostsListRequest.buildByAll(getActivity());
		}
		System.out.println(RequestParser.parseCompleteUrl(getActivity(), request));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// ListView positions include header views, so subtracting them turns the click
				// into an index in the adapter's data list.
				position = position - listView.getHeaderViewsCount();
				Posts posts = postsAdapter.getDataList().get(position);
				Bundle extras = new Bundle();
				extras.putString("PARAM_REQUIRED_STRING_POSTS_ID", posts.getId());
				extras.putString("PARAM_REQUIRED_STRING_POSTS_TITLE", posts.getTitle());
				extras.putString("PARAM_REQUIRED_STRING_CONTENT_ID", posts.getContentId());
				startActivity(PostsCommentListActivity.class, extras);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Runs on every resume; if an earlier request is still running, only the loading hint is
		// shown.
		load();
		super.onResume();
	}

	private void load(){
		if(requestHandle == null || requestHandle.isFinished()){
			reload();
		}else{
			getHintView().loading();
		}
	}
	
	/**
	 * Public so the parent index fragment's refresh button can call it; request.reset() runs
	 * before every first-page fetch.
	 */
	public void reload(){
		System.out.println(RequestParser.parseCompleteUrl(getActivity(), request));
		request.reset();
		requestHandle = accessNetwork(request, new TypeToken<List<Posts>>(){}.getType(), new AccessNetworkListener<List<Posts>>() {
			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(List<Posts> result, boolean cached, boolean justLastVersion) {
				if(result != null && result.size() > 0){
					// A new adapter replaces the old one, so pages appended earlier are dropped.
					listView.setAdapter(postsAdapter = new InjectAdapter<Posts, BbsIndexPostsViewHolder>(getActivity().getBaseContext(), BbsIndexPostsViewHolder.class, result));
					// A full page means more may follow. With a page size of 10, ten results
					// resume footer paging and seven pause it.
					if(result.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
					getHintView().hidden();
				}else{
					// A null or empty result shows the empty hint and leaves the list's previous
					// adapter in place.
					getHintView().empty("暂无帖子");
				}
			}
			
			@Override
			public void onFailure(Failure failure, boolean cached) {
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
	public void onScrollToFooter() {
		// Paused first so that further footer events do not start duplicate requests while this
		// page loads.
		scrollToFooterEventCatcher.pause();
		request.pageNumberAddOne();
		accessNetwork(request, new TypeToken<List<Posts>>(){}.getType(), new AccessNetworkListener<List<Posts>>() {
			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(List<Posts> result, boolean cached, boolean justLastVersion) {
				// New posts go into the existing adapter's list, followed by a change
				// notification.
				if(result.size() > 0){
					postsAdapter.getDataList().addAll(result);
					postsAdapter.notifyDataSetChanged();
				}
				// A full page resumes paging; a short page leaves the catcher paused and shows an
				// end-of-list toast.
				if(result.size() >= request.getPageSize()){
					scrollToFooterEventCatcher.resume();
				}else{
					toastS("已加载完毕");
				}
			}
			
			@Override
			public void onFailure(Failure failure, boolean cached) {
				toastS(failure.getMessage());
				// Undoes the page advance so the next footer event asks for the same page again,
				// then re-enables paging.
				request.pageNumberMinusOne();
				scrollToFooterEventCatcher.resume();
			}
		});
	}
}
