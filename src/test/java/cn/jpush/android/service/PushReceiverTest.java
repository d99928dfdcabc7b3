/*
 * Checks under Robolectric that the push receiver handles two intents without throwing: a
 * notification broadcast that carries an extra, and an empty intent. The test passes simply by
 * returning.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	@Test
	public void aBroadcastReturnsWithoutAThrow() {
		Context context = RuntimeEnvironment.getApplication();
		new PushReceiver().onReceive(context, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("any", "x"));
		new PushReceiver().onReceive(context, new Intent());
	}
}
