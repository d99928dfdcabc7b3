/*
 * Sends the user's feedback text to the server and closes the screen when it is accepted.
 * Submitting validates the text first, then shows a blocking message dialog for as long as the
 * request runs. A failure keeps the screen open so the text can be edited and sent again.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.FeedbackRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

/** 页面：反馈 **/
@InjectContentView(R.layout.activity_feedback)
@InjectParentMember
public class FeedbackActivity extends MyFragmentActivity {
	@InjectView(R.id.text_feedback_info)
	private EditText contentEditText;
	
	@InjectView(R.id.button_more_feedback)
	private Button submit;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input made only of spaces count as empty.
				final String content = contentEditText.getEditableText().toString().trim();
				// Empty input shows a hint toast and shakes the field without making any request.
				if(StringUtils.isEmpty(content)){
					toastS(R.string.editHint_feedback);
					ViewAnimationUtils.shake(contentEditText);
					return;
				}
				
				accessNetwork(new FeedbackRequest(getBaseContext(), content), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
					@Override
					public void onStart() {
						// The dialog stays up until onSuccess or onFailure closes it.
						showMessageDialog(R.string.dialog_message_editpwd);
					}
					
					@Override
					public void onSuccess(SuccessResponse response, boolean isImplementsProgress, boolean isCache) {
						toastS(R.string.toast_feedback_success);
						// Closes the dialog before finish so it does not outlive the activity.
						closeMessageDialog();
						finish();
					}
					
					@Override
					public void onFailure(Failure failure, boolean isCache) {
						// The server or network error message is shown as-is, and the typed text
						// is kept.
						toastS(failure.getMessage());
						closeMessageDialog();
					}
				});
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {}
}
