package com.lanroria;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanroria.activity.SettingsActivity;
import com.lanroria.utils.DownloadAPKService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings' push switch, and an update from the service installed by a content URI. */
@RunWith(RobolectricTestRunner.class)
public class PushAndUpdateTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@After
	public void clearData() {
		System.clearProperty("service.data");
	}

	/** The push SDK, told to stop or resume. */
	@Implements(JPushInterface.class)
	public static class Push {
		/**
		 * Static because the shadowed methods are static. It is not reset between tests, so a test
		 * must set it by a click before reading it.
		 */
		static boolean stopped;

		@Implementation
		protected static void stopPush(Context context) {
			stopped = true;
		}

		@Implementation
		protected static void resumePush(Context context) {
			stopped = false;
		}
	}

	@Test
	@Config(shadows = Push.class)
	public void theSwitchStopsAndResumesPush() {
		// The first tap turns push off, which reaches the shadow as a stopPush call.
		pushSwitch().performClick();
		assertTrue(Push.stopped);
		// Reopened, the switch is off; on again, it resumes push.
		View toggle = pushSwitch();
		// A newly built activity's switch is not selected, so the off state outlived the first
		// activity.
		assertFalse(toggle.isSelected());
		toggle.performClick();
		assertFalse(Push.stopped);
	}

	@Test
	public void aNewerVersionIsDownloadedAndOpenedInTheInstaller() throws Exception {
		service.standIn.stop();
		System.setProperty("service.data", "src/test/resources/newer-version.json");
		service.standIn = Screens.startService();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.button_settings_checkUpdate).performClick();
		Screens.waitForText(settings, "立即更新");
		// The dialog's positive button starts the download service rather than an activity. The
		// short idle lets that start be recorded.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		Intent download = application.getNextStartedService();
		// Robolectric only records a started service, so the service is built from the recorded
		// intent and its start command is run directly.
		Robolectric.buildService(DownloadAPKService.class, download).create().startCommand(0, 1);
		Screens.waitFor(() -> application.peekNextStartedActivity() != null);
		Intent install = application.getNextStartedActivity();
		// The downloaded file must be non-empty. The installer must get a content URI from the
		// app's file provider, with read permission granted, rather than a file path.
		assertTrue(new File(download.getStringExtra("PARAM_REQUIRED_STRING_FILE_PATH")).length() > 0);
		assertEquals("content://com.lanroria.fileprovider/files/lanroria_2.apk", install.getDataString());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	private View pushSwitch() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.button_settings_receiveMessage);
	}
}
