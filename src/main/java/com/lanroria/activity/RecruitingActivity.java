/*
 * Shows one job posting, fetched by the id passed in as an extra, and lets the user apply to it or
 * open its company. onInitData calls load, which fetches the posting, keeps it in the recruiting
 * field and fills the text views. The two button listeners set up in onInitListener read that
 * field, so they rely on a load having succeeded. Applying first requires sign-in, then sends an
 * apply request and reports the server's message in a toast.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Recruiting;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.RecruitingApplyRequest;
import com.lanroria.net.request.RecruitingRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.java.lang.StringUtils;

@InjectContentView(R.layout.activity_recruiting)
@InjectParentMember
public class RecruitingActivity extends MyFragmentActivity{
	/**
	 * Extra key the caller must fill with the posting id; RecruitingListActivity puts the clicked
	 * item's id under it.
	 */
	public static final String PARAM_REQUIRED_STRING_RECRUITING_ID = "PARAM_REQUIRED_STRING_RECRUITING_ID";
	
	/**
	 * Request code handed to the sign-in check so that the result from the login screen can be
	 * matched to an apply attempt.
	 */
	private static final int REQUEST_CODE_LOGIN_APPLY = 5343;
	@InjectView(R.id.button_recruiting_apply)
	private Button applyButton;
	@InjectView(R.id.button_recruiting_viewCompany)
	private Button viewCompanyButton;
	@InjectView(R.id.text_recruiting_viewCount)
	private TextView viewCountTextView;
	@InjectView(R.id.text_recruiting_applyCount)
	private TextView applyCountTextView;
	@InjectView(R.id.text_recruiting_companyName)
	private TextView companyNameTextView;
	@InjectView(R.id.text_recruiting_time)
	private TextView timeTextView;
	@InjectView(R.id.text_recruiting_title)
	private TextView titleTextView;
	@InjectView(R.id.text_recruiting_content)
	private TextView contentTextView;
	
	@InjectExtra(PARAM_REQUIRED_STRING_RECRUITING_ID)
	private String recruitingId = null;
	
	/**
	 * Set only in load's success callback, so it stays null until the first fetch succeeds.
	 */
	private Recruiting recruiting;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request code is passed so that a sign-in can be started when needed; a false
				// result stops the apply here.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_APPLY)){
					return;
				}
				apply(recruiting.getId());
			}
		});
		
		viewCompanyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The company screen receives the loaded posting's company id under that screen's
				// own optional key.
				bundle.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", recruiting.getCompanyId());
				startActivity(CompanyActivity.class, bundle);
			}
		});
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		this.load();
	}
	
	private void load(){
		String url = RequestParser.parseCompleteUrl(getBaseContext(), new RecruitingApplyRequest(getBaseContext(), recruitingId));
		System.out.println(url);
		// The hint view covers the screen while loading and is hidden on success; on failure it
		// offers a retry that calls load again.
		accessNetwork(new RecruitingRequest(getBaseContext(), recruitingId), Recruiting.class, new AccessNetworkListener<Recruiting>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}

			@Override
			public void onSuccess(Recruiting accessNetworkResult, boolean cacheReadSuccess, boolean first) {
				RecruitingActivity.this.recruiting = accessNetworkResult;
				// Each value is appended after the text the view already holds, so the label text
				// from the layout stays in front of it; each value passes through filterEmpty
				// before it is appended.
				titleTextView.setText(titleTextView.getText()+StringUtils.filterEmpty(accessNetworkResult.getTitle()));
				timeTextView.setText(timeTextView.getText()+StringUtils.filterEmpty(accessNetworkResult.getReleaseTime()));
				companyNameTextView.setText(companyNameTextView.getText()+StringUtils.filterEmpty(accessNetworkResult.getCompanyName()));
				applyCountTextView.setText(applyCountTextView.getText()+StringUtils.filterEmpty(accessNetworkResult.getApplyCount()));
				viewCountTextView.setText(accessNetworkResult.getViewCount());
				contentTextView.setText(accessNetworkResult.getContent());
				getHintView().hidden();
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				getHintView().failure(failure, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						load();
					}
				});
			}
		});
	}
	
	/**
	 * Sends the apply request for one id with a progress dialog open; both success and failure
	 * show the response message in a toast and then close the dialog.
	 */
	private void apply(final String id){
		accessNetwork(new RecruitingApplyRequest(getBaseContext(), id), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog("正在投递，请稍后...");
			}

			@Override
			public void onSuccess(SuccessResponse accessNetworkResult, boolean cacheReadSuccess, boolean first) {
				toastS(accessNetworkResult.getMessage());
				closeProgressDialog();
			}

			@Override
			public void onFailure(Failure failure, boolean cacheReadSuccess) {
				toastS(failure.getMessage());
				closeProgressDialog();
			}
		});
	}
}
