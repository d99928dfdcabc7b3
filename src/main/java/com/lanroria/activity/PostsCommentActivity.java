/*
 * Lets the user write a comment on a post, or a reply when a target comment is passed in, after
 * the server confirms the account is not banned from posting. Without a post id the screen ends at
 * once; otherwise the banned check shows or hides the quoted target and then hides the hint view.
 * Submit validates the text, picks a reply or plain comment request, and finishes with RESULT_OK
 * on success.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.BannedToPost;
import com.lanroria.domain.Comment;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.BannedToPostCheckRequest;
import com.lanroria.net.request.CommentRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectExtraJson;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.animation.ViewAnimationUtils;

@InjectContentView(R.layout.activity_posts_comment)
@InjectParentMember
public class PostsCommentActivity extends MyFragmentActivity {
	public static final String PARAM_REQUIRED_STRING_POSTS_ID = "PARAM_REQUIRED_STRING_POSTS_ID";
	/**
	 * JSON of the comment being replied to; when it is absent, the submission is a plain comment
	 * on the post.
	 */
	public static final String PARAM_REQUIRED_STRING_JSON_TARGET_COMMENT = "PARAM_REQUIRED_STRING_JSON_TARGET_COMMENT";
	
	@InjectView(R.id.edit_comment_content) private EditText contentEditText; 
	@InjectView(R.id.text_comment_targetName) private TextView targetNameView;
	@InjectView(R.id.text_comment_targetContent) private TextView targetContentView;
	@InjectView(R.id.layout_comment_target) private View targetView;
	@InjectView(R.id.button_comment_submit) private View submitButton;
	
	@InjectExtra(PARAM_REQUIRED_STRING_POSTS_ID) private String postsId = null;
	@InjectExtraJson(PARAM_REQUIRED_STRING_JSON_TARGET_COMMENT) private Comment targetComment = null;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		// The window resizes when the soft keyboard opens, instead of being panned.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// Without a post id no request can be built, so the screen ends before any network call.
		if(me.evdanor.java.lang.StringUtils.isEmpty(postsId)){
			becauseExceptionFinishActivity();
		}else{
			checkBannedToPost();
		}
	}
	
	private void checkBannedToPost(){
		accessNetwork(new BannedToPostCheckRequest(getBaseContext()), BannedToPost.class, new AccessNetworkListener<BannedToPost>() {

			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(BannedToPost response, boolean cache, boolean update) {
				// A banned account gets only the hint view's failure message, and the target is
				// never filled in.
				if(response.isBannedToPost()){
					getHintView().failure("您已经被禁言了，不能发布评论");
				}else{
					if(targetComment != null){
						targetNameView.setText(targetComment.getName());
						targetContentView.setText(targetComment.getContent());
						targetView.setVisibility(View.VISIBLE);
					}else{
						targetView.setVisibility(View.GONE);
					}
					
					getHintView().hidden();
				}
			}

			@Override
			public void onFailure(Failure failure, boolean cache) {
				getHintView().failure(failure, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkBannedToPost();
					}
				});
			}
		});
	}
	
	private void submit(){
		String content = contentEditText.getEditableText().toString().trim();
		if(me.evdanor.java.lang.StringUtils.isEmpty(content)){
			ViewAnimationUtils.shake(contentEditText);
			toastS("请输入评论内容");
			return;
		}
		
		final CommentRequest commentRequest;
		// A reply sends the target's content id along with the post id and text; otherwise only
		// the post id and text are sent.
		if(targetComment != null){
			commentRequest = CommentRequest.buildReplyRequest(getBaseContext(), postsId, content, targetComment.getContentId());
		}else{
			commentRequest = CommentRequest.buildCommentRequest(getBaseContext(), postsId, content);
		}
		
		// The URL is built only to be printed; the request object itself is what gets sent.
		final String url = RequestParser.parseCompleteUrl(getBaseContext(), commentRequest);
		System.out.println(url);
		
		accessNetwork(commentRequest, SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {

			@Override
			public void onStart() {
				showProgressDialog("正在提交，请稍后...");
			}

			@Override
			public void onSuccess(SuccessResponse successResponse, boolean cache, boolean update) {
				toastS(successResponse.getMessage());
				closeProgressDialog();
				
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Failure failure, boolean cache) {
				// On failure the screen and the typed text stay, so the user can submit again.
				toastS(failure.getMessage());
				closeProgressDialog();
			}
		});
	}
}
