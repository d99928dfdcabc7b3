/*
 * Signs in as an exhibitor account, opens the ad manager screen against the service rule, and
 * expects each questionnaire and ad title to show together with the count left of its prizes.
 */
package com.lanroria;

import com.lanroria.activity.AdManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad manager: an exhibitor's prize questionnaires and ads with what is left of them. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void anExhibitorSeesWhatIsLeftOfItsPrizes() throws Exception {
		// The sign-in happens before the screen is built, so the screen opens for the exhibitor
		// account.
		Screens.signIn("haiguang", "123456");
		AdManagerActivity manager = Robolectric.buildActivity(AdManagerActivity.class).setup().get();
		Screens.waitForText(manager, "海光产品需求调研");
		Screens.waitForText(manager, "50");
		Screens.waitForText(manager, "看海光广告赢积分");
		Screens.waitForText(manager, "100");
	}
}
