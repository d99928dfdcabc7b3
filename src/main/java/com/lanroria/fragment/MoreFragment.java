/*
 * Settings-style menu whose buttons each open a screen. The user-centre, helper pre-registration,
 * ad-manager, card-collection and feedback buttons first call isLogined with true and a request
 * code, and open their screen only when it returns true. When an OK result comes back with the
 * helper, ad-manager or card-collection code, onActivityResult calls performClick on that button,
 * which runs its login check again. onResume shows the ad-manager and card-collection buttons only
 * to a logged-in user for whom isExhibitors is true.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.AboutActivity;
import com.lanroria.activity.AdManagerActivity;
import com.lanroria.activity.FeedbackActivity;
import com.lanroria.activity.GatherCardActivity;
import com.lanroria.activity.MessageCenterActivity;
import com.lanroria.activity.SettingsActivity;
import com.lanroria.activity.SignUpHelpMobileActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.activity.WebActivity;
import com.lanroria.net.request.HelpRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.fragment_more)
@InjectParentMember
public class MoreFragment extends MyFragment {
	/**
	 * Passed to isLogined; it has no case in onActivityResult, so an OK result with this code does
	 * not open the user centre.
	 */
	private static final int REQUEST_CODE_SIGN_IN_USER_CENTER = 12165;
	// 小助手预注册
	private static final int REQUEST_CODE_SIGN_IN_ASSIST_PRE_REGISTER = 12166;

	/**
	 * Used by the ad-manager button's login check and mapped back to that button in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_SIGN_IN_AD_MANAGER = 1267;
	private static final int REQUEST_CODE_SIGN_IN_CARD_COLLECTION = 2168;
	@InjectView(R.id.button_more_userCenter)
	private View userCenterButton;
	@InjectView(R.id.button_more_adManager)
	private View adManagerButton;
	@InjectView(R.id.button_more_cardCollection)
	private View cardCollectionButton;
	@InjectView(R.id.button_more_settings)
	private View settingsButton;
	@InjectView(R.id.button_more_feedback)
	private View feedbackButton;
	@InjectView(R.id.button_more_help)
	private View helpButton;
	@InjectView(R.id.button_more_about)
	private View aboutButton;
	// 小助手
	@InjectView(R.id.button_more_assistPreRegister)
	private View assistPreRegisterButton;
	// 消息中心
	@InjectView(R.id.button_more_messageCenter)
	private View messageCenterButton;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		userCenterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When isLogined returns false nothing is started here; the request code lets an
				// OK result replay the click.
				if(isLogined(true, REQUEST_CODE_SIGN_IN_USER_CENTER))
					startActivity(UserCenterActivity.class);
			}
		});

		assistPreRegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isLogined(true, REQUEST_CODE_SIGN_IN_ASSIST_PRE_REGISTER)){
					// Started with a plain Intent and no extras, unlike the other buttons, which
					// use the class-based helper.
					Intent intent = new Intent(getActivity(), SignUpHelpMobileActivity.class);
					startActivity(intent);
				}
			}
		});

		adManagerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLogined(true, REQUEST_CODE_SIGN_IN_AD_MANAGER))
					startActivity(AdManagerActivity.class);
			}
		});
		
		cardCollectionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLogined(true, REQUEST_CODE_SIGN_IN_CARD_COLLECTION))
					startActivity(GatherCardActivity.class);
			}
		});
		
		settingsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(SettingsActivity.class);
			}
		});
		
		feedbackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 matches no case in onActivityResult, so feedback is not reopened
				// after an OK result.
				if(!isLogined(true, 0))
					return;
				startActivity(FeedbackActivity.class);
			}
		});
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_TITLE", getString(R.string.activityTitle_more_help));
				// The help page URL is built from a HelpRequest by RequestParser and shown in
				// WebActivity under the help title.
				bundle.putString("KEY_URL", RequestParser.parseCompleteUrl(getActivity(), new HelpRequest(getActivity())));
				startActivity(WebActivity.class, bundle);
			}
		});
		
		aboutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(AboutActivity.class);
			}
		});
		
		messageCenterButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens with no login check, like settings, help and about.
				startActivity(MessageCenterActivity.class);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked in onResume so that visibility follows login changes made on other screens; the
		// && skips getUser when no one is logged in.
		if(isLogined() && getUser().isExhibitors()){
			adManagerButton.setVisibility(View.VISIBLE);
			cardCollectionButton.setVisibility(View.VISIBLE);
		}else{
			adManagerButton.setVisibility(View.GONE);
			cardCollectionButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each case replays the button's click, whose handler checks the login again before
		// starting its screen.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_CODE_SIGN_IN_AD_MANAGER:
				adManagerButton.performClick();
				break;
			case REQUEST_CODE_SIGN_IN_CARD_COLLECTION:
				cardCollectionButton.performClick();
				break;
			case REQUEST_CODE_SIGN_IN_ASSIST_PRE_REGISTER:
				assistPreRegisterButton.performClick();
				break;
			default:
				break;
			}
		}
	}
	
}
