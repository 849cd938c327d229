/*
 * Holds what the app knows of one controller: its ip and mac, display name, img string, connect
 * flag, address bytes and per-zone status array. It is Serializable so it can travel as an intent
 * extra, as NetworkActivity and ZoneSetActivity read it back with getSerializableExtra("device").
 */
package com.soldanix.bean;

import java.io.Serializable;

/**
 * A controller found on the network. connect is 1 once its zones answered, else 0.
 */
public class Device implements Serializable {
	private String ip;
	private String mac;
	private String name;
	private String img;
	private int connect;
	/**
	 * The arrays are stored and returned by reference, so a caller that changes one changes this
	 * device's copy too.
	 */
	private byte[] address;
	private int[] zoneStatus;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public byte[] getAddress() {
		return address;
	}

	public void setAddress(byte[] address) {
		this.address = address;
	}

	public int[] getZoneStatus() {
		return zoneStatus;
	}

	public void setZoneStatus(int[] zoneStatus) {
		this.zoneStatus = zoneStatus;
	}
}
