/*
 * Shows three numeric fields for warm, neutral and cold white values, each 0 to 255, and tints its
 * own background with a preview colour. When the user edits one field, that field's listener reads
 * all three values and moves the other fields to matching positions through
 * ColorEditText.setColor, which does not fire their listeners again. The listener then picks a
 * preview colour from fixed formulas or fixed combinations and hands it to save. save paints the
 * background and passes a LightColor to the OnSendCmdListener. The alpha field, set through
 * initAlpha or setAlpha, is applied to every preview colour and sent as the brightness.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.bean.LightColor;
import com.soldanix.bean.Zone;
import com.soldanix.wifi104.R;
import com.soldanix.wifi104.Wifi104Application;
import com.soldanix.wifi104.view.ColorEditText.OnEditColorChangedListener;

import java.util.List;

public class CT2ValueEditText extends LinearLayout{
	private TextView wwText;
	private TextView nwText;
	private TextView cwText;
	private ColorEditText wwEdit;
	private ColorEditText nwEdit;
	private ColorEditText cwEdit;
	private Context context;
	private List<Zone> zones;
	private int[] zoneIndex;
	/**
	 * Alpha used for every preview colour and sent as LightColor brightness; it stays 0 until
	 * initAlpha or setAlpha is called.
	 */
	private int alpha;
	private int curColor;
	private String ip;
	private Wifi104Application application;
	
	public int[] getZoneIndex() {
		return zoneIndex;
	}

	public void setZoneIndex(int[] zoneIndex) {
		this.zoneIndex = zoneIndex;
	}

	public CT2ValueEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CT2ValueEditText(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates the layout and attaches one listener to each field, then adds the inflated tree as
	 * the only child of this layout.
	 */
	private void init(Context context) {
		this.context = context;
		application = (Wifi104Application) context.getApplicationContext();
		zones = application.getLightData().getZones();
		View view = LayoutInflater.from(context).inflate(R.layout.ct2_value_edit, null);
		wwEdit = (ColorEditText) view.findViewById(R.id.ct2ValueEdit_ww);
		wwEdit.setOnEditColorChangeListener(wweditColorChangedListener);
		nwEdit = (ColorEditText) view.findViewById(R.id.ct2ValueEdit_nw);
		nwEdit.setOnEditColorChangeListener(nweditColorChangedListener);
		cwEdit = (ColorEditText) view.findViewById(R.id.ct2ValueEdit_cw);
		cwEdit.setOnEditColorChangeListener(cweditColorChangedListener);
		wwText = (TextView) view.findViewById(R.id.ww_text);
		nwText = (TextView) view.findViewById(R.id.nw_text);  
		cwText = (TextView) view.findViewById(R.id.cw_text);
		// Each ColorEditText starts with the text "0", so on a fresh inflate this test holds and
		// the labels start white.
		if(getWW() ==0 || getNW() == 0 || getCW() == 0){
			wwText.setTextColor(context.getResources().getColor(R.color.white));
			nwText.setTextColor(context.getResources().getColor(R.color.white));
			cwText.setTextColor(context.getResources().getColor(R.color.white));
		}
		this.setBackgroundResource(R.drawable.topcolour);
		addView(view);
		setGravity(Gravity.CENTER);
	}
	
	/**设置透明度初始化*/
	public void initAlpha(int a){
		alpha = a;
	}
	
	/**设置透明度*/
	public void setAlpha(int a){
		// Maps 0..255 onto 76..255, so the preview never becomes fully transparent: a=0 gives
		// (int)76.5 = 76, and a=255 gives 76.5 + 178.5 = 255. The last colour is then redrawn with
		// the new alpha.
		alpha = (int) (76.5 + a * 0.7);
		setColor(curColor);
	}
	
	/**设置显示的颜色*/
	public void setColor(int color){
		// Only the RGB of the argument is used; its alpha is replaced by the current alpha. The
		// labels switch to black for any non-zero argument and are never switched back to white
		// here.
		curColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
		if(color != 0){
			wwText.setTextColor(context.getResources().getColor(R.color.black));
			nwText.setTextColor(context.getResources().getColor(R.color.black));
			cwText.setTextColor(context.getResources().getColor(R.color.black));
		}
		setBackgroundColor(curColor);
	}
	
	public void setWW(int ww){
		wwEdit.setText(String.valueOf(ww));
	}
	
	public void setNW(int nw){
		nwEdit.setText(String.valueOf(nw));
	}
	
	public void setCW(int cw){
		cwEdit.setText(String.valueOf(cw));
	}
	
	/**
	 * An empty or blank field reads as 0. The getters read the text live, so they reflect any
	 * value the listeners have just rewritten.
	 */
	public int getWW(){
		String ww = wwEdit.getText().toString().trim();
		return (TextUtils.isEmpty(ww)) ? 0 : Integer.valueOf(ww);
	}
	
	public int getNW(){
		String nw = nwEdit.getText().toString().trim();
		return (TextUtils.isEmpty(nw)) ? 0 : Integer.valueOf(nw);
	}
	
	public int getCW(){
		String cw = cwEdit.getText().toString().trim();
		return (TextUtils.isEmpty(cw)) ? 0 : Integer.valueOf(cw);
	}
	
	/**ww值改变*/
	private OnEditColorChangedListener wweditColorChangedListener = new OnEditColorChangedListener() {
		
		@Override
		public void onEditColorChanged(View view, int color) {
			// newColor stays 0 (transparent black) when none of the cases below match. ww, nw and
			// cw are read before this listener changes the other fields, so the later combination
			// checks use the old nw and cw.
			int newColor = 0;
			String wwStr = wwEdit.getText().toString().trim();
			String nwStr = nwEdit.getText().toString().trim();
			String cwStr = cwEdit.getText().toString().trim();
			int ww = Integer.parseInt(wwStr);
			int nw = Integer.parseInt(nwStr);
			int cw = Integer.parseInt(cwStr);
			if(TextUtils.isEmpty(wwStr)){
				ww = 0;
			}
			if(ww >= 0 && ww <= 255){
				nwEdit.setColor(255 - ww);
				cwEdit.setColor(0);
				// Blue falls from 255 at ww=0 to 75 at ww=255. For example, ww=128 gives
				// 180*127/255 = 89.6, and 75 + 89.6 truncates to 164.
				int blue = (int) (75 + 180.0 * (255 - ww) / 255);
				newColor = Color.argb(alpha, 255, 0, blue);
			}
			if(ww == 255 && nw == 255 && cw ==0){
				newColor = Color.argb(alpha, 255, 255, 75);
			}
			if(ww == 0 && nw == 255 && cw ==0){
				newColor = Color.argb(alpha, 255, 255, 255);
			}
			if(ww == 0 && nw != 255 && nw != 0){
				cwEdit.setColor(255);
			}
			if(ww == 255 && nw != 255 && nw!= 0){
				cwEdit.setColor(0);
			}
			// Re-applies nw = 255 - ww at the two ends, so a preceding cw or nw rule cannot leave
			// nw out of step.
			if(ww == 255 || ww == 0){
				nwEdit.setColor(255 - ww);
			}
			save(ww, nw, cw, newColor);
		}
	};
	
	/**nw值改变*/
	private OnEditColorChangedListener nweditColorChangedListener = new OnEditColorChangedListener() {
		
		@Override
		public void onEditColorChanged(View view, int color) {
			int newColor = 0;
			String wwStr = wwEdit.getText().toString().trim();
			String nwStr = nwEdit.getText().toString().trim();
			String cwStr = cwEdit.getText().toString().trim();
			int ww = Integer.parseInt(wwStr);
			int nw = Integer.parseInt(nwStr);
			int cw = Integer.parseInt(cwStr);
			if(TextUtils.isEmpty(nwStr)){
				nw = 0;
			}
			if(nw > 0 && nw <=255){
				// The warm branch is chosen when ww is 255 or cw is 0, and the cool branch when ww
				// is 0 or cw is 255. ww also follows as 255 - nw.
				if(ww == 255 || cw == 0){
					wwEdit.setColor(255 - nw);
					cwEdit.setColor(0);
					int red, green, blue;
					red = 255;
					// Below 42.5 only green rises: nw=20 gives 184.5 + 70.5*20/42.5 = 217.67,
					// truncated to 217. Above it green is fixed at 255 and blue grows, reaching
					// 120 at nw=255.
					if (nw <= 42.5) { 
						green = (int) (184.5 + 70.5 * nw / 42.5);
						blue = 0;
					} else {
						green = 255;
						blue = (int) (nw * 100 / 212.5);
					}
					newColor = Color.argb(alpha, red, green, blue);
				}else if(ww == 0 || cw == 255) {
					wwEdit.setColor(255 - nw);
					cwEdit.setColor(255);
					int red = (int) (127.5 * nw / 255);
					// Here 85 * nw / 255 is integer division, so nw=128 gives 150 + 42 = 192,
					// while red gives 127.5*128/255 = 63.75, truncated to 63.
					int green = (int) (150 + 85 * nw / 255);
					newColor = Color.argb(alpha, red, green, 255);
				}
			}
			if(ww == 0 && nw == 255 && cw == 255){
				newColor = Color.argb(alpha, 135, 230, 255);
			}
			if(ww == 0 && nw == 0 && cw == 255){
				newColor = Color.argb(alpha, 0, 150, 255);
			}
			if(ww == 255 && nw == 0 && cw == 0){
				newColor = Color.argb(alpha, 255, 185, 0);
			}
			if(ww == 255 && nw == 255 && cw == 0){
				newColor = Color.argb(alpha, 255, 255, 85);
			}
			// nw at 0 or 255 always pushes ww to the opposite end. nw=0 forces the same amber as
			// the ww=255, nw=0, cw=0 case, overriding any earlier result.
			if(nw == 255 || nw == 0){
				wwEdit.setColor(255 - nw);
				if(nw == 0){
					newColor = Color.argb(alpha, 255, 185, 0);
				}
			}
			save(ww, nw, cw, newColor);
		}
	};
	
	/**cw值改变*/
	private OnEditColorChangedListener cweditColorChangedListener = new OnEditColorChangedListener() {
		
		@Override
		public void onEditColorChanged(View view, int color) {
			int newColor = 0;
			String wwStr = wwEdit.getText().toString().trim();
			String nwStr = nwEdit.getText().toString().trim();
			String cwStr = cwEdit.getText().toString().trim();
			int ww = Integer.parseInt(wwStr);
			int nw = Integer.parseInt(nwStr);
			int cw = Integer.parseInt(cwStr);
			if(TextUtils.isEmpty(cwStr)){
				cw = 0;
			}
			// Only values strictly between 0 and 255 use the formula, which also pins ww to 0 and
			// nw to 255. Red falls from 255 towards 127.5: cw=100 gives 255 - 50 = 205.
			if(cw > 0 && cw < 255){
				wwEdit.setColor(0);
				nwEdit.setColor(255);
				int red = (int) (255 - 127.5 * cw / 255);
				newColor = Color.argb(alpha, red, 255, 255);
			}
			if(cw == 255 && ww == 0 && nw == 255){
				newColor = Color.argb(alpha, 127, 255, 255);
			}
			if(cw == 0 && ww == 0 && nw == 255){
				newColor = Color.argb(alpha, 255, 255, 255);
			}
			// When nw is in between, ww is set to the opposite end of cw.
			if(cw == 0 && nw !=255 && nw != 0){
				wwEdit.setColor(255);
			}
			if(cw == 255 && nw !=255 && nw != 0){
				wwEdit.setColor(0);
			}
			save(ww, nw, cw, newColor);
		}
	};
	
	/**保存*/
	private void save(int ww, int nw, int cw, int color){
		setBackgroundColor(color);
		curColor = color;
		LightColor lightColor = new LightColor();
		lightColor.setWw(ww);
		lightColor.setNw(nw);
		lightColor.setCw(cw);
		lightColor.setBright(alpha);
		
		if (onSendCmdListener != null) {
			onSendCmdListener.onSendCmdListener(this, lightColor);
		} 
	}
	
	/**设置IP*/
	public void setIP(String ip){
		this.ip = ip;
	}
	
	public void setOnSendCmdListener(OnSendCmdListener onSendCmdListener){
		this.onSendCmdListener = onSendCmdListener;
	}
	
	private OnSendCmdListener onSendCmdListener;
	
	public interface OnSendCmdListener{
		public void onSendCmdListener(View view, LightColor lightColor);
	}
}
