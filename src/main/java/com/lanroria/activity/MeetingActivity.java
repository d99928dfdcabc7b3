/*
 * Shows one meeting: the page loads the meeting's content URL into a WebView and fetches the
 * Meeting object, then sets the label and enabled state of the apply and check-in buttons from its
 * times and flags. onResume starts both loads every time the activity comes to the front. The
 * fetched meeting is shared state, and every click handler needs it to be non-null. If
 * isAlreadySignIn returns false, a handler stops, and onActivityResult later replays that
 * handler's click with the same request code. A barcode scan result of type MEETING marks the
 * meeting as checked in.
 */
package com.lanroria.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Meeting;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.MeetingApplyRequest;
import com.lanroria.net.request.MeetingContentRequest;
import com.lanroria.net.request.MeetingRequest;
import com.lanroria.utils.QRCodeParser;

import java.text.ParseException;
import java.util.Calendar;

import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.webkit.WebViewManager;
import me.evdanor.java.lang.StringUtils;
import me.evdanor.java.util.DateTimeUtils;

@InjectParentMember
@InjectContentView(R.layout.activity_meeting)
public class MeetingActivity extends MyFragmentActivity {
	/** 会议ID */
	public static final String PARAM_REQUIRED_STRING_MEETING_ID = "PARAM_REQUIRED_STRING_MEETING_ID";
	
	/**
	 * Filled from the launching intent's extra; onResume finishes the activity when
	 * StringUtils.isEmpty reports this empty.
	 */
	@InjectExtra(PARAM_REQUIRED_STRING_MEETING_ID)
    private String meetingId = null;
	
    @InjectView(R.id.web_meeting_content)
    private WebView contentWebView;
    
    @InjectView(R.id.button_meeting_apply)
    private Button applyButton;
    
    @InjectView(R.id.button_meeting_register)
    private Button registerButton;
    
    @InjectView(R.id.button_meeting_scanRegister)
    private View scanRegisterButton;
    
    /**
     * The last meeting delivered by load()'s success callback; the handlers read its id and its
     * charge flag.
     */
    private Meeting meeting = null;

    /**
     * The three login codes map in onActivityResult to replaying a button click, and 135 maps to
     * the scan result; TAKE_PHOTO_REQUEST_CODE is passed only with the CAMERA permission request.
     */
    private static final int REQUEST_CODE_LOGIN_APPLY = 132;
    private static final int REQUEST_CODE_LOGIN_REGISTER = 133;
    private static final int REQUEST_CODE_LOGIN_SCAN_REGISTER = 134;
    private static final int REQUEST_CODE_SCAN_REGISTER = 135;
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onInitListener(Bundle savedInstanceState) {
		//报名
		this.applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code passed here is the one onActivityResult matches, after a RESULT_OK, to
				// click apply again.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_APPLY)){
					return;
				}
				
				// Only load()'s success callback sets meeting, so a click before it or after a
				// failed fetch does nothing.
				if(meeting == null){
					return;
				}
				// This URL is only printed; the request that is actually sent is built again on
				// the next statement.
				String url = RequestParser.parseCompleteUrl(getBaseContext(), new MeetingApplyRequest(getBaseContext(), meeting.getId()));
				System.out.println(url);
				
				accessNetwork(new MeetingApplyRequest(getBaseContext(), meeting.getId()), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
					@Override
					public void onStart() {
						showProgressDialog("正在报名，请稍后...");
					}

					@Override
					public void onSuccess(SuccessResponse response, boolean fromCache, boolean completedRefresh) {
						closeProgressDialog();
						applyButton.setText("已报名");
						// Disabling the button on success keeps a second apply request from being
						// sent from this screen.
						applyButton.setEnabled(false);
						showMessageDialog("您已报名成功");
					}

					@Override
					public void onFailure(Failure failure, boolean fromCache) {
						toastS(failure.getMessage());
						closeProgressDialog();
					}
				});
			}
		});
		
		//注册
		this.registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This passes the scan button's login code, so a successful login replays
				// scanRegisterButton's click; that handler does the same work as this one.
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_SCAN_REGISTER)){
					return;
				}
				if(meeting == null){
					return;
				}
				Bundle bundle = new Bundle();
				// Charged meetings get a hint to go to the service desk, and free ones a check-in
				// success hint; the bundle goes to BarcodeScanActivity.
				bundle.putString("PARAM_OPTIONAL_STRING_MEETING_SUCCESS_HINT_INFO", meeting.isCharge()?"您的信息已提交给主办，请到服务台办理相关事宜":"您已签到成功");
				//申请CAMERA权限
				if (ContextCompat.checkSelfPermission(MeetingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					// This branch only asks for the permission and does not start the scanner in
					// this click.
					ActivityCompat.requestPermissions(MeetingActivity.this, new String[] { Manifest.permission.CAMERA }, TAKE_PHOTO_REQUEST_CODE);
				} else {// 有权限直接扫码
					// The scanner's result comes back to onActivityResult under
					// REQUEST_CODE_SCAN_REGISTER.
					startActivityForResult(BarcodeScanActivity.class, REQUEST_CODE_SCAN_REGISTER, bundle);
				}
			}
		});
		
		//注册
		this.scanRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAlreadySignIn(true, REQUEST_CODE_LOGIN_SCAN_REGISTER)){
					return;
				}
				if(meeting == null){
					return;
				}
				
				Bundle bundle = new Bundle();
				bundle.putString("PARAM_OPTIONAL_STRING_MEETING_SUCCESS_HINT_INFO", meeting.isCharge()?"您的信息已提交给主办，请到服务台办理相关事宜":"您已签到成功");
				//申请CAMERA权限
				if (ContextCompat.checkSelfPermission(MeetingActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(MeetingActivity.this, new String[] { Manifest.permission.CAMERA }, TAKE_PHOTO_REQUEST_CODE);
				} else {// 有权限直接扫码
					startActivityForResult(BarcodeScanActivity.class, REQUEST_CODE_SCAN_REGISTER, bundle);
				}
			}
		});
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the content and the meeting reload after a login or
        // scan screen returns, as well as on first start.
        if(StringUtils.isEmpty(meetingId)){
        	becauseExceptionFinishActivity();
        	return ;
        }
        
        //显示会议详情
        WebViewManager webViewManager = new WebViewManager(this.contentWebView);
        webViewManager.enableAdaptive();
        Log.e("info", "-----"+RequestParser.parseCompleteUrl(getBaseContext(), new MeetingContentRequest(getBaseContext(), meetingId)));
        // The content URL is built from equal requests three times: once to log, once to load and
        // once to print.
        this.contentWebView.loadUrl(RequestParser.parseCompleteUrl(getBaseContext(), new MeetingContentRequest(getBaseContext(), meetingId)));
        
        String url = RequestParser.parseCompleteUrl(getBaseContext(), new MeetingContentRequest(getBaseContext(), meetingId));
		System.out.println(url);
        
        //拉取会议对象信息
        load();
        
    }
	
	/**
	 * Shows the loading hint, then fills meeting and the button states; a failure shows a retry
	 * that calls this method again.
	 */
	private void load(){
		String url = RequestParser.parseCompleteUrl(getBaseContext(), new MeetingRequest(getBaseContext(), meetingId));
		System.out.println(url);
		
		accessNetwork(new MeetingRequest(getBaseContext(), meetingId), Meeting.class, new AccessNetworkListener<Meeting>() {
			@Override
			public void onStart() {
				getHintView().loading();
			}
			
			@Override
			public void onSuccess(Meeting meeting, boolean fromCache, boolean completedRefresh) {
				System.out.println();
				// The meeting is stored before any validation, so clicks work even when the time
				// checks below fail.
				MeetingActivity.this.meeting = meeting;
				// If the apply times are missing, the failure hint stays up and both buttons keep
				// their previous state.
				if(!StringUtils.isNotEmpty(meeting.getApplyStartTime(), meeting.getApplyEndTime())){
					getHintView().failure("会议报名开始时间或结束时间为空");
					return;
				}
				
				try {
					// A negative difference means the end time has passed. For example, an end 5
					// minutes ago gives about -300000; the register button is then hidden, but the
					// scan button is left alone.
					long meetingTime = compareToCurrentTime(meeting.getEndTime(), "yyyy/MM/dd HH:mm:ss");
					if(meetingTime < 0){
						applyButton.setText("会议已结束");
						applyButton.setEnabled(false);
						
						registerButton.setEnabled(false);
						registerButton.setVisibility(View.GONE);
						getHintView().hidden();
						return;
					}
					
					// 如果报名时间还没到
					if (compareToCurrentTime(meeting.getApplyStartTime(), "yyyy/MM/dd HH:mm:ss") > 0) {
						applyButton.setText("报名未开始");
						applyButton.setEnabled(false);
					}
					// 如果已经报过名了
					else if(meeting.isApply()){
						applyButton.setText("已报名");
						applyButton.setEnabled(false);
					}
					// 如果报名截止时间已到
					else if(compareToCurrentTime(meeting.getApplyEndTime(), "yyyy/MM/dd HH:mm:ss") < 0){
						applyButton.setText("报名已结束");
						applyButton.setEnabled(false);
					}
					// 可以报名
					else{
						applyButton.setText("报名");
						applyButton.setEnabled(true);
					}
					
					//获取签到开始时间（会议开始前两天）
					Calendar calendar = Calendar.getInstance();
					// Check-in opens two calendar days before the start, at the same local clock
					// time. For example, a start at 09:00 opens check-in at 09:00 two days
					// earlier.
					calendar.setTimeInMillis(DateTimeUtils.getDateTimeFormatByCustom("yyyy/MM/dd HH:mm:ss").parse(meeting.getStartTime()).getTime());
					calendar.add(Calendar.DAY_OF_MONTH, -2);
					// 如果签到时间还没到
					if (calendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
						registerButton.setText("签到未开始");
						registerButton.setEnabled(false);
					}
					// 如果已经签到过了
					else if(meeting.isAtaIfCheck()){
						registerButton.setText("已签到");
						registerButton.setEnabled(false);
					}
					// 如果签到时间已过期
					else if (compareToCurrentTime(meeting.getEndTime(), "yyyy/MM/dd HH:mm:ss") < 0) {
						registerButton.setText("签到已结束");
						registerButton.setEnabled(false);
					}
					//可以签到
					else{
						registerButton.setText("签到");
						registerButton.setEnabled(true);
					}
					
					getHintView().hidden();
				} catch (ParseException e) {
					e.printStackTrace();
					getHintView().failure("会议时间格式错误");
				}
			}
			
			@Override
			public void onFailure(Failure failure, boolean fromCache) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed logins and scans are ignored, so nothing is replayed.
		if(resultCode != Activity.RESULT_OK){
			return;
		}
		switch (requestCode) {
			//登录后报名
			case REQUEST_CODE_LOGIN_APPLY:
				applyButton.performClick();
				break;
				
			//登录后签到
			case REQUEST_CODE_LOGIN_REGISTER:
				registerButton.performClick();
				break;
			
			//登录后签到
			case REQUEST_CODE_LOGIN_SCAN_REGISTER:
				scanRegisterButton.performClick();
				break;
				
			//扫码签到成功返回
			case REQUEST_CODE_SCAN_REGISTER:
				String barcodeType = data.getStringExtra("RETURN_BARCODE_TYPE");
				if(barcodeType == null){
					toastS("类型为null");
					return ;
				}
				// Enum.valueOf throws for a name that is not a Type constant; only MEETING marks
				// the check-in done.
				if(QRCodeParser.Type.valueOf(barcodeType) == QRCodeParser.Type.MEETING){
					registerButton.setText("已签到");
					registerButton.setEnabled(false);
				}
				break;
		}
	}
	
	/** 
	 * 和当前时间比较 
	 * @return 返回目标时间与当前时间的时间差 
	 */
	public static long compareToCurrentTime(String targetTime, String format) throws ParseException{
		// Target time minus now, in milliseconds. It is positive while the target is in the
		// future; a target one hour ahead gives about 3600000.
		return DateTimeUtils.getDateTimeFormatByCustom(format).parse(targetTime).getTime() - System.currentTimeMillis();
	}
}
