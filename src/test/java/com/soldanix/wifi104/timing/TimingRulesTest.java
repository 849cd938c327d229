/*
 * Checks the timer model beneath the list screens: how stored slots become Timing objects and
 * their shown texts, how those objects send their day masks back in store frames, and how the day
 * picker's entries affect each other. After each test the slots are emptied through
 * TimingTest.emptyTimers, so timers added here do not carry into other tests.
 */
package com.soldanix.wifi104.timing;

import static com.soldanix.wifi104.Host.A;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.soldanix.wifi104.Host;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.util.DateFmtUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** The rules the timer screens rest on: slot parsing, the day mask both ways, the day picker, timeouts. */
@RunWith(RobolectricTestRunner.class)
public class TimingRulesTest {

	@After
	public void after() {
		TimingTest.emptyTimers();
	}

	/** The indexes of the day picker's selected entries, as digits. */
	private static String selected(TimingDayActivity days) {
		// For example, entries 1 and 3 selected give "13"; nothing selected gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < days.repeatDayVos.size(); i++) {
			sb.append(days.repeatDayVos.get(i).isSeleted() ? String.valueOf(i) : "");
		}
		return sb.toString();
	}

	private static boolean ticked(TimingDayActivity days, int i) {
		ListView lv = days.lvActRepeatDay;
		// Builds a row with a null convertView, so the tick reflects the current data rather than
		// a recycled row.
		ImageView tick = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.repeat_day_tick);
		return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.tick_on;
	}

	@Test
	public void slotsParseIntoTimersAndTheirDayMasksGoBackUnchanged() {
		// Mask 0x84 has the 0x80 bit, shown as "Once only" whatever its day bit; 0x7f is all seven
		// days and 0x60 is bits 5 and 6, Saturday and Sunday.
		A.addTimer(1, false, 6, 5, 0x84, 2);
		A.addTimer(3, true, 23, 59, 0x7f, 3);
		A.addTimer(4, true, 0, 0, 0x60, 0);
		TimingActivity timing = TimingTest.timers(3);
		List<Timing> list = timing.biz.timingList;
		String[] shown = { "1 off 6:05 Once only 2", "3 on 23:59 Every day 3", "4 on 0:00 Sat Sun 0" };
		for (int i = 0; i < 3; i++) {
			Timing t = list.get(i);
			assertEquals(shown[i], t.getOder() + (t.isSwich() ? " on " : " off ") + t.getShowTime() + " " + t.getShotDaysStr().trim()
					+ " " + t.getScenePosi());
		}
		// Each timer keeps its own days.
		assertTrue("every day", list.get(1).getRepeatDayVos().get(0).isSeleted());
		assertTrue("Sunday", list.get(2).getRepeatDayVos().get(7).isSeleted());

		// Sent back, the masks are unchanged; once only is set for today (Monday is bit 0).
		int today = LocalDate.now().getDayOfWeek().getValue();
		assertEquals(today, DateFmtUtil.getWeekOfDate());
		// For example, on a Friday (5) the once-only mask goes out as 0x80 | 0x10 = 0x90, so its
		// stored day bit is replaced by today's; the other two masks go out as loaded.
		int[] masks = { 0x80 | 1 << (today - 1), 0x7f, 0x60 };
		for (int i = 0; i < 3; i++) {
			// Cleared each round, so Host.frame returns this round's store frame and not an
			// earlier one.
			Host.clear(A);
			timing.biz.createOrEditTiming(list.get(i), new CreateNEditListener() {
				@Override
				public void onOk(byte[] bb) {
				}

				@Override
				public void onFailde() {
				}
			});
			byte[] f = Host.frame(A, 0x0f, 0x42);
			// Byte 11 is the first data byte, the slot number; byte 12 carries the day mask.
			assertEquals(list.get(i).getOder(), f[11]);
			assertEquals("mask of slot " + f[11], masks[i], f[12] & 0xff);
		}
	}

	@Test
	public void everyDayClearsSingleDaysAndTheSeventhSingleDayBecomesEveryDay() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTimingActivity.class)
				.putExtra("TimingOperationKey", "AtTypeAddTiming").putExtra("ip", A.ip);
		AddTimingActivity add = Robolectric.buildActivity(AddTimingActivity.class, intent).setup().get();
		add.findViewById(R.id.rl_act_add_timing_2).performClick();
		TimingDayActivity days = Host.next(add, TimingDayActivity.class);
		// Taps 1 to 6 add Monday to Saturday one by one; Sunday, the seventh single day, leaves
		// entry 0 alone; tapping Wednesday clears it again; then entry 0 is selected, deselected
		// and selected once more.
		String[] after = { "1", "12", "123", "1234", "12345", "123456", "0", "3", "0", "", "0" };
		int[] taps = { 1, 2, 3, 4, 5, 6, 7, 3, 0, 0, 0 };
		for (int i = 0; i < taps.length; i++) {
			// A null view is passed, so the picker's click handling must rely on the position
			// alone.
			days.lvActRepeatDay.performItemClick(null, taps[i], taps[i]);
			assertEquals("after tapping " + taps[i], after[i], selected(days));
		}
		assertTrue(ticked(days, 0));
		assertFalse(ticked(days, 3));

		// The second back delivers the picker's result, so the add screen shows the chosen days.
		days.findViewById(R.id.back).performClick();
		Host.back(days);
		assertEquals("Every day", add.timing.getShotDaysStr());
		assertEquals("Every day", add.tvActAddTimingRepeatStatus.getText().toString().trim());
	}
}
