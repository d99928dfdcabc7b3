/*
 * Checks the sign-in screen: a right password returns RESULT_OK, stores the user in UserManager
 * and offers the account in a new LoginActivity. An empty account and a wrong password keep the
 * screen open and leave nobody signed in. Screens.signIn drives a whole sign-in and returns the
 * LoginActivity it used.
 */
package com.lanroria;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.lanroria.activity.LoginActivity;
import com.lanroria.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Sign in: the account and password checks, the service's answer, and the account history. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theRightPasswordSignsInAndTheAccountIsOfferedNextTime() throws Exception {
		// Success is read from the result code the sign-in screen sets.
		assertEquals(Activity.RESULT_OK, shadowOf(Screens.signIn("13800000001", "123456")).getResultCode());
		assertEquals("张明", UserManager.getInstance(RuntimeEnvironment.getApplication()).getUser().getPsnName());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AutoCompleteTextView account = again.findViewById(R.id.login_autoCompleteEdit_account);
		// A fresh sign-in screen offers the account just used as the first suggestion.
		assertEquals("13800000001", account.getAdapter().getItem(0));
	}

	@Test
	public void anEmptyAccountOrAWrongPasswordIsRefused() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no account typed, the toast is shown without waiting for the service, so the latest
		// toast is read at once.
		login.findViewById(R.id.button_login_signIn).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

		Screens.type(login, R.id.login_autoCompleteEdit_account, "13800000001");
		Screens.type(login, R.id.edit_login_password, "654321");
		login.findViewById(R.id.button_login_signIn).performClick();
		// The wrong-password toast comes after the service answers, so it is waited for.
		Screens.waitForToast("密码错误");
		assertFalse(login.isFinishing());
		// A refused sign-in leaves UserManager with nobody signed in.
		assertFalse(UserManager.getInstance(login).isAlreadySignIn());
	}
}
