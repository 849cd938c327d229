package com.soldanix.wifi104.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row's swipe menu: its background, width in px and icon.
 */
public class SwipeMenuItem {
	private Context context;
	private Drawable background;
	private int width;
	private Drawable icon;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		icon = ContextCompat.getDrawable(context, resId);
	}

	/**
	 * Items have no title, so the color is only kept.
	 */
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
