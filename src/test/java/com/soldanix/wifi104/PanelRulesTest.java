/*
 * Tests the rules under the main screen's panels. On controller A, the plates' x-to-nw mapping and
 * minimum brightness, and the brightness a typed value takes on a fresh plate, are checked through
 * frames, using `MainScreenTest`'s helpers. The swatch strip, the wheel item's drawing and a value
 * field's clamping are checked on views built directly against the Robolectric application,
 * without a screen.
 */
package com.soldanix.wifi104;

import static com.soldanix.wifi104.Host.A;
import static com.soldanix.wifi104.MainScreenTest.find;
import static com.soldanix.wifi104.MainScreenTest.openA;
import static com.soldanix.wifi104.MainScreenTest.selectZone;
import static com.soldanix.wifi104.MainScreenTest.sent;
import static com.soldanix.wifi104.MainScreenTest.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldanix.wifi104.view.ColorEditText;
import com.soldanix.wifi104.view.ColorShower;
import com.soldanix.wifi104.view.WheelImgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the main screen's panels rest on: the plates' values, the swatch strip, the value fields. */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void bothPlatesMapTheWholeWidthToNwAndWwAndKeepAMinimumBrightness() {
		MainActivity main = openA();
		// zone, its bit, plate, bar, nw field, ww field
		int[][] plates = { { 1, 0x02, R.id.ct1_colorView, R.id.ct1_bar, R.id.ct1ValueEdit_nw, R.id.ct1ValueEdit_ww },
				{ 2, 0x04, R.id.ct2_colorView, R.id.ct2_bar, R.id.ct2ValueEdit_nw, R.id.ct2ValueEdit_ww } };
		for (int[] p : plates) {
			selectZone(main, p[0]);
			View plate = main.findViewById(p[2]);
			int w = plate.getWidth();
			// Touches beyond the edges count as the edges.
			float[] xs = { -10, 0, w / 2, w - 1, w + 50 };
			int[] nws = { 0, 0, Math.round(255f * (w / 2) / w), 255, 255 };
			for (int i = 0; i < xs.length; i++) {
				touch(plate, xs[i]);
				assertEquals("nw at x " + xs[i] + " of " + w, String.valueOf(nws[i]), text(main, p[4]));
				assertEquals("ww at x " + xs[i] + " of " + w, String.valueOf(255 - nws[i]), text(main, p[5]));
			}
			SeekBar bar = (SeekBar) main.findViewById(p[3]);
			bar.setProgress(100);
			// The change to 100 is only shown. The change to 3 goes out with brightness 12, and nw
			// 255 with ww 0 come from the last touch at w + 50.
			bar.setProgress(3);
			// CT2 repeats nw and ww.
			sent(A, 0x02, 0x01, p[1], 255, 0, p[0] == 1 ? 0 : 255, 0, 12);
		}
	}

	@Test
	public void aValueTypedOnAFreshPlateKeepsTheBarsBrightness() {
		// zone, its bit, ww field, the frame's nw and ww units for ww 100
		int[][] plates = { { 2, 0x04, R.id.ct2ValueEdit_ww, 155, 100, 155, 100 }, { 1, 0x02, R.id.ct1ValueEdit_ww, 155, 100, 0, 0 } };
		for (int[] p : plates) {
			// Each plate gets its own fresh screen, so the typed value is the first change that
			// plate sees.
			MainActivity main = openA();
			selectZone(main, p[0]);
			assertEquals(255, ((SeekBar) main.findViewById(p[0] == 1 ? R.id.ct1_bar : R.id.ct2_bar)).getProgress());
			((EditText) main.findViewById(p[2])).setText("100");
			int[] units = Arrays.copyOfRange(p, 3, 7);
			sent(A, 0x02, 0x01, p[1], units);
			// Unit 4 sits at byte 15. With the bar at 255, it stays 255. For CT2 the 76.5 + 0.7 ×
			// progress rule also gives 76.5 + 178.5 = 255.
			assertEquals("brightness of zone " + p[0], 255, find(A, 0x02, 0x01, p[1], units)[15] & 0xff);
		}
	}

	@Test
	public void theSwatchStripPadsWithBlackAndDropsOnlyAtItsEnd() {
		ColorShower shower = new ColorShower(RuntimeEnvironment.getApplication());
		shower.initColor(Arrays.asList(Color.RED, Color.GREEN));
		shower.setColor(4, Color.BLUE);
		// Setting index 4 on a two-colour strip fills indexes 2 and 3 with black.
		assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLACK, Color.BLACK, Color.BLUE), shower.getColors());
		shower.removeColor(1);
		// Removing a colour inside the strip turns it black and keeps the length at five.
		assertEquals(Arrays.asList(Color.RED, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLUE), shower.getColors());
		shower.removeColor(4);
		// Removing the last colour also drops the black entries in front of it, leaving only red.
		assertEquals(Arrays.asList(Color.RED), shower.getColors());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theWheelItemDrawsARedAGreenAndAGrayStripe() {
		WheelImgItem item = new WheelImgItem(RuntimeEnvironment.getApplication());
		item.layout(0, 0, 30, 10);
		// With the item laid out 30 px wide, samples at x = 5, 15 and 25 fall in the left, middle
		// and right thirds.
		item.setColor(3, 0);
		Bitmap drawn = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(drawn));
		assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.GRAY),
				Arrays.asList(drawn.getPixel(5, 5), drawn.getPixel(15, 5), drawn.getPixel(25, 5)));
	}

	@Test
	public void aValueFieldClampsStripsZerosAndReadsEmptyAsZero() {
		ColorEditText field = new ColorEditText(RuntimeEnvironment.getApplication());
		final List<Integer> reported = new ArrayList<Integer>();
		field.setOnEditColorChangeListener((view, color) -> reported.add(color));
		String[][] cases = { { "300", "255" }, { "007", "7" }, { "", "0" } };
		for (String[] c : cases) {
			// Each case clears the reported values, so the last reported colour belongs to that
			// case. It must equal the number the field then shows, for example "300" shown and
			// reported as 255.
			reported.clear();
			field.setText(c[0]);
			assertEquals(c[1], field.getText().toString());
			assertEquals(Integer.valueOf(c[1]), reported.get(reported.size() - 1));
		}
	}
}
