/*
 * Loads one question by the id passed in the intent and fills four text views with its content,
 * the replying expert, the reply time and the reply text. A failed load shows the error in the
 * hint view with a retry that calls load() again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Questions;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.QuestionsInfoRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 提问详情
 */
@InjectContentView(R.layout.activity_questions_info) @InjectParentMember
public class QuestionsInfoActivity extends MyFragmentActivity {
    public static final String PARAM_REQUIRED_STRING_QUESTIONS_ID = "PARAM_REQUIRED_STRING_QUESTIONS_ID";
    /**
     * Injected from the extras before onInitData runs load(), which sends it unchecked.
     */
    @InjectExtra(PARAM_REQUIRED_STRING_QUESTIONS_ID) private String questionsId;
	@InjectView(R.id.text_questionsInfo_questionsContent) private TextView questionsContentTextView;
	@InjectView(R.id.text_questionsInfo_expert) private TextView expertTextView;
	@InjectView(R.id.text_questionsInfo_replyTime) private TextView replyTimeTextView;
	@InjectView(R.id.text_questionsInfo_replyContent) private TextView replyContentTextView;
	
	/**
	 * The screen only displays data, so it has no listeners to set.
	 */
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		load();
	}
	
	private void load() {
		// The hint view shows loading until the callback either hides it or turns it into a
		// failure state.
		accessNetwork(new QuestionsInfoRequest(getBaseContext(), questionsId), Questions.class, new AccessNetworkListener<Questions>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			@Override
			public void onSuccess(Questions questions, boolean isCache, boolean CacheFinish) {
				// The reply fields are set as the server returns them, with no special case for a
				// question that has no reply yet.
				questionsContentTextView.setText(questions.getContent());
				expertTextView.setText(questions.getReplyExpert());
				replyTimeTextView.setText(questions.getReplyTime());
				replyContentTextView.setText(questions.getReplyContent());
				getHintView().hidden();
			}
			
			@Override
			public void onFailure(Failure failure, boolean isCache) {
				// The retry listener calls load() again, which sends a fresh request and shows the
				// loading state once more.
				getHintView().failure(failure, new View.OnClickListener(){
					@Override public void onClick(View v) {
						load();
					}
				});
			}
		});
	}
}
