package com.lanroria;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanroria.activity.BadgesActivity;
import com.lanroria.activity.IntegralListActivity;
import com.lanroria.activity.UserCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Points and badges: the point records of the user centre, the badge's card number and QR code. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndBadgesTest {
	@Rule
	public final Screens.Service service = new Screens.Service();

	@Test
	public void theUserCentreOpensThePointRecords() throws Exception {
		Screens.signIn("13800000001", "123456");
		UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// The label fills in only once the service has answered, so the test waits for it. The
		// same 30 must then show as the list screen's count.
		Screens.waitForText(centre, "我的积分 (30)");
		centre.findViewById(R.id.button_userCenter_integral).performClick();
		IntegralListActivity points = Screens.next(centre);
		Screens.waitForText(points, "注册奖励");
		assertEquals("30", ((TextView) points.findViewById(R.id.text_integralList_count)).getText().toString());
	}

	@Test
	public void aFullFirstPageWithAZeroRecordStillLoadsTheNextPage() throws Exception {
		service.standIn.stop();
		System.setProperty("service.data", "src/test/resources/many-points.json");
		service.standIn = Screens.startService();
		System.clearProperty("service.data");
		Screens.signIn("13800000001", "123456");
		IntegralListActivity points = Robolectric.buildActivity(IntegralListActivity.class).setup().get();
		Screens.waitForText(points, "签到 22");
		// The records list sits in the activity's first fragment, not in the activity's own
		// layout, so it is reached through the fragment manager.
		ListView records = points.getSupportFragmentManager().getFragments().get(0).getView().findViewById(android.R.id.list);
		// Selecting the last row scrolls to the end of the list, which is what asks for the next
		// page. The wait holds only once the list has grown to 21 rows.
		records.setSelection(records.getCount() - 1);
		Screens.waitFor(() -> records.getCount() == 21);
	}

	@Test
	public void theBadgeShowsTheCardNumberAndItsQrCode() throws Exception {
		Screens.signIn("13800000001", "123456");
		BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class).setup().get();
		ImageView qrCode = badges.findViewById(R.id.image_badges_qrCode);
		// The QR image is set once the answer arrives, so the test waits for a drawable before
		// reading it.
		Screens.waitFor(() -> qrCode.getDrawable() != null);
		assertTrue(Screens.texts(badges).contains("A0001"));
		Bitmap bitmap = ((BitmapDrawable) qrCode.getDrawable()).getBitmap();
		// Copies the bitmap's ARGB pixels row by row (stride w) into one array, binarizes them and
		// decodes them with ZXing. The check is thus on what the image encodes, and it must match
		// the card number shown as text.
		int w = bitmap.getWidth(), h = bitmap.getHeight(), pixels[] = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
		assertEquals("A0001", new QRCodeReader().decode(image).getText());
	}
}
