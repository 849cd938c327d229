/*
 * Extends LightStyle with two colour lists, one of rgbColor entries and one of rgbwColor entries,
 * which add a w value. Both colour types are inner classes, so each entry is tied to a LightDIY
 * instance.
 */
package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A user-made mode: a LightStyle's values plus up to eight colours, as Manager.setDiyRGB and
 * setDiyRGBW send it.
 */
public class LightDIY extends LightStyle {
	private List<rgbColor> rgbColors = new ArrayList<rgbColor>();
	private List<rgbwColor> rgbwColors = new ArrayList<rgbwColor>();

	public class rgbColor {
		private int r;
		private int g;
		private int b;

		public int getR() {
			return r;
		}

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
	}

	public class rgbwColor extends rgbColor {
		private int w;

		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}
	}

	/**
	 * Each call makes a new entry with every value 0 and does not add it to a list; the caller
	 * must add it.
	 */
	public rgbColor getRgbColor() {
		return new rgbColor();
	}

	public rgbwColor getRgbwColor() {
		return new rgbwColor();
	}

	public List<rgbColor> getRgbColors() {
		return rgbColors;
	}

	/**
	 * Replaces the list reference; the getters return the live list, so callers can also edit it
	 * in place.
	 */
	public void setRgbColors(List<rgbColor> rgbColors) {
		this.rgbColors = rgbColors;
	}

	public List<rgbwColor> getRgbwColors() {
		return rgbwColors;
	}

	public void setRgbwColors(List<rgbwColor> rgbwColors) {
		this.rgbwColors = rgbwColors;
	}
}
