/*
 * Exercises the search tab of IndexActivity under Robolectric. Each test starts from the @Before
 * step, which builds the index screen and switches its tab host to the second tab. It then follows
 * one path: a hot keyword opens its page in another app through a view intent, a typed keyword
 * opens the exhibitor list or the product list depending on the type spinner, and a blank keyword
 * is refused with a toast and starts nothing.
 */
package com.lanroria;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.Spinner;

import com.lanroria.activity.CompanyActivity;
import com.lanroria.activity.CompanyListActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.ProductListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search tab: the service's hot keywords and their pages, exhibitors or products by a keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public final Screens.Service service = new Screens.Service();
	private IndexActivity index;

	@Before
	public void openTheSearchTab() throws Exception {
		// setup() takes the activity through create, start and resume, so the tab host exists
		// before setCurrentTab(1) picks the second tab (index 0 is the first).
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((FragmentTabHost) index.findViewById(R.id.fragmentTabHost_index)).setCurrentTab(1);
		// Lets pending work run after the switch, so the tab's views are there when a test begins.
		Screens.idle(100);
	}

	@Test
	public void aHotKeywordOpensItsPage() throws Exception {
		// Waiting for one keyword shows that the list has loaded, so the second keyword is checked
		// at once without a wait.
		Screens.waitForText(index, "离心机");
		assertTrue(Screens.texts(index).contains("色谱"));
		Screens.clickText(index, "海光");
		// The page is handed to another app, so the test reads the intent that Robolectric
		// recorded instead of looking for a new screen.
		Intent page = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://test.service.example/keyword.aspx?kfaSourceID=c1", page.getDataString());
		// What the browser then shows: the exhibitor that the keyword names.
		assertTrue(new Scanner(new URL(page.getDataString()).openStream(), "UTF-8").useDelimiter("\\A").next().contains("海光分析仪器有限公司"));
	}

	@Test
	public void aKeywordListsTheExhibitorsOrTheProductsThatMatch() throws Exception {
		Screens.type(index, R.id.edit_search_keywords, "色谱");
		index.findViewById(R.id.button_search_search).performClick();
		CompanyListActivity companies = Screens.next(index);
		Screens.waitForText(companies, "海光分析仪器有限公司");
		// The other exhibitor must be absent, which shows the list is filtered by the keyword and
		// is not a full listing.
		assertFalse(Screens.texts(companies).contains("北辰实验设备公司"));
		Screens.clickRow(companies.findViewById(android.R.id.list), "海光分析仪器有限公司");
		// Clicking the row opens CompanyActivity, and that screen must then show the exhibitor's
		// English name.
		Screens.waitForText(Screens.<CompanyActivity>next(companies), "Haiguang Analytical Instruments");

		((Spinner) index.findViewById(R.id.spinner_search_type)).setSelection(1);
		// Spinner position 1 switches the same button to a product search, which is started from
		// the index screen again and not from the company screens.
		index.findViewById(R.id.button_search_search).performClick();
		ProductListActivity products = Screens.next(index);
		Screens.waitForText(products, "气相色谱仪 GC-2030");
		assertFalse(Screens.texts(products).contains("紫外可见分光光度计 UV-1800"));
	}

	@Test
	public void aBlankKeywordIsRefused() {
		// Forgets the activities started during setup, so the null check below sees only what this
		// click starts.
		shadowOf(index).clearNextStartedActivities();
		// The keyword is spaces only, not empty text, so the search has to trim the keyword before
		// it refuses it.
		Screens.type(index, R.id.edit_search_keywords, "  ");
		index.findViewById(R.id.button_search_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}
}
