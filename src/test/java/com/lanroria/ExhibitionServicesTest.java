/*
 * Checks that the exhibition buttons open a web page screen that loads the expected address, and
 * that the service phone list shows. The page helper clicks a button, takes the started screen's
 * WebView, asserts that it never allows mixed content and returns the last URL loaded, so each
 * page checked also checks that setting. The two service screens use the same button ids and are
 * checked in one loop.
 */
package com.lanroria;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanroria.activity.LANRORIAActivity;
import com.lanroria.activity.ServiceActivity;
import com.lanroria.activity.ServiceInforActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exhibition services: the pages and the service phones. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionServicesTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theExhibitionButtonsOpenTheirPages() throws Exception {
		LANRORIAActivity lanroria = Robolectric.buildActivity(LANRORIAActivity.class).setup().get();
		// The introduction, hotel and traffic buttons each load their own page, and the exact
		// addresses are compared.
		assertEquals("https://mp.weixin.qq.com/s/bmyHSNIZgyfpFAh_VcxiYA", page(lanroria, R.id.button_lanroria_intro));
		assertEquals("https://www.bangjike.com/expos/1000092", page(lanroria, R.id.button_lanroria_hotel));
		assertEquals("http://www.expo-site.example/showInfo.aspx?infoId=98&listId=95", page(lanroria, R.id.button_lanroria_traffic));
	}

	@Test
	public void theServicePhonesAreListed() throws Exception {
		LANRORIAActivity lanroria = Robolectric.buildActivity(LANRORIAActivity.class).setup().get();
		lanroria.findViewById(R.id.button_lanroria_servicePhone).performClick();
		Activity phones = Screens.next(lanroria);
		Screens.waitForText(phones, "展会咨询");
		Screens.waitForText(phones, "021-50001002");
	}

	@Test
	public void theServiceScreensOpenTheirPages() throws Exception {
		// Both service screens must open the same pages, so the same assertions run for each; the
		// hotel page is compared by prefix only.
		for (Class<? extends Activity> screen : new Class[] {ServiceActivity.class, ServiceInforActivity.class}) {
			Activity services = Robolectric.buildActivity(screen).setup().get();
			assertEquals("http://test.service.example/ShowInfo.aspx?ListId=9&InfoId=27", page(services, R.id.button_lanroria_intro));
			assertEquals("http://test.service.example/ShowInfo.aspx?ListId=57&InfoId=68", page(services, R.id.button_lanroria_traffic));
			assertTrue(page(services, R.id.button_lanroria_hotel).startsWith("https://mp.weixin.qq.com/s?__biz="));
		}
	}

	/** Clicks the button; returns the URL that the started page loads. */
	private String page(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		// The WebView is looked up by the same id on every page screen started here.
		WebView web = Screens.next(from).findViewById(R.id.web_web_content);
		// A secure page loads no insecure parts.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
		// The URL is read from Robolectric's WebView shadow, which records loads without fetching
		// anything.
		return shadowOf(web).getLastLoadedUrl();
	}
}
