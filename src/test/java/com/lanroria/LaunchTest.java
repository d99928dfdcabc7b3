/*
 * Starts each test from the splash, MainActivity, built by the @Before. The privacy dialog the
 * splash shows decides what follows: agreeing starts IndexActivity and refusing starts nothing.
 * Both paths finish the splash. The saved-user tests put a User into UserManager and build an
 * IndexActivity. They then wait until UserManager reflects the service's answer to a renewed
 * sign-in.
 */
package com.lanroria;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.MainActivity;
import com.lanroria.domain.User;
import com.lanroria.manager.UserManager;
import com.lanroria.widget.PointViewPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch job: splash, privacy dialog, and the home tab with the service's data. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Rule
	public final Screens.Service service = new Screens.Service();
	/**
	 * Built again before each test; its preferences, its dialog and the activity it starts are
	 * what the tests check.
	 */
	private MainActivity main;

	@Before
	public void launch() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void agreeingOpensTheHomeTabWithTheServiceData() throws Exception {
		// The splash asks for the flash ad and keeps its image for the next start.
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polled until the key appears, which happens once the flash ad's answer has been
				// stored.
				return PreferenceManager.getDefaultSharedPreferences(main).contains("FLASH_URL");
			}
		});
		assertEquals("http://test.service.example/images/ad-flash.png", PreferenceManager.getDefaultSharedPreferences(main).getString("FLASH_URL", null));

		// The latest dialog is the privacy dialog the splash has shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.tv_tips_agree).performClick();
		// Gives the start of the next screen, which follows the tap, time to run before it is
		// read.
		Screens.idle(500);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Agreeing starts IndexActivity, and the built index uses that same intent.
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		// The index screen has five tabs.
		assertEquals(5, ((FragmentTabHost) index.findViewById(R.id.fragmentTabHost_index)).getTabWidget().getTabCount());
		final TextView headline = index.findViewById(R.id.text_home_headlineTitle);
		final PointViewPlayer ads = index.findViewById(R.id.viewPlayer_poster);
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both the poster adapter and the headline text must be filled before the headline
				// is compared.
				return ads.getViewPlayer().getAdapter() != null && headline.getText().length() > 0;
			}
		});
		assertEquals("2030 国际分析仪器展将于十月开幕", headline.getText().toString());
		assertTrue(Screens.texts(index).contains("首页"));
	}

	@Test
	public void refusingClosesTheApp() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_no_agree).performClick();
		// Refusing finishes the splash and starts no activity.
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aSavedUserIsSignedInAgain() throws Exception {
		// The saved password fits the service's account, so the renewed sign-in succeeds.
		startIndexAsSavedUser("123456");
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "张明".equals(UserManager.getInstance(main).getUser().getPsnName());
			}
		});
		// The user is still marked as signed in once the service's name has been stored.
		assertTrue(UserManager.getInstance(main).isAlreadySignIn());
	}

	@Test
	public void aSavedUserWhosePasswordNoLongerFitsIsSignedOut() throws Exception {
		// The saved password no longer fits, so the renewed sign-in is refused.
		startIndexAsSavedUser("654321");
		Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !UserManager.getInstance(main).isAlreadySignIn();
			}
		});
		// Lets the alert dialog that follows the refusal show before it is read.
		Screens.idle(100);
		assertEquals("登陆失败，请重新登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private void startIndexAsSavedUser(String password) {
		// Stored as a sign-in left it: with the service's id.
		User saved = new Gson().fromJson("{\"userId\": \"u1\"}", User.class);
		saved.setAccount("13800000001");
		saved.setPassword(password);
		// Marked as signed in, as a saved session would be, so the index screen signs this user in
		// again.
		saved.setAlreadySignIn(true);
		saved.setUserType(0);
		UserManager.getInstance(main).setUser(saved);
		// Building the index screen is what starts the renewed sign-in; its activity is not kept.
		Robolectric.buildActivity(IndexActivity.class).setup();
	}
}
