package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static com.soldanix.wifi104.Host.B;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.bean.Device;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.LightData;
import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.wifi104.cmd.CmdConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Collections;


/** Finding, connecting and listing the controllers (the jobs of the device list). */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Test
	public void theListFillsWithBothControllersTheirZonesGroupsAndStatuses() throws IOException {
		synchronized (A) {
			A.groups[1] = 0b010;
			A.groups[2] = 0b010;
			A.on[0] = true;
		}
		DeviceListActivity list = Host.deviceList();
		Device a = Host.device(list, "LED-Living");
		assertEquals(A.ip, a.getIp());
		assertEquals(A.mac, a.getMac());
		assertEquals("Connected", ((TextView) Host.row(list, "LED-Living").findViewById(R.id.device_state)).getText());

		LightData data = ((Wifi104Application) list.getApplication()).getLightData(A.mac);
		Host.await("zone statuses", 5000, () -> data.getZone(0).getStatus() == 3);
		int[] types = { 5, 2, 3, 4, 1, 0, 0, 0, 0, 0, 0, 0 };
		for (int j = 0; j < 12; j++) {
			assertEquals("type of zone " + j, types[j], data.getZone(j).getType());
			assertEquals("zone " + j + " exists", types[j] != 0, data.getZone(j).isExist());
			assertEquals("CONTROLLER" + (j + 1), data.getZone(j).getName());
		}
		assertEquals(1, data.getZone(1).getStatus());
		assertEquals(2, data.getGroup(1).size());
		assertTrue(data.getGroup(1).containZone(data.getZone(2)));
		assertTrue(data.getGroup(1).isUsing());
		assertFalse(data.getGroup(0).isUsing());

		// The search button searches again: every device counts as disconnected until it answers.
		// An answer the list can't read (an address with no MAC) costs that answer alone.
		Host.clear(A);
		list.findViewById(R.id.devicelist_search).performClick();
		assertEquals(0, a.getConnect());
		try (DatagramSocket other = new DatagramSocket()) {
			byte[] answer = "10.0.0.9x".getBytes();
			other.send(new DatagramPacket(answer, answer.length, new InetSocketAddress("127.0.0.1", CmdConstant.UDP_PORT)));
		}
		Host.sleep(300);
		Host.await("the search again", 20000, () -> a.getConnect() == 1 && A.texts.contains("AT+Q\n"));
	}

	@Test
	public void aConnectedRowOpensItsDeviceAndADisconnectedOneSaysSo() {
		DeviceListActivity list = Host.deviceList();
		Host.tapRow(list, "LED-Living");
		Intent main = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(A.ip, main.getStringExtra("ip"));
		assertEquals(A.mac, main.getStringExtra("device_mac"));

		Host.device(list, "LED-Kitchen").setConnect(0);
		Host.tapRow(list, "LED-Kitchen");
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals("Disconnected this device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editModeDeletesARowAndTheDeviceData() {
		DeviceListActivity list = Host.deviceList();
		list.getSharedPreferences("pref_" + B.mac, Context.MODE_PRIVATE).edit().putString("group1", "Desk").commit();
		SharedPreferencesData macs = SharedPreferencesData.instance(list);
		macs.addMac(A.mac);
		macs.addMac(B.mac);
		View del = Host.row(list, "LED-Kitchen").findViewById(R.id.device_del);
		assertEquals(View.GONE, del.getVisibility());

		list.findViewById(R.id.deviceList_del).performClick();
		Host.idle(100);
		del = Host.row(list, "LED-Kitchen").findViewById(R.id.device_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();

		assertNull(Host.device(list, "LED-Kitchen"));
		assertEquals(1, Host.devices(list).size());
		assertTrue(list.getSharedPreferences("pref_" + B.mac, Context.MODE_PRIVATE).getAll().isEmpty());
		assertEquals(Collections.singleton(A.mac), macs.getMacSet());
		// A late reply of the deleted controller is not read.
		Host.clear(B);
		Manager.getInstance(list).queryZoneType(B.ip);
		Host.frame(B, 0x0f, 0x0b);
		Host.idle(300);
	}

	@Test
	public void aControllerThatStopsAnsweringIsMarkedDisconnected() {
		DeviceListActivity list = Host.deviceList();
		Host.tapRow(list, "LED-Kitchen");
		MainActivity main = Host.next(list, MainActivity.class);
		B.answering = false;
		try {
			// Zone 1 of the kitchen is CT1: moving its brightness sends a frame that gets no answer.
			Host.idle(100);
			((android.widget.GridView) main.findViewById(R.id.main_grid)).performItemClick(null, 0, 0);
			SeekBar bar = (SeekBar) main.findViewById(R.id.ct1_bar);
			bar.setProgress(100);
			bar.setProgress(120);
			Device b = Host.device(list, "LED-Kitchen");
			Host.await("the kitchen disconnected", 10000, () -> b.getConnect() == 0);
			Host.idle(100);
			assertEquals("Disconnected", ((TextView) Host.row(list, "LED-Kitchen").findViewById(R.id.device_state)).getText());
		} finally {
			B.answering = true;
		}
	}
}
