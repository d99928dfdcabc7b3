/*
 * Checks meetings against the rule's service: opening latest and past ones, applying, signing in
 * by scanning a code, and a meeting that fails to load. It also covers the activities tab of the
 * index screen. Most tests sign in first, because applying and signing in act for the user. open
 * waits until a meeting shows 签到未开始, so its buttons are tapped only once it has loaded. scanner
 * taps the scan button and returns the BarcodeScanActivity that this tap starts.
 */
package com.lanroria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.activity.ActiveActivity;
import com.lanroria.activity.BarcodeScanActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.MeetingActivity;
import com.lanroria.activity.MeetingListActivity;
import com.lanroria.activity.UserCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meetings (latest and past, apply, sign in by QR code) and the activities tab. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Before
	public void grantTheCamera() throws Exception {
		// Granted before each test, so the scan screens the tests start find the camera permission
		// already granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	@Test
	public void meetingsOpenAndOneAppliedForShowsAmongMine() throws Exception {
		Screens.signIn("13800000001", "123456");
		MeetingListActivity list = Robolectric.buildActivity(MeetingListActivity.class).setup().get();
		Screens.waitForText(list, "光谱应用研讨会");
		// The list's fragments are its pages; index 0 holds the latest meetings and index 1 the
		// past ones, as the clicks below use them.
		List<Fragment> pages = list.getSupportFragmentManager().getFragments();
		Screens.clickText(list, "往期会议");
		Screens.clickRow(rows(pages.get(1)), "光谱应用研讨会");
		// A past meeting shows 会议已结束.
		Screens.waitForText(Screens.next(list), "会议已结束");
		Screens.clickText(list, "最新会议");
		Screens.clickRow(rows(pages.get(0)), "色谱技术高峰论坛");
		MeetingActivity meeting = Screens.next(list);
		// The meeting's web page is loaded by its id, m1.
		assertTrue(shadowOf((WebView) meeting.findViewById(R.id.web_meeting_content)).getLastLoadedUrl().contains("/ActivityInfo.aspx?atyId=m1"));
		// Before applying, the meeting shows that sign-in has not started.
		Screens.waitForText(meeting, "签到未开始");
		meeting.findViewById(R.id.button_meeting_apply).performClick();
		Screens.waitForText(meeting, "您已报名成功");
		// After applying, the apply button itself reads 已报名.
		assertEquals("已报名", ((TextView) meeting.findViewById(R.id.button_meeting_apply)).getText().toString());

		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		centre.findViewById(R.id.button_userCenter_meetings).performClick();
		// The applied meeting then appears in the user centre's list of the user's meetings.
		Screens.waitForText(Screens.next(centre), "色谱技术高峰论坛");
	}

	@Test
	public void anAppliedMeetingIsSignedInByItsCode() throws Exception {
		Screens.signIn("13800000001", "123456");
		MeetingActivity meeting = open("m1");
		meeting.findViewById(R.id.button_meeting_apply).performClick();
		Screens.waitForText(meeting, "已报名");
		BarcodeScanActivity scanner = scanner(meeting);
		// A code of M, a comma and the meeting id is accepted for a meeting the user applied for.
		Screens.scan(scanner, "M,m1");
		Screens.waitForText(scanner, "签到成功");
		Screens.clickText(scanner, "确定");
		assertTrue(scanner.isFinishing());
		// Passes the scanner's result back to the meeting, which then shows the register button as
		// signed in.
		Screens.returnResult(scanner, meeting);
		assertEquals("已签到", ((TextView) meeting.findViewById(R.id.button_meeting_register)).getText().toString());
	}

	@Test
	public void aMeetingNotAppliedForOrAnUnreadableCodeIsRefused() throws Exception {
		Screens.signIn("13800000001", "123456");
		// m2 has not been applied for, so a code that is well formed is still refused.
		BarcodeScanActivity scanner = scanner(open("m2"));
		Screens.scan(scanner, "M,m2");
		Screens.waitForText(scanner, "您未报名该活动");
		Screens.clickText(scanner, "确定");
		// A code that starts with X cannot be read.
		Screens.scan(scanner, "X,m2");
		Screens.waitForText(scanner, "无法解析，请重新扫描");
	}

	@Test
	public void aMeetingThatFailedToLoadTakesNoTap() throws Exception {
		Screens.signIn("13800000001", "123456");
		// m9 is an id the service does not know, so it answers 活动不存在.
		Intent extras = new Intent().putExtra(MeetingActivity.PARAM_REQUIRED_STRING_MEETING_ID, "m9");
		MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, extras).setup().get();
		Screens.waitForText(meeting, "活动不存在");
		meeting.findViewById(R.id.button_meeting_apply).performClick();
		meeting.findViewById(R.id.button_meeting_register).performClick();
		meeting.findViewById(R.id.button_meeting_scanRegister).performClick();
		// None of the three taps started an activity, since the meeting never loaded.
		assertNull(shadowOf(meeting).getNextStartedActivity());
	}

	@Test
	public void theActivitiesTabListsTheHostsAndTheExhibitorsActivities() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((FragmentTabHost) index.findViewById(R.id.fragmentTabHost_index)).setCurrentTab(2);
		Screens.waitForText(index, "创新驱动发展");
		Screens.clickText(index, "展商活动");
		Screens.waitForText(index, "GC-2030 发布");
		// The tab's fragment has the tag "TAB_ID_ME"; its child fragment at index 1 is the
		// exhibitors' page.
		List<Fragment> pages = index.getSupportFragmentManager().findFragmentByTag("TAB_ID_ME").getChildFragmentManager().getFragments();
		Screens.clickRow(rows(pages.get(1)), "GC-2030 发布");
		ActiveActivity active = Screens.next(index);
		String page = shadowOf((WebView) active.findViewById(R.id.web_meeting_content)).getLastLoadedUrl();
		// The loaded URL is passed as the assertion message, so a failure shows which page was
		// opened.
		assertTrue(page, page.contains("/SamePeriodInfo.aspx?") && page.contains("ashID=s2"));
	}

	@Test
	public void anActivityWithoutItsExtrasFinishes() {
		Activity active = Robolectric.buildActivity(ActiveActivity.class).setup().get();
		// Gives the activity time to finish after it finds no extras.
		Screens.idle(1000);
		assertTrue(active.isFinishing());
	}

	private MeetingActivity open(String id) throws Exception {
		Intent extras = new Intent().putExtra(MeetingActivity.PARAM_REQUIRED_STRING_MEETING_ID, id);
		MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, extras).setup().get();
		Screens.waitForText(meeting, "签到未开始");
		return meeting;
	}

	private BarcodeScanActivity scanner(MeetingActivity meeting) throws Exception {
		meeting.findViewById(R.id.button_meeting_scanRegister).performClick();
		return Screens.next(meeting);
	}

	/**
	 * The page fragment's list, which exists only once the fragment's view has been created.
	 */
	private ListView rows(Fragment page) {
		return page.getView().findViewById(android.R.id.list);
	}
}
