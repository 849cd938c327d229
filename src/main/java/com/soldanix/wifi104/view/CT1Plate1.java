/*
 * Builds the color-temperature panel for one zone and sends each change to the device through
 * Manager.setColorCT1 with the zone indexes and ip. The constructor seeds the color plate, the
 * warm (ww) and neutral (nw) fields and the brightness slider from the zone at zoneIndex[0] in the
 * application's light data. Four inputs then feed one shared lightColor holding brightness, ww and
 * nw: the slider, dragging on the plate, a color pick and the fields' send callback. isFirstCome
 * holds back sending from the slider and the plate until the first slider change clears it. The
 * slider and a color pick also write back into the zone and call zoneStatus.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.base.util.O;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.Wifi104Application;
import com.soldanix.wifi104.adapter.ZonesAdapter;
import com.soldanix.wifi104.util.Constant;
import com.soldanix.wifi104.util.UtilBright;

import java.math.BigDecimal;
import java.util.List;

public class CT1Plate1 implements SeekBar.OnSeekBarChangeListener, OnColorChangedListener,
		ColorView.OnProgressChangedListener {
	private Context context;
	private LightColor lightColor;
	private Wifi104Application application;
	private List<Zone> zones;
	private Zone zone;
	/**
	 * Only element 0 picks the zone shown here; the whole array goes to valueEditText and to each
	 * setColorCT1 call.
	 */
	private int[] zoneIndex;
	private String ip;
	private View contentView;
	private ZonesAdapter zonesAdapter;
	private ToggleButton groupBtn;
	private ToggleButton mainSwitch;
	private List<Zone> tempZones;
	private boolean isFirstCome;

	private ColorView colorView;
	private CT1ValueEditText valueEditText;
	private ColorEditText wEditText;
	private ColorEditText nEditText;
	private TextView brightText;
	SeekBar brightBar;

	private CT1Plate1(Context context, int[] zoneIndex, String ip, ZonesAdapter zonesAdapter, ToggleButton groupBtn,
			ToggleButton mainSwitch, List<Zone> tempZones,boolean isFirstCome) {
		this.context = context;
		this.zoneIndex = zoneIndex;
		this.ip = ip;
		this.zonesAdapter = zonesAdapter;
		this.groupBtn = groupBtn;
		this.mainSwitch = mainSwitch;
		this.tempZones = tempZones;
		this.isFirstCome=isFirstCome;
		lightColor=new LightColor();
		
		contentView = LayoutInflater.from(context).inflate(R.layout.ct1_plate, null);
		colorView = (ColorView) contentView.findViewById(R.id.ct1_colorView);
		colorView.setColorImg(R.drawable.colourct1);
		colorView.setOnColorChangedListener(this);
		colorView.setOnProgressChangedListener(this);

		application = (Wifi104Application) context.getApplicationContext();
		zones = application.getLightData().getZones();
		// Throws IndexOutOfBoundsException if zoneIndex[0] is not a valid position in the light
		// data's zone list.
		zone = zones.get(zoneIndex[0]);

		Point point = zone.getPoint();
		// A saved thumb position is restored; without one the plate is told it is showing for the
		// first time.
		if (point != null) {
			colorView.setThumbPosition(point);
		} else {
			colorView.setIsFirst(true);
		}
		valueEditText = (CT1ValueEditText) contentView.findViewById(R.id.ct1_valueEdit);
		valueEditText.setZoneIndex(zoneIndex);
		valueEditText.setIP(ip);

		brightText = (TextView) contentView.findViewById(R.id.ct1_barText);

		brightBar = (SeekBar) contentView.findViewById(R.id.ct1_bar);

		wEditText = (ColorEditText) valueEditText.findViewById(R.id.ct1ValueEdit_ww);
		nEditText = (ColorEditText) valueEditText.findViewById(R.id.ct1ValueEdit_nw);

		wEditText.setOnTouchListener(onTouchListener);
		nEditText.setOnTouchListener(onTouchListener);

		int bright = zone.getProgress();
		// A stored brightness of 0 is taken as unset and opens at full 255, which the label shows
		// as 100% (5 + 243 / 243 × 95).
		if (bright==0) {
			bright=255;
		}
		int ww = zone.getWw();
		// Only when both ww and the stored color are 0 does the warm field default to 255; nw
		// keeps whatever the zone has.
		if (ww == 0&&zone.getColor()==0) {
			ww = 255;
		}
		int nw = zone.getNw();

		brightText.setText(UtilBright.convert100(bright) + "%");
		brightBar.setProgress(bright);
		lightColor.setBright(bright);
		// The listener is attached after setProgress, so seeding the bar does not fire
		// onProgressChanged or send anything.
		brightBar.setOnSeekBarChangeListener(this);
		
		O.o("ww: "+ww+" nw: "+nw);
		valueEditText.setWW(ww);
		valueEditText.setNW(nw);
		// The fields' watcher set NW to 255 for a ww below 255: the zone's value goes back.
		nEditText.setColor(nw);
		valueEditText.initAlpha(bright);
		valueEditText.setColor(zone.getColor());

		// Read back from the fields rather than from ww and nw, so lightColor holds whatever the
		// fields settled on.
		lightColor.setNw(valueEditText.getNW());
		lightColor.setWw(valueEditText.getWW());

		valueEditText.setOnSendCmdListener(onSendCmdListener);
	}

	private CT1ValueEditText.OnSendCmdListener onSendCmdListener = new CT1ValueEditText.OnSendCmdListener() {

		@Override
		public void onSendCmdListener(View view, LightColor lightColor) {

			// Mirrors the values the fields sent into both fields and into this panel's
			// lightColor, which keeps the brightness set by the slider.
			wEditText.setColor(lightColor.getWw());
			nEditText.setColor(lightColor.getNw());

			CT1Plate1.this.lightColor.setNw(lightColor.getNw());
			CT1Plate1.this.lightColor.setWw(lightColor.getWw());

			// Puts the cursor at the end of each field after its text is replaced.
			wEditText.setSelection(wEditText.getText().length());
			nEditText.setSelection(nEditText.getText().length());

			Bitmap colourBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.colourct1);
			Bitmap colourbmp = Bitmap.createScaledBitmap(colourBitmap, colorView.getWidth(), colorView.getHeight(),
					true);

			// 根据暖白值在色板上取对应位置的颜色
			float sliding = lightColor.getWw() / 255f;
			// Takes the plate's color at the ww fraction of its width, on row 10: with a 400-pixel
			// plate, ww 255 gives x 400, lowered to 399 to stay inside the bitmap; ww 0 gives x 0,
			// left as is.
			int width = (int) (colorView.getWidth() * sliding);
			if (width > 0) {
				width = width - 1;
			}
			int colour = colourbmp.getPixel(width, 10);
			valueEditText.setColor(colour);

			// Sends the panel's lightColor, not the callback's argument, so the current slider
			// brightness goes with the new ww and nw.
			Manager.getInstance(context).setColorCT1(zoneIndex, CT1Plate1.this.lightColor, ip);

		}
	};
	
	
	
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// Touching either field hides the plate's thumb; returning false leaves the touch
			// unconsumed, so the field still handles it as usual.
			switch (view.getId()) {
			case R.id.ct1ValueEdit_ww:
				colorView.dismissThumb();
				return false;
			case R.id.ct1ValueEdit_nw:
				colorView.dismissThumb();
				break;

			}

			return false;
		}
	};

	public LightColor getLightColor() {
		return lightColor;
	}

	public void setLightColor(LightColor lightColor) {
		this.lightColor = lightColor;
	}

	/**
	 * The only way to build a panel; the caller keeps just the view, and the instance stays
	 * reachable through the listeners it registered on its child views.
	 */
	public static View getContentView(Context context, int[] zoneIndex, String ip, ZonesAdapter zonesAdapter,
			ToggleButton groupBtn, ToggleButton mainSwitch, List<Zone> tempZones,boolean isFirstCome) {
		CT1Plate1 ct1Plate1 = new CT1Plate1(context, zoneIndex, ip, zonesAdapter, groupBtn, mainSwitch, tempZones,isFirstCome);
		return ct1Plate1.contentView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Slider values below BRIGHT_MIN are raised to it: a progress of 5 is sent and stored as
		// 12 and shown as 5%. The bar itself is not moved.
		if (progress < Constant.BRIGHT_MIN) {
			progress = Constant.BRIGHT_MIN;
		}
		brightText.setText(UtilBright.convert100(progress) + "%");
		valueEditText.setAlpha(progress);
		lightColor.setBright(progress);
		// The first change after opening, when isFirstCome is set, only updates the display and
		// sends nothing. The flag is cleared afterwards.
		if (!isFirstCome) {
			Manager.getInstance(context).setColorCT1(zoneIndex, lightColor, ip);
		}
		zone.setProgress(progress);
		isFirstCome = false;
		zoneStatus();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onColorChanged(View view, int color) {
		valueEditText.setColor(color);
		// Uses the slider's current value, raised to BRIGHT_MIN, without moving the bar.
		int bright = brightBar.getProgress();
		if (bright < Constant.BRIGHT_MIN) {
			bright = Constant.BRIGHT_MIN;
		}
		lightColor.setBright(bright);
		// Sent at once, whatever the value of isFirstCome.
		Manager.getInstance(context).setColorCT1(zoneIndex, lightColor, ip);

		zone.setPoint(colorView.getThumbPosition());
		zone.setColor(color);
		// parseInt throws NumberFormatException if a field is empty or not a number.
		zone.setWw(Integer.parseInt(wEditText.getText().toString().trim()));
		zone.setNw(Integer.parseInt(nEditText.getText().toString().trim()));
		zoneStatus();
		groupBtn.setTextColor(context.getResources().getColor(R.color.white));
		groupBtn.setBackgroundResource(R.drawable.group_big_on);
		SharedPreferences preferences = context.getSharedPreferences(Constant.MODE_SELECT, Context.MODE_PRIVATE);
		// Storing null removes the MODE_SELECT entry, so picking a color clears any saved mode
		// choice.
		preferences.edit().putString(Constant.MODE_SELECT, null).commit();
	}

	/**
	 * Unchecks the main switch and empties tempZones if the switch was on. For a zone with index
	 * 0, status 1 or 4 becomes 4 and status 3 or 0 becomes 0. On return no zone in the list has
	 * status 4, and the adapter has been refreshed.
	 */
	private void zoneStatus() {
		if (mainSwitch.isChecked()) {
			tempZones.clear();
			mainSwitch.setChecked(false);
		}
		if (zone.getIndex() == 0) {
			if (zone.getStatus() == 1 || zone.getStatus() == 4) {
				zone.setStatus(4);
			} else if (zone.getStatus() == 3 || zone.getStatus() == 0) {
				zone.setStatus(0);
			}
		}
		if (zone.getStatus() == 4) {
			zonesAdapter.notifyDataSetChanged();
			zone.setStatus(3);
			zone.setStatus(0);
		}
		for (int i = 0; i < zones.size(); i++) {
			if (zones.get(i).getStatus() == 4) {
				zones.get(i).setStatus(0);
			}
			zonesAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps the horizontal plate position progress1 to nw, and gives ww the rest of 255.
	 */
	@Override
	public void onProgressChanged(int progress1, int progress2) {
		int viewWidth = colorView.getWidth();
		double edgeGraWidth = ((double) viewWidth) * 40 / 100;
		double deviation = 255 / (edgeGraWidth);
		double whiteWidth = (double) viewWidth * 8 / 100;
		double gradualMaxWidth = whiteWidth + edgeGraWidth;
		
		int nwResult = 0;
		
		if (progress2 <= gradualMaxWidth) {
			
			if (progress2 < whiteWidth) {
				nwResult = 0;
			} else {
				nwResult = (int) Math.max(0, (progress2 - whiteWidth) * deviation);
			}
		} else if (progress2 >= gradualMaxWidth + (double) viewWidth * 4 / 100
				&& progress2 < viewWidth - whiteWidth) {
			nwResult = (int) (255 - ((progress2 - gradualMaxWidth - (double) viewWidth * 4 / 100) * deviation));
		} 

		// 两端留出边缘，中间按位置比例线性换算
		int rightTransition=(int) (viewWidth * 0.995);
		int leftTransition=(int) (viewWidth * 0.0045);
		if (progress1<leftTransition) {
			nwResult=0;
		}else if (progress1>rightTransition) {
			nwResult=255;
		}else {
			// Example with a 400-pixel plate: the edges are x 0 and x above 398; x 200 gives 200 /
			// 400 × 255 = 127.5, rounded half up to nw 128 and ww 127.
			nwResult = new BigDecimal((getRatio(progress1,viewWidth))*255).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		}
		
		// ww and nw always sum to 255.
		int wwResult = 255 - nwResult;

		lightColor.setWw(wwResult);
		lightColor.setNw(nwResult);
		wEditText.setColor(wwResult);
		nEditText.setColor(nwResult);
		// Unlike a color pick, a drag sends nothing while isFirstCome is still set.
		if (!isFirstCome) {
			Manager.getInstance(context).setColorCT1(zoneIndex, lightColor, ip);
		}

	}


	private float getRatio(int x,int width){
		return (float)x/width;
	}
	
}
