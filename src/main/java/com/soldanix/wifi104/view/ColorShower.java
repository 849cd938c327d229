/*
 * Draws one equal-width vertical strip per stored Paint across the full view, left to right. The
 * list is filled by initColor or grown by setColor, which pads gaps with black. removeColor trims
 * trailing black strips, and getColors reads back the current ARGB values.
 */
package com.soldanix.wifi104.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorShower extends View{
	private List<Paint> colors;
	private int viewWidth;
	private int viewHeight;
	public ColorShower(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ColorShower(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ColorShower(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		colors = new ArrayList<Paint>();
	}
	
	public void initColor(List<Integer> colorValues){
		colors.clear();
		for(int color : colorValues){
			Paint paint = new Paint();
			paint.setColor(color);
			paint.setAntiAlias(true);//设置抗锯齿
			colors.add(paint);
		}
		invalidate();
	}
	
	public void setColor(int index, int color){
		if(index >= colors.size()){	//下标超出集合大小时先补齐
			// For example, with 2 strips and index 5, this adds 3 black strips at 2, 3 and 4, then
			// the colour at 5.
			int count = index - colors.size();
			for (int i = 0; i < count; i++) {
				Paint paint = new Paint();	//集合不够补黑色的小块
				paint.setColor(Color.BLACK);
				colors.add(paint);
			}
			Paint paint = new Paint();
			paint.setColor(color);
			colors.add(paint);
		}else{
			colors.get(index).setColor(color);
		}
		invalidate();
	}
	
	public void removeColor(int index){
		// Removing the last strip shortens the list. Removing an inner strip only blackens it so
		// the later indexes keep their places. An index past the end changes nothing before
		// trimming.
		if(index == colors.size() - 1){
			colors.remove(index);
		}
		else if(index < colors.size()){
			colors.get(index).setColor(Color.BLACK);
		}
		//删除末尾的黑色小块
		for (int i = colors.size() -1; i >=0; i--) {
			if (Color.BLACK == colors.get(i).getColor()) {
				colors.remove(i);
			}else {
				break;
			}
		}
		invalidate();
	}
	
	public List<Integer> getColors(){
		List<Integer> clrs = new ArrayList<Integer>();
		for(Paint p : colors){
			clrs.add(p.getColor());
		}
		return clrs;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = colors.size();
		for (int i = 0; i < size; i++) {
			// Strip width uses integer division, so width 100 with 3 strips gives 33-pixel strips
			// and leaves 1 pixel undrawn. With no strips the loop body never runs.
			canvas.drawRect(viewWidth / size * i, 0, viewWidth / size + viewWidth / size * i, viewHeight, colors.get(i));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the size for onDraw; it stays 0 until the first layout.
		viewWidth = w;
		viewHeight = h;
		invalidate();
	}
}
