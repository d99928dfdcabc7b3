/*
 * Hub screen for the QWH section: three buttons open web pages whose URLs are built from request
 * objects, one opens the information list, and a sign-up button changes its role with the login
 * state. onResume decides on every return whether that button is shown and whether it reads as
 * registration or upgrade. The click handler then branches on the label text it finds, so both
 * methods must use the same string resources.
 */
package com.lanroria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.enums.SignUpTarget;
import com.lanroria.enums.SignUpWay;
import com.lanroria.net.request.QWHConstitutionRequest;
import com.lanroria.net.request.QWHContactsRequest;
import com.lanroria.net.request.QWHIntroRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

/**
 * QWH页面
 *
 */
@InjectContentView(R.layout.activity_qwh)
@InjectParentMember
public class QWHActivity extends MyFragmentActivity {
	@InjectView(R.id.button_qwh_intro)	private TextView introButton;
	@InjectView(R.id.button_qwh_dynamic) private TextView dynamicButton;
	@InjectView(R.id.button_qwh_flow) private TextView flowButton;
	@InjectView(R.id.button_qwh_contact)  private TextView contactButton;
	@InjectView(R.id.button_qwh_signUp) private Button signUpButton;
	
	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		signUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label set in onResume picks the flow: the registration label starts mobile
				// sign-up and closes this screen, while any other label starts the upgrade sign-up
				// and keeps this screen on the back stack.
				if (signUpButton.getText().toString().equals((getResources().getString(R.string.registernew)))) {
					Bundle bundle = new Bundle();
					bundle.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET", SignUpTarget.QWH.name());
					bundle.putString("PARAM_OPTIONAL_STRING_ENUM_SIGN_WAY", SignUpWay.MOBILE.name());
					startActivity(SignUpActivity.class, bundle);
					QWHActivity.this.finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET", SignUpTarget.UPGRADE_QWH.name());
					startActivity(SignUpActivity.class, bundle);
				}
			}
		});
		
		introButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The page title is the button's own label, and RequestParser completes the URL
				// from the request.
				bundle.putString("KEY_TITLE", (String) introButton.getText());
				String url = RequestParser.parseCompleteUrl(getBaseContext(), new QWHIntroRequest(getBaseContext()));
				bundle.putString("KEY_URL", url);
				startActivity(WebActivity.class, bundle);
				
			}
		});
		dynamicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Unlike the other three text buttons, this one opens a native list instead of a
				// web page.
				bundle.putInt("PARAM_OPTIONAL_INT_DEFAULT_PAGE", 2);
				startActivity(InformationListActivity.class, bundle);
				
			}
		});
		flowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_TITLE", (String) flowButton.getText());
				String url = RequestParser.parseCompleteUrl(getBaseContext(), new QWHConstitutionRequest(getBaseContext()));
				bundle.putString("KEY_URL", url);
				startActivity(WebActivity.class, bundle);
			}
		});
		contactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("KEY_TITLE", (String) contactButton.getText());
				String url = RequestParser.parseCompleteUrl(getBaseContext(), new QWHContactsRequest(getBaseContext()));
				bundle.putString("KEY_URL", url);
				startActivity(WebActivity.class, bundle);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Done in onResume rather than onInitData, so the button reflects a sign-in or upgrade
		// made on another screen.
		if (isAlreadySignIn()) {
			int size = getCurrentUser().getRoles().size();
			for (int i = 0; i < size; i++) {
				// Only a user whose single role has the fixed member name sees the upgrade label;
				// with two roles size is 2, the test fails for each of them and the button is
				// hidden.
				if (size==1&&getCurrentUser().getRoles().get(i).getName().equals("仪器汇会员")) {
					signUpButton.setVisibility(View.VISIBLE);
					signUpButton.setText(getResources().getString(
							R.string.button_upgradenew));
				} else {
					signUpButton.setVisibility(View.GONE);
				}
			}
		} else {
			// Signed-out users get the registration label, which sends a click to the mobile
			// sign-up path.
			signUpButton.setVisibility(View.VISIBLE);
			signUpButton.setText(getResources().getString(
					R.string.registernew));
		}
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
		
	}
}
