package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanix.bean.LightColor;
import com.soldanix.data.base.Manager;

/**
 * Three fields R, G and B. A user edit reports the combined colour and sends it to the zones as
 * RGB at full brightness.
 */
public class RGBValueEditText extends LinearLayout {
	private ColorEditText rEdit;
	private ColorEditText gEdit;
	private ColorEditText bEdit;
	private int[] zoneIndex;
	private String ip;
	private OnEditColorReturnListener onEditColorReturnListener;

	public RGBValueEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RGBValueEditText(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		rEdit = addField(context, "R");
		gEdit = addField(context, "G");
		bEdit = addField(context, "B");
	}

	/** Adds a label and its numeric field, and returns the field. */
	private ColorEditText addField(Context context, String label) {
		TextView labelView = new TextView(context);
		labelView.setText(label);
		addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		ColorEditText edit = new ColorEditText(context);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setSingleLine(true);
		edit.setOnEditColorChangeListener(editColorChangedListener);
		addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return edit;
	}

	/** Shows the red, green and blue of color without firing any event. */
	public void setColor(int color) {
		rEdit.setColor(Color.red(color));
		gEdit.setColor(Color.green(color));
		bEdit.setColor(Color.blue(color));
	}

	public void setZoneIndex(int[] zoneIndex) {
		this.zoneIndex = zoneIndex;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	private ColorEditText.OnEditColorChangedListener editColorChangedListener = new ColorEditText.OnEditColorChangedListener() {

		@Override
		public void onEditColorChanged(View view, int c) {
			// ColorEditText only reports once its text is a number in 0..255.
			int color = Color.rgb(valueOf(rEdit), valueOf(gEdit), valueOf(bEdit));
			if (onEditColorReturnListener != null) {
				onEditColorReturnListener.onEditColorReturn(RGBValueEditText.this, color);
			}
			LightColor lightColor = new LightColor();
			lightColor.setColor(color);
			lightColor.setBright(255);
			Manager.getInstance(getContext()).setColorRGB(zoneIndex, lightColor, ip);
		}
	};

	private int valueOf(ColorEditText edit) {
		return Integer.parseInt(edit.getText().toString().trim());
	}

	public void setOnEditColorReturnListener(OnEditColorReturnListener listener) {
		this.onEditColorReturnListener = listener;
	}

	public interface OnEditColorReturnListener {
		void onEditColorReturn(View view, int color);
	}
}
