/*
 * Checks the splash screen's timed hand-off to the device list, and that the device list still
 * comes up when its UDP search port is already in use.
 */
package com.soldanix.wifi104;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.soldanix.wifi104.cmd.CmdConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.DatagramSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensTheDeviceListAfter300ms() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// At 250 ms nothing has been started and the splash is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertFalse(splash.get().isFinishing());

		// 100 ms more makes 350, past the 300 ms delay, so the device list is started and the
		// splash finishes in the same step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void theDeviceListOpensEmptyWhenTheSearchPortIsTaken() throws IOException {
		// Holds the search port in this JVM, so the app's own bind fails; try-with-resources frees
		// it for the tests that follow.
		try (DatagramSocket taken = new DatagramSocket(CmdConstant.UDP_PORT)) {
			DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The failed bind leaves the list empty, and the screen still comes up.
			assertEquals(0, ((ListView) list.findViewById(R.id.devicelistView)).getAdapter().getCount());
		}
	}
}
