/*
 * Mutable state of one zone: name, type and exist flag, its slot index, status, a colour, a Point,
 * a progress value and ww, nw and cw. MainActivity selects and shows zones by these fields, and
 * ZoneSetActivity rewrites name, type and exist together.
 */
package com.soldanix.bean;

import android.graphics.Point;

/**
 * One of a controller's 12 zones. type: 0 none, 1 DIM, 2 CT1, 3 CT2, 4 RGB, 5 RGBW. status: 1
 * off, 3 on; 0 and 4 as the colour-temperature plates set them.
 */
public class Zone {
	private String name;
	private int type;
	/**
	 * ZoneSetActivity.save keeps this in step with type, true for any type but 0; MainActivity
	 * opens only zones with it set.
	 */
	private boolean exist;
	/**
	 * Set once by LightData to the zone's position 0..11; MainActivity maps zones back to list
	 * positions through it.
	 */
	private int index;
	private int status;
	/**
	 * MainActivity hands this to ColorEditActivity as the only starting colour when the zone has
	 * no stored edit.
	 */
	private int color;
	private Point point;
	private int progress;
	private int ww;
	private int nw;
	private int cw;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getWw() {
		return ww;
	}

	public void setWw(int ww) {
		this.ww = ww;
	}

	public int getNw() {
		return nw;
	}

	public void setNw(int nw) {
		this.nw = nw;
	}

	public int getCw() {
		return cw;
	}

	public void setCw(int cw) {
		this.cw = cw;
	}
}
