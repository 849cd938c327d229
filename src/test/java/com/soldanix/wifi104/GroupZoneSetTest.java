package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static com.soldanix.wifi104.Host.B;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.soldanix.bean.Device;
import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.LightData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Zone groups (GroupActivity) and zone names and types (ZoneSetActivity). */
@RunWith(RobolectricTestRunner.class)
public class GroupZoneSetTest {

	/** The kitchen's More screen, reached by its row and the main screen's more button. */
	private static ActivityMoreActivity kitchenMore(DeviceListActivity list) {
		// Kitchen is B, whose zones are CT1, CT1, RGB, RGB (wire codes 2, 2, 4, 4).
		Host.tapRow(list, B.ssid);
		MainActivity main = Host.next(list, MainActivity.class);
		main.findViewById(R.id.main_more).performClick();
		return Host.next(main, ActivityMoreActivity.class);
	}

	/**
	 * Taps a grid cell with no view, passing the zone index as both position and id.
	 */
	private static void tap(GroupActivity screen, int zone) {
		((GridView) screen.findViewById(R.id.group_grid)).performItemClick(null, zone, zone);
	}

	/**
	 * Builds a fresh cell view from the adapter, so the colour read is the one the adapter would
	 * draw now.
	 */
	private static int cellColor(GroupActivity screen, int zone) {
		GridView grid = (GridView) screen.findViewById(R.id.group_grid);
		return ((ColorDrawable) grid.getAdapter().getView(zone, null, grid).getBackground()).getColor();
	}

	@Test
	public void twoZonesOfOneTypeMakeANamedGroupTheControllerKeeps() {
		DeviceListActivity list = Host.deviceList();
		ActivityMoreActivity more = kitchenMore(list);
		Host.clear(B);
		more.findViewById(R.id.group).performClick();
		// On bus 0x08 the data starts at byte 11 and holds the zones-on bits, low byte first:
		// 0x0f, 0 means zones 0 to 3 are on.
		byte[] open = Host.frame(B, 0x0f, 0x08);
		assertEquals(0x0f, open[11]);
		assertEquals(0, open[12]);
		GroupActivity screen = Host.next(more, GroupActivity.class);

		screen.findViewById(R.id.group_radio_btn2).performClick();
		((EditText) screen.findViewById(R.id.group_editText)).setText("Desk");
		tap(screen, 0);
		// Zone 0 is CT1 and zone 2 is RGB, so zone 2 is refused with a toast.
		tap(screen, 2);
		assertEquals("Only the same type of zone can group", ShadowToast.getTextOfLatestToast());
		tap(screen, 1);
		assertEquals(screen.getColor(R.color.zone_current), cellColor(screen, 1));
		assertEquals(screen.getColor(R.color.zone_off), cellColor(screen, 2));
		screen.findViewById(R.id.group_toggle).performClick();
		screen.findViewById(R.id.group_back).performClick();

		// Bus 0x0a data holds type and group byte pairs per zone, so zone j's group bits sit at
		// byte 12 + 2j; 0b010 is bit 1, the second group, for zones 0 and 1, and zone 2 is in
		// none.
		byte[] set = Host.frame(B, 0x0f, 0x0a);
		assertEquals(0b010, set[12]);
		assertEquals(0b010, set[14]);
		assertEquals(0, set[16]);
		Host.await("the kitchen keeps group 2", 5000, () -> B.groups[0] == 0b010 && B.groups[1] == 0b010);
		Host.back(screen);

		// The search's zone query rebuilds the groups from the controller's answer alone.
		Device b = Host.device(list, B.ssid);
		list.findViewById(R.id.devicelist_search).performClick();
		// The device object was fetched before the search, so this waits on it to report connected
		// again.
		Host.await("the kitchen again", 20000, () -> b.getConnect() == 1);
		LightData data = ((Wifi104Application) list.getApplication()).getLightData(B.mac);
		assertEquals(2, data.getGroup(1).size());
		assertTrue(data.getGroup(1).containZone(data.getZone(0)) && data.getGroup(1).containZone(data.getZone(1)));
		assertTrue(data.getGroup(1).isUsing());

		more.findViewById(R.id.group).performClick();
		GroupActivity again = Host.next(more, GroupActivity.class);
		again.findViewById(R.id.group_radio_btn2).performClick();
		assertEquals("Desk", ((EditText) again.findViewById(R.id.group_editText)).getText().toString());
		// Stored too: the device's data as the app reads it when it starts again.
		assertEquals("Desk", new LightData(B.mac, list).getGroup(1).getName());
	}

	@Test
	public void zoneSetRenamesAndRetypesZonesTheNextSearchShows() {
		DeviceListActivity list = Host.deviceList();
		Host.row(list, A.ssid).findViewById(R.id.device_zone).performClick();
		ZoneSetActivity screen = Host.next(list, ZoneSetActivity.class);
		LinearLayout rows = (LinearLayout) screen.findViewById(R.id.zoneset_rows);
		((EditText) rows.getChildAt(0).findViewById(R.id.zoneset_name)).setText("Sofa");
		((Spinner) rows.getChildAt(1).findViewById(R.id.zoneset_type)).setSelection(5);
		Host.clear(A);
		try {
			screen.findViewById(R.id.zoneset_save).performClick();
			byte[] set = Host.frame(A, 0x0f, 0x0a);
			// Byte 13 is zone 1's type; spinner position 5 goes out as wire code 8 and comes back
			// from the search as type 5.
			assertEquals(8, set[13]);
			assertTrue(screen.isFinishing());

			// The search reads names from the preferences and types from the controller's answer.
			Device a = Host.device(list, A.ssid);
			list.findViewById(R.id.devicelist_search).performClick();
			Host.await("the living room again", 20000, () -> a.getConnect() == 1);
			LightData data = ((Wifi104Application) list.getApplication()).getLightData(A.mac);
			assertEquals("Sofa", data.getZone(0).getName());
			assertEquals(5, data.getZone(1).getType());
		} finally {
			synchronized (A) {
				A.types[1] = 2;
			}
		}
	}

	@Test
	public void aGroupTakesZonesOfOneTypeOnly() {
		Zone ct1 = new Zone();
		ct1.setType(2);
		Zone rgb = new Zone();
		rgb.setType(4);
		Group group = new Group();
		// An empty group accepts any type.
		assertTrue(group.containType(4));
		group.addZone(ct1);
		assertTrue(group.containType(2));
		assertFalse(group.containType(4));
		// A mixed group, as a controller may report, takes no further zone.
		group.addZone(rgb);
		assertFalse(group.containType(2));
		assertFalse(group.containType(4));
	}

	@Test
	public void aGroupIsOnOnlyWithTwoZonesAndBackEmptiesItWhenOff() {
		DeviceListActivity list = Host.deviceList();
		ActivityMoreActivity more = kitchenMore(list);
		more.findViewById(R.id.group).performClick();
		GroupActivity screen = Host.next(more, GroupActivity.class);
		// The screen edits this same Group object, so its state can be asserted directly.
		Group first = ((Wifi104Application) list.getApplication()).getLightData(B.mac).getGroup(0);
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.group_toggle);

		// A single zone cannot switch the group on.
		tap(screen, 2);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		assertFalse(first.isUsing());

		// Zones 2 and 3 are both RGB, so together they let the toggle turn on.
		tap(screen, 3);
		toggle.performClick();
		assertTrue(first.isUsing());
		// Removing a zone drops the group below two zones and turns it off.
		tap(screen, 3);
		assertFalse(toggle.isChecked());
		assertFalse(first.isUsing());

		// Two zones again, but the group stays off: back sends it empty.
		tap(screen, 3);
		assertEquals(2, first.size());
		Host.clear(B);
		screen.findViewById(R.id.group_back).performClick();
		byte[] set = Host.frame(B, 0x0f, 0x0a);
		// Zones 2 and 3 go out with no group bits, and the local group is emptied as well.
		assertEquals(0, set[16]);
		assertEquals(0, set[18]);
		assertEquals(0, first.size());
	}
}
