/*
 * Builds the CT2 color-temperature panel: a color plate with a draggable thumb, WW/NW/CW fields
 * and a brightness bar, all bound to one zone from the application's shared zone list.
 * getContentView builds an instance and returns only its inflated view. The instance stays
 * reachable as the listener registered on the plate, bar and fields. Plate moves, color picks, bar
 * moves and field edits update one LightColor and send it through Manager.setColorCT2 with the
 * zone indexes and ip. zoneStatus keeps the main switch and the zone statuses in step. Only
 * zoneIndex[0] is read and written as the zone model.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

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

/**
 * TCW CT2的色表
 * 
 */
public class CT2Plate1 implements SeekBar.OnSeekBarChangeListener, OnColorChangedListener,
		ColorView.OnProgressChangedListener, TextWatcher {
	
	private Context context;
	private int[] zoneIndex;
	private ZonesAdapter zonesAdapter;
	private ToggleButton groupBtn;
	private ToggleButton mainSwitch;
	private List<Zone> tempZones;
	/**
	 * While true, the first brightness change is applied locally but not sent; onProgressChanged
	 * clears it.
	 */
	private boolean isFirstCome;
	/**
	 * One LightColor is reused across callbacks, so each send carries whatever values earlier
	 * callbacks last set.
	 */
	private LightColor lightColor;
	private View contentView;
	private ColorView colorView;

	private CT2Plate1(Context context, int[] zoneIndex, String ip, ZonesAdapter zonesAdapter, ToggleButton groupBtn,
			ToggleButton mainSwitch, List<Zone> tempZones, boolean isFirstCome) {

		this.context = context;
		this.zoneIndex = zoneIndex;
		this.ip = ip;
		this.zonesAdapter = zonesAdapter;
		this.groupBtn = groupBtn;
		this.mainSwitch = mainSwitch;
		this.tempZones = tempZones;
		this.isFirstCome = isFirstCome;

		lightColor = new LightColor();

		contentView = LayoutInflater.from(context).inflate(R.layout.ct2_plate, null);
		colorView = (ColorView) contentView.findViewById(R.id.ct2_colorView);
		colorView.setColorImg(R.drawable.colournewct2);
		colorView.setOnColorChangedListener(this);
		colorView.setOnProgressChangedListener(this);

		application = (Wifi104Application) context.getApplicationContext();
		zones = application.getLightData().getZones();
		zone = zones.get(zoneIndex[0]);

		// A stored thumb point restores the plate position. Without one, the plate is told this is
		// its first showing.
		Point p = zone.getPoint();
		if (p != null) {
			colorView.setThumbPosition(p);
		} else {
			colorView.setIsFirst(true);
		}

		valueEditText = (CT2ValueEditText) contentView.findViewById(R.id.ct2_valueEdit);
		valueEditText.setZoneIndex(zoneIndex);
		valueEditText.setIP(ip);
		wEditText = (ColorEditText) valueEditText.findViewById(R.id.ct2ValueEdit_ww);
		nEditText = (ColorEditText) valueEditText.findViewById(R.id.ct2ValueEdit_nw);
		cEditText = (ColorEditText) valueEditText.findViewById(R.id.ct2ValueEdit_cw);
		// These touch listeners record which field the user is editing, for use by
		// afterTextChanged.
		wEditText.setOnTouchListener(onTouchListener);
		nEditText.setOnTouchListener(onTouchListener);
		cEditText.setOnTouchListener(onTouchListener);

		brightText = (TextView) contentView.findViewById(R.id.ct2_barText);
		brightBar = (SeekBar) contentView.findViewById(R.id.ct2_bar);
		
		int bright = zone.getProgress();
		// A zone with no brightness and no color counts as never set and starts at full brightness
		// 255. WW gets the same default just below.
		if(bright == 0 && zone.getColor() == 0) {
			bright = 255;
		}
		int ww = zone.getWw();
		if(ww == 0 && zone.getColor() == 0) {
			ww = 255;
		}
		int nw = zone.getNw();
		int cw = zone.getCw();
		brightText.setText(UtilBright.convert100(bright) + "%");
		valueEditText.setWW(ww);
		valueEditText.setNW(nw);
		valueEditText.setCW(cw);
		// The NW and CW fields' watchers rewrite WW: the zone's value goes back.
		wEditText.setColor(ww);
		valueEditText.initAlpha(bright);
		valueEditText.setColor(zone.getColor());
		
		lightColor.setNw(valueEditText.getNW());
		lightColor.setWw(valueEditText.getWW());
		lightColor.setCw(0);

		// The progress is set before the listener is attached, so restoring the saved level sends
		// no command.
		brightBar.setProgress(bright);
		brightBar.setOnSeekBarChangeListener(this);

		// The final tint is the zone's color only when reopening a zone that has one; otherwise it
		// is yellow.
		if (!isFirstCome) {
			if (zone.getColor() != 0) {
				valueEditText.setColor(zone.getColor());
			} else {
				valueEditText.setColor(Color.YELLOW);
			}
		} else {
			valueEditText.setColor(Color.YELLOW);
		}
		valueEditText.setOnSendCmdListener(onSendCmdListener);

	}

	public static View getContentView(Context context, int[] zoneIndex, String ip, ZonesAdapter zonesAdapter,
			ToggleButton groupBtn, ToggleButton mainSwitch, List<Zone> tempZones, boolean isFirstCome)
	{
		return new CT2Plate1(context, zoneIndex, ip, zonesAdapter, groupBtn, mainSwitch, tempZones, isFirstCome).contentView;
	}

	/**
	 * DATA
	 */
	private String ip;
	private Wifi104Application application;
	private List<Zone> zones;
	private Zone zone;
	
	private int width;

	private CT2ValueEditText valueEditText;
	private ColorEditText wEditText, nEditText, cEditText;
	/**
	 * Holds -1 until a field has been touched, and afterTextChanged does nothing while it stays
	 * -1.
	 */
	public int selectTxtId = -1;
	private TextView brightText;
	SeekBar brightBar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Brightness never drops below BRIGHT_MIN, both here and in onColorChanged.
		if (progress < Constant.BRIGHT_MIN) {
			progress = Constant.BRIGHT_MIN;
		}
		brightText.setText(UtilBright.convert100(progress) + "%");
		valueEditText.setAlpha(progress);

		lightColor.setBright(progress);

		// The first change after opening with isFirstCome true only updates the UI and the zone.
		// The flag is then cleared, so later changes send.
		if (!isFirstCome) {

			Manager.getInstance(contentView.getContext()).setColorCT2(zoneIndex, lightColor, ip);
		}
		// The clamped value is saved, so a reopened panel restores at least BRIGHT_MIN.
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
		int brt = brightBar.getProgress();
		if (brt < Constant.BRIGHT_MIN) {
			brt = Constant.BRIGHT_MIN;
		}
		lightColor.setBright(brt);
		// The command goes out before the zone is updated, using the WW/NW already held in
		// lightColor.
		Manager.getInstance(context).setColorCT2(zoneIndex, lightColor, ip);

		zone.setPoint(colorView.getThumbPosition());
		zone.setColor(color);
		// Zone levels are read back from the field texts, which must parse as integers. CW is
		// always stored as 0 here.
		zone.setWw(Integer.parseInt(wEditText.getText().toString().trim()));
		zone.setNw(Integer.parseInt(nEditText.getText().toString().trim()));
		zone.setCw(0);
		
		zoneStatus();
		groupBtn.setTextColor(context.getResources().getColor(R.color.white));
		groupBtn.setBackgroundResource(R.drawable.group_big_on);
		// Writing null under MODE_SELECT removes that preference key, and commit writes the change
		// synchronously.
		SharedPreferences sp = context.getSharedPreferences(Constant.MODE_SELECT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Constant.MODE_SELECT, null);
		editor.commit();
	}

	private void zoneStatus() {
		// 停止主开关
		if (mainSwitch.isChecked()) {
			tempZones.clear();
			mainSwitch.setChecked(false);
		}
		// For the zone with index 0, status 1 or 4 becomes 4, and status 3 or 0 becomes 0. Other
		// statuses are left as they are.
		if (zone.getIndex() == 0) {

			if (zone.getStatus() == 1 || zone.getStatus() == 4) {
				zone.setStatus(4);
			} else if (zone.getStatus() == 3 || zone.getStatus() == 0) {
				zone.setStatus(0);
			}
		}
		// Status 4 triggers one list refresh and is then reset, ending at 0. For example, index 0
		// with status 1 goes 1, 4, 3, 0.
		if (zone.getStatus() == 4) {
			zonesAdapter.notifyDataSetChanged();
			zone.setStatus(3);
			zone.setStatus(0);
		}

		// Any zone still at status 4 drops to 0, and the adapter is refreshed once per zone in the
		// list.
		for (int i = 0; i < zones.size(); i++) {
			if (zones.get(i).getStatus() == 4) {
				zones.get(i).setStatus(0);
			}

			zonesAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onProgressChanged(int progress1, int progress2) {
		width = colorView.getWidth();// colorView的宽度
		int cw = 0;
		// progress1 is taken as 0..100 and scaled to 0..1. CW stays 0 below 0.53, ramps linearly
		// up to 0.725, and is 255 from there on.
		float percentage = (float) (progress1 * 0.01);
		if (percentage <= 0.055) {
			cw = 0;
		}
		if (percentage > 0.055 && percentage < 0.195) {
			cw = 0;
		}
		if (percentage >= 0.195 && percentage < 0.25) {
			cw = 0;
		}
		if (percentage >= 0.25 && percentage < 0.495) {
			cw = 0;
		}
		if (percentage >= 0.495 && percentage <= 0.53) {
			cw = 0;
		}
		if (percentage >= 0.53 && percentage < 0.725) {
			// 1307.69 is 255 / 0.195, so the ramp reaches 255 at 0.725. progress1 60 gives 1307.69
			// * 0.07, about 91.
			cw = (int) (1307.6923076923076 * (percentage - 0.53));
		}
		if (percentage >= 0.725 && percentage <= 0.75) {
			cw = 255;
		}
		if (percentage >= 0.75 && percentage < 0.955) {
			cw = 255;
		}

		if (percentage >= 0.955) {
			cw = 255;
		}
		float mm = width / 255.0F;
		float hor = progress2 / mm;
		BigDecimal b2;
		b2 = new BigDecimal(hor);
		b2 = b2.setScale(0, BigDecimal.ROUND_HALF_UP);
		b2.intValue();

		// Positions near the edges snap to full levels: within 0.44% of the left edge NW is 0, and
		// beyond 99.5% of the width it is 255.
		int maxw = (int) (width * 0.995);
		int minw = (int) (width * 0.0044);
		int nw = 0;
		if (progress2 < minw) {
			nw = 0;
		} else if (progress2 > maxw) {
			nw = 255;
		} else {
			// Between the edges, NW is 255 * progress2 / width rounded half up. Width 500 and
			// progress2 250 give 127.5, which becomes NW 128 and WW 127.
			float np = (float) progress2 / width;
			BigDecimal b3;
			b3 = new BigDecimal(255 * np);
			// 四舍五入取整
			b3 = b3.setScale(0, BigDecimal.ROUND_HALF_UP);
			nw = b3.intValue();
		}
		int ww = 255 - nw;

		lightColor.setWw(ww);
		lightColor.setNw(nw);
		lightColor.setCw(cw);

		System.out.println("hhhhhh" + lightColor.getWw() + "&" + lightColor.getNw());

		wEditText.setColor(ww);
		nEditText.setColor(nw);
		// This sends on every plate move without checking isFirstCome, and it does not write the
		// zone.
		Manager.getInstance(context).setColorCT2(zoneIndex, lightColor, ip);
	}

	/**
	 * 输入框监听焦点
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.ct2ValueEdit_ww:
				selectTxtId = R.id.ct2ValueEdit_ww;
				colorView.dismissThumb();
				break;
			case R.id.ct2ValueEdit_nw:
				selectTxtId = R.id.ct2ValueEdit_nw;
				colorView.dismissThumb();
				break;
			case R.id.ct2ValueEdit_cw:
				selectTxtId = R.id.ct2ValueEdit_cw;
				colorView.dismissThumb();
				break;
			}
			// Returning false lets the field still receive the touch, so its own focus and cursor
			// handling runs.
			return false;
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Editing WW or NW recalculates the other as its complement to 255 and recolors both
		// fields: typing 200 in WW sets NW 55. Nothing is sent here.
		if (selectTxtId != -1) {
			String nString = nEditText.getText().toString();
			String wString = wEditText.getText().toString();
			switch (selectTxtId) {
			case R.id.ct2ValueEdit_ww:
				int nw = 255 - Integer.parseInt(wString);
				lightColor.setNw(nw);
				lightColor.setCw(0);
				wEditText.setColor(Integer.parseInt(s.toString()));
				nEditText.setColor(nw);

				break;
			case R.id.ct2ValueEdit_nw:
				int ww = 255 - Integer.parseInt(nString);
				lightColor.setWw(ww);
				lightColor.setCw(0);
				wEditText.setColor(ww);
				nEditText.setColor(Integer.parseInt(s.toString()));
				break;
			case R.id.ct2ValueEdit_cw:
				selectTxtId = R.id.ct2ValueEdit_cw;
				colorView.dismissThumb();
				break;
			}
		}
		Log.i("", "");
	}

	/**
	 * CT2 发送命令监听器
	 */
	private CT2ValueEditText.OnSendCmdListener onSendCmdListener = new CT2ValueEditText.OnSendCmdListener() {

		@Override
		public void onSendCmdListener(View view, LightColor lightColor) {
			String nString = nEditText.getText().toString();
			String wString = wEditText.getText().toString();

			// The levels in the incoming LightColor are replaced with the current field texts
			// before sending.
			lightColor.setNw(Integer.parseInt(nString));
			lightColor.setWw(Integer.parseInt(wString));
			Manager.getInstance(context).setColorCT2(zoneIndex, lightColor, ip);
		}
	};

}
