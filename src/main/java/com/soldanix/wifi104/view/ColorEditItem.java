/*
 * Shows one colour swatch inside a square-cornered frame. The frame's background drawable marks
 * selected or unselected, and new items start unselected.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.soldanix.wifi104.R;

public class ColorEditItem extends LinearLayout{
	private RoundImageView colorView;
	public ColorEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ColorEditItem(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		setGravity(Gravity.CENTER);
		colorView = new RoundImageView(context);
		
		// The 5-pixel margins on every side leave a border where the selection background shows
		// around the swatch.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = 5;
		layoutParams.topMargin = 5;
		layoutParams.rightMargin = 5;
		layoutParams.bottomMargin = 5;
		colorView.setLayoutParams(layoutParams);

		addView(colorView);
		
		select(false);
	}
	
	public void setColor(int color){
		colorView.setColor(color);
	}
	
	/**清除颜色*/
	public void clearColor(){
		// Clears only the inner view's background; the frame's selection state is not changed.
		colorView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void select(boolean isTrue){
		if(isTrue){
			setBackgroundResource(R.drawable.select_color_on);
		}else{
			setBackgroundResource(R.drawable.select_color_off);
		}
	}
}
