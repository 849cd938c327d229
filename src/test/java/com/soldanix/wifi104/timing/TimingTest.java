/*
 * Drives the timer screens end to end, from the device list through the main and More screens to
 * the timer list. It checks what the rows show, and also the frames A received and A's slot bytes.
 * Shared helpers handle navigation, touch input and waiting: timers opens the list and waits for
 * the first load, pull reloads it by gesture, and save waits for the store frame and the result
 * code. The user id preference is set before each test, since stored timers carry it. After each
 * test, every slot is emptied and answering is restored, so state does not carry over.
 */
package com.soldanix.wifi104.timing;

import static com.soldanix.wifi104.Host.A;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.wifi104.ActivityMoreActivity;
import com.soldanix.wifi104.DeviceListActivity;
import com.soldanix.wifi104.Host;
import com.soldanix.wifi104.MainActivity;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.view.swipemenulistview.SwipeMenuLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** The controller's timers: list, add, edit, switch, delete and clock sync (TimingActivity and its screens). */
@RunWith(RobolectricTestRunner.class)
public class TimingTest {

	/** The user id the app sends with each timer, as its AppId preference holds it. */
	static final byte[] UID = { 0x1A, 0x2B, 0x3C, 0x4D };

	@Before
	public void userId() {
		// 0x1A2B3C4D written big-endian is exactly the four UID bytes; store frames carry them
		// after the scene byte.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppId", 0).edit().putInt("appId", 0x1A2B3C4D).commit();
	}

	@After
	public void after() {
		emptyTimers();
	}

	/** Leaves A answering, with all its timer slots empty. */
	static void emptyTimers() {
		A.answering = true;
		// Writes under A's lock, the same lock slot() reads under.
		synchronized (A) {
			for (int i = 0; i < 10; i++) {
				// Status 0xE0 in byte 0 marks a slot as empty.
				A.timers[i] = new byte[] { (byte) 0xE0, 0, 0, 0, 0, 0, 0, 0, 0 };
			}
		}
	}

	/** Slot 0: on, 8:00, Monday, scene 1; slot 1: off, 22:15, every day, scene 4. */
	private static void twoTimers() {
		// Mask 0x01 is Monday only and 0x7f is every day; scene bytes 0 and 3 show as Scene1 and
		// Scene4.
		A.addTimer(0, true, 8, 0, 0x01, 0);
		A.addTimer(1, false, 22, 15, 0x7f, 3);
	}

	/** A's timer list, reached from the device list through A's main and More screens, once loaded. */
	static TimingActivity timers(int count) {
		DeviceListActivity list = Host.deviceList();
		ListView view = (ListView) list.findViewById(R.id.devicelistView);
		int position = Host.devices(list).indexOf(Host.device(list, A.ssid));
		// getChildAt takes the index among visible children, so the first visible position is
		// subtracted from the list position.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
		MainActivity main = Host.next(list, MainActivity.class);
		main.findViewById(R.id.main_more).performClick();
		ActivityMoreActivity more = Host.next(main, ActivityMoreActivity.class);
		more.findViewById(R.id.timing).performClick();
		TimingActivity timing = Host.next(more, TimingActivity.class);
		loaded(timing, count);
		return timing;
	}

	/** Waits for the list to hold count timers and its refresh header to go. */
	private static void loaded(final TimingActivity timing, final int count) {
		// The 600 ms idle lets the pull-to-refresh header finish hiding before rows are measured
		// or read.
		Host.await(count + " timers listed", 5000, () -> timing.biz.timingList.size() == count);
		Host.idle(600);
	}

	/** Pulls the list down from its top, as a finger would; the load that follows lists count timers. */
	private static void pull(TimingActivity timing, int count) {
		Host.clear(A);
		// Starts 20 px below the top, a third of the way across, and drags 300 px down.
		drag(timing.refreshView, timing.refreshView.getWidth() / 3f, 20, 0, 300);
		// Waiting for a list request (bus 0x44) shows the gesture really started a reload.
		Host.frame(A, 0x0f, 0x44);
		loaded(timing, count);
	}

	static View row(TimingActivity timing, int position) {
		// Valid only for rows currently on screen.
		return timing.lv.getChildAt(position - timing.lv.getFirstVisiblePosition());
	}

	static ToggleButton toggle(TimingActivity timing, int position) {
		return (ToggleButton) row(timing, position).findViewById(R.id.swich);
	}

	/** The row's time, scene and days, one space apart. */
	private static String text(TimingActivity timing, int position) {
		View row = row(timing, position);
		return ((TextView) row.findViewById(R.id.show_time)).getText() + " " + ((TextView) row.findViewById(R.id.scene)).getText()
				+ " " + ((TextView) row.findViewById(R.id.days)).getText().toString().trim();
	}

	/** A finger's drag through the window: down at (x, y) in v, then moved by (dx, dy) and lifted. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Fractions 0, 1/4, 1/2, 3/4, 1 and 1 again: with dy 300 the finger goes down at 0,
			// moves to 75, 150, 225 and 300, and lifts at 300, with 10 ms between events.
			float f = Math.min(i, 4) / 4f;
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, at[0] + x + dx * f, at[1] + y + dy * f, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Drags the picker down to its first item, then up by index items. */
	private static void pick(Activity screen, int id, int index) {
		View picker = screen.findViewById(id);
		// Takes five items to fill the picker's height; the assertion fails if the picker has not
		// been laid out.
		float item = picker.getHeight() / 5f;
		assertTrue("picker laid out", item > 0);
		// Dragging down by 100 items reaches the first item from any start; then dragging up by
		// index items lands on it, e.g. 7 on the hour picker gives 7.
		drag(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, 0, 100 * item);
		drag(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, 0, -index * item);
	}

	private static boolean sent(int bus) {
		// Iterating a synchronized list needs its own lock, or a frame arriving meanwhile could
		// break the loop.
		synchronized (A.frames) {
			for (byte[] f : A.frames) {
				// Byte 3 is the frame type and byte 4 the bus.
				if ((f[3] & 0xff) == 0x0f && (f[4] & 0xff) == bus) {
					return true;
				}
			}
		}
		return false;
	}

	/** Saves the add or edit screen and hands its result back once the controller took the timer. */
	private static byte[] save(AddTimingActivity add) {
		Host.clear(A);
		add.findViewById(R.id.save).performClick();
		byte[] frame = Host.frame(A, 0x0f, 0x42);
		// The screen finishes only once the store has been answered, and the test then requires
		// result code 304.
		Host.await("the timer saved", 5000, add::isFinishing);
		assertEquals(304, shadowOf(add).getResultCode());
		Host.back(add);
		Host.idle(100);
		return frame;
	}

	private static byte[] slot(int n) {
		synchronized (A) {
			// A copy taken under A's lock, so later writes cannot change the bytes being compared.
			return A.timers[n].clone();
		}
	}

	@Test
	public void theListShowsTheControllersTimersAndTheClockSyncFollowsTheLoad() {
		twoTimers();
		// An empty clock lets the await below see the sync arrive.
		A.clock = "";
		Host.clear(A);
		TimingActivity timing = timers(2);
		assertEquals("8:00 Scene1 Mon", text(timing, 0));
		assertTrue(toggle(timing, 0).isChecked());
		assertEquals("22:15 Scene4 Every day", text(timing, 1));
		assertFalse(toggle(timing, 1).isChecked());

		Host.await("the clock set", 5000, () -> !A.clock.isEmpty());
		assertTrue(A.clock, A.clock.startsWith(LocalDate.now().toString()));
		int load = -1;
		int clock = -1;
		synchronized (A.frames) {
			for (int i = 0; i < A.frames.size(); i++) {
				int bus = A.frames.get(i)[4] & 0xff;
				// Keeps the index of the first 0x44 (list) frame and the first 0x41 (clock) frame;
				// the clock has to come later.
				load = bus == 0x44 && load < 0 ? i : load;
				clock = bus == 0x41 && clock < 0 ? i : clock;
			}
		}
		assertTrue("clock sync after the load", load >= 0 && clock > load);
	}

	@Test
	public void aNewTimerOfTimeSceneAndDaysIsStoredAndListed() {
		twoTimers();
		TimingActivity timing = timers(2);
		timing.findViewById(R.id.add).performClick();
		AddTimingActivity add = Host.next(timing, AddTimingActivity.class);
		Host.idle(100);
		pick(add, R.id.tp_act_add_timing_hour, 7);
		pick(add, R.id.tp_act_add_timing_min, 30);

		Host.clear(A);
		add.findViewById(R.id.save).performClick();
		assertEquals("Please select the scene", ShadowToast.getTextOfLatestToast());
		Host.idle(500);
		// Even after 500 ms no store frame went out, so the toast alone handled the missing scene.
		assertFalse("no timer sent without a scene", sent(0x42));

		add.findViewById(R.id.rl_act_add_timing_1).performClick();
		TimingSceneActivity scene = Host.next(add, TimingSceneActivity.class);
		// This entry is shown as Scene2 and sent as scene byte 1.
		scene.findViewById(R.id.select_type_ct1).performClick();
		scene.findViewById(R.id.back).performClick();
		Host.back(scene);
		add.findViewById(R.id.rl_act_add_timing_2).performClick();
		TimingDayActivity days = Host.next(add, TimingDayActivity.class);
		// Entries 1 and 3 are Monday and Wednesday, giving mask 0x05.
		days.lvActRepeatDay.performItemClick(null, 1, 1);
		days.lvActRepeatDay.performItemClick(null, 3, 3);
		days.findViewById(R.id.back).performClick();
		Host.back(days);
		assertEquals("Scene2", add.tvActAddTimingModeStatus.getText().toString());

		byte[] f = save(add);
		// 0xff asks for the first empty slot, then the mask 0x05, 7:30, scene 1 and the four UID
		// bytes.
		assertArrayEquals(new byte[] { (byte) 0xff, 0x05, 7, 30, 1, 0x1A, 0x2B, 0x3C, 0x4D }, Arrays.copyOfRange(f, 11, 20));
		assertEquals(3, timing.lv.getCount());
		// A new row pads the hour as 07:30, unlike loaded rows such as 8:00; the two days are two
		// spaces apart.
		assertEquals("07:30 Scene2 Mon  Wed", text(timing, 2));
		// Slot 2 is the first empty one after slots 0 and 1; its bytes are status, UID, hour,
		// minute, mask and scene.
		assertArrayEquals(new byte[] { (byte) 0xF0, 0x1A, 0x2B, 0x3C, 0x4D, 7, 30, 0x05, 1 }, slot(2));
	}

	@Test
	public void editingARowOverwritesItsSlotAndChangesTheRowInPlace() {
		twoTimers();
		TimingActivity timing = timers(2);
		// Backing out of an edit leaves the timer as it was.
		timing.lv.performItemClick(row(timing, 0), 0, 0);
		AddTimingActivity edit = Host.next(timing, AddTimingActivity.class);
		Host.idle(100);
		pick(edit, R.id.tp_act_add_timing_hour, 9);
		edit.findViewById(R.id.back).performClick();
		Host.back(edit);
		assertEquals("8:00", timing.biz.timingList.get(0).getShowTime());

		timing.lv.performItemClick(row(timing, 0), 0, 0);
		edit = Host.next(timing, AddTimingActivity.class);
		Host.idle(100);
		pick(edit, R.id.tp_act_add_timing_hour, 9);
		pick(edit, R.id.tp_act_add_timing_min, 45);

		byte[] f = save(edit);
		// An edit sends the row's own slot, 0 here, instead of 0xff.
		assertEquals("slot", 0, f[11]);
		assertEquals(2, timing.lv.getCount());
		assertEquals("09:45 Scene1 Mon", text(timing, 0));
		assertEquals("22:15 Scene4 Every day", text(timing, 1));
		assertArrayEquals(new byte[] { (byte) 0xF0, 0x1A, 0x2B, 0x3C, 0x4D, 9, 45, 0x01, 0 }, slot(0));
		// The other timer and the empty slots stay untouched.
		assertEquals(22, slot(1)[5]);
		assertEquals((byte) 0xE0, slot(2)[0]);
	}

	@Test
	public void aRowsToggleSwitchesItsTimerOffAndOnAndTheNextLoadShowsIt() {
		twoTimers();
		final TimingActivity timing = timers(2);
		Host.clear(A);
		toggle(timing, 0).performClick();
		byte[] off = Host.frame(A, 0x0f, 0x43);
		// A switch frame carries the slot and an action: 2 off, 1 on, 3 delete.
		assertArrayEquals(new byte[] { 0, 2 }, Arrays.copyOfRange(off, 11, 13));
		// Waits for the model to change before pulling, so the reload is what gets checked.
		Host.await("switched off", 5000, () -> !timing.biz.timingList.get(0).isSwich());
		pull(timing, 2);
		assertFalse(toggle(timing, 0).isChecked());
		// Status 0x00 marks a timer as off.
		assertEquals(0x00, slot(0)[0]);

		Host.clear(A);
		toggle(timing, 0).performClick();
		byte[] on = Host.frame(A, 0x0f, 0x43);
		assertArrayEquals(new byte[] { 0, 1 }, Arrays.copyOfRange(on, 11, 13));
		Host.await("switched on", 5000, () -> timing.biz.timingList.get(0).isSwich());
		pull(timing, 2);
		assertTrue(toggle(timing, 0).isChecked());
	}

	@Test
	public void aSwipedRowsDeleteEmptiesItsSlotAndTheRowGoes() {
		twoTimers();
		final TimingActivity timing = timers(2);
		SwipeMenuLayout row = (SwipeMenuLayout) row(timing, 1);
		// A 100 px drag to the left opens the menu fully, so scrollX equals the 45 dp menu width.
		drag(row, row.getWidth() / 3f, row.getHeight() / 2f, -100, 0);
		assertEquals("menu shown", TimingActivity.dp2px(timing, 45), row.getScrollX());
		ArrayList<View> items = new ArrayList<View>();
		// Menu items are found by their content description.
		row.findViewsWithText(items, "menu item 0", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

		Host.clear(A);
		items.get(0).performClick();
		assertEquals("the row stays until the answer", 2, timing.lv.getCount());
		byte[] del = Host.frame(A, 0x0f, 0x43);
		// Slot 1 with action 3, delete.
		assertArrayEquals(new byte[] { 1, 3 }, Arrays.copyOfRange(del, 11, 13));
		Host.await("the row gone", 5000, () -> timing.lv.getCount() == 1);
		Host.idle(100);
		assertEquals("8:00 Scene1 Mon", text(timing, 0));
		assertEquals((byte) 0xE0, slot(1)[0]);
		assertEquals((byte) 0xF0, slot(0)[0]);
	}

	@Test
	public void addStopsAtTenTimersAndAnUnansweredSwitchFailsAfterThreeSeconds() {
		for (int i = 0; i < 10; i++) {
			// Ten timers fill every slot, at hours 0 to 9.
			A.addTimer(i, true, i, 0, 0x7f, 0);
		}
		final TimingActivity timing = timers(10);
		timing.findViewById(R.id.add).performClick();
		assertEquals("Most ten timings", ShadowToast.getTextOfLatestToast());
		// The refused add starts no screen.
		assertNull(shadowOf(timing).getNextStartedActivityForResult());

		// From here A records frames but answers none.
		A.answering = false;
		long start = SystemClock.uptimeMillis();
		toggle(timing, 0).performClick();
		// The toggle flips at once, before any answer.
		assertFalse(toggle(timing, 0).isChecked());
		Host.await("failde", 8000, () -> "failde".equals(ShadowToast.getTextOfLatestToast()));
		// The failure comes no sooner than three seconds of uptime after the click.
		assertTrue("not before three seconds", SystemClock.uptimeMillis() - start >= 3000);
		Host.idle(100);
		// The toggle is set back to on, and A's slot was never changed.
		assertTrue("the toggle set back", toggle(timing, 0).isChecked());
		assertEquals((byte) 0xF0, slot(0)[0]);

		// Answered again, the same switch goes through.
		A.answering = true;
		toggle(timing, 0).performClick();
		Host.await("switched off", 5000, () -> !timing.biz.timingList.get(0).isSwich());
		assertEquals(0x00, slot(0)[0]);
	}
}
