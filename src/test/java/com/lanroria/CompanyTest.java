/*
 * Drives the exhibitor screens against the service rule. Each test starts from the exhibitor list,
 * which the @Before method opens and waits to fill, and then clicks buttons and rows and waits for
 * texts, toasts or returned results. The helpers click a button and take the screen it started,
 * open a named exhibitor from the list, and read a row's session flag. Collecting is checked both
 * on screen and by reopening screens, which shows the service kept each change.
 */
package com.lanroria;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.activity.CollectsProductActivity;
import com.lanroria.activity.CompanyActivity;
import com.lanroria.activity.CompanyListActivity;
import com.lanroria.activity.LoginActivity;
import com.lanroria.activity.UserCenterActivity;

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

/** Exhibitors: the list by session and region, an exhibitor, collecting it, its products and data, and my collections. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
	/**
	 * Names of the exhibitor, product and document that the tests open and collect; they must
	 * match what the service returns.
	 */
	private static final String HAIGUANG = "海光分析仪器有限公司", GC = "气相色谱仪 GC-2030", MANUAL = "GC-2030 产品手册.pdf";
	@Rule
	public final Screens.Service service = new Screens.Service();
	private CompanyListActivity list;
	private ListView rows;

	@Before
	public void openTheList() throws Exception {
		// setup() takes the activity through create, start and resume, and the wait makes sure the
		// first page has loaded before any test clicks a row.
		list = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
		rows = list.findViewById(android.R.id.list);
		Screens.waitForText(list, "北辰实验设备公司");
	}

	@Test
	public void theListShowsThisOrPastSessionOrARegionAndOpensAnExhibitor() throws Exception {
		// By default only the current session is listed, so the past-session exhibitor is absent
		// and the first row carries the current-session flag.
		assertFalse(Screens.texts(list).contains("南江光学仪器厂"));
		assertEquals("本届", flag(0));
		// Switching to past sessions must bring in the past exhibitor and flip the flag, and
		// switching back must restore the current list.
		list.findViewById(R.id.button_past).performClick();
		Screens.waitForText(list, "南江光学仪器厂");
		assertEquals("往届", flag(0));
		list.findViewById(R.id.button_current).performClick();
		Screens.waitForText(list, "北辰实验设备公司");

		// The right-hand title button opens the region picker, and the picked region comes back to
		// the list as a result.
		Activity sites = next(list, R.id.button_list_right);
		Screens.waitForText(sites, "上海");
		Screens.clickRow(sites.findViewById(android.R.id.list), "上海");
		Screens.returnResult(sites, list);
		// Filtering by region drops the exhibitor from the other region; the remaining exhibitor
		// is then opened, and its booth, phone and count are checked.
		Screens.waitFor(() -> !Screens.texts(list).contains("北辰实验设备公司"));
		CompanyActivity company = open(HAIGUANG);
		assertTrue(Screens.texts(company).containsAll(Arrays.asList("1A01", "021-50000001", "121")));
	}

	@Test
	public void collectingSignedOutAsksForSignInThenCollects() throws Exception {
		// While signed out, collecting first asks the user to sign in; confirming opens the login
		// screen.
		CompanyActivity company = open(HAIGUANG);
		company.findViewById(R.id.button_company_follow).performClick();
		Screens.clickText(company, "确定");
		// The login result is delivered back to the exhibitor screen, which then asks to confirm
		// the collect a second time.
		Screens.returnResult(Screens.signIn(Screens.<LoginActivity>next(company), "13800000001", "123456"), company);
		Screens.clickText(company, "确定");
		Screens.waitForToast("成功添加收藏");
		// The service holds it: the exhibitor opened again offers to un-collect it.
		Screens.waitForText(open(HAIGUANG), "取消收藏");
	}

	@Test
	public void itsProductsAndDataAreCollectedAndShowAmongMyCollectionsTillRemoved() throws Exception {
		// Signing in before opening means collecting needs only the confirm dialog.
		Screens.signIn("13800000001", "123456");
		CompanyActivity company = open(HAIGUANG);
		company.findViewById(R.id.button_company_follow).performClick();
		Screens.clickText(company, "确定");
		Screens.waitForText(company, "取消收藏");
		Activity products = next(company, R.id.button_company_products);
		Screens.waitForText(products, "紫外可见分光光度计 UV-1800");
		Screens.clickRow(products.findViewById(android.R.id.list), GC);
		Activity product = Screens.next(products);
		Screens.waitForText(product, "GC-2030");
		product.findViewById(R.id.button_product_collect).performClick();
		Screens.waitForText(product, "取消收藏");
		// The document screen is opened from the same exhibitor screen, and the collect text there
		// turns into cancel once the document is collected.
		Activity data = next(company, R.id.button_company_data);
		Screens.waitForText(data, MANUAL);
		Screens.clickText(data, "收藏");
		Screens.waitForText(data, "取消");

		// A fresh user centre lists all three collections by kind, which shows the service kept
		// each one.
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		Activity collects = next(centre, R.id.button_userCenter_collects);
		Screens.waitForText(next(collects, R.id.button_collects_company), HAIGUANG);
		Screens.waitForText(next(collects, R.id.button_collects_product), GC);
		Activity collected = next(collects, R.id.button_collects_material);
		Screens.waitForText(collected, MANUAL);
		// Removing the document from the collections list must drop it from the screen at once,
		// and also from the service, as the reopened list below shows.
		Screens.clickText(collected, "取消");
		Screens.waitForToast("取消成功");
		assertFalse(Screens.texts(collected).contains(MANUAL));
		// ...and off the service: the collected data opened again are none.
		Screens.waitForText(next(collects, R.id.button_collects_material), "您还没有收藏任何资料");

		// A product un-collected on its screen while the list behind it is recreated leaves the list.
		ActivityController<CollectsProductActivity> collectedProducts = Robolectric.buildActivity(CollectsProductActivity.class).setup();
		// Built through a controller so that the list can be recreated while the product screen is
		// in front.
		Screens.waitForText(collectedProducts.get(), GC);
		Screens.clickRow(Screens.list(collectedProducts.get()), GC);
		Activity opened = Screens.next(collectedProducts.get());
		Screens.waitForText(opened, "取消收藏");
		opened.findViewById(R.id.button_product_collect).performClick();
		Screens.waitFor(() -> !Screens.texts(opened).contains("取消收藏"));
		// The list is recreated after the un-collect, and the product screen's result goes to the
		// new instance, which must reload and show the empty message.
		collectedProducts.recreate();
		Screens.returnResult(opened, collectedProducts.get());
		Screens.waitForText(collectedProducts.get(), "您还没有收藏任何产品");
	}

	@Test
	public void anAreaPickedBeforeAnySessionTabKeepsThisSession() throws Exception {
		// A region is picked without touching either session tab, so the current session stays
		// selected and a region with no current-session exhibitor shows the no-result message.
		Activity sites = next(list, R.id.button_list_right);
		Screens.waitForText(sites, "南京");
		Screens.clickRow(sites.findViewById(android.R.id.list), "南京");
		Screens.returnResult(sites, list);
		Screens.waitForText(list, "没有找到相关企业");
	}

	/**
	 * Clicks the button and returns the activity it started, typed as the caller needs.
	 */
	private Activity next(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		return Screens.next(from);
	}

	private CompanyActivity open(String name) throws Exception {
		// Works only from the list opened in the @Before method, and waits until the exhibitor's
		// name shows on the opened screen.
		Screens.clickRow(rows, name);
		CompanyActivity company = Screens.next(list);
		Screens.waitForText(company, name);
		return company;
	}

	private String flag(int row) {
		// Reads the session flag of a row; getChildAt counts visible children, so row 0 is the
		// first row on screen, not adapter position 0.
		return ((TextView) rows.getChildAt(row).findViewById(R.id.view_productItem_flag)).getText().toString();
	}
}
