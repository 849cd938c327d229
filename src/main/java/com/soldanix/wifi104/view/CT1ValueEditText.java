/*
 * Shows two numeric fields for warm and neutral white levels on a tinted background, and turns
 * edits into a preview color and a light command. Both fields' change callbacks lead into
 * resetColor. It maps the pair to an RGB tint and writes the color and levels into the first
 * selected zone of the application's shared zone list. It then hands a LightColor, with the
 * current alpha as brightness, to the registered listener if there is one. setZoneIndex must be
 * called before any edit, because resetColor reads zoneIndex[0].
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.soldanix.bean.LightColor;
import com.soldanix.bean.Zone;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.Wifi104Application;

import java.util.List;

public class CT1ValueEditText extends LinearLayout {

	private ColorEditText wwEdit;
	private ColorEditText nwEdit;
	private Context context;
	private int alpha;
	private int curColor;
	private OnSendCmdListener onSendCmdListener;
	private Wifi104Application application;
	/**
	 * Shared zone model from the application, so changes made in resetColor reach every other
	 * holder of this list.
	 */
	private List<Zone> zones;
	private int[] zoneIndex;

	private String ip;

	public int[] getZoneIndex() {
		return zoneIndex;
	}

	public void setZoneIndex(int[] zoneIndex) {
		this.zoneIndex = zoneIndex;
	}

	public CT1ValueEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);

		
	}

	public CT1ValueEditText(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		application = (Wifi104Application) context.getApplicationContext();
		zones = application.getLightData().getZones();
		View view = LayoutInflater.from(context).inflate(R.layout.ct1_value_edit, null);
		wwEdit = (ColorEditText) view.findViewById(R.id.ct1ValueEdit_ww);
		wwEdit.setOnEditColorChangeListener(editColorChangedListener);
		nwEdit = (ColorEditText) view.findViewById(R.id.ct1ValueEdit_nw);
		nwEdit.setOnEditColorChangeListener(editColorChangedListener);

		this.setBackgroundResource(R.drawable.topcolour_tou);

		this.addView(view);
		this.setGravity(Gravity.CENTER);
	}

	private ColorEditText.OnEditColorChangedListener editColorChangedListener = new ColorEditText.OnEditColorChangedListener() {

		@Override
		public void onEditColorChanged(View v, int c) {
			// which stays -1 for any other view id. resetColor then still tints the background and
			// stores the zone color, but sets no levels.
			int which = -1;
			switch (v.getId()) {
			case R.id.ct1ValueEdit_ww:
				Log.i("", "");
				which = R.id.ct1ValueEdit_ww;
				break;
			case R.id.ct1ValueEdit_nw:
				Log.i("", "");
				which = R.id.ct1ValueEdit_nw;

				break;
			}

			resetColor(which);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Stores a raw alpha without the 76 to 255 mapping of setAlpha, and without repainting.
	 */
	public void initAlpha(int i) {
		this.alpha = i;
	}

	public void setAlpha(int i) {
		// Maps 0..255 to 76..255 so the tint is never fully transparent: 0 gives 76, 100 gives
		// 146, 255 gives 255.
		this.alpha = (int) (76.5 + i * 0.7);
		setColor(curColor);
	}

	public void setColor(int color) {
		// Keeps the color's RGB but replaces its alpha with the current one.
		curColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

		setBackgroundColor(curColor);
	}
	// 得到ww nw
	public void setWW(int ww) {
		wwEdit.setText(String.valueOf(ww));
	}

	public void setNW(int nw) {
		nwEdit.setText(String.valueOf(nw));
	}

	public int getWW() {
		String ww = wwEdit.getText().toString().trim();
		return TextUtils.isEmpty(ww) ? 0 : Integer.valueOf(ww);
	}

	public int getNW() {
		String nw = nwEdit.getText().toString().trim();
		return TextUtils.isEmpty(nw) ? 0 : Integer.valueOf(nw);
	}
	// 设置颜色
	private void resetColor(int which) {
		int color = 0;
		// Nothing is recomputed or sent until both fields hold text.
		if (!TextUtils.isEmpty(wwEdit.getText().toString().trim())
				&& !TextUtils.isEmpty(nwEdit.getText().toString().trim())) {
			String wwString = wwEdit.getText().toString().trim();
			int ww = Integer.parseInt(wwString);
			String nwString = nwEdit.getText().toString().trim();
			int nw = Integer.parseInt(nwString);
			int b;
			if (ww < 255) {// R为255，G为255，B从255递减至79
				nwEdit.setColor(255);
				// Blue falls linearly from 255 at ww 0 toward 79, with integer division: ww 128
				// gives 255 - 22528/255 = 255 - 88 = 167.
				b = 255 - (ww * (255 - 79)) / 255;
				color = Color.argb(alpha, 255, 255, b);
			} else if (ww == 255 && nw != 255) {
				// Below 191.25, nw ramps green up from 127: nw 100 gives 127 + 12800/191.25,
				// truncated to 193.
				if (nw >= 0 && nw < (255 * 0.75)) {// R为255，G从127递增至255，B为0
					wwEdit.setColor(255);
					int g = (int) (127 + (nw * 128) / (255 * 0.75));
					color = Color.argb(alpha, 255, g, 0);
				}
				if (nw >= (255 * 0.75) && nw < 255) {// R为255，G为255，B从0递增至79
					wwEdit.setColor(255);
					// nw 200 gives 79 * 8.75 / 63.75, truncated to 10.
					b = (int) ((79 * (nw - 255 * 0.75)) / (255 * 0.25));
					color = Color.argb(alpha, 255, 255, b);
				}
			} else if (ww == 255 && nw == 255) {// 则R为255，G为255，B为75
				color = Color.argb(alpha, 255, 255, 75);
			}

			// Levels outside these cases leave color at 0, which is still applied and stored: ww
			// above 255, or ww 255 with nw outside 0..255.
			setBackgroundColor(color);
			LightColor lightColor = new LightColor();

			Zone zone = zones.get(zoneIndex[0]);
			zone.setColor(color);

			// The field that changed is taken as the source, and the other level is written as its
			// complement to 255. For example, ww 200 stores nw 55 whatever the NW field holds.
			switch (which) {
			case R.id.ct1ValueEdit_ww:
				lightColor.setWw(ww);
				lightColor.setNw(255 - ww);
				zone.setWw(ww);
				zone.setNw(255 - ww);
				break;
			case R.id.ct1ValueEdit_nw:
				lightColor.setWw(255 - nw);
				lightColor.setNw(nw);
				zone.setWw(255 - nw);
				zone.setNw(nw);
				break;
			}

			// The brightness sent is the current alpha, which is 76..255 once setAlpha has run.
			lightColor.setBright(alpha);

			if (onSendCmdListener != null) {
				onSendCmdListener.onSendCmdListener(this, lightColor);
			}

		}

	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public void setOnSendCmdListener(OnSendCmdListener listener) {
		this.onSendCmdListener = listener;
	}

	public interface OnSendCmdListener {
		public void onSendCmdListener(View view, LightColor lightColor);
	}

}
