/*
 * Shows one forum post and its paged comment list. Each onResume runs loadContent, which fills the
 * post header and then calls load to rebuild the first comment page; scrolling to the footer
 * fetches later pages through the shared request. The comment, reply and report actions check
 * sign-in first and are replayed in onActivityResult once a login result returns RESULT_OK. A
 * reply screen returning RESULT_OK reloads the list.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Comment;
import com.lanroria.domain.PostsCommentMessage;
import com.lanroria.holder.CommentViewHolder;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.CommentListContentRequest;
import com.lanroria.net.request.CommentListRequest;
import com.lanroria.utils.OptionsType;
import com.lanroria.utils.ScrollToFooterEventCatcher;
import com.lanroria.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;
import me.evdanor.android.inject.widget.ViewHolderCreateListener;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.activity_listnew)
@InjectParentMember
public class PostsCommentListActivity extends MyFragmentActivity{
	public static final String PARAM_REQUIRED_STRING_POSTS_ID = "PARAM_REQUIRED_STRING_POSTS_ID";
	public static final String PARAM_REQUIRED_STRING_POSTS_TITLE = "PARAM_REQUIRED_STRING_POSTS_TITLE";
	public static final String PARAM_REQUIRED_STRING_CONTENT_ID = "PARAM_REQUIRED_STRING_CONTENT_ID";
	/**
	 * Distinct request codes let onActivityResult tell which action to replay after login; 126
	 * marks a return from the reply screen.
	 */
	private static final int REQUEST_CODE_LOGIN_COMMENT = 123;
	private static final int REQUEST_CODE_LOGIN_REPLY = 124;
	private static final int REQUEST_CODE_LOGIN_REPORT = 125;
	private static final int REQUEST_CODE_LOGIN_REPORT_ALL = 127;
	
	private static final int REQUEST_CODE_REPLY = 126;
	
	@InjectExtra(PARAM_REQUIRED_STRING_POSTS_ID) private String postsId = null;
	@InjectExtra(PARAM_REQUIRED_STRING_POSTS_TITLE) private String postsTitle = null;
	@InjectExtra(PARAM_REQUIRED_STRING_CONTENT_ID) private String contentId = null;
	
	/**
	 * Paging state shared by load and LoadMoreListener; load replaces it, so each full reload
	 * starts from a fresh request.
	 */
	private CommentListRequest request;
	
	private ReplyButtonClickListener replyButtonClickListener;
	private ReportButtonClickListener reportButtonClickListener;
	private ScrollToFooterEventCatcher scrollToFooterEventCatcher;
	private InjectAdapter<Comment, CommentViewHolder> commentAdapter;
	
	/**
	 * Comment whose reply or report waited for login; reply and report share it, so only the last
	 * clicked comment is kept.
	 */
	private Comment waitComment;
	
	@InjectView(R.id.button_posts_comment) private View commentButton;
	@InjectView(R.id.button_posts_report) private View reportButton;
	
	@InjectView(android.R.id.list) private ListView listView;
	
	private TextView textTitle;
	private TextView tv_postsName;
	private TextView tv_lookNum;
	private TextView tv_replyNum;
	private TextView tv_loginName;
	private TextView tv_postsTime;
	private TextView tv_postsContent;
	private ImageView im_postsPictureAddress;
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		textTitle = (TextView) findViewById(R.id.textTitle);
		tv_loginName = (TextView) findViewById(R.id.tv_loginName);
		tv_postsName = (TextView) findViewById(R.id.tv_postsName);
		tv_lookNum = (TextView) findViewById(R.id.tv_lookNum);
		tv_replyNum = (TextView) findViewById(R.id.tv_replyNum);
		tv_postsTime = (TextView) findViewById(R.id.tv_postsTime);
		tv_postsContent = (TextView) findViewById(R.id.tv_postsContent);
		im_postsPictureAddress = (ImageView)findViewById(R.id.im_postsPictureAddress);
		
		// Sets the visible header title text, separate from the setTitle call in onInitData.
		textTitle.setText("帖子详情");
		
		commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When sign-in isn't confirmed the click stops here; onActivityResult repeats this
				// click through performClick on a RESULT_OK for this code.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_COMMENT)){
					return;
				}
				Bundle extras = new Bundle();
				extras.putString(PARAM_REQUIRED_STRING_POSTS_ID, postsId);
				startActivity(PostsCommentActivity.class, extras);
			} 
		});
		
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login gate as the comment button, with its own code so the replayed click
				// reports the whole post.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPORT_ALL)){
					return;
				}
						Bundle extras = new Bundle();
						extras.putString("PARAM_REQUIRED_STRING_CONTENT_ID", contentId);
						extras.putString("PARAM_REQUIRED_STRING_OBJECT_NAME", postsTitle);
						startActivity(ReportActivity.class, extras);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the comment or report screens refreshes both the
		// header and the first comment page.
		loadContent();
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// If the isNotEmpty check on postsId and postsTitle fails, the activity finishes and
		// returns before the listeners and scroll catcher exist; contentId is not checked.
		if(!StringUtils.isNotEmpty(postsId, postsTitle)){
			becauseExceptionFinishActivity();
			return;
		}
		setTitle("评论");
		replyButtonClickListener = new ReplyButtonClickListener();
		reportButtonClickListener = new ReportButtonClickListener();
		// load and LoadMoreListener call into these objects, so they must be created here before
		// any list callback arrives.
		scrollToFooterEventCatcher = new ScrollToFooterEventCatcher(listView, new LoadMoreListener());
	}
	
	/**
	 * 加载
	 */
	private void load(){
		request = new CommentListRequest(getBaseContext(), postsId);
		String url = RequestParser.parseCompleteUrl(getBaseContext(), request);
		System.out.println(url);
		this.accessNetwork(request, new TypeToken<List<Comment>>(){}.getType(), new AccessNetworkListener<List<Comment>>() {
			@Override
			public void onSuccess(List<Comment> dataList, boolean respond, boolean fromCache) {
				if(dataList != null && dataList.size() > 0){
					int i= 0;
					for (Comment comment : dataList) {
						// Numbers comments by position in the response, so three comments get
						// "1楼", "2楼" and "3楼".
						comment.setLouNum(++i+"楼");
					}
					
					//创建适配器对象并设置给列表View对象
					listView.setAdapter(commentAdapter = new InjectAdapter<Comment, CommentViewHolder>(getBaseContext(), CommentViewHolder.class, dataList, new ViewHolderCreateListener<CommentViewHolder>() {
						@Override
						public void onViewHolderCreate(CommentViewHolder viewHolder) {
							viewHolder.getReplyButton().setOnClickListener(replyButtonClickListener);
							viewHolder.getReportButton().setOnClickListener(reportButtonClickListener);
						}
					}));
					
					//如果返回数据长度大于等于请求时指定的页面尺寸，说明可能还有更多数据，那么就恢复加载更多监听，否则就暂停
					if(dataList.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						scrollToFooterEventCatcher.pause();
					}
					
					// Sizes the ListView to the total height of its rows.
					Utility.setListViewHeightBasedOnChildren(listView);
				}
				// Clears the loading hint shown in loadContent's onStart, even when no comments
				// came back.
				getHintView().hidden();
			}

			@Override
			public void onStart() {
			}
			
			@Override
			public void onFailure(Failure failure, boolean respond) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//隐藏提示
						getHintView().hidden();
						//自动重加载数据
						load();
					}
				});
			}
		});
	}
	
	private class LoadMoreListener implements ScrollToFooterEventCatcher.OnScrollToFooterListener{
		@Override
		public void onScrollToFooter() {
			//暂停加载更多数据监听器，如果加载更多成功会在成功回调方法中检查并恢复，失败的话手动恢复。
			scrollToFooterEventCatcher.pause();
			
			//请求数据的页码加1
			request.pageNumberAddOne();
			
			//加载数据
			PostsCommentListActivity.this.accessNetwork(request,  new TypeToken<List<Comment>>(){}.getType(), new AccessNetworkListener<List<Comment>>() {
				@Override
				public void onSuccess(List<Comment> dataList, boolean respond, boolean fromCache) {
					// New rows go onto the existing adapter's list; this relies on load having
					// created commentAdapter first.
					if(dataList.size() > 0){
						commentAdapter.getDataList().addAll(dataList);
						commentAdapter.notifyDataSetChanged();
					}
					// A short page leaves the catcher paused, so no further pages are requested
					// until load resumes it.
					if(dataList.size() >= request.getPageSize()){
						scrollToFooterEventCatcher.resume();
					}else{
						toastS("已加载完毕");
					}
				}

				@Override
				public void onFailure(Failure failure, boolean respond) {
					//加载失败将页码减1，为了保证页码和服务端同步
					request.pageNumberMinusOne();
					toastS(failure.getMessage());
					scrollToFooterEventCatcher.resume();
				}

				@Override
				public void onStart() {
					
				}
			});
		}
	}
	
	private class ReplyButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The comment comes from the clicked button's tag; it is stored in waitComment so it
			// survives the login round trip.
			Comment comment = (Comment) v.getTag();
			if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPLY)){
				waitComment = comment;
				return;
			}
			skipToCommentPage(comment);
		}
	}
	private class ReportButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Comment comment = (Comment) v.getTag();
			if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_REPORT)){
				waitComment = comment;
				return;
			}
			skipToReportPage(comment);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results do nothing, so a dismissed login leaves the action undone.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_LOGIN_COMMENT:
				commentButton.performClick();
				break;
			case REQUEST_CODE_LOGIN_REPLY:
				if(waitComment != null){
					skipToCommentPage(waitComment);
				}
				break;
			case REQUEST_CODE_LOGIN_REPORT:
				if(waitComment != null){
					skipToReportPage(waitComment);
				}
				break;
			case REQUEST_CODE_REPLY:
				// After a reply returns RESULT_OK, the list is rebuilt from the first page to show
				// the new reply.
				request.reset();
				load();
				break;
			case REQUEST_CODE_LOGIN_REPORT_ALL:
				reportButton.performClick();
				break;
			}
		}
	}
	
	private void skipToCommentPage(Comment comment){
		Bundle bundle = new Bundle();
		bundle.putString("PARAM_REQUIRED_STRING_POSTS_ID", postsId);
		// The target comment is passed as a Gson JSON string; REQUEST_CODE_REPLY routes the result
		// back to the reload case.
		bundle.putString("PARAM_REQUIRED_STRING_JSON_TARGET_COMMENT", new Gson().toJson(comment));
		startActivityForResult(PostsCommentActivity.class, REQUEST_CODE_REPLY, bundle);
	}
	
	private void skipToReportPage(Comment comment){
		Bundle extras = new Bundle();
		extras.putString("PARAM_REQUIRED_STRING_CONTENT_ID", comment.getContentId());
		extras.putString("PARAM_REQUIRED_STRING_OBJECT_NAME", comment.getName());
		// This flag marks the report as aimed at a single comment, unlike the whole-post report,
		// which sends only the content id and title.
		extras.putBoolean("PARAM_REQUIRED_BOOLEAN_COMMENT", true);
		startActivity(ReportActivity.class, extras);
	}
	
	/**
	 * 加载帖子内容
	 */
	private void loadContent(){
		// A local request for the post body; it does not touch the paging request field.
		CommentListContentRequest request = new CommentListContentRequest(getBaseContext(), postsId);
		System.out.println(request);
		this.accessNetwork(request, PostsCommentMessage.class, new AccessNetworkListener<PostsCommentMessage>() {
			@Override
			public void onSuccess(PostsCommentMessage message, boolean respond, boolean fromCache) {
				System.out.println(toString());
				tv_postsName.setText(message.getPostsName());
				tv_lookNum.setText(message.getLookNum());
				tv_replyNum.setText(message.getReplyNum());
				tv_loginName.setText(message.getLoginName());
				tv_postsTime.setText(message.getPostsTime());
				tv_postsContent.setText(message.getPostsContent());
				
				// The picture is shown only for a non-empty address; otherwise the image view's
				// visibility is left unchanged.
				if(!message.getPostsPictureAddress().equals("")) {
					im_postsPictureAddress.setVisibility(View.VISIBLE);
					ImageLoader.getInstance(getBaseContext()).display(message.getPostsPictureAddress(), im_postsPictureAddress,OptionsType.AD);
				}
				String URL = message.getPostsPictureAddress();
				System.out.println(URL);
				// The comment list loads only after the header succeeds, so a header failure
				// leaves the list unloaded.
				load();
			}

			@Override
			public void onStart() {
				// Shows the loading hint that load's success callback later hides.
				getHintView().loading();
			}
			
			@Override
			public void onFailure(Failure failure, boolean respond) {
				// On failure the hint is hidden and the message toasted; no retry is offered here,
				// unlike load.
				getHintView().hidden();
				toastS(failure.getMessage());
			}
		});
	}
}
