/*
 * Plain holder of the r, g, b, w, nw, ww, cw and bright values; setColor fills only r, g and b and
 * leaves the other channels as they were.
 */
package com.soldanix.bean;

import android.graphics.Color;

/**
 * The channel values Manager sends, each 0..255.
 */
public class LightColor {
	private int r;
	private int g;
	private int b;
	private int w;
	private int nw;
	private int ww;
	private int cw;
	private int bright;

	/**
	 * Takes r, g and b from an ARGB colour.
	 */
	public void setColor(int color) {
		// Color.red, green and blue each pull one 8-bit part, so 0xFF336699 gives r 51, g 102 and
		// b 153; alpha is dropped.
		r = Color.red(color);
		g = Color.green(color);
		b = Color.blue(color);
	}

	public int getR() {
		return r;
	}

	/**
	 * No setter checks the range, so values outside 0..255 are stored as given.
	 */
	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getNw() {
		return nw;
	}

	public void setNw(int nw) {
		this.nw = nw;
	}

	public int getWw() {
		return ww;
	}

	public void setWw(int ww) {
		this.ww = ww;
	}

	public int getCw() {
		return cw;
	}

	public void setCw(int cw) {
		this.cw = cw;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}
}
