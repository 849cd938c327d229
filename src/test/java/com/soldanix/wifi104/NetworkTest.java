package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static com.soldanix.wifi104.Host.B;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Joining a router and changing the controller's own access point (the network screens). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/** Taps the network button of the named row and returns the screen it opens. */
	private static NetworkActivity network(DeviceListActivity list, String name) {
		// `Host.row` returns the list's child view for that device, so the row must be on screen.
		Host.row(list, name).findViewById(R.id.device_net).performClick();
		return Host.next(list, NetworkActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void theAccessPointShowsItsNameAndKeyTakesNewOnesAndRestoresTheFactoryOnes() {
		try {
			DeviceListActivity list = Host.deviceList();
			NetworkActivity net = network(list, "LED-Living");
			net.findViewById(R.id.network_ap).performClick();
			UserSettingActivity user = Host.next(net, UserSettingActivity.class);
			assertEquals("LED-Living", text(user, R.id.sssid_editText));
			// The SSID shows at once, but the key only arrives after the controller answers, hence
			// the wait.
			Host.await("the key shown", 5000, () -> "12345678".equals(text(user, R.id.passwd)));

			type(user, R.id.sssid_editText, "LED-Lounge");
			user.findViewById(R.id.change_ssidpassword_btn).performClick();
			ChangeSSIDPasswordActivity change = Host.next(user, ChangeSSIDPasswordActivity.class);
			type(change, R.id.ssid_password, "newKey99");
			type(change, R.id.ssid_password_again, "newKey99");
			change.findViewById(R.id.ssid_ok).performClick();
			// `Host.back` hands the change screen's result to the access point screen, whose key
			// field then shows "newKey99".
			Host.back(change);
			assertEquals("newKey99", text(user, R.id.passwd));

			Host.clear(A);
			user.findViewById(R.id.setting_apply).performClick();
			Host.await("the access point screen closing", 10000, () -> user.isFinishing() && A.texts.contains("AT+Z\n"));
			assertEquals("LED-Lounge", A.ssid);
			assertEquals("newKey99", A.key);
			assertEquals(Activity.RESULT_OK, shadowOf(user).getResultCode());
			// `RESULT_OK` from the access point screen makes the network screen finish with
			// `RESULT_OK` as well, and that result goes back to the list.
			Host.back(user);
			assertTrue(net.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(net).getResultCode());
			Host.back(net);
			// The list finds the controller again only under "LED-Lounge". This can take up to 20
			// s.
			Host.await("the device listed under its new SSID", 20000, () -> Host.device(list, "LED-Lounge") != null);

			Host.idle(100);
			NetworkActivity net2 = network(list, "LED-Lounge");
			net2.findViewById(R.id.network_ap).performClick();
			UserSettingActivity user2 = Host.next(net2, UserSettingActivity.class);
			// Restore asks for confirmation, and the positive button sends A back to "LED-Living"
			// with key "12345678".
			user2.findViewById(R.id.user_setting_restore).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.await("the factory SSID and key", 5000, () -> "LED-Living".equals(A.ssid) && "12345678".equals(A.key));
		} finally {
			synchronized (A) {
				A.ssid = "LED-Living";
				A.key = "12345678";
			}
		}
	}

	@Test
	public void theRouterScanListsTheControllersNetworksAndItJoinsThePickedOne() {
		DeviceListActivity list = Host.deviceList();
		NetworkActivity net = network(list, "LED-Living");
		ListView networks = (ListView) net.findViewById(R.id.network_list);
		Host.await("the scanned networks", 5000, () -> networks.getAdapter().getCount() == 3);
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			names.add(networks.getAdapter().getItem(i));
		}
		assertEquals(Arrays.asList("Home-2.4G", "Office", "Guest"), names);

		Host.idle(100);
		// Picking row 1 ("Office") opens the password screen. A key with a space is accepted here,
		// unlike on the access point screen's password check.
		networks.performItemClick(networks.getChildAt(1), 1, 1);
		WifiPasswordActivity password = Host.next(net, WifiPasswordActivity.class);
		type(password, R.id.wifi_pwd, "office-key 1");
		password.findViewById(R.id.wifipwd_ok).performClick();
		// The clear comes after OK but before the result goes back, so the "AT+Z\n" awaited below
		// must be sent while the result is handled.
		Host.clear(A);
		Host.back(password);
		Host.await("the network screen closing", 5000, () -> net.isFinishing() && A.texts.contains("AT+Z\n"));
		assertEquals(Activity.RESULT_OK, shadowOf(net).getResultCode());
		assertEquals("Office", A.staSsid);
		assertEquals("office-key 1", A.staKey);
		assertEquals("STA", A.mode);
	}

	@Test
	public void theScanAnswerNamesEachVisibleNetworkOnce() {
		String answer = "+ok=\r\nCh,SSID,BSSID,Security,Indicator\r\n"
				+ "1,Home-2.4G,00:E0:4C:00:00:01,WPA2PSK/AES,90\r\n"
				// A hidden network, a second access point of the same network, a name with a comma.
				+ "6,,00:E0:4C:00:00:02,WPA2PSK/AES,75\r\n"
				+ "11,Home-2.4G,00:E0:4C:00:00:03,WPA2PSK/AES,60\r\n"
				+ "11,Cafe, Bar,00:E0:4C:00:00:04,OPEN/NONE,40\r\n\r\n";
		// Header lines are skipped, and a hidden network with an empty SSID is left out. A second
		// access point of "Home-2.4G" adds nothing, and "Cafe, Bar" stays whole despite its comma.
		assertEquals(Arrays.asList("Home-2.4G", "Cafe, Bar"), NetworkActivity.parseScan(answer));
		// An answer with only the header gives an empty list.
		assertEquals(Collections.emptyList(), NetworkActivity.parseScan("+ok=\r\nCh,SSID,BSSID,Security,Indicator\r\n\r\n"));
	}

	@Test
	public void anOpenAccessPointShowsNoKeyAndTwoEmptyPasswordsKeepItOpen() {
		DeviceListActivity list = Host.deviceList();
		NetworkActivity net = network(list, "LED-Kitchen");
		ListView networks = (ListView) net.findViewById(R.id.network_list);
		// The scan answered first, so the only answer the access point screen gets is the key's.
		Host.await("the scanned networks", 5000, () -> networks.getAdapter().getCount() == 3);
		// Clearing here leaves only what the access point screen sends in `B.texts`.
		Host.clear(B);
		net.findViewById(R.id.network_ap).performClick();
		UserSettingActivity user = Host.next(net, UserSettingActivity.class);
		Host.await("the key asked", 5000, () -> B.texts.contains("AT+WAKEY\n"));
		// The half-second idle lets B's answer to the key query be handled before the empty key
		// field is asserted.
		Host.idle(500);
		assertEquals("", text(user, R.id.passwd));

		user.findViewById(R.id.change_ssidpassword_btn).performClick();
		ChangeSSIDPasswordActivity change = Host.next(user, ChangeSSIDPasswordActivity.class);
		// OK with both password fields empty returns an empty key.
		change.findViewById(R.id.ssid_ok).performClick();
		Host.back(change);
		user.findViewById(R.id.setting_apply).performClick();
		Host.await("the restart", 5000, () -> B.texts.contains("AT+Z\n"));
		// Applying an empty key makes the screen send "AT+WAKEY=OPEN,NONE\n", and B's SSID stays
		// "LED-Kitchen".
		assertTrue(B.texts.contains("AT+WAKEY=OPEN,NONE\n"));
		assertEquals("LED-Kitchen", B.ssid);
	}

	@Test
	public void aNewPasswordIsTwiceTheSameEightOrMoreLettersOrDigitsOrNone() {
		ChangeSSIDPasswordActivity change = Robolectric.buildActivity(ChangeSSIDPasswordActivity.class).setup().get();
		View ok = change.findViewById(R.id.ssid_ok);
		// With both fields empty, OK is clickable. Filling only the first field, or giving the
		// second a different length (8 and 7 characters), makes it unclickable.
		assertTrue(ok.isClickable());
		type(change, R.id.ssid_password, "abcd1234");
		assertFalse(ok.isClickable());
		type(change, R.id.ssid_password_again, "abcd123");
		assertFalse(ok.isClickable());

		type(change, R.id.ssid_password_again, "abcd1235");
		// Two 8-character entries make OK clickable even though they differ. The mismatch is
		// reported only on click, in a dialog, and the screen stays open.
		assertTrue(ok.isClickable());
		ok.performClick();
		assertEquals("Password not match!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(change.isFinishing());

		type(change, R.id.ssid_password, "pass word");
		type(change, R.id.ssid_password_again, "pass word");
		ok.performClick();
		// A space fails the letters-and-digits rule. The toast reports it, and the screen stays
		// open.
		assertEquals("By the Numbers 0 to 9, the letters a-z,A-Z to make up!", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		type(change, R.id.ssid_password, "");
		type(change, R.id.ssid_password_again, "");
		assertTrue(ok.isClickable());
		ok.performClick();
		// With both fields empty, the screen finishes with `RESULT_OK`. Its `SSID_PW` extra is the
		// empty string.
		assertTrue(change.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("", shadowOf(change).getResultIntent().getStringExtra(ChangeSSIDPasswordActivity.SSID_PW));
	}
}
