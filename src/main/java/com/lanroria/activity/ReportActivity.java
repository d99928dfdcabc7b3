/*
 * Lets the user report a post or a comment by picking one of six reasons, with free text only for
 * the sixth. The content id, display name and comment flag come in as extras, and an empty content
 * id finishes the screen at once. Each radio button's check listener stores the checked button's
 * text as the report type on a single ReportRequest and shows the text box only while the sixth
 * button is checked. submit checks that state, sends the request, and on success returns RESULT_OK
 * and closes.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.ReportRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.view.animation.ViewAnimationUtils;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.activity_report)
@InjectParentMember
public class ReportActivity extends MyFragmentActivity implements CompoundButton.OnCheckedChangeListener {
	public static final String PARAM_REQUIRED_STRING_CONTENT_ID = "PARAM_REQUIRED_STRING_CONTENT_ID";
	public static final String PARAM_REQUIRED_STRING_OBJECT_NAME = "PARAM_REQUIRED_STRING_OBJECT_NAME";
	/**
	 * True when the reported item is a comment; the third reason is then hidden and the title
	 * changes.
	 */
	public static final String PARAM_REQUIRED_BOOLEAN_COMMENT = "PARAM_REQUIRED_BOOLEAN_COMMENT";
	
	@InjectView(R.id.radio_report_1)
	private RadioButton radioButton1;
	@InjectView(R.id.radio_report_2)
	private RadioButton radioButton2;
	@InjectView(R.id.radio_report_3)
	private RadioButton radioButton3;
	@InjectView(R.id.radio_report_4)
	private RadioButton radioButton4;
	@InjectView(R.id.radio_report_5)
	private RadioButton radioButton5;
	@InjectView(R.id.radio_report_6)
	private RadioButton radioButton6;
	@InjectView(R.id.edit_report_comment)
	private EditText commentEditText;
	@InjectView(R.id.button_report_submit)
	private View submitButton;
	@InjectView(R.id.text_report_targetName)
	private TextView targetNameTextView;
	@InjectView(R.id.radioGroup_report)
	private View radioGroupView;
	
	@InjectExtra(PARAM_REQUIRED_STRING_CONTENT_ID)
	private String contentId = null;
	@InjectExtra(PARAM_REQUIRED_STRING_OBJECT_NAME)
	private String objectName = null;
	@InjectExtra(PARAM_REQUIRED_BOOLEAN_COMMENT)
	private boolean comment = false;
	
	/**
	 * Built in onInitData, filled by onCheckedChanged and submit, and reused across submit
	 * attempts.
	 */
	private ReportRequest reportRequest;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		// A missing or empty content id ends the activity before any view is set up, so
		// reportRequest is never built.
		if(!StringUtils.isNotEmpty(contentId)){
			this.becauseExceptionFinishActivity();
			return;
		}
		
		targetNameTextView.setText(objectName);
		reportRequest = new ReportRequest(getBaseContext(), contentId);
		
		// All six buttons share this activity as their listener.
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2.setOnCheckedChangeListener(this);
		radioButton3.setOnCheckedChangeListener(this);
		radioButton4.setOnCheckedChangeListener(this);
		radioButton5.setOnCheckedChangeListener(this);
		radioButton6.setOnCheckedChangeListener(this);
		
		if(comment){
			radioButton3.setVisibility(View.GONE);
			this.setTitle("评论举报");
		}else{
			this.setTitle("帖子举报");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The reason sent to the server is the button's visible label text, not an index.
		String checkedReportTypeString = buttonView.getText().toString();
		if (isChecked) {
			reportRequest.setType(checkedReportTypeString);
		}
		// The sixth button is matched by its label, so the box is shown when it is checked and
		// hidden again when it is unchecked, whichever button fires.
		if (radioButton6.getText().toString().equals(checkedReportTypeString)) {
			commentEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		}
	}
	
	private void submit() {
		// The type stays null until a reason has been checked; the group shakes and a toast asks
		// for a choice.
		if (reportRequest.getType() == null) {
			ViewAnimationUtils.shake(radioGroupView);
			toastS("请选择举报原因");
			return;
		}
		
		// Only the sixth reason requires text; an entry that is blank after trimming is rejected
		// with a shake.
		if(radioButton6.getText().toString().equals(reportRequest.getType())){
			String comment = commentEditText.getEditableText().toString().trim();
			if(StringUtils.isEmpty(comment)){
				ViewAnimationUtils.shake(commentEditText);
				toastS("请输入您想说的话");
				return;
			}
			reportRequest.setComment(comment);
		}else{
			// Any other reason sends no text, not even one kept from an earlier failed submit.
			reportRequest.setComment(null);
		}
		
		accessNetwork(reportRequest, SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog("正在提交，请稍后...");
			}

			@Override
			public void onSuccess(SuccessResponse accessNetworkResult, boolean cacheReadSuccess, boolean first) {
				toastS("举报成功");
				closeProgressDialog();
				// RESULT_OK tells the caller the report went through; on failure the screen stays
				// open with its choices kept for another try.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				toastS(failure.getMessage());
				closeProgressDialog();
			}
		});
	}
}
