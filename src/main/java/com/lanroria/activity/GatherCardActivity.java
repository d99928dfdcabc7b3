/*
 * Lets an exhibitor scan business cards while showing how many cards they have left and the time
 * window for collecting them. The remaining count and time window come from a request that runs on
 * every resume and after each successful scan. Scanning starts only when the shown count is not
 * "0", asking for camera permission first if it is missing. Leaving the screen saves the user
 * cache and also closes the login screen if it is still open.
 */
package com.lanroria.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.SurplusBcc;
import com.lanroria.manager.UserManager;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.request.SurplusBccRequest;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;

@InjectContentView(R.layout.activity_gather_card)
@InjectParentMember
public class GatherCardActivity extends MyFragmentActivity {
	/**
	 * Request code for the camera permission request.
	 */
	private static final int TAKE_PHOTO_REQUEST_CODE = 1;

	/**
	 * Request code for the scan activity; onActivityResult reloads the count only for this code
	 * and RESULT_OK.
	 */
	private static final int REQUEST_CODE_SCAN = 1732;

	@InjectView(R.id.button_gatherCard_cards)
	private View cardsButton;

	@InjectView(R.id.edit_gatherCard_selfCount)
	private TextView selfCount;
	
	@InjectView(R.id.text_gatherCard_time)
	private TextView timeTextView;
	
	private long createTime;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		cardsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the trimmed text, so " 0 " also blocks scanning, while "1" or an empty
				// field lets it continue.
				if(!selfCount.getText().toString().trim().equals("0")){
					// When permission is missing, this tap only asks for it, and the user must tap
					// again once it is granted.
					if(ContextCompat.checkSelfPermission(GatherCardActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
						ActivityCompat.requestPermissions(GatherCardActivity.this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_REQUEST_CODE);
					}else{
						startActivityForResult(BarcodeScanActivity.class, REQUEST_CODE_SCAN);
					}
				}else{
					toastS("您已收集名片份数已达最大值，不能再继续收集！");
				}
			}
		});
		
		// Routes the layout's back button through onBackPressed so both exits run the same
		// cleanup.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Saves the current user state to the local cache before the screen closes.
		UserManager.getInstance(getBaseContext()).updateLocalCache();
		// Also closes a LoginActivity kept in that static field, so going back does not land on
		// the login screen.
		if(LoginActivity.loginActivity != null){
			LoginActivity.loginActivity.finish();
		}
		
		finish(); 
		overridePendingTransition(R.anim.push_on_move, R.anim.push_left_out);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		// Only exhibitors may use this screen; anyone else gets a toast and the activity finishes
		// before any data loads.
		if(!getCurrentUser().isExhibitors()){
			toastS(R.string.toast_text_islogined);
			finish();
			return;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the count each time the screen comes back into view.
		load();
	}
	
	private void load(){
		String url = RequestParser.parseCompleteUrl(getBaseContext(), new SurplusBccRequest(getBaseContext(), getCurrentUser().getId()));
		System.out.println(url);
		// Requests the current user's remaining card count and collection window.
		accessNetwork(new SurplusBccRequest(getBaseContext(), getCurrentUser().getId()), SurplusBcc.class, new AccessNetworkListener<SurplusBcc>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			
			@Override
			public void onSuccess(SurplusBcc surplusBcc, boolean isImplementsProgress, boolean isCache) {
				selfCount.setText(surplusBcc.getBccCount());
				// Shows the window as start and end joined by a dash, for example "start - end".
				timeTextView.setText(surplusBcc.getStartTime()+" - "+surplusBcc.getEndTime());
				getHintView().hidden();
			}
			
			@Override
			public void onFailure(Failure failure, boolean isCache) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any other result, including a cancelled scan, leaves the shown values unchanged.
		if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
			load();
		}
	}
}
