/*
 * Runs a full IndexActivity against the Screens.Service rule and reaches pages 2 to 4 of the home
 * tab through page, which rebuilds the index activity each time and stores it in the index field.
 * Tests then check that field for the activity a row click starts. Tests that need a signed-in
 * user call Screens.signIn before a page call, so the page is built with that sign-in state. The
 * last two tests host page-four fragments alone in FragmentHost: one clicks the header row of a
 * list, the other checks what survives recreation.
 */
package com.lanroria;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanroria.activity.ActiveActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.LoginActivity;
import com.lanroria.activity.QuestionnaireActivity;
import com.lanroria.activity.UserCenterActivity;
import com.lanroria.fragment.HomeFourPageFragment;
import com.lanroria.fragment.HomeFourTabPageFragment;
import com.lanroria.fragment.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's pages 2 to 4: prize questionnaires, prize ads and activities; their ad headers. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
	/**
	 * Declared as a JUnit rule, so it is applied around each test.
	 */
	@Rule
	public final Screens.Service service = new Screens.Service();
	/**
	 * Only page assigns this, so it refers to the activity behind the most recently fetched page.
	 */
	private IndexActivity index;

	@Test
	public void aPrizeQuestionnaireAsksAGuestToSignInThenOpens() throws Exception {
		Screens.clickRow(page(1), "观众满意度调查");
		// A guest's click starts the sign-in screen rather than the questionnaire.
		assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		Screens.signIn("13800000001", "123456");
		// page is called again after signing in, so a fresh index activity is built with the user
		// signed in, and index now refers to it.
		Screens.clickRow(page(1), "观众满意度调查");
		QuestionnaireActivity questionnaire = Screens.next(index);
		// The questionnaire receives its points as a string extra.
		assertEquals("15", questionnaire.getIntent().getStringExtra(QuestionnaireActivity.PARAM_REQUIRED_STRING_INTEGRAL));
		Screens.waitForText(questionnaire, "1. 您从哪里得知本届展会？【单选】");
	}

	@Test
	public void aPrizeAdTakenBySignedInUserAddsItsPoints() throws Exception {
		Screens.signIn("13800000001", "123456");
		ListView ads = page(2);
		// The row is matched by its text "10", the points the ad gives.
		Screens.clickRow(ads, "10");
		Screens.waitForToast("恭喜您获得10积分");
		// The taken ad now shows 已领取 somewhere on the index screen.
		assertTrue(Screens.texts(index).contains("已领取"));
		// The service holds 30 + 10 points.
		Screens.waitForText(Robolectric.buildActivity(UserCenterActivity.class).setup().get(), "我的积分 (40)");
	}

	@Test
	public void anActivityOfPageFourOpensItsPage() throws Exception {
		Screens.clickRow(page(3), "创新驱动发展");
		WebView web = Screens.<ActiveActivity>next(index).findViewById(R.id.web_meeting_content);
		assertEquals("http://test.service.example/SamePeriodInfo.aspx?ashType=0&ashID=s1", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theAdHeaderRowOpensNothing() throws Exception {
		Screens.signIn("13800000001", "123456");
		// Pages 1 and 2 come from the home tab; page four's fragment is hosted alone, with null
		// arguments.
		for (ListView list : new ListView[] {page(1), page(2), Screens.list(FragmentHost.show(HomeFourPageFragment.class, null))}) {
			// Waits until a header has been added and at least one row follows it, so that
			// position 0 is the header.
			Screens.waitFor(() -> list.getHeaderViewsCount() > 0 && list.getCount() > 1);
			// Position 0 is the header; the test passes only if this click throws nothing.
			list.performItemClick(list.getChildAt(0), 0, 0);
		}
	}

	@Test
	public void pageFourRecreatedShowsOneOfItsPages() throws Exception {
		// No arguments extra is put, so getBundleExtra gives null and the fragment is instantiated
		// without arguments.
		ActivityController<FragmentHost> host = Robolectric.buildActivity(FragmentHost.class, new Intent().putExtra("fragment", HomeFourTabPageFragment.class.getName())).setup();
		// On recreation savedInstanceState is not null, so FragmentHost adds no new fragment and
		// the restored one rebuilds its child pages.
		host.recreate();
		// Exactly one child fragment means recreation did not leave duplicate pages behind.
		assertEquals(1, host.get().getSupportFragmentManager().findFragmentById(R.id.frame_fragment_content).getChildFragmentManager().getFragments().size());
	}

	/** Opens the home tab, swipes to this page and returns its list once the service has filled it. */
	private ListView page(int item) throws Exception {
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Gives the home fragment time to attach and fill HomeFragment.homeFragment before it is
		// read.
		Screens.idle(100);
		HomeFragment.homeFragment.viewPager.setCurrentItem(item);
		// Takes the child fragment at the same index as the pager item, which relies on the child
		// fragments being kept in pager order.
		ListView list = HomeFragment.homeFragment.getChildFragmentManager().getFragments().get(item).getView().findViewById(android.R.id.list);
		// The adapter is set only once the service's answer has arrived.
		Screens.waitFor(() -> list.getAdapter() != null);
		return list;
	}
}
