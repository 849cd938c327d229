package com.soldanix.wifi104;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.soldanix.bean.Device;
import com.soldanix.stub.ControllerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the controller stand-in that the tests of one JVM share (surefire forks a JVM per
 * test class), and the host's part of Android: running the main looper, starting the screen an
 * intent names, handing a finished screen's result back.
 */
public final class Host {

	public static final ControllerStandIn STAND_IN;
	/** 127.0.0.2, "LED-Living": zones RGBW, CT1, CT2, RGB, DIM. */
	public static final ControllerStandIn.Controller A;
	/** 127.0.0.3, "LED-Kitchen", open: zones CT1, CT1, RGB, RGB. */
	public static final ControllerStandIn.Controller B;

	static {
		String[] udp = System.getProperty("wifi104.udp").split(":");
		STAND_IN = new ControllerStandIn(udp[0], Integer.parseInt(udp[1]));
		A = STAND_IN.add("127.0.0.2", "ACCF23A10001", "LED-Living", "12345678", 8, 2, 3, 4, 1);
		B = STAND_IN.add("127.0.0.3", "ACCF23A10002", "LED-Kitchen", "", 2, 2, 4, 4);
		STAND_IN.start();
	}

	private static final Map<Activity, Object[]> STARTED_BY = new HashMap<Activity, Object[]>();

	/** Runs the main looper for ms of real time, as the device does while the app waits. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until cond holds; fails after ms. */
	public static void await(String what, long ms, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle(50);
		}
	}

	/** The device list once its search found both controllers, named and connected. */
	public static DeviceListActivity deviceList() {
		final DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		await("both controllers listed", 20000, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				Device a = device(list, A.ssid);
				Device b = device(list, B.ssid);
				return a != null && b != null && a.getConnect() == 1 && b.getConnect() == 1;
			}
		});
		return list;
	}

	/** The listed device of that name, or null. */
	public static Device device(DeviceListActivity list, String name) {
		for (Device d : devices(list)) {
			if (name.equals(d.getName())) {
				return d;
			}
		}
		return null;
	}

	public static List<Device> devices(DeviceListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.devicelistView);
		Device[] devices = new Device[view.getAdapter().getCount()];
		for (int i = 0; i < devices.length; i++) {
			devices[i] = (Device) view.getAdapter().getItem(i);
		}
		return Arrays.asList(devices);
	}

	/** The list's row of the device of that name. */
	public static View row(DeviceListActivity list, String name) {
		ListView view = (ListView) list.findViewById(R.id.devicelistView);
		int i = devices(list).indexOf(device(list, name));
		return view.getChildAt(i - view.getFirstVisiblePosition());
	}

	/** Taps the row of the device of that name. */
	public static void tapRow(DeviceListActivity list, String name) {
		ListView view = (ListView) list.findViewById(R.id.devicelistView);
		View row = row(list, name);
		int position = view.getPositionForView(row);
		view.performItemClick(row, position, position);
	}

	/** The host's part: builds the screen that from started last, from its intent. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, started.intent).setup().get();
		STARTED_BY.put(activity, new Object[] { from, started.intent });
		return activity;
	}

	/** The host's part: hands the finished screen's result back to the screen that started it. */
	public static void back(Activity finished) {
		Object[] by = STARTED_BY.remove(finished);
		shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** The frames c got from now on, after the others are dropped. */
	public static void clear(ControllerStandIn.Controller c) {
		c.frames.clear();
		c.texts.clear();
	}

	/** Waits for the frame of this type and bus that c gets next, and returns it. */
	public static byte[] frame(final ControllerStandIn.Controller c, final int type, final int bus) {
		final byte[][] found = new byte[1][];
		await(String.format("frame %02x %02x at %s", type, bus, c.ip), 5000, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				synchronized (c.frames) {
					for (byte[] f : c.frames) {
						if ((f[3] & 0xff) == type && (f[4] & 0xff) == bus) {
							found[0] = f;
							c.frames.remove(f);
							return true;
						}
					}
				}
				return false;
			}
		});
		return found[0];
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
