package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.bean.LightDIY;
import com.soldanix.data.base.LightData;
import com.soldanix.stub.ControllerStandIn.Controller;
import com.soldanix.wifi104.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen of a device: its zones, their panels and colour editor, scenes and the way to More. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** MainActivity of controller A, opened from the device list once A's zones and statuses are in. */
	static MainActivity openA() {
		// `Host.deviceList` returns only once both controllers are listed and connected, so the
		// `LightData` looked up next is already keyed by A's MAC.
		DeviceListActivity list = Host.deviceList();
		LightData data = ((Wifi104Application) list.getApplication()).getLightData(A.mac);
		// A has five zones. Each must exist, with status 3 where `A.on` marks it on and 1 where it
		// is off, before the screen opens. If this wait were dropped, the grid could show stale
		// colours.
		Host.await("A's zones", 5000, () -> {
			for (int j = 0; j < 5; j++) {
				if (!data.getZone(j).isExist() || data.getZone(j).getStatus() != (A.on[j] ? 3 : 1)) {
					return false;
				}
			}
			return true;
		});
		// Tapping the row starts `MainActivity` for result. `Host.next` asserts that class name,
		// builds the screen from the intent and records the list as the screen's starter.
		Host.tapRow(list, A.ssid);
		MainActivity main = Host.next(list, MainActivity.class);
		// The idle lets the opening traffic reach A, so the clear below drops it and later `find`
		// calls match only frames the test itself caused.
		Host.idle(100);
		Host.clear(A);
		return main;
	}

	/**
	 * Clicks grid position `zone` with a null view, then idles 100 ms so any frame or started
	 * screen the click causes is under way before the caller checks.
	 */
	static void selectZone(MainActivity main, int zone) {
		((GridView) main.findViewById(R.id.main_grid)).performItemClick(null, zone, zone);
		Host.idle(100);
	}

	/** A touch at x, halfway down the view. */
	static void touch(View view, float x) {
		// Only an `ACTION_DOWN` is sent, at height / 2, with equal down and event times and no up
		// event. The views under test react to the down alone.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		Host.idle(50);
	}

	/** The frame of this type and bus for these zones and data units that c got, or null. */
	static byte[] find(Controller c, int type, int bus, int zoneBits, int... units) {
		// Takes the same `c.frames` lock that `Host.frame` holds while it scans. Unlike
		// `Host.frame`, a matched frame stays in the list, so a later `sent` can match it again
		// unless `Host.clear` ran in between.
		synchronized (c.frames) {
			next: for (byte[] f : c.frames) {
				// Byte 3 is the frame type, byte 4 the bus and byte 8 the zone bit mask. The data
				// units start at byte 11. For example, units `0, 255, 0, 0, 120` must equal bytes
				// 11 to 15.
				if ((f[3] & 0xff) != type || (f[4] & 0xff) != bus || (f[8] & 0xff) != zoneBits) {
					continue;
				}
				// The labelled `continue` skips to the next frame at the first unit that differs.
				// With no units given, any frame of that type, bus and zone mask matches.
				for (int u = 0; u < units.length; u++) {
					if ((f[11 + u] & 0xff) != units[u]) {
						continue next;
					}
				}
				return f;
			}
		}
		return null;
	}

	/** Waits until c got that frame. */
	static void sent(Controller c, int type, int bus, int zoneBits, int... units) {
		// Polls `find` for up to 5 s. The failure message carries the type, bus, zone mask and
		// units in hex and list form, to show which frame never came.
		Host.await(String.format("frame %02x %02x zones %02x data %s", type, bus, zoneBits, Arrays.toString(units)),
				5000, () -> find(c, type, bus, zoneBits, units) != null);
	}

	/**
	 * Keeps the `EditText` children of the RGB value group in child order. `shown` relies on the
	 * first three being R, G and B.
	 */
	private static List<EditText> rgbFields(Activity edit) {
		ViewGroup rgb = (ViewGroup) edit.findViewById(R.id.colorEdit_rgbValue);
		List<EditText> fields = new ArrayList<EditText>();
		for (int i = 0; i < rgb.getChildCount(); i++) {
			if (rgb.getChildAt(i) instanceof EditText) {
				fields.add((EditText) rgb.getChildAt(i));
			}
		}
		return fields;
	}

	/** The colour the R, G and B fields show. */
	private static int shown(Activity edit) {
		List<EditText> f = rgbFields(edit);
		// `parseInt` throws if a field is empty or not a number, so callers read the fields only
		// after the screen has filled them.
		return Color.rgb(Integer.parseInt(f.get(0).getText().toString()), Integer.parseInt(f.get(1).getText().toString()),
				Integer.parseInt(f.get(2).getText().toString()));
	}

	@Test
	public void theMainScreenShowsTheZonesAsTheControllerReportedThem() {
		// Marking zone 3 as on before the screen opens makes `openA` wait for status 3 on that
		// zone. The `finally` block resets it for the other tests.
		A.on[3] = true;
		try {
			MainActivity main = openA();
			GridView grid = (GridView) main.findViewById(R.id.main_grid);
			int[] colours = { R.color.zone_off, R.color.zone_off, R.color.zone_off, R.color.zone_on, R.color.zone_off };
			// The grid has twelve cells even though A reports five zones. Cells from index 5 on
			// must use the `zone_none` colour.
			assertEquals(12, grid.getAdapter().getCount());
			for (int j = 0; j < 12; j++) {
				TextView cell = (TextView) grid.getAdapter().getView(j, null, grid);
				assertEquals("CONTROLLER" + (j + 1), cell.getText().toString());
				assertEquals("colour of zone " + j, main.getColor(j < 5 ? colours[j] : R.color.zone_none),
						((ColorDrawable) cell.getBackground()).getColor());
			}
		} finally {
			A.on[3] = false;
		}
	}

	@Test
	public void aCt1ZoneSendsWhatItsPlateComputesFromTheBarThePlateAndTheFields() {
		MainActivity main = openA();
		selectZone(main, 1);
		SeekBar bar = (SeekBar) main.findViewById(R.id.ct1_bar);
		// The first change of the screen's first plate is only shown.
		bar.setProgress(100);
		// The second change goes out as type 0x02, bus 0x01, zone mask 0x02 (zone 1), with nw 0
		// and ww 255 from the untouched plate and brightness 120 from the bar.
		bar.setProgress(120);
		sent(A, 0x02, 0x01, 0x02, 0, 255, 0, 0, 120);

		View plate = main.findViewById(R.id.ct1_colorView);
		int x = plate.getWidth() / 2;
		// This repeats the plate's mapping of x to nw. For a 200 px plate, x = 100 gives
		// round(127.5) = 128, so ww = 127.
		int nw = Math.round(255f * x / plate.getWidth());
		touch(plate, x);
		sent(A, 0x02, 0x01, 0x02, nw, 255 - nw, 0, 0, 120);

		((EditText) main.findViewById(R.id.ct1ValueEdit_ww)).setText("100");
		// Typing ww 100 makes nw 255 − 100 = 155, and the brightness unit keeps the bar's 120.
		sent(A, 0x02, 0x01, 0x02, 155, 100, 0, 0, 120);

		// Reopened, the plate's bar keeps the zone's whites.
		selectZone(main, 1);
		((SeekBar) main.findViewById(R.id.ct1_bar)).setProgress(200);
		// After the zone is selected again, only the brightness changes to 200. The 155 / 100 pair
		// typed earlier is still sent.
		sent(A, 0x02, 0x01, 0x02, 155, 100, 0, 0, 200);
	}

	@Test
	public void aCt2ZoneSendsWhatItsPlateComputesWithTheWhitesRepeated() {
		MainActivity main = openA();
		selectZone(main, 2);
		SeekBar bar = (SeekBar) main.findViewById(R.id.ct2_bar);
		// The first change of the screen's first plate is only shown.
		bar.setProgress(100);
		bar.setProgress(120);
		// CT2 frames carry the nw and ww pair twice, in units 0 and 1 and again in units 2 and 3,
		// with zone mask 0x04 for zone 2.
		sent(A, 0x02, 0x01, 0x04, 0, 255, 0, 255, 120);

		View plate = main.findViewById(R.id.ct2_colorView);
		int x = plate.getWidth() / 2;
		int nw = Math.round(255f * x / plate.getWidth());
		touch(plate, x);
		sent(A, 0x02, 0x01, 0x04, nw, 255 - nw, nw, 255 - nw, 120);
		// Reopened, the plate's bar keeps the zone's whites.
		selectZone(main, 2);
		((SeekBar) main.findViewById(R.id.ct2_bar)).setProgress(150);
		sent(A, 0x02, 0x01, 0x04, nw, 255 - nw, nw, 255 - nw, 150);

		// The value fields send the panel's alpha as the brightness (CT2ValueEditText.save).
		((EditText) main.findViewById(R.id.ct2ValueEdit_ww)).setText("100");
		// With the bar at 150, the brightness unit is (int)(76.5 + 150 × 0.7) = (int) 181.5 = 181,
		// not the bar's 150.
		sent(A, 0x02, 0x01, 0x04, 155, 100, 155, 100, (int) (76.5 + 150 * 0.7));
	}

	@Test
	public void rgbAndRgbwZonesEditTheirColoursAndTheMainScreenKeepsThem() {
		MainActivity main = openA();
		Wifi104Application app = (Wifi104Application) main.getApplication();
		// Selecting the RGB zone (index 3) starts `ColorEditActivity` with `isrgb` true. The
		// frames use type 0x04 and zone mask 0x08.
		selectZone(main, 3);
		ColorEditActivity edit = Host.next(main, ColorEditActivity.class);
		assertTrue(edit.getIntent().getBooleanExtra("isrgb", false));
		List<EditText> rgb = rgbFields(edit);
		rgb.get(0).setText("10");
		rgb.get(1).setText("20");
		rgb.get(2).setText("30");
		sent(A, 0x04, 0x01, 0x08, 10, 20, 30, 0, 255);

		// Slot 2 takes the wheel's colour; a long press removes it again.
		GridView swatches = (GridView) edit.findViewById(R.id.colorEdit_grid);
		swatches.performItemClick(null, 1, 1);
		View wheel = edit.findViewById(R.id.colorEdit_colorView);
		// A touch at one third of the wheel's width picks a colour. `shown` reads that colour back
		// from the fields, so the test never computes the wheel's mapping.
		touch(wheel, wheel.getWidth() / 3f);
		int c = shown(edit);
		sent(A, 0x04, 0x01, 0x08, Color.red(c), Color.green(c), Color.blue(c), 0, 255);
		// Picked again, slot 2 still holds the wheel's colour.
		swatches.performItemClick(null, 0, 0);
		// Clearing after picking slot 1 makes the `sent` below need a fresh frame. Without it,
		// `find` would also match the frame that an earlier step left in the list.
		Host.clear(A);
		swatches.performItemClick(null, 1, 1);
		assertEquals(c, shown(edit));
		sent(A, 0x04, 0x01, 0x08, Color.red(c), Color.green(c), Color.blue(c), 0, 255);
		swatches.getOnItemLongClickListener().onItemLongClick(swatches, null, 1, 1);

		edit.findViewById(R.id.colorEdit_apply).performClick();
		assertTrue(edit.isFinishing());
		// After the long press, the saved DIY list at index 1 holds one colour: the 10, 20, 30
		// typed first.
		List<LightDIY.rgbColor> diy = app.getLightData().getRgbDiys().get(1).getRgbColors();
		assertEquals(1, diy.size());
		assertEquals(Arrays.asList(10, 20, 30), Arrays.asList(diy.get(0).getR(), diy.get(0).getG(), diy.get(0).getB()));
		Host.back(edit);
		selectZone(main, 3);
		assertEquals(Arrays.asList(Color.rgb(10, 20, 30)),
				shadowOf(main).peekNextStartedActivityForResult().intent.getIntegerArrayListExtra("item_colors"));
		Host.next(main, ColorEditActivity.class);

		// The RGBW zone sends its own frames and keeps its own DIY data.
		selectZone(main, 0);
		edit = Host.next(main, ColorEditActivity.class);
		// The default of true in `getBooleanExtra` proves the RGBW zone sets `isrgb` to false,
		// rather than leaving it out.
		assertFalse(edit.getIntent().getBooleanExtra("isrgb", true));
		wheel = edit.findViewById(R.id.colorEdit_colorView);
		touch(wheel, wheel.getWidth() * 2 / 3f);
		c = shown(edit);
		// RGBW frames use type 0x08 and zone mask 0x01 (zone 0). R, G and B fill units 0 to 2,
		// with 0 and 255 after them, the same as the RGB frames.
		sent(A, 0x08, 0x01, 0x01, Color.red(c), Color.green(c), Color.blue(c), 0, 255);
		// A picked swatch goes out as RGBW too.
		Host.clear(A);
		((GridView) edit.findViewById(R.id.colorEdit_grid)).performItemClick(null, 0, 0);
		sent(A, 0x08, 0x01, 0x01, Color.red(c), Color.green(c), Color.blue(c), 0, 255);
		edit.findViewById(R.id.colorEdit_apply).performClick();
		// Applying stores the wheel's colour as the first entry of the RGBW DIY list at index 0.
		// This list is separate from the RGB list checked above.
		List<LightDIY.rgbwColor> rgbw = app.getLightData().getRgbwDiys().get(0).getRgbwColors();
		assertEquals(Arrays.asList(Color.red(c), Color.green(c), Color.blue(c)),
				Arrays.asList(rgbw.get(0).getR(), rgbw.get(0).getG(), rgbw.get(0).getB()));
	}

	@Test
	public void scenesPlayRenameAndSave() {
		MainActivity main = openA();
		main.findViewById(R.id.main_scene).performClick();
		SceneActivity scene = Host.next(main, SceneActivity.class);
		scene.findViewById(R.id.scene_play3).performClick();
		// Play button 3 produces a frame of type 0x0f, bus 0x04 and zone mask 0xff with units 2,
		// 2.
		sent(A, 0x0f, 0x04, 0xff, 2, 2);

		TextView name = (TextView) scene.findViewById(R.id.scene_name1);
		// The second pass types only spaces. The name stays "Dinner", so a blank name leaves the
		// old one in place.
		for (String typed : new String[] { "Dinner", "  " }) {
			name.performClick();
			SceneNameActivity naming = Host.next(scene, SceneNameActivity.class);
			((EditText) naming.findViewById(R.id.wifi_pwd)).setText(typed);
			naming.findViewById(R.id.wifipwd_ok).performClick();
			Host.back(naming);
			assertEquals("Dinner", name.getText().toString());
		}

		scene.findViewById(R.id.scene_save2).performClick();
		SceneSaveActivity save = Host.next(scene, SceneSaveActivity.class);
		((EditText) save.findViewById(R.id.scene_editText)).setText("Reading");
		save.findViewById(R.id.scene_ok).performClick();
		// Saving slot 2 sends units 1, 1 and also stores the typed name under "scene2" in the
		// `SCENE_CACHE` preferences.
		sent(A, 0x0f, 0x04, 0xff, 1, 1);
		assertEquals("Reading", main.getSharedPreferences(Constant.SCENE_CACHE, Context.MODE_PRIVATE).getString("scene2", null));

		// Save scene: OK without a pick sends nothing; the next one saves the picked slot.
		Host.clear(A);
		main.findViewById(R.id.main_save_scene).performClick();
		Host.next(main, SelectSceneActivity.class).findViewById(R.id.wifipwd_ok).performClick();
		// Nothing to wait for: a frame would have reached the controller by now.
		Host.idle(500);
		// `Host.clear` ran before this step, so any frame of type 0x0f, bus 0x04 and mask 0xff
		// with units 1, 0xff would come from the OK without a pick.
		assertNull(find(A, 0x0f, 0x04, 0xff, 1, 0xff));
		main.findViewById(R.id.main_save_scene).performClick();
		SelectSceneActivity select = Host.next(main, SelectSceneActivity.class);
		select.findViewById(R.id.select_type_ct2).performClick();
		select.findViewById(R.id.wifipwd_ok).performClick();
		// Picking CT2 and confirming sends units 1, 2.
		sent(A, 0x0f, 0x04, 0xff, 1, 2);
	}

	@Test
	public void comingBackFromMoreAfterTheGroupScreenTellsTheListToReload() {
		// The group screen can change A's zone types and groups, so both arrays are copied first.
		int[] types = A.types.clone();
		int[] groups = A.groups.clone();
		try {
			MainActivity main = openA();
			main.findViewById(R.id.main_more).performClick();
			ActivityMoreActivity more = Host.next(main, ActivityMoreActivity.class);
			more.findViewById(R.id.group).performClick();
			// The zones that exist are opened first.
			assertArrayEquals(new byte[] { 0x1f, 0 }, Arrays.copyOfRange(Host.frame(A, 0x0f, 0x08), 11, 13));
			GroupActivity group = Host.next(more, GroupActivity.class);
			group.findViewById(R.id.group_back).performClick();
			Host.back(group);
			more.findViewById(R.id.back).performClick();
			Host.back(more);
			// After Group and More close, the main screen finishes with `RESULT_OK`. This result
			// is what tells the device list to reload.
			assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		} finally {
			synchronized (A) {
				// The arrays are copied back in place under A's lock, so anything holding
				// `A.types` or `A.groups` sees the restored values.
				System.arraycopy(types, 0, A.types, 0, 12);
				System.arraycopy(groups, 0, A.groups, 0, 12);
				Arrays.fill(A.on, false);
			}
		}
	}
}
