/*
 * Starts each test from an index activity built by the @Before and drives its 更多 tab. open signs
 * the visitor in, switches to that tab, taps a button and returns the screen started. Because it
 * signs in on each call, tests that return to the tab through index later still act for a
 * signed-in user. The tests cover which buttons a visitor and an exhibitor see, and the service
 * data in the screens that open. They also cover the settings: update check, cache, push switch
 * and signing out.
 */
package com.lanroria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 更多 tab and what it opens: user centre, messages, feedback, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	@Rule
	public final Screens.Service service = new Screens.Service();
	/**
	 * Built before each test; open and the tests tap its 更多 tab buttons again after another screen
	 * has opened.
	 */
	private IndexActivity index;

	@Before
	public void openTheMainScreen() throws Exception {
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** Signs the visitor in, then taps this button of the 更多 tab; returns the screen it opens. */
	private <T extends Activity> T open(int button) throws Exception {
		Screens.signIn("13800000001", "123456");
		Screens.tab(index, "更多");
		index.findViewById(button).performClick();
		// Screens.next gives the activity the button's tap started.
		return Screens.next(index);
	}

	@Test
	public void onlyAnExhibitorSeesAdsAndCardCollection() throws Exception {
		Screens.signIn("13800000001", "123456");
		Screens.tab(index, "更多");
		List<String> texts = Screens.texts(index);
		assertTrue(texts.contains("个人中心"));
		// A visitor sees neither the ad management button nor the card collection button.
		assertFalse(texts.contains("广告管理") || texts.contains("名片收集"));

		// An exhibitor signs in, and the tab shows again.
		Screens.signIn("haiguang", "123456");
		// Switching to another tab and back makes the 更多 tab show again, now for the exhibitor's
		// sign-in.
		Screens.tab(index, "首页");
		Screens.tab(index, "更多");
		texts = Screens.texts(index);
		assertTrue(texts.contains("广告管理") && texts.contains("名片收集"));
	}

	@Test
	public void theUserCentreShowsTheServiceCounts() throws Exception {
		Activity centre = open(R.id.button_more_userCenter);
		// Waits on the post count, and once that is shown the points count from the same screen is
		// checked.
		Screens.waitForText(centre, "我的帖子 (2)");
		assertTrue(Screens.texts(centre).contains("我的积分 (30)"));
	}

	@Test
	public void theMessageCentreListsTheUsersMessages() throws Exception {
		Activity messages = open(R.id.button_more_messageCenter);
		// The notice to 张明 and the one to everybody.
		Screens.waitForText(messages, "您的积分可在现场兑换礼品。");
		// The notice to everybody is listed beside the one to this user.
		assertTrue(Screens.texts(messages).contains("展会将于 2030-10-20 在上海开幕，欢迎莅临。"));
	}

	@Test
	public void feedbackIsSentUnlessEmpty() throws Exception {
		Activity feedback = open(R.id.button_more_feedback);
		feedback.findViewById(R.id.button_more_feedback).performClick();
		// With empty text, the toast comes without any request, so the latest toast is read at
		// once.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		Screens.type(feedback, R.id.text_feedback_info, "展馆指示牌不够清楚");
		feedback.findViewById(R.id.button_more_feedback).performClick();
		Screens.waitForToast("提交成功，感谢您的反馈");
		// After a successful send the feedback screen closes.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void checkingForAnUpdateFindsTheLatestVersion() throws Exception {
		Activity settings = open(R.id.button_more_settings);
		settings.findViewById(R.id.button_settings_checkUpdate).performClick();
		Screens.waitForToast("已是最新版本");
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		Activity settings = open(R.id.button_more_settings);
		// A file put in the cache directory, so that clearing can be seen by its absence.
		File cached = new File(settings.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		settings.findViewById(R.id.button_settings_clearCache).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除缓存吗？", shadowOf(dialog).getMessage().toString());
		// Only the positive button of the confirm dialog clears the cache.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitForToast("缓存已清除");
		assertFalse(cached.exists());
	}

	@Test
	public void thePushSwitchIsKept() throws Exception {
		Activity settings = open(R.id.button_more_settings);
		// The push switch starts selected.
		assertTrue(settings.findViewById(R.id.button_settings_receiveMessage).isSelected());
		settings.findViewById(R.id.button_settings_receiveMessage).performClick();
		index.findViewById(R.id.button_more_settings).performClick();
		// A settings screen opened anew shows the switch off, so the tap was kept and not only
		// held by the first screen.
		assertFalse(Screens.next(index).findViewById(R.id.button_settings_receiveMessage).isSelected());
	}

	@Test
	public void signingOutOpensTheSignIn() throws Exception {
		Activity settings = open(R.id.button_more_settings);
		settings.findViewById(R.id.button_settings_signOut).performClick();
		// Signing out closes settings and starts the sign-in screen.
		assertTrue(settings.isFinishing());
		assertTrue(Screens.next(settings) instanceof LoginActivity);
		// Signed out, the user centre asks for the sign-in first.
		index.findViewById(R.id.button_more_userCenter).performClick();
		// Signed out, the user centre button leads to sign-in instead.
		assertTrue(Screens.next(index) instanceof LoginActivity);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		// The about screen shows 版本 1.0 among its texts.
		assertTrue(Screens.texts(open(R.id.button_more_about)).contains("版本 1.0"));
	}
}
