/*
 * Checks retrieving a password by verify code, changing it, and changing the forum name, each
 * against the rule's service. fromUserCentre builds an index activity, signs in, opens the user
 * centre from the 更多 tab and taps a button there. It returns the user centre itself, so callers
 * take the opened screen with Screens.next, and the name test can pass a result back to it. change
 * and rename fill the forms and tap save; the tests then check either a toast shown at once or one
 * waited for after the service answers.
 */
package com.lanroria;

import android.app.Activity;

import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Passwords and the forum name: retrieving a password, changing it, changing the forum name. */
@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {
	@Rule
	public final Screens.Service service = new Screens.Service();
	/**
	 * Set by fromUserCentre, so a test can tap the 更多 tab's buttons again after that call.
	 */
	private IndexActivity index;

	/** Signs the visitor in, opens the user centre from the 更多 tab and taps this button there. */
	private Activity fromUserCentre(int button) throws Exception {
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Screens.signIn("13800000001", "123456");
		Screens.tab(index, "更多");
		index.findViewById(R.id.button_more_userCenter).performClick();
		Activity centre = Screens.next(index);
		// The tapped screen is started by the centre; the centre, not that screen, is returned.
		centre.findViewById(button).performClick();
		return centre;
	}

	/** Types the old, the new and the repeated password, and taps save. */
	private static void change(Activity update, String old, String password, String again) {
		Screens.type(update, R.id.edit_updatePassword_old, old);
		Screens.type(update, R.id.edit_updatePassword_new, password);
		Screens.type(update, R.id.edit_updatePassword_confirm, again);
		// Only the save is tapped; the caller checks the outcome.
		update.findViewById(R.id.button_updatePassword_save).performClick();
	}

	/** Types the forum name and taps save. */
	private static void rename(Activity update, String name) {
		Screens.type(update, R.id.edit_updateBbsName_content, name);
		// Only the save is tapped; the caller checks the outcome.
		update.findViewById(R.id.button_updateBbsName_save).performClick();
	}

	@Test
	public void withTheVerifyCodeTheServiceSendsThePassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.text_login_retrievePassword).performClick();
		Activity retrieve = Screens.next(login);
		Screens.type(retrieve, R.id.edit_retrievePassword_mobileNumber, "13800000001");
		retrieve.findViewById(R.id.button_retrievePassword_getPassword).performClick();
		// Without a verify code, the toast comes at once.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		retrieve.findViewById(R.id.button_retrievePassword_getVerifyCode).performClick();
		Screens.waitForToast("验证码已发送");
		// The code typed is the last message the rule's standIn has recorded for this number.
		Screens.type(retrieve, R.id.edit_retrievePassword_verifyCode, service.standIn.lastSent("13800000001"));
		retrieve.findViewById(R.id.button_retrievePassword_getPassword).performClick();
		Screens.waitForToast("您的密码已经通过短信发送到您的手机，请注意查收");
		assertTrue(retrieve.isFinishing());
		// The message on the phone holds the password.
		assertEquals("123456", service.standIn.lastSent("13800000001"));
	}

	@Test
	public void theNewPasswordSignsInAndTheOldOneNoLonger() throws Exception {
		Activity update = Screens.next(fromUserCentre(R.id.button_userCenter_updatePassword));
		change(update, "123456", "654321", "654321");
		Screens.waitForToast("修改成功");
		// A successful change closes the update screen.
		assertTrue(update.isFinishing());

		// The old password is refused, the new one signs in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Screens.type(login, R.id.login_autoCompleteEdit_account, "13800000001");
		Screens.type(login, R.id.edit_login_password, "123456");
		login.findViewById(R.id.button_login_signIn).performClick();
		// The old password now gets the wrong-password toast.
		Screens.waitForToast("密码错误");
		// The same sign-in screen is reused for the new password.
		Screens.signIn(login, "13800000001", "654321");
	}

	@Test
	public void aMismatchOrAWrongOldPasswordIsRefused() throws Exception {
		Activity update = Screens.next(fromUserCentre(R.id.button_userCenter_updatePassword));
		change(update, "111111", "654321", "654320");
		// The mismatch is caught before any request, so the latest toast is read at once.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		change(update, "111111", "654321", "654321");
		// With matching new passwords, the wrong old password is refused only after the service
		// answers.
		Screens.waitForToast("原密码错误");
		assertFalse(update.isFinishing());
	}

	@Test
	public void aSavedForumNameShowsInTheUserCentre() throws Exception {
		Activity centre = fromUserCentre(R.id.button_userCenter_bbsName);
		Activity update = Screens.next(centre);
		rename(update, "色谱新人");
		Screens.waitForToast("修改成功");
		// Passes the update screen's result back to the centre, which then shows the new name.
		Screens.returnResult(update, centre);
		assertTrue(Screens.texts(centre).contains("色谱新人"));

		// Signed in anew, the user centre shows what the service holds.
		Screens.signIn("13800000001", "123456");
		// index is still on the 更多 tab, so its user centre button can be tapped directly.
		index.findViewById(R.id.button_more_userCenter).performClick();
		// A new centre, opened after the new sign-in, shows the name held by the service.
		assertTrue(Screens.texts(Screens.next(index)).contains("色谱新人"));
	}

	@Test
	public void anEmptyOrTakenForumNameIsRefused() throws Exception {
		Activity update = Screens.next(fromUserCentre(R.id.button_userCenter_bbsName));
		rename(update, "");
		// An empty name is refused at once, with no request.
		assertEquals("论坛名不能为空", ShadowToast.getTextOfLatestToast());

		rename(update, "海光仪器");
		// A name already in use is refused by the service, and the screen stays open.
		Screens.waitForToast("该论坛昵称已被使用");
		assertFalse(update.isFinishing());
	}
}
