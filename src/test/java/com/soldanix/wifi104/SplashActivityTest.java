package com.soldanix.wifi104;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensTheDeviceListAfter300ms() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertFalse(splash.get().isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}
}
