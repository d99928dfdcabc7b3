/*
 * Shows a paged list of posts, built in onCreate from one of three sources: the user's own posts,
 * posts the user commented on, or a board section. Each onResume calls load, which resets the
 * request to its first page and replaces the adapter with the result. Reaching the footer calls
 * onScrollToFooter, which advances the same request and appends results to that adapter. Tapping a
 * row opens PostsCommentListActivity with the post's id, title and content id.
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
import com.lanroria.holder.PostsViewHolder;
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
public class PostsListFragment extends MyFragment implements ScrollToFooterEventCatcher.OnScrollToFooterListener {
	public static final String PARAM_OPTIONAL_BOOLEAN_ME = "PARAM_OPTIONAL_BOOLEAN_ME";
	public static final String PARAM_OPTIONAL_BOOLEAN_ME_COMMENT = "PARAM_OPTIONAL_BOOLEAN_ME_COMMENT";
	public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_ID = "PARAM_OPTIONAL_STRING_BBS_SECTION_ID";
	@InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_ID)
	private String bbsSectionId = null;
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_ME)
	private boolean me = false;
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_ME_COMMENT)
	private boolean meComment = false;
	
	@InjectView(android.R.id.list)
	private ListView listView;
	private PostsListRequest request;
	/**
	 * Handle of the first-page request only; load checks it to avoid starting a second one while
	 * it runs.
	 */
	private RequestHandle requestHandle;
    private InjectAdapter<Posts, PostsViewHolder> postsAdapter;
    private ScrollToFooterEventCatcher scrollToFooterEventCatcher;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If both flags are set, me takes precedence over meComment.
		if(me){
			request = PostsListRequest.buildByMe(getActivity(), bbsSectionId);
		}else if(meComment){
			request = PostsListRequest.buildByMeComment(getActivity());
		}else{
			request = PostsListRequest.buildByBbsSection(getActivity(), bbsSectionId);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created here because load, run from onResume, pauses or resumes it on success.
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows shift positions, e.g. position 2 with one header reads list index 1.
				int locationPosition = position - listView.getHeaderViewsCount();
				Posts posts = postsAdapter.getDataList().get(locationPosition);
				Bundle bundle = new Bundle();
				bundle.putString("PARAM_REQUIRED_STRING_POSTS_ID", posts.getId());
				bundle.putString("PARAM_REQUIRED_STRING_POSTS_TITLE", posts.getTitle());
				bundle.putString(
						"PARAM_REQUIRED_STRING_CONTENT_ID", posts.getContentId());
				startActivity(PostsCommentListActivity.class, bundle);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the comment screen refetches and replaces the
		// list from the first page.
		load();
	}
	
	private void load(){
		// While the first-page request is running, only the loading hint is shown again.
		if(requestHandle != null && !requestHandle.isFinished()){
			getHintView().loading();
		}else{
			// Every load replaces the list, so it asks for the first page again.
			request.reset();
			String url = RequestParser.parseCompleteUrl(getActivity(), request);
			System.out.println(url);
            requestHandle = accessNetwork(request, new TypeToken<List<Posts>>(){}.getType(), new AccessNetworkListener<List<Posts>>() {

				@Override
				public void onStart() {
					getHintView().loading();
				}
				
				@Override
				public void onSuccess(List<Posts> responseObject,
						boolean fromCache, boolean local) {
					if(responseObject.size() > 0){
						// A new adapter replaces the old list as a whole, matching the page reset
						// above.
						listView.setAdapter(postsAdapter = new InjectAdapter<Posts, PostsViewHolder>(getActivity().getBaseContext(), PostsViewHolder.class, responseObject));
						
						// With a page size of 20, a full page of 20 keeps paging on, while 15
						// turns it off.
						if(responseObject.size() >= request.getPageSize()){
							scrollToFooterEventCatcher.resume();
						}else{
							scrollToFooterEventCatcher.pause();
						}
						getHintView().hidden();
					}else{
						// An empty result shows the hint and leaves postsAdapter as it was.
						getHintView().empty("暂无帖子");
					}
				}
				
				@Override
				public void onFailure(Failure failure, boolean local) {
					getHintView().failure(failure, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							load();
						}
					});
				}
			});
		}
	}

	@Override
	public void onScrollToFooter() {
		// Paused first so that more footer events cannot start a second request while this page is
		// loading.
		scrollToFooterEventCatcher.pause();
        // Advanced before sending; onFailure moves it back so the same page can be asked for
        // again.
        request.pageNumberAddOne();
        accessNetwork(request, new TypeToken<List<Posts>>(){}.getType(), new AccessNetworkListener<List<Posts>>() {
			
			@Override
			public void onStart() {}
			
			@Override
			public void onSuccess(final List<Posts> responseObject,
					boolean fromCache, boolean local) {
				if(responseObject.size() > 0){
                    // Appended unfiltered into the adapter's own list, then the adapter is
                    // notified to redraw.
                    postsAdapter.getDataList().addAll(responseObject);
                    postsAdapter.notifyDataSetChanged();
				}
				
				// A short page leaves the catcher paused and shows a done toast, e.g. 7 posts when
				// the page size is 20.
				if(responseObject.size() >= request.getPageSize()){
					scrollToFooterEventCatcher.resume();
				}else{
					toastS("已加载完毕");
				}
			}
			
			@Override
			public void onFailure(Failure failure, boolean local) {
				toastS(failure.getMessage());

				// Undoes the increment and resumes paging so that the next footer event retries
				// the failed page.
				request.pageNumberMinusOne();
				scrollToFooterEventCatcher.resume();
			}
		});
	}
}
