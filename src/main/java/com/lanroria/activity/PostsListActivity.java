/*
 * Hosts PostsListFragment for a forum section or for the user's own posts or commented posts, and
 * picks the title from the extras. The new-post button appears only for a named section outside
 * the "me" modes. A click on it requires sign-in and, after login, is replayed from
 * onActivityResult; after a successful post, show() rebuilds the fragment.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.fragment.PostsListFragment;

import me.evdanor.android.app.FragmentBuilder;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.activity_fragment)
@InjectParentMember
public class PostsListActivity extends MyFragmentActivity {
	public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_ID = "PARAM_OPTIONAL_STRING_BBS_SECTION_ID";
	public static final String PARAM_OPTIONAL_STRING_BBS_SECTION_NAME = "PARAM_OPTIONAL_STRING_BBS_SECTION_NAME";
	public static final String PARAM_OPTIONAL_BOOLEAN_ME = "PARAM_OPTIONAL_BOOLEAN_ME";
	public static final String PARAM_OPTIONAL_BOOLEAN_ME_COMMENT = "PARAM_OPTIONAL_BOOLEAN_ME_COMMENT";
	private static final int REQUEST_CODE_POST = 131;
	private static final int REQUEST_CODE_LOGIN_POST = 132;
	
	@InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_ID)
	private String bbsSectionId = null;
	@InjectExtra(PARAM_OPTIONAL_STRING_BBS_SECTION_NAME)
	private String bbsSectionName = null;
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_ME)
	private boolean mePosts = false;
	@InjectExtra(PARAM_OPTIONAL_BOOLEAN_ME_COMMENT)
	private boolean meComment = false;

	@InjectView(R.id.image_fragment_right)
	private View postImageView;

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		postImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_POST)){
					return ;
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_ID", bbsSectionId);
				startActivityForResult(PostActivity.class, REQUEST_CODE_POST, bundle);
			}
		});
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// 根据不同的请求类型显示不同的标题
		if(bbsSectionName == null){
			if(mePosts){
				bbsSectionName = "我发布的帖子";
			}else if(meComment){
				bbsSectionName = "我评论的帖子";
			}else{
				bbsSectionName = "帖子列表";
			}
		}
		setTitle(bbsSectionName);
		
		// A null name has already been replaced above, so this check mainly requires a section id
		// and neither "me" mode.
		if(StringUtils.isNotEmpty(bbsSectionId, bbsSectionName) && !mePosts && !meComment){
			postImageView.setVisibility(View.VISIBLE);
		}
		
		show();
	}
	
	/**
	 * 显示Fragment
	 */
	private void show(){
		// replace swaps in a new fragment instance, so each call reloads the list from scratch
		// with the same three arguments.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment_content, new FragmentBuilder(PostsListFragment.class)
				.putString("PARAM_OPTIONAL_STRING_BBS_SECTION_ID", bbsSectionId)
				.putBoolean("PARAM_OPTIONAL_BOOLEAN_ME", mePosts)
				.putBoolean("PARAM_OPTIONAL_BOOLEAN_ME_COMMENT", meComment)
				.build()).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled login or posting results are ignored.
		if(resultCode != RESULT_OK){
			return ;
		}
		
		switch (requestCode) {
		case REQUEST_CODE_LOGIN_POST:
			// Repeats the click now that sign-in succeeded, which opens the post screen.
			postImageView.performClick();
			break;

		case REQUEST_CODE_POST:
			// Rebuilding the fragment makes the new post appear in the list.
			show();
		}
	}
}
