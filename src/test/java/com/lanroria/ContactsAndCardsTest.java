/*
 * Covers following users by scanned codes, the contacts list, card gathering by exhibitors and
 * badge printing. Camera permission is granted before each test so the scanner screens can run.
 * scanFromContacts signs in a visitor, reaches the contacts list through the user centre, and
 * feeds a code to its scanner. The tests expect the code's prefix to pick the outcome: a user code
 * follows, a print code submits a print request, and an unknown prefix asks for another scan.
 */
package com.lanroria;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.lanroria.activity.BarcodeScanActivity;
import com.lanroria.activity.ContactsListActivity;
import com.lanroria.activity.GatherCardActivity;
import com.lanroria.activity.UserCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts and cards: following by QR code, the contacts list, gathering cards, printing a badge. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAndCardsTest {
	@Rule
	public final Screens.Service service = new Screens.Service();
	/**
	 * Set by scanFromContacts; contacts() clicks through it, so it must not be called before
	 * scanFromContacts has run.
	 */
	private UserCenterActivity centre;

	@Before
	public void grantTheCamera() throws Exception {
		// Granted on the application's shadow so that every scanner screen started in a test has
		// camera access.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void aScannedUserCodeIsFollowedListedAndDeleted() throws Exception {
		scanFromContacts("U,u2");
		Screens.waitForToast("已添加到通讯录");
		ContactsListActivity contacts = contacts();
		Screens.waitForText(contacts, "海光分析仪器有限公司");
		// Deleting asks for confirmation, and the short idle lets the dialog appear before its
		// positive button is clicked.
		contacts.findViewById(R.id.button_contactsItem_delete).performClick();
		Screens.idle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitForToast("删除成功");
		// The empty message is checked on the open list and again on a newly opened one, which
		// shows the delete reached the service.
		Screens.waitForText(contacts, "您还没有关注过别人");
		Screens.waitForText(contacts(), "您还没有关注过别人");
	}

	@Test
	public void anUnreadableCodeAsksForAnotherScan() throws Exception {
		Screens.waitForText(scanFromContacts("X,1"), "无法解析，请重新扫描");
	}

	@Test
	public void aPrintCodeSendsTheBadgeToThePrinter() throws Exception {
		Screens.waitForText(scanFromContacts("SPB,192.168.1.20"), "已提交打印请求到服务器，请耐心等候");
	}

	@Test
	public void anExhibitorGathersABadgesCardNumberAndHasOneCardLess() throws Exception {
		Activity login = Screens.signIn("haiguang", "123456");
		// The gather screen is built from the intent the login screen started, so it receives
		// whatever extras login put in it.
		ActivityController<GatherCardActivity> controller = Robolectric.buildActivity(GatherCardActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		GatherCardActivity gather = controller.get();
		// The exhibitor starts with 200 cards left.
		Screens.waitForText(gather, "200");
		gather.findViewById(R.id.button_gatherCard_cards).performClick();
		// 张明's badge holds his card number.
		Screens.scan(Screens.next(gather), "A0001");
		Screens.waitForToast("已添加到通讯录");
		// Back from the scanner.
		controller.pause().resume();
		// Pausing and resuming stands for the return from the scanner and must reload the count,
		// which drops by one from 200 to 199.
		Screens.waitForText(gather, "199");
	}

	@Test
	public void gatheringCardsIsRefusedToAVisitor() throws Exception {
		Screens.signIn("13800000001", "123456");
		GatherCardActivity gather = Robolectric.buildActivity(GatherCardActivity.class).setup().get();
		// A visitor is refused with a toast, and the screen finishes itself straight away.
		Screens.waitForToast("此功能仅对展商开放");
		assertTrue(gather.isFinishing());
	}

	/** Signs 张明 in and scans the code with the scanner of his contacts list. */
	private BarcodeScanActivity scanFromContacts(String code) throws Exception {
		// Each call signs in again and builds a new user centre, which it stores in centre for
		// contacts().
		Screens.signIn("13800000001", "123456");
		centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		ContactsListActivity contacts = contacts();
		// The right-hand image in the contacts title opens the scanner.
		contacts.findViewById(R.id.image_list_right).performClick();
		BarcodeScanActivity scanner = Screens.next(contacts);
		Screens.scan(scanner, code);
		return scanner;
	}

	private ContactsListActivity contacts() throws Exception {
		centre.findViewById(R.id.button_userCenter_following).performClick();
		return Screens.next(centre);
	}
}
