package com.lanroria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanroria.activity.BarcodeScanActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.LoginActivity;
import com.lanroria.manager.UserManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.service.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start command share: the service stand-in, waiting, and the screen as a user sees it. */
public class Screens {

	/** Starts the service stand-in on a free port and points the app's HTTP at it through the proxy properties. */
	public static ServiceStandIn startService() throws IOException {
		// Port 0 lets the system choose a free port, so tests never clash over one.
		ServiceStandIn service = ServiceStandIn.start(0);
		// The app keeps its user for the process: every test starts signed out.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setUser(null);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		return service;
	}

	/** The service stand-in of one test: started before it, with the app pointed at it, and stopped after it. */
	public static class Service extends ExternalResource {
		/**
		 * Replaced by a test that restarts the service with other data, so after stops the service
		 * actually running.
		 */
		public ServiceStandIn standIn;

		@Override
		protected void before() throws IOException {
			standIn = startService();
		}

		@Override
		protected void after() {
			standIn.stop();
		}
	}

	/** Runs the main looper for this long, as the clock of the device would. */
	public static void idle(long millis) {
		// Advances the looper's clock as well, so delayed posts come due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, while the requests' threads answer. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most ten seconds of real time, polling every 20 ms; the main looper runs on each pass
		// so the answers that request threads post are handled.
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Signs in through LoginActivity as a user would, and waits until the service has answered; returns the finished screen. */
	public static LoginActivity signIn(String account, String password) throws Exception {
		return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), account, password);
	}

	/** Signs in on this sign-in screen, as signIn(account, password) does. */
	public static LoginActivity signIn(final LoginActivity login, String account, String password) throws Exception {
		type(login, R.id.login_autoCompleteEdit_account, account);
		type(login, R.id.edit_login_password, password);
		// An earlier toast would otherwise be taken for the answer to this sign-in.
		ShadowToast.reset();
		login.findViewById(R.id.button_login_signIn).performClick();
		// A finishing screen is a success; any toast is taken as a refusal.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		if (!login.isFinishing()) throw new AssertionError("sign-in refused: " + ShadowToast.getTextOfLatestToast());
		return login;
	}

	/** Types the text into the field, replacing what it held. */
	public static void type(Activity activity, int fieldId, String text) {
		((TextView) activity.findViewById(fieldId)).setText(text);
	}

	/** Taps the screen's view of this id, as a finger would. */
	public static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The screen's list (android.R.id.list). */
	public static ListView list(Activity screen) {
		return screen.findViewById(android.R.id.list);
	}

	/** Clicks the visible row of the list that shows this text, as a finger would. */
	public static void clickRow(AdapterView<?> list, String text) {
		// Pending list updates are laid out first, so the rows shown are current.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getChildAt(i), texts);
			if (texts.contains(text)) {
				// Children are only the visible rows, so their index is offset by the first
				// visible position.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Starts the activity that this one started last, as Android would, and returns it once created. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) throw new AssertionError("nothing started from " + from.getClass().getSimpleName());
		// The intent must name its class; the new screen is created, started and resumed with it.
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Waits until the activity's screen shows this text. */
	public static void waitForText(final Activity activity, final String text) throws Exception {
		try {
			waitFor(() -> texts(activity).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" never showed; the screen shows " + texts(activity));
		}
	}

	/** Waits until a toast says this. */
	public static void waitForToast(final String text) throws Exception {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" never showed; the last one said " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Shows the scanner's camera a QR code of this text, as a phone held over it would, and lets the scanner read it. */
	public static void scan(BarcodeScanActivity scanner, String text) throws Exception {
		// Gives the scanner time to open its camera.
		idle(200);
		SurfaceView surface = scanner.findViewById(R.id.surface_barcodeScanner);
		// The fake surface calls no callbacks on its own; surfaceCreated is what starts the
		// preview.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The camera that the scanner opened: the app keeps it to itself.
		Object cameraManager = field(scanner, "cameraManager");
		Camera camera = (Camera) field(cameraManager, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code fills a square of the shorter side in the frame's top left corner; the rest
		// stays white.
		int side = Math.min(size.width, size.height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// A YUV 4:2:0 frame: a byte of luminance per pixel and half as much again for colour,
		// 640×480 giving 460800 bytes; only luminance is written, colour stays 0.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				boolean dark = x < side && y < side && code.get(x, y);
				frame[y * size.width + x] = (byte) (dark ? 0 : 255);
			}
		}
		// Once the code is read, the scanner turns scanning off, and the wait below ends.
		shadowOf(camera).invokePreviewCallback(frame);
		// The scanner stops scanning once a frame has given it a code.
		waitFor(() -> !(Boolean) field(field(scanner, "barcodeScanner"), "scanning"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// Looks only at fields declared on the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The texts of the visible views of the activity and of the dialog over it. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		// Only the latest dialog is seen, and only while it shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			collect(dialog.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and empty texts are left out, so the list holds only what a user could
		// read.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen, with a showing dialog dimmed over it in the middle, into a PNG. */
	public static void writePng(Activity activity, String path) throws IOException {
		View decor = activity.getWindow().getDecorView();
		// The screen must be laid out already; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View dialogView = dialog.getWindow().getDecorView();
			// About 60% black over the screen, as behind a dialog.
			canvas.drawARGB(0x99, 0, 0, 0);
			// Centres the dialog: a 1080-wide screen and an 800-wide dialog put it 140 pixels in.
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Taps the main screen's tab of this title (首页, 搜索, 活动, 分类 or 更多), as a finger would. */
	public static void tab(IndexActivity index, String title) {
		TabWidget tabs = ((FragmentTabHost) index.findViewById(R.id.fragmentTabHost_index)).getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(tabs.getChildTabViewAt(i), texts);
			if (texts.contains(title)) {
				tabs.getChildTabViewAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Hands the result this finished screen set to the one that started it for result, as Android would. */
	public static void returnResult(Activity from, Activity to) {
		// The finished screen's intent identifies which request the result answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Clicks the shown view that shows this text, on the dialog over the activity or else on its screen, as a finger would. */
	public static void clickText(Activity activity, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<View> views = new ArrayList<View>();
		// The dialog comes first, so its text wins over the same text beneath it.
		if (dialog != null && dialog.isShowing()) views.add(dialog.getWindow().getDecorView());
		views.add(activity.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			View view = views.get(i);
			if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
				view.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			// Children join the list as it is walked, so the search goes level by level.
			for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) views.add(((ViewGroup) view).getChildAt(j));
		}
		throw new AssertionError("nothing shows " + text + "; the screen shows " + texts(activity));
	}

	/** Picks the row of this text in the list picker that the activity started for a result, and returns the pick to the activity. */
	public static void pick(Activity from, String row) throws Exception {
		Activity picker = next(from);
		AdapterView<?> list = picker.findViewById(android.R.id.list);
		// The picker sets its adapter only after its load, so clicking earlier would find no rows.
		waitFor(() -> list.getAdapter() != null);
		clickRow(list, row);
		returnResult(picker, from);
	}
}
