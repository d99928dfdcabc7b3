package com.lanroria;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanroria.activity.RecruitingListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanroria.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Recruiting: applying for the checked jobs of a region, after signing in, and from a job's page. */
@RunWith(RobolectricTestRunner.class)
public class RecruitingTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theCheckedJobsOfARegionBothCountTheApplicant() throws Exception {
		signIn("13800000001", "123456");
		Activity jobs = jobs();
		tap(jobs, R.id.image_recruitingList_area);
		Activity regions = next(jobs);
		waitForText(regions, "上海");
		// Shanghai's jobs leave out 销售代表, so its disappearing tells that the filtered rows have
		// arrived.
		clickRow(list(regions), "上海");
		returnResult(regions, jobs);
		waitFor(() -> !texts(jobs).contains("销售代表"));
		tap(jobs, R.id.button_recruitingList_apply);
		// Applying with nothing ticked is refused with a toast at once.
		assertEquals("请选择您要投递的招聘信息", ShadowToast.getTextOfLatestToast());

		applyForAll(jobs);
		waitForToast("申请成功");
		// Each applied job's page must count exactly one applicant, from the single apply just
		// made.
		for (String job : new String[] {"色谱应用工程师", "光谱仪售后工程师"}) {
			clickRow(list(jobs), job);
			waitForText(next(jobs), "申请人数：1");
		}
	}

	@Test
	public void signedOutTheApplyGoesOnOnceSignedIn() throws Exception {
		Activity jobs = jobs();
		applyForAll(jobs);
		// The finished sign-in screen's result goes back to the list, which must then complete the
		// apply it held.
		returnResult(signIn("13800000001", "123456"), jobs);
		waitForToast("申请成功");
	}

	@Test
	public void aJobsPageAppliesOnlyOnce() throws Exception {
		signIn("13800000001", "123456");
		Activity jobs = jobs();
		clickRow(list(jobs), "销售代表");
		Activity job = next(jobs);
		waitForText(job, "职位：销售代表");
		tap(job, R.id.button_recruiting_apply);
		waitForToast("申请成功");
		tap(job, R.id.button_recruiting_apply);
		waitForToast("您已申请过该职位");
	}

	@Test
	public void theAdRowAboveTheJobsOpensNoJob() throws Exception {
		Activity jobs = jobs();
		ListView rows = list(jobs);
		// Row 0 is an ad. Clicking it with its own position and id must start no activity.
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		assertNull(shadowOf(jobs).getNextStartedActivity());
	}

	/** The home page's 招聘, loaded. */
	private static Activity jobs() throws Exception {
		Activity jobs = Robolectric.buildActivity(RecruitingListActivity.class).setup().get();
		waitForText(jobs, "销售代表");
		return jobs;
	}

	/** Checks every job shown and applies. */
	private static void applyForAll(Activity jobs) {
		// Only rows currently laid out are visited, and rows without the check box, such as the ad
		// row, are skipped.
		for (int i = 0; i < list(jobs).getChildCount(); i++) {
			View box = list(jobs).getChildAt(i).findViewById(R.id.check_recruitingItem_select);
			if (box != null) box.performClick();
		}
		tap(jobs, R.id.button_recruitingList_apply);
	}
}
