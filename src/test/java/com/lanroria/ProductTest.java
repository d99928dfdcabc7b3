package com.lanroria;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.lanroria.activity.CompanyProductListActivity;
import com.lanroria.activity.IndexActivity;
import com.lanroria.activity.ProductListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Categories and products: a sub-category's products, an exhibitor's products by category, a product and its collecting. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	private static final String GC = "气相色谱仪 GC-2030", UV = "紫外可见分光光度计 UV-1800";
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theCategoriesTabLeadsToASubCategorysProducts() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		((FragmentTabHost) index.findViewById(R.id.fragmentTabHost_index)).setCurrentTab(3);
		Screens.waitForText(index, "实验室设备");
		Screens.clickRow(index.findViewById(android.R.id.list), "分析仪器");
		Activity sub = Screens.next(index);
		Screens.waitForText(sub, "色谱仪器");
		Screens.clickRow(sub.findViewById(android.R.id.list), "光谱仪器");
		Activity products = Screens.next(sub);
		Screens.waitForText(products, UV);
		// The chosen sub-category's name becomes the list's title, and a product of the sibling
		// sub-category must not show.
		assertEquals("光谱仪器", ((TextView) products.findViewById(R.id.text_pageTitle)).getText().toString());
		assertFalse(Screens.texts(products).contains(GC));
	}

	@Test
	public void theCategoryFilterNarrowsAnExhibitorsProducts() throws Exception {
		Intent extras = new Intent().putExtra(CompanyProductListActivity.PARAM_REQUIRED_STRING_COMPANY_ID, "c1");
		CompanyProductListActivity products = Robolectric.buildActivity(CompanyProductListActivity.class, extras).setup().get();
		Screens.waitForText(products, UV);
		products.findViewById(R.id.imageButton_expandableList_right).performClick();
		Activity filter = Screens.next(products);
		Screens.waitForText(filter, "光谱仪器");
		Screens.clickRow(filter.findViewById(android.R.id.list), "色谱仪器");
		// Picking a filter row finishes the filter screen at once. returnResult then hands its
		// result to the list, as Android would.
		assertTrue(filter.isFinishing());
		Screens.returnResult(filter, products);
		// Waits for UV to disappear, because the filtered rows replace the old ones only after the
		// service answers. GC is checked after that.
		Screens.waitFor(() -> !Screens.texts(products).contains(UV));
		assertTrue(Screens.texts(products).contains(GC));
	}

	@Test
	public void aProductOpensAndIsCollected() throws Exception {
		Screens.signIn("13800000001", "123456");
		// Gives both optional extras. The id chooses the products loaded, and the name is the one
		// the list shows.
		Intent category = new Intent().putExtra(ProductListActivity.PARAM_OPTIONAL_STRING_CATEGORY_ID, "t11").putExtra(ProductListActivity.PARAM_OPTIONAL_STRING_CATEGORY_NAME, "色谱仪器");
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, category).setup().get();
		ListView rows = list.findViewById(android.R.id.list);
		Screens.waitForText(list, GC);
		Screens.clickRow(rows, GC);
		Activity product = Screens.next(list);
		Screens.waitForText(product, "GC-2030");
		assertTrue(Screens.texts(product).containsAll(Arrays.asList("海光分析仪器", "色谱仪器", "检测限 1pg")));
		// Collecting relies on the sign-in made at the start of the test.
		product.findViewById(R.id.button_product_collect).performClick();
		Screens.waitForToast("收藏成功");
		// The service holds it: the product opened again offers to un-collect it.
		Screens.clickRow(rows, GC);
		// next(list) takes the second product screen, started by the latest row click. That screen
		// must now offer to un-collect.
		Screens.waitForText(Screens.next(list), "取消收藏");
	}

	@Test
	public void theListWithoutItsExtrasFinishes() {
		Activity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		// Idling lets a posted finish run before the check. Without its category extras, the list
		// must close itself.
		Screens.idle(1000);
		assertTrue(list.isFinishing());
	}
}
