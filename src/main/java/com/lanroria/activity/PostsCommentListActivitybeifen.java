/*
 * Shows one post's body in a WebView with its comments in a ListView below, plus buttons to
 * comment on the post or report it. onInitData checks the extras, loads the post page URL built
 * from a PostsRequest, and schedules the first comment load two seconds later; onResume also
 * resets the shared CommentListRequest and loads. load replaces the adapter with a fresh,
 * floor-numbered list and arms or pauses the scroll-to-footer catcher; LoadMoreListener then
 * advances the page and appends. Actions that need sign-in stop when isAlreadySignIn returns
 * false, and onActivityResult repeats them on RESULT_OK, with waitComment holding the comment for
 * per-comment actions.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Comment;
import com.lanroria.holder.CommentViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CommentListRequest;
import com.lanroria.net.request.PostsRequest;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.lanroria.utils.Utility;
import com.lanroria.utils.WebViewHintManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.webkit.WebViewManager;
import me.evdanor.java.lang.StringUtils;

/**
 * 正文
 */
@InjectContentView(R.layout.activity_listnew)
@InjectParentMember
public class PostsCommentListActivitybeifen extends MyFragmentActivity {
	
	public static final String PARAM_REQUIRED_STRING_POSTS_ID = "PARAM_REQUIRED_STRING_POSTS_ID";
	public static final String PARAM_REQUIRED_STRING_POSTS_TITLE = "PARAM_REQUIRED_STRING_POSTS_TITLE";
	public static final String PARAM_REQUIRED_STRING_CONTENT_ID = "PARAM_REQUIRED_STRING_CONTENT_ID";
	
	/**
	 * Request codes tell onActivityResult which action to resume; the four LOGIN codes go to
	 * isAlreadySignIn, and REQUEST_CODE_REPLY goes to the reply screen.
	 */
	private static final int REQUEST_CODE_LOGIN_COMMENT = 123;
	private static final int REQUEST_CODE_LOGIN_REPLY = 124;
	private static final int REQUEST_CODE_LOGIN_REPORT = 125;
	private static final int REQUEST_CODE_REPLY = 126;
	private static final int REQUEST_CODE_LOGIN_REPORT_ALL = 127;
	
	private TextView textTitle;
	
	@InjectExtra(PARAM_REQUIRED_STRING_POSTS_ID)
	private String postsId = null;
	@InjectExtra(PARAM_REQUIRED_STRING_POSTS_TITLE)
	private String postsTitle = null;
	@InjectExtra(PARAM_REQUIRED_STRING_CONTENT_ID)
	private String contentId = null;
	
	@InjectView(R.id.web_posts_content)
	private WebView contentWebView;
	
	@InjectView(R.id.button_posts_comment)
	private View commentButton;
	
	@InjectView(R.id.button_posts_report)
	private View reportButton;
	
	@InjectView(android.R.id.list)
	private ListView listView;
	
	/**
	 * Comment whose reply or report was interrupted by sign-in; set by the row button listeners
	 * and read in onActivityResult, and only the most recent one is kept.
	 */
	private Comment waitComment;

	private ReplyButtonClickListener replyButtonClickListener;
	private ReportButtonClickListener reportButtonClickListener;
	private InjectAdapter<Comment, CommentViewHolder> commentAdapter;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	
	/**
	 * Paging state shared by load and LoadMoreListener; created in onInitData, so onResume and
	 * load rely on onInitData having run first.
	 */
	private CommentListRequest request;
	private String urlWeb;
	private Handler handler = new Handler();

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		
		textTitle=(TextView) findViewById(R.id.textTitle);
		textTitle.setText("帖子详情");
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When not signed in the click ends here; onActivityResult clicks this button
				// again for REQUEST_CODE_LOGIN_COMMENT, and the second pass gets through.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_COMMENT)){
					return;
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("PARAM_REQUIRED_STRING_POSTS_ID", postsId);
				// Started without a result code, so a new comment shows up only through the reload
				// in onResume.
				startActivity(PostsCommentActivity.class, bundle);
			}
		});
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPORT_ALL)){
					return;
				}
				
				Bundle bundle = new Bundle();
				// Reports the post as a whole, using the post's content id and its title as the
				// object name; skipToReportPage reports a single comment instead.
				bundle.putString("PARAM_REQUIRED_STRING_CONTENT_ID", contentId);
				bundle.putString("PARAM_REQUIRED_STRING_OBJECT_NAME", postsTitle);
				startActivity(ReportActivity.class, bundle);
			
			}
		});
	}

	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// isNotEmpty is given both values, so the screen closes if either the id or the title is
		// empty.
		if(!StringUtils.isNotEmpty(postsId, postsTitle)){
			becauseExceptionFinishActivity();
			return ;
		}
		
		// 初始化WebView
		new me.evdanor.android.webkit.WebViewManager(contentWebView).enableAdaptive();
		WebViewHintManager webViewHintManager = new WebViewHintManager(contentWebView);
		webViewHintManager.setHintView(getHintView());
		
		// 加载帖子正文
		getHintView().loading();
		System.out.println(
				RequestParser.parseCompleteUrl(getBaseContext(), new PostsRequest(getBaseContext(),postsId)));
		// The URL is built a second time with a new PostsRequest; it is the same URL that is
		// printed above.
		contentWebView.loadUrl(
				RequestParser.parseCompleteUrl(getBaseContext(), new PostsRequest(getBaseContext(),postsId)));
		
		setTitle("评论");
		
		replyButtonClickListener = new ReplyButtonClickListener();
		reportButtonClickListener = new ReportButtonClickListener();
		// The catcher calls LoadMoreListener when the list is scrolled to its footer; load and the
		// listener pause and resume it to control paging.
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, new LoadMoreListener());
		request = new CommentListRequest(getBaseContext(), postsId);
		
		// 延时载入评论列表
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}, 2000);
	}
	
	/**
	 * 载入评论列表
	 */
	private void load(){
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), request));
		// The anonymous TypeToken carries the generic List<Comment> type, which the response
		// parser needs to build the list.
		accessNetwork(request, new TypeToken<List<Comment>>() {}.getType(), new AccessNetworkListener<List<Comment>>(){
			@Override
			public void onSuccess(List<Comment> commentList, boolean isCache, boolean changed) {
				// On a null or empty result the previous adapter stays in place and only the hint
				// is hidden.
				if(commentList != null && commentList.size() > 0){//获取评论列表成功显示评论列表并更改页面
					// 为每条评论设置楼层号
					int i=0;
					for(Comment comment : commentList){
						comment.setLouNum((i+1)+"楼");
						i++;
					}
					// Each load sets a new adapter, so any pages appended earlier by scrolling are
					// dropped.
					listView.setAdapter(commentAdapter = new InjectAdapter<Comment, CommentViewHolder>(getBaseContext(), CommentViewHolder.class, commentList, new ViewHolderCreateListener<CommentViewHolder>() {
						@Override
						public void onViewHolderCreate(CommentViewHolder viewHolder) {
							viewHolder.getReplyButton().setOnClickListener(replyButtonClickListener);
							viewHolder.getReportButton().setOnClickListener(reportButtonClickListener);
						}
					}));
					// A full page means more may follow: with a page size of 10, 10 results resume
					// the catcher and 7 pause it.
					if(commentList.size()>=request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
					Utility.setListViewHeightBasedOnChildren(listView);
				}
				getHintView().hidden();
			}
			@Override
			public void onStart() {
				
			}
			@Override
			public void onFailure(Failure failure, boolean isCache) {
				// The retry button reruns load with the same request and the same page.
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
	protected void onResume() {
		super.onResume();
		// The list reloads on every return to this screen, including right after onInitData, so it
		// always reflects changes made in other screens. Paging restarts from the first page, as
		// load replaces the whole list and numbers its floors from 1.
		request.reset();
		load();
	}
	
	@Override
	protected void onDestroy() {
		// The delayed first load must not outlive the screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled login or reply leaves everything unchanged.
		if(resultCode != RESULT_OK){
			return ;
		}
		
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_COMMENT:
			commentButton.performClick();
			break;

		case REQUEST_CODE_LOGIN_REPLY:
			// The null check covers a login result that arrives when no comment was stored.
			if(waitComment != null){
				skipToCommentPage(waitComment);
			}
			break;
			
		case REQUEST_CODE_LOGIN_REPORT:
			if(waitComment != null){
				skipToReportPage(waitComment);
			}
			break;
		case REQUEST_CODE_LOGIN_REPORT_ALL:
			reportButton.performClick();
			break;
		case REQUEST_CODE_REPLY:
			// Back on the first page after a successful reply, so the new reply appears in the
			// reloaded list.
			request.reset();
			load();
			break;
		}
	}

	/**
	 * 跳转回复页
	 */
	private void skipToCommentPage(Comment comment){
		Bundle bundle = new Bundle();
		bundle.putString("PARAM_REQUIRED_STRING_POSTS_ID", postsId);
		// The target comment is sent as JSON; a result code is used so that a successful reply
		// triggers a reload.
		bundle.putString("PARAM_REQUIRED_STRING_JSON_TARGET_COMMENT", new Gson().toJson(comment));
		startActivityForResult(PostsCommentActivity.class, REQUEST_CODE_REPLY, bundle);
	}

	/**
	 * 跳转举报页
	 */
	private void skipToReportPage(Comment comment){
		Bundle bundle = new Bundle();
		// Reports one comment by its content id and author name; the boolean flag marks the target
		// as a comment rather than a post.
		bundle.putString("PARAM_REQUIRED_STRING_CONTENT_ID", comment.getContentId());
		bundle.putString("PARAM_REQUIRED_STRING_OBJECT_NAME", comment.getName());
		bundle.putBoolean("PARAM_REQUIRED_BOOLEAN_COMMENT", true);
		startActivity(ReportActivity.class, bundle);
	}

	/**
	 * 回复按钮点击监听
	 */
	private class ReplyButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The Comment comes from the button's view tag, so each row's view holder must tag its
			// buttons with that row's comment.
			Comment comment = (Comment) v.getTag();
			if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPLY)){
				// Saved so that onActivityResult can continue with this comment once login
				// succeeds.
				waitComment = comment;
				return ;
			}

			skipToCommentPage(comment);
		}
	}
	
	/**
	 * 举报按钮点击监听
	 */
	private class ReportButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Comment comment = (Comment) v.getTag();
			if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPORT)){
				waitComment = comment;
				return ;
			}
			
			skipToReportPage(comment);
		}
	}

	/**
	 * 滚动到底监听
	 */
	private class LoadMoreListener implements ScrollToFooterEventCatcher.OnScrollToFooterListener {
		@Override
		public void onScrollToFooter() {
			// Pausing first stops further footer events from requesting the same page while this
			// request is in flight.
			scrollToFooterEventCatcher.pause();
			// The page number moves forward before the request, and onFailure moves it back.
			request.pageNumberAddOne();
			
			accessNetwork(request, new TypeToken<List<Comment>>() {}.getType(), new AccessNetworkListener<List<Comment>>(){
				@Override
				public void onSuccess(List<Comment> comments, boolean isCache, boolean changed) {
					if(comments.size() > 0){
						// Appends to the list held by the adapter that load created, keeping the
						// existing floors and rows.
						commentAdapter.getDataList().addAll(comments);
						commentAdapter.notifyDataSetChanged();
					}
					
					// A short page leaves the catcher paused, which ends paging, and the user sees
					// a "loaded" toast.
					if(comments.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						toastS("已加载完毕");
					}
				}
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFailure(Failure failure, boolean isCache) {
					// Stepping back means the next footer event asks for the same failed page
					// again, and resuming re-enables that event.
					request.pageNumberMinusOne();
					toastS(failure.getMessage());
					scrollToFooterEventCatcher.resume();
				}
			});
		}
	}
}
