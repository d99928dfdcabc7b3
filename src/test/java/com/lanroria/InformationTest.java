/*
 * Opens a news item by clicking its title in a freshly built InformationListActivity, then checks
 * the counts the item shows, praising it, recreating it, and the separate web page for it. The
 * @Before signs the visitor in before each test, so each praise is made by a signed-in user. open
 * builds a new list on each call, so a second call shows counts fetched anew from the service
 * rather than those the first screen changed.
 */
package com.lanroria;

import android.webkit.WebView;
import android.widget.TextView;

import com.lanroria.activity.InformationActivity;
import com.lanroria.activity.InformationListActivity;
import com.lanroria.fragment.InformationActivityWebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News: an item from the list, its view count, and praising it once only; the item recreated, and its web page. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	/**
	 * The row both tests click; it is also the text waited for, so that the list is filled before
	 * the click.
	 */
	private static final String TITLE = "2030 国际分析仪器展将于十月开幕";
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Before
	public void signInAsAVisitor() throws Exception {
		// Runs before each test, so every screen below is opened by a signed-in user.
		Screens.signIn("13800000001", "123456");
	}

	@Test
	public void anItemCountsItsViewAndTakesOnePraiseOnly() throws Exception {
		InformationActivity item = open();
		TextView praise = item.findViewById(R.id.text_information_praiseCount);
		// The view count is read right after opening, so this is what the service returned.
		assertEquals("301", ((TextView) item.findViewById(R.id.text_information_viewCount)).getText().toString());
		assertTrue(shadowOf((WebView) item.findViewById(R.id.web_information_content)).getLastLoadedUrl().contains("/NewsInfo.aspx?newId=n1"));
		assertEquals("12", praise.getText().toString());
		praise.performClick();
		Screens.waitForToast("已赞");
		// The count goes from 12 to 13 only after the praise toast.
		assertEquals("13", praise.getText().toString());

		// Opened again, it shows the service's count; a second praise is refused and the count stays.
		TextView again = open().findViewById(R.id.text_information_praiseCount);
		assertEquals("13", again.getText().toString());
		again.performClick();
		// The button is enabled again once the refused request has finished, so the unchanged
		// count is read only after the answer.
		Screens.waitFor(again::isEnabled);
		assertEquals("13", again.getText().toString());
	}

	@Test
	public void anItemOutlivesRecreationAndItsWebPageShowsTheCounts() throws Exception {
		InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class).setup().get();
		Screens.waitForText(list, TITLE);
		Screens.clickRow(list.findViewById(android.R.id.list), TITLE);
		// Builds the item from the intent the list started, which gives a controller on which
		// recreate can be called.
		ActivityController<InformationActivity> item = Robolectric.buildActivity(InformationActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		item.recreate();
		// Not finishing after recreation shows that the item still had what it needs from its
		// intent.
		assertFalse(item.get().isFinishing());
		assertTrue(Screens.texts(item.get()).containsAll(Arrays.asList("301", "12")));

		// The page that shows the item's web content from the same list.
		assertTrue(Screens.texts(FragmentHost.show(InformationActivityWebActivity.class, null)).containsAll(Arrays.asList("301", "12")));
	}

	private InformationActivity open() throws Exception {
		InformationListActivity list = Robolectric.buildActivity(InformationListActivity.class).setup().get();
		Screens.waitForText(list, TITLE);
		Screens.clickRow(list.findViewById(android.R.id.list), TITLE);
		// Screens.next(list) gives the activity the list started through the row click.
		return Screens.next(list);
	}
}
