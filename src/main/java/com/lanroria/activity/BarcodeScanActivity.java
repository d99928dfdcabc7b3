/*
 * Runs a full-screen camera barcode scanner and acts on each decoded QR code. In onResume the
 * camera is opened after a 100 ms delay. The camera callback sizes the preview and maps the
 * on-screen scan frame into preview coordinates. It then starts the scanner together with the
 * frame animation. On a hit, scanning pauses and the device beeps and vibrates. parse then chooses
 * by code type: open a company or product screen, or send a follow, meeting sign-in or badge-print
 * request. Failures show a dialog whose dismissal restarts scanning. Meeting and badge successes
 * return the code type to the caller and finish.
 */
package com.lanroria.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.FollowContactsRequest;
import com.lanroria.net.request.MeetingSignInRequest;
import com.lanroria.net.request.SelfPrintCardRequest;
import com.lanroria.utils.QRCodeParser;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;

import me.evdanor.android.barcode.BarcodeScanner;
import me.evdanor.android.barcode.widget.ScanAreaView;
import me.evdanor.android.graphics.RectUtils;
import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.hardware.camera.BestPreviewSizeCalculator;
import me.evdanor.android.hardware.camera.CameraManager;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.app.FullScreen;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.ViewUtils;
import me.evdanor.android.view.WindowUtils;

@InjectContentView(R.layout.activity_barcode_scan)
@InjectParentMember
@FullScreen
public class BarcodeScanActivity extends MyFragmentActivity{
	/**
	 * 可选的，String，会议签到成功提示信息
	 */
	public static final String PARAM_OPTIONAL_STRING_MEETING_SUCCESS_HINT_INFO = "PARAM_OPTIONAL_STRING_MEETING_SUCCESS_HINT_INFO";
	
	/**
	 * 返回的，String，扫描的二维码类型
	 */
	public static final String RETURN_BARCODE_TYPE = "RETURN_BARCODE_TYPE";
	
	/*---------------------------常量------------------------------*/
	private static final String STATE_FLASH_CHECKED = "STATE_FLASH_CHECKED";
	
	/*----------------------------接收的Extra------------------------------*/
	@InjectExtra(PARAM_OPTIONAL_STRING_MEETING_SUCCESS_HINT_INFO) private String meetingSuccessHintInfo;
	
	/*----------------------------View------------------------------*/
	@InjectView(R.id.surface_barcodeScanner) private SurfaceView surfaceView;
	@InjectView(R.id.scanningFrame_barcodeScanner) private ScanAreaView scanAreaView;
	@InjectView(R.id.checkBox_barcodeScanner_flash) private CheckBox flashButton;
	
	/*----------------------------普通字段---------------------------*/
	private int beepId;
	/**
	 * Created in initScanner and released in onDestroy; started and stopped by the camera callback
	 * and by errorHint.
	 */
	private BarcodeScanner barcodeScanner;
	/**
	 * Created in initScanner; released in every onPause, and reopened by openCameraRunnable on
	 * resume or after a successful follow.
	 */
	private CameraManager cameraManager;
	private Handler handler;
	private SoundPool soundPool;
	/**
	 * One shared instance, so handler.removeCallbacks in onPause can cancel whichever delayed open
	 * is still pending.
	 */
	private OpenCameraRunnable openCameraRunnable;
	
	@Override
	public void onInitListener(Bundle savedInstanceState) {
		//开关闪光灯
		flashButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// If the torch cannot be switched, the box is flipped back so it matches the real
				// torch state; that flip runs this listener once more with the reverted value.
				if(cameraManager.setTorchFlash(isChecked)){}else{
					toastS(R.string.toast_barcodeScanner_notSupport);
					flashButton.setChecked(!flashButton.isChecked());
				}
			}
		});
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		/*-------------------读取状态--------------------*/
		if(savedInstanceState != null){
			// Restores the torch choice; OpenCameraRunnable applies it to the camera once the
			// camera is open.
			flashButton.setChecked(savedInstanceState.getBoolean(STATE_FLASH_CHECKED));
		}
		/*-------------------扫描--------------------*/
		initScanner();
	}
	
	private void initScanner() {
		openCameraRunnable = new OpenCameraRunnable();
		// The camera manager reports setup and preview start and stop to MyCameraCallback, which
		// hands the Camera to barcodeScanner.
		cameraManager = new CameraManager(this, surfaceView.getHolder(), new MyCameraCallback());
		barcodeScanner = new BarcodeScanner(getBaseContext(), new MyBarcodeScanCallback());
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening is deferred by 100 ms instead of done inline; onPause cancels it if the activity
		// pauses first.
		handler.postDelayed(openCameraRunnable, 100);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the pending open before release ensures a paused activity does not reopen the
		// camera afterwards.
		handler.removeCallbacks(openCameraRunnable);
		cameraManager.release();
	}

	@Override
	protected void onDestroy() {
		soundPool.release();
		barcodeScanner.release();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_FLASH_CHECKED, flashButton.isChecked());
		super.onSaveInstanceState(outState);
	}
	
	private class OpenCameraRunnable implements Runnable{
		@Override
		public void run() {
			// cameraManager is only set by initScanner, so the check skips the open when it has
			// not run.
			if(cameraManager != null){
				try {
					cameraManager.openBackCamera();
					// Reapplies the checkbox torch state to the freshly opened camera, reverting
					// the box when the device refuses.
					if(cameraManager.setTorchFlash(flashButton.isChecked())){}else{
						toastS(R.string.toast_barcodeScanner_notSupport);
						flashButton.setChecked(!flashButton.isChecked());
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastS(R.string.toast_cameraOpenFailed);
					// Any failure to open or configure the camera ends the activity after the
					// toast.
					becauseExceptionFinishActivity();
				}
			}
		}
	}
	
	private class MyBarcodeScanCallback implements BarcodeScanner.BarcodeScanCallback{
		/**
		 * Distinguishes the first result-less callback from later ones for the loop-focus start
		 * call below.
		 */
		private boolean first = true;
		@Override
		public boolean onDecodeCallback(Result result, byte[] rawData, float scaleFactor) {
			// A non-null result pauses the frame animation and loop focus; errorHint or a new
			// preview restarts them.
			if(result != null){
				/*--------------------暂停扫描--------------------*/
				scanAreaView.stopRefresh();
				cameraManager.getLoopFocusManager().stop();
				
				/*-------------------播放提示音---------------------*/
				AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
				if(audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
					// Scales the music-stream volume by 1/15 and then by 1/3, e.g. volume 9 gives
					// 9/15/3 = 0.2 and volume 15 gives about 0.33.
					float volume = (float) (audioService.getStreamVolume(AudioManager.STREAM_MUSIC)/15f/3.0);
					soundPool.play(beepId, volume, volume, 100, 0, 1);
				}
				/*-------------------震动---------------------*/
				((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
				/*-------------------解析二维码---------------------*/
				parse(result.getText());
				System.out.println("结果"+result.getText());
				// Returns false after a hit and true after a miss; restarting after a hit is left
				// to errorHint and onStartPreview.
				return false;
			}
			
			/**
			 * 未识别到二维码时继续循环对焦，首次与之后的调用参数不同
			 */
			cameraManager.getLoopFocusManager().start(!first);
			first = false;
			return true;
		}

		@Override
		public void onFoundPossibleResultPoint(ResultPoint point) {
			scanAreaView.addResultPoint(point);
		}
	}
	
	private class MyCameraCallback implements CameraManager.CameraCallback{
		@Override
		public void onInitCamera(Camera camera) {
			//设置预览的尺寸
			Camera.Parameters parameter = camera.getParameters();
			
			BestPreviewSizeCalculator bestPreviewSizeCalculator = new BestPreviewSizeCalculator(getBaseContext(), parameter.getSupportedPreviewSizes());
			
			Point screenSize = DeviceUtils.getScreenSize(getBaseContext());
			// Requests a preview of at least 80% of the screen's pixel count, e.g. 1080x1920 =
			// 2,073,600 pixels gives a minimum of 1,658,880.
			bestPreviewSizeCalculator.setMinPreviewSizePixels((int) (screenSize.x*screenSize.y*0.8f));
			Camera.Size bestPreviewSize = bestPreviewSizeCalculator.getPreviewSize();
			if(bestPreviewSize != null){
				parameter.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
				camera.setParameters(parameter);
			}else{
				// With no better size found, the camera's current preview size is kept, so the
				// mapping below still has real dimensions.
				bestPreviewSize = parameter.getPreviewSize();
			}
			
			//设置扫描器的相机并设置扫描区域
			barcodeScanner.setCamera(camera);
			// The scan frame's rectangle relative to the surface view, in view pixels.
			Rect scanAreaRectInView = ViewUtils.getRelativeRect(scanAreaView, surfaceView);
			Point previewSize = new Point(surfaceView.getWidth(), surfaceView.getHeight());
			boolean portrait = WindowUtils.isPortrait(getBaseContext());
			// Converts that rectangle from surface-view size to camera preview size, with
			// orientation passed because the preview axes may be swapped in portrait.
			Rect scanAreaRectInPreview = RectUtils.mappingRect(scanAreaRectInView, previewSize, new Point(bestPreviewSize.width, bestPreviewSize.height), portrait);
			barcodeScanner.setScanAreaRectInPreview(scanAreaRectInPreview);
		}

		@Override
		public void onStartPreview() {
			scanAreaView.startRefresh();
			// Scanning starts only once the preview is running, after onInitCamera has set the
			// camera and scan area.
			barcodeScanner.start();
		}

		@Override
		public void onStopPreview() {
			scanAreaView.stopRefresh();
			barcodeScanner.stop();
			// Loop focus is stopped as well, because onDecodeCallback restarts it on every miss.
			cameraManager.getLoopFocusManager().stop();
		}
	}
	
	/**
	 * 解析二维码
	 * @param resultText 扫描到的文本
	 */
	private void parse(String resultText){
		QRCodeParser qrCodeParser = new QRCodeParser(resultText);
		// A null type and any type not handled below both lead to the same retry dialog.
		if(qrCodeParser.getType() == null){
			errorHint("无法解析，请重新扫描");
		}else{
			switch (qrCodeParser.getType()){
				/**
				 * 如果是加好友的二维码
				 */
				case CONTACTS: {
					followContacts(qrCodeParser.getInfo());
					break;
				}
				/**
				 * 如果是公司的二维码
				 */
				case COMPANY: {
					Bundle extraData = new Bundle();
					// The company id is passed under a literal key string that the target activity
					// must read.
					extraData.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", qrCodeParser.getInfo());
					startActivity(CompanyActivity.class, extraData);
					break;
				}
				/**
				 * 如果是产品的二维码
				 */
				case PRODUCT: {
					Bundle data = new Bundle();
					// The target expects a list of product ids, so the single scanned id is
					// wrapped in a one-element list.
					ArrayList<String> list = new ArrayList<>(1);
					list.add(qrCodeParser.getInfo());
					data.putStringArrayList("PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS", list);
					startActivity(ProductActivity.class, data);
					break;
				}
				/**
				 * 如果是会议签到的二维码
				 */
				case MEETING: {
					meetingSignIn(qrCodeParser.getInfo());
					break;
				}
				/**
				 * 如果是自助打印名片的二维码
				 */
				case SELF_PRINT_BADGES: {
					selfPrintBadges(qrCodeParser.getInfo());
					break;
				}
				default: {
					errorHint("无法解析，请重新扫描");
					break;
				}
			}
		}
	}
	
	/**
	 * 关注
	 * @param followedUserId 被关注的人
	 */
	private void followContacts(String followedUserId) {
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), new FollowContactsRequest(getBaseContext(), followedUserId)));
		accessNetwork(new FollowContactsRequest(getBaseContext(), followedUserId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog("正在提交数据，请稍后…");
			}
			@Override
			public void onSuccess(SuccessResponse result, boolean cache, boolean pausing) {
				closeProgressDialog();
				System.out.println(result);
				toastS(""+result.getMessage());
				// After a successful follow, scanning resumes through the same delayed camera open
				// used by onResume.
				handler.postDelayed(openCameraRunnable, 100);
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				closeProgressDialog();
				Log.e("TAG", "failure--------------------->"+failure.toString());
				// A failure while not signed in gets the login-needed message; otherwise the
				// server's message is shown.
				if(!isAlreadySignIn()){
					errorHint("此操作需要用户登录，您未登录");
				}else{
					errorHint(""+failure.getMessage());
				}
			}
		});
	}

	
	/**
	 * Shows the message, and on dismissal restarts the frame animation and scanner that
	 * onDecodeCallback paused; loop focus comes back with the next miss.
	 */
	private void errorHint(String message) {
		showMessageDialog(message, new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				scanAreaView.startRefresh();
				barcodeScanner.start();
			}
		});
	}
	
	/**
	 * 会议签到
	 * @param meetingId 会议ID
	 */
	private void meetingSignIn(String meetingId) {
		System.out.println(RequestParser.parseCompleteUrl(getBaseContext(), new MeetingSignInRequest(getBaseContext(), meetingId)));
		accessNetwork(new MeetingSignInRequest(getBaseContext(), meetingId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog("正在签到，请稍后...");
			}
			@Override
			public void onSuccess(SuccessResponse result, boolean cache, boolean pausing) {
				closeProgressDialog();
				showMessageDialog(result.getMessage(), new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The launching Intent is reused as the result Intent, carrying the
						// MEETING type name to the caller.
						getIntent().putExtra(RETURN_BARCODE_TYPE, QRCodeParser.Type.MEETING.name());
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
				});
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				closeProgressDialog();
				// On failure the user sees the message and scanning resumes on dismissal instead
				// of closing the screen.
				errorHint(failure.getMessage());
			}
		});
	}
	
	private void selfPrintBadges(String printCardId) {
		accessNetwork(new SelfPrintCardRequest(getBaseContext(), printCardId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
			@Override
			public void onStart() {
				showProgressDialog(R.string.dialog_message_selfprintcards);
			}
			@Override
			public void onSuccess(SuccessResponse result, boolean cache, boolean pausing) {
				closeProgressDialog();
				showMessageDialog("已提交打印请求到服务器，请耐心等候", new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// As with meeting sign-in, success returns the type name through the
						// launching Intent and closes the scanner.
						getIntent().putExtra(RETURN_BARCODE_TYPE, QRCodeParser.Type.SELF_PRINT_BADGES.name());
						setResult(Activity.RESULT_OK, getIntent());
						finish();
					}
				});
			}
			@Override
			public void onFailure(Failure failure, boolean cache) {
				closeProgressDialog();
				errorHint(failure.getMessage());
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
