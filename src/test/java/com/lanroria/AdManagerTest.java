package com.lanroria;

import com.lanroria.activity.AdManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.service.ServiceStandIn;

/** The ad manager: an exhibitor's prize questionnaires and ads with what is left of them. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private ServiceStandIn service;

	@Before
	public void startService() throws Exception {
		service = Screens.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}

	@Test
	public void anExhibitorSeesWhatIsLeftOfItsPrizes() throws Exception {
		Screens.signIn("haiguang", "123456");
		AdManagerActivity manager = Robolectric.buildActivity(AdManagerActivity.class).setup().get();
		Screens.waitForText(manager, "海光产品需求调研");
		Screens.waitForText(manager, "50");
		Screens.waitForText(manager, "看海光广告赢积分");
		Screens.waitForText(manager, "100");
	}
}
