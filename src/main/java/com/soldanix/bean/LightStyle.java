/*
 * Plain holder of a mode's five int settings, combination, type, speed, bright and whiteBright;
 * each starts at 0 and no setter checks its range.
 */
package com.soldanix.bean;

/**
 * A built-in mode as Manager.setStyleRGB and setStyleRGBW send it.
 */
public class LightStyle {
	private int combination;
	private int type;
	private int speed;
	private int bright;
	/**
	 * LightDIY inherits all five fields, so a DIY mode carries the same settings plus its colours.
	 */
	private int whiteBright;

	public int getCombination() {
		return combination;
	}

	public void setCombination(int combination) {
		this.combination = combination;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getWhiteBright() {
		return whiteBright;
	}

	public void setWhiteBright(int whiteBright) {
		this.whiteBright = whiteBright;
	}
}
