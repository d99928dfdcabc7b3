/*
 * Drives the app's sign-up paths under Robolectric: the web portal, the mobile and email forms of
 * a new visitor, the two-step QWH forms, the QWH upgrade of a signed-in visitor, and signing up
 * another person. Forms are filled through the private fill helper, which types into EditTexts and
 * clicks other views, then picks any word that follows from a showing list dialog or through
 * Screens.pick. Several tests end with Screens.signIn using the new account. Codes and passwords
 * sent to a number are read back through the rule's lastSent.
 */
package com.lanroria;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.LoginActivity;
import com.lanroria.activity.QWHActivity;
import com.lanroria.activity.SignUpActivity;
import com.lanroria.activity.SignUpHelpMobileActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.fragment.SignUpNew1EmailFragment;
import com.lanroria.fragment.SignUpNew1MobileFragment;
import com.lanroria.fragment.SignUpQWH1MobileFragment;
import com.lanroria.fragment.SignUpQWHUpgradeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Sign-ups: a visitor's (portal and forms), the youth committee's (QWH) and on someone's behalf. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
	/**
	 * As a rule it wraps every test, and the tests read the codes and passwords sent to a number
	 * through this field.
	 */
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theSignUpPortalEndsInTheHomeTab() throws Exception {
		// The login screen's sign-up button opens SignUpActivity, whose WebView must have loaded
		// the portal's registration page.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		fill(login, R.id.button_login_signup);
		SignUpActivity signUp = Screens.next(login);
		WebView web = signUp.findViewById(R.id.web_sign_up);
		assertEquals("https://test.signup-portal.example/AppReg/Reg.aspx", shadowOf(web).getLastLoadedUrl());
		// Calls the WebView's client directly with the portal's finished address, as if the page
		// had navigated there, and the client must then start IndexActivity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://test.signup-portal.example/AppReg/Done.aspx?hzUserId=u100");
		assertEquals(IndexActivity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMobileFormMakesAnAccountThatSignsIn() throws Exception {
		FragmentHost host = FragmentHost.show(SignUpNew1MobileFragment.class, null);
		// A code is asked for first, and the toast wait confirms the code was sent before the rest
		// of the form is filled.
		fill(host, R.id.edit_signUpNew1Mobile_mobileNumber, "13800000009", R.id.button_signUpNew1Mobile_getVerifyCode);
		Screens.waitForToast("验证码已发送");
		// A code of "0" must be refused. All the other fields are filled here and stay filled for
		// the retries below, which set only the fields that change.
		fill(host, R.id.edit_signUpNew1Mobile_verifyCode, "0", R.id.edit_signUpNew1Mobile_password, "abc123", R.id.edit_signUpNew1Mobile_name, "王五",
				R.id.radio_signUpNew1Mobile_man, R.id.text_signUpNew1Mobile_industry, "科研院所", R.id.edit_signUpNew1Mobile_company, "华理",
				R.id.text_signUpNew1Mobile_district, "上海", R.id.text_signUpNew1MT, "网络", R.id.edit_signUpNew1Mobile_email, "w@x.cn",
				R.id.button_signUpNew1Mobile_nextStep);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The code as the phone's owner reads it, typed with another number than it was sent to.
		ShadowToast.reset();
		// The number is switched to one that the code was never sent to, while the code is the
		// real one for the first number, so the service has to tie each code to its own number.
		fill(host, R.id.edit_signUpNew1Mobile_mobileNumber, "13800000010", R.id.edit_signUpNew1Mobile_verifyCode, service.standIn.lastSent("13800000009"), R.id.button_signUpNew1Mobile_nextStep);
		// The toast record was reset just before, so this assertion cannot pass on the first
		// refusal.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// The code as the phone's owner reads it.
		fill(host, R.id.edit_signUpNew1Mobile_mobileNumber, "13800000009", R.id.button_signUpNew1Mobile_nextStep);
		// With the real code still in the field, putting the original number back lets step one
		// pass, and the second step appears.
		Screens.waitForText(host, "完成注册");
		// The second step needs only a forum name before the account is made.
		fill(host, R.id.edit_signUpNew2_bbsName, "小王", R.id.button_signUpNew2_nextStep);
		Screens.waitForToast("注册成功");
		// Signing in with the form's number and password checks that the account was really made.
		Screens.signIn("13800000009", "abc123");
	}

	@Test
	public void theEmailFormRefusesABadAddress() throws Exception {
		FragmentHost host = FragmentHost.show(SignUpNew1EmailFragment.class, null);
		// Lacking an @, the address must be refused with a toast.
		fill(host, R.id.edit_signUpNew1Email_email, "wangwu.example.com", R.id.button_signUpNew1Email_nextStep);
		assertEquals("邮箱格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theQwhFormsMakeAMember() throws Exception {
		FragmentHost host = FragmentHost.show(SignUpQWH1MobileFragment.class, null);
		fill(host, R.id.edit_signUpQWH1Mobile_mobileNumber, "13800000007", R.id.button_signUpQWH1Mobile_getVerifyCode);
		Screens.waitForToast("验证码已发送");
		// The code is taken for the number it was sent to only.
		fill(host, R.id.edit_signUpQWH1Mobile_mobileNumber, "13800000017", R.id.edit_signUpQWH1Mobile_verifyCode, service.standIn.lastSent("13800000007"), R.id.edit_signUpQWH1Mobile_password, "abc123",
				R.id.edit_signUpQWH1Mobile_name, "孙七", R.id.radio_signUpQWH1Mobile_man, R.id.radio_signUpQWH1Mobile_job,
				R.id.text_signUpQWH1Mobile_district, "上海", R.id.edit_signUpQWH1Mobile_email, "s@x.cn", R.id.button_signUpQWH1Mobile_nextStep);
		// As with the visitor form, the real code typed beside a different number must be refused.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Only the number is put back; the real code and the rest of step one stay filled from the
		// call above.
		fill(host, R.id.edit_signUpQWH1Mobile_mobileNumber, "13800000007", R.id.button_signUpQWH1Mobile_nextStep);
		// The second step is filled next and not waited for by text, so an idle lets it appear.
		Screens.idle(500);
		// Each text_ id here is a picker, so fill clicks it and chooses the word from its dialog
		// or through Screens.pick.
		fill(host, R.id.edit_signUpQWH2_bbsName, "小孙", R.id.text_signUpQWH2_year, "1995", R.id.text_signUpQWH2_month, "3", R.id.edit_signUpQWH2_school, "华理", R.id.text_signUpQWH2_major, "分析化学",
				R.id.text_signUpQWH2_education, "硕士", R.id.text_signUpQWH2_industry, "科研院所", R.id.edit_signUpQWH2_company, "海光",
				R.id.edit_signUpQWH2_department, "研发", R.id.edit_signUpQWH2_post, "工程师", R.id.edit_signUpQWH2_jobTitle, "高工",
				R.id.button_signUpQWH2_nextStep);
		Screens.waitForText(host, "注册成功，您已成为青委会会员");
		Screens.signIn("13800000007", "abc123");
		// After sign-in, the new member's user center has to show the status "未审核".
		Screens.waitForText(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), "未审核");
	}

	@Test
	public void aVisitorFilesTheQwhUpgrade() throws Exception {
		// The upgrade is filed for an existing account, so a sign-in comes first.
		Screens.signIn("13800000001", "123456");
		FragmentHost host = FragmentHost.show(SignUpQWHUpgradeFragment.class, null);
		// Clicking next with nothing chosen has to ask for an identity before anything else.
		fill(host, R.id.button_signUpQWHUpgrade_nextStep);
		assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());

		// The form is kept in one array, so the second filing below submits exactly the same
		// steps.
		Object[] form = {R.id.radio_signUpQWHUpgrade_student, R.id.text_signUpQWHUpgrade_year, "2004", R.id.text_signUpQWHUpgrade_month, "9", R.id.edit_signUpQWHUpgrade_school, "华理", R.id.text_signUpQWHUpgrade_major, "分析化学",
				R.id.text_signUpQWHUpgrade_education, "硕士", R.id.text_signUpQWHUpgrade_industry, "科研院所", R.id.edit_signUpQWHUpgrade_company, "华理",
				R.id.edit_signUpQWHUpgrade_department, "化学系", R.id.edit_signUpQWHUpgrade_post, "学生", R.id.edit_signUpQWHUpgrade_jobTitle, "无",
				R.id.button_signUpQWHUpgrade_nextStep};
		fill(host, form);
		Screens.waitForText(host, "您已经提交青委会申请表，请等待审核");
		Screens.signIn("13800000001", "123456");
		// After a fresh sign-in, the user center has to show "未审核" for the filed application.
		Screens.waitForText(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), "未审核");

		// Filed again, the service refuses it and the form is left free of the progress dialog.
		host = FragmentHost.show(SignUpQWHUpgradeFragment.class, null);
		// A new fragment is used, because the first one now shows the filed message.
		fill(host, form);
		Screens.waitForToast("您已申请过青委会会员");
		// The progress text must be gone after the refusal, so the refusal has to dismiss the
		// progress dialog.
		assertFalse(Screens.texts(host).contains("正在升级，请稍后..."));
	}

	@Test
	public void qwhButtonsStartSignUpWithTheirTargets() throws Exception {
		// While signed out, the QWH button starts sign-up with target "QWH"; after the sign-in
		// below, the same button gives "UPGRADE_QWH".
		assertEquals("QWH", qwhTarget());
		Screens.signIn("13800000001", "123456");
		assertEquals("UPGRADE_QWH", qwhTarget());
	}

	@Test
	public void signingUpSomeoneElseSendsAPasswordThatSignsIn() throws Exception {
		Screens.signIn("13800000001", "123456");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((ViewGroup) index.findViewById(android.R.id.tabs)).getChildAt(4).performClick();
		// The fifth tab (index 4) is chosen by clicking its tab view, then an idle lets its
		// fragment, which holds the assist button, appear.
		Screens.idle(100);
		fill(index, R.id.button_more_assistPreRegister);
		SignUpHelpMobileActivity help = Screens.next(index);
		// Ten digits, one short, must be refused as a malformed number.
		fill(help, R.id.edit_signUpHelpMobile_mobileNumber, "1380000008", R.id.button_signUpHelpMobile_nextStep);
		assertEquals("手机号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());

		fill(help, R.id.edit_signUpHelpMobile_mobileNumber, "13800000008", R.id.edit_signUpHelpMobile_name, "赵六", R.id.radio_signUpHelpMobile_woman,
				R.id.edit_signUpHelpMobile_company, "北辰", R.id.edit_signUpHelpMobile_department, "质检部", R.id.edit_signUpHelpMobile_post, "主管",
				R.id.edit_signUpHelpMobile_email, "z@x.cn", R.id.button_signUpHelpMobile_nextStep);
		// The confirmation has to name the number that the password was sent to.
		Screens.waitForText(help, "报名成功，登录密码已发送至 13800000008");
		// The password the service sent to that number must sign in, which shows the sign-up on
		// someone's behalf made a working account.
		Screens.signIn("13800000008", service.standIn.lastSent("13800000008"));
	}

	/** Types the word after a field's id, else clicks the view and picks the word it offers. */
	private void fill(Activity screen, Object... steps) throws Exception {
		// Steps alternate view ids with optional words. An id followed by a String takes that
		// word, and two ids in a row mean a bare click. E.g. (edit_a, "x", button_b) sets "x" in
		// edit_a and then clicks button_b with no word.
		for (int i = 0; i < steps.length; i++) {
			// Each step read here must be an Integer view id, since a String in this place fails
			// the cast.
			View view = screen.findViewById((Integer) steps[i]);
			// ++i consumes the word, so the loop goes on at the next id.
			String word = i + 1 < steps.length && steps[i + 1] instanceof String ? (String) steps[++i] : null;
			// An EditText is never clicked. It gets the word, or null text when no word followed
			// its id.
			if (view instanceof EditText) {
				((EditText) view).setText(word);
				continue;
			}
			view.performClick();
			// The latest dialog may be left over from an earlier click, so it is used only while
			// it is showing.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (word != null && dialog != null && dialog.isShowing()) {
				// The item is chosen by its text's position among the dialog's items, and indexOf
				// gives -1 for a word that is not among them.
				shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(word));
			} else if (word != null) {
				// With no dialog showing, the word is handed to Screens.pick along with the whole
				// screen.
				Screens.pick(screen, word);
			}
		}
	}

	/** Clicks QWHActivity's 注册会员 or 升级会员; returns the target of the sign-up it opens. */
	private String qwhTarget() throws Exception {
		// A new QWHActivity is built on each call, after the caller has chosen whether to sign in.
		QWHActivity qwh = Robolectric.buildActivity(QWHActivity.class).setup().get();
		fill(qwh, R.id.button_qwh_signUp);
		// The result is the sign-target extra on the intent of the SignUpActivity that the click
		// started.
		return Screens.<SignUpActivity>next(qwh).getIntent().getStringExtra(SignUpActivity.PARAM_REQUIRED_STRING_ENUM_SIGN_TARGET);
	}
}
