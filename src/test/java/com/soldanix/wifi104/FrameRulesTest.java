package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static com.soldanix.wifi104.Host.B;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.socket.ResendDevice;
import com.soldanix.socket.SocketManager;
import com.soldanix.wifi104.cmd.Cmd;
import com.soldanix.wifi104.cmd.CmdConstant;
import com.soldanix.wifi104.cmd.UtilCmd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rules the device list's jobs rest on: frames, zone bits, reply parsing, the resend queue, the
 * TCP link and the stored MAC list.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

	private static byte[] data(byte[] frame) {
		return Arrays.copyOfRange(frame, 11, 11 + (frame[10] & 0xff));
	}

	@Test
	public void framesCarryTheLayoutTheDeviceAddressAndTheZoneBits() {
		Cmd.setAddress("127.0.0.9", new byte[] { 7, 8, 9 });
		Cmd.setCurrentDevice("127.0.0.9");
		byte[] f = new Cmd(0x04, 0x01).getCmd();
		Cmd cmd = new Cmd(0x04, 0x01);
		cmd.setZone(0, 3, 3, 9, 15, 16);
		byte[] g = cmd.getCmd();
		assertEquals(19, g.length);
		assertArrayEquals(new byte[] { 0x55, (byte) 0xaa }, Arrays.copyOf(g, 2));
		assertEquals((f[2] + 1) & 0xff, g[2] & 0xff);
		assertArrayEquals(new byte[] { 0x04, 0x01, 7, 8, 9, 0x09, (byte) 0x82, 5 }, Arrays.copyOfRange(g, 3, 11));
		assertArrayEquals(new byte[] { 0, 0, (byte) 0xea }, Arrays.copyOfRange(g, 16, 19));
		assertEquals(14 + 37, new Cmd(0x08, 0x03).getCmd().length);
		assertEquals(14, new Cmd(0x0f, 0x0b).getCmd().length);

		Cmd.setCurrentDevice("127.0.0.10");
		assertArrayEquals(new byte[] { 0, 0, 0 }, Arrays.copyOfRange(new Cmd(0x0f, 0x09).getCmd(), 5, 8));

		assertArrayEquals(new int[] { 0x05, 0x09 }, UtilCmd.getZoneStatusData(new int[] { 0, 2, 8, 11, 12 }));
		assertArrayEquals(new int[] { 0, 0 }, UtilCmd.getZoneStatusData(new int[0]));
		assertEquals(0b101, UtilCmd.getGroupSettingData(new int[] { 2, 0, 3 }));
	}

	@Test
	public void zoneRepliesMapTypeCodesAndKeepTheFirstZone() {
		synchronized (B) {
			B.types[0] = 0;
			B.types[1] = 8;
			B.types[2] = 3;
			B.types[3] = 9;
		}
		DeviceListActivity list = Host.deviceList();
		List<Zone> zones = ((Wifi104Application) list.getApplication()).getLightData(B.mac).getZones();
		// The first zone always exists, as RGBW when the controller names no type; an unknown
		// code leaves a zone as it was.
		assertTrue(zones.get(0).isExist());
		assertEquals(5, zones.get(0).getType());
		assertEquals(5, zones.get(1).getType());
		assertEquals(3, zones.get(2).getType());
		assertEquals(0, zones.get(3).getType());
		assertEquals(false, zones.get(3).isExist());
		assertEquals(false, list.getSharedPreferences("ZONE_" + B.mac, 0).getBoolean("ZONE_STATUS_0", true));
	}

	@Test
	public void theResendQueueResendsItsHeadUntilAReplyMatchesByte2() {
		final List<byte[]> sent = Collections.synchronizedList(new ArrayList<byte[]>());
		final int[] disconnects = new int[1];
		ResendDevice queue = new ResendDevice() {
			@Override
			public void resendMsg(byte[] bytes) {
				sent.add(bytes);
			}

			@Override
			public void disconnect() {
				disconnects[0]++;
			}
		};
		byte[] a = { 0x55, (byte) 0xaa, 1, 0x04, 0x01, 0, 0, 0, 1, 0, 0 };
		byte[] b = { 0x55, (byte) 0xaa, 2, 0x02, 0x01, 0, 0, 0, 2, 0, 0 };
		byte[] sameAsB = { 0x55, (byte) 0xaa, 3, 0x02, 0x01, 0, 0, 0, 2, 0, 0 };
		queue.addResendMsg(a);
		queue.addResendMsg(b);
		queue.addResendMsg(sameAsB);
		Host.await("a resent", 2000, () -> sent.size() >= 2);
		assertTrue(sent.stream().allMatch(x -> x == a));

		queue.removeMsg(new byte[] { 0x55, (byte) 0xaa, 1, 0x04, (byte) 0x81 });
		Host.await("the next one sent", 2000, () -> sent.get(sent.size() - 1) != a);
		// The same command queued again took the place of b.
		assertTrue(sent.contains(sameAsB));
		assertTrue(!sent.contains(b));
		queue.removeMsg(new byte[] { 0x55, (byte) 0xaa, 3, 0x02, (byte) 0x81 });
		int after = sent.size();
		Host.sleep(400);
		assertTrue(sent.size() <= after + 1);
		assertEquals(0, disconnects[0]);

		// Ten resends with no reply report a disconnect and drop the frame.
		queue.addResendMsg(a);
		Host.await("a disconnect", 4000, () -> disconnects[0] > 0);
		int count = sent.size();
		Host.sleep(500);
		assertTrue(sent.size() <= count + 1);
	}

	/** The live threads that read a TCP link. */
	private static Set<Thread> readers() {
		Set<Thread> readers = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().startsWith("com.soldanix.socket.SocketConnector") && f.getMethodName().equals("run")) {
					readers.add(t.getKey());
				}
			}
		}
		return readers;
	}

	@Test
	public void aRefusedLinkConnectsOnTheNextTryAndItsReaderEndsWhenTheServerCloses() throws IOException, InterruptedException {
		assertFalse(SocketManager.instance().connect("127.0.0.9", CmdConstant.TCP_PORT));
		final Set<Thread> before = readers();
		try (ServerSocket server = new ServerSocket()) {
			server.bind(new InetSocketAddress("127.0.0.9", CmdConstant.TCP_PORT));
			server.setSoTimeout(3000);
			assertTrue(SocketManager.instance().connect("127.0.0.9", CmdConstant.TCP_PORT));
			Socket link = server.accept();
			final Set<Thread> started = new HashSet<Thread>();
			Host.await("the link's reader", 2000, () -> {
				started.addAll(readers());
				started.removeAll(before);
				return !started.isEmpty();
			});
			// The server closes its end: the reader stops instead of reading an ended stream on.
			link.close();
			Thread reader = started.iterator().next();
			reader.join(2000);
			assertFalse(reader.isAlive());
		}
	}

	@Test
	public void aMacAddedAfterARestartJoinsTheStoredOnes() throws ReflectiveOperationException {
		Context context = RuntimeEnvironment.getApplication();
		// A restart: the app's static instance is gone, the stored list is as the run before left it.
		Field instance = SharedPreferencesData.class.getDeclaredField("sharedPreferencesData");
		instance.setAccessible(true);
		instance.set(null, null);
		context.getSharedPreferences("pref_light_data_Set", Context.MODE_PRIVATE).edit()
				.putString("set", A.mac + "," + B.mac).commit();
		SharedPreferencesData.instance(context).addMac("ACCF23A10003");
		String stored = context.getSharedPreferences("pref_light_data_Set", Context.MODE_PRIVATE).getString("set", "");
		assertEquals(new HashSet<String>(Arrays.asList(A.mac, B.mac, "ACCF23A10003")),
				new HashSet<String>(Arrays.asList(stored.split(","))));
	}

	@Test
	public void managerCallsNoScreenMakesReachTheControllerAsBuilt() {
		DeviceListActivity list = Host.deviceList();
		Manager manager = Manager.getInstance(list);
		LightColor color = new LightColor();
		color.setW(200);
		manager.setColorDIM(new int[] { 4 }, color, A.ip);
		byte[] f = Host.frame(A, 0x01, 0x01);
		assertEquals(0x10, f[8]);
		assertArrayEquals(new byte[] { (byte) 200, 0, 0, 0, 0 }, data(f));

		LightStyle style = new LightStyle();
		style.setCombination(2);
		style.setType(3);
		style.setSpeed(3);
		style.setBright(150);
		style.setWhiteBright(50);
		manager.setStyleRGB(new int[] { 3 }, style, A.ip);
		assertArrayEquals(new byte[] { 2, 3, 4, (byte) 150, 0 }, data(Host.frame(A, 0x04, 0x02)));
		manager.setStyleRGBW(new int[] { 0 }, style, A.ip);
		assertArrayEquals(new byte[] { 2, 3, 4, (byte) 150, 50 }, data(Host.frame(A, 0x08, 0x02)));

		LightDIY diy = new LightDIY();
		diy.setType(2);
		diy.setSpeed(1);
		diy.setBright(90);
		diy.setWhiteBright(40);
		LightDIY.rgbwColor c = diy.getRgbwColor();
		c.setR(1);
		c.setG(2);
		c.setB(3);
		c.setW(4);
		diy.getRgbColors().add(c);
		diy.getRgbwColors().add(c);
		manager.setDiyRGB(new int[] { 3 }, diy, A.ip);
		byte[] rgb = data(Host.frame(A, 0x04, 0x03));
		assertEquals(37, rgb.length);
		assertArrayEquals(new byte[] { 0, 2, 2, 90, 0, 1, 2, 3, 0, 0 }, Arrays.copyOf(rgb, 10));
		manager.setDiyRGBW(new int[] { 0 }, diy, A.ip);
		assertArrayEquals(new byte[] { 0, 2, 2, 90, 40, 1, 2, 3, 4, 0 }, Arrays.copyOf(data(Host.frame(A, 0x08, 0x03)), 10));

		manager.loopPlayRgb(3, 1, 2, 3, A.ip);
		f = Host.frame(A, 0x04, 0x0e);
		assertEquals(0x08, f[8]);
		assertArrayEquals(new byte[] { 1, 2, 3 }, data(f));
		manager.loopPlayDiyRgb(3, 2, 2, 3, A.ip);
		assertArrayEquals(new byte[] { 2, 2, 3 }, data(Host.frame(A, 0x04, 0x0e)));
		manager.loopPlayRgbw(new int[] { 0 }, 1, 4, 5, A.ip);
		assertArrayEquals(new byte[] { 1, 4, 5 }, data(Host.frame(A, 0x08, 0x0e)));
		manager.loopPlayDiyRgbw(new int[] { 0 }, 2, 4, 5, A.ip);
		assertArrayEquals(new byte[] { 2, 4, 5 }, data(Host.frame(A, 0x08, 0x0e)));

		// The wifi control frame's data carries the action in unit 1, before an intact trailer.
		manager.connetCurrentNet(A.ip);
		f = Host.frame(A, 0x0f, 0x11);
		assertArrayEquals(new byte[] { 0, 2, 0, 0, (byte) 0xea }, Arrays.copyOfRange(f, 11, f.length));
		manager.disConnetCurrentNet(A.ip);
		assertArrayEquals(new byte[] { 0, 1 }, data(Host.frame(A, 0x0f, 0x11)));
	}
}
