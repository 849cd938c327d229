/*
 * Builds the byte frames sent to the lighting controller. The constructor sizes the array as 14
 * fixed bytes plus a data length chosen by the bus code. It then writes two header bytes, the
 * static frame counter, the type and bus codes, the static three-byte device address, the data
 * length and a fixed trailer. Callers fill zone bytes 8–9 with setZone and data from index 11 with
 * setDataUnit, then read getCmd(). Because the address is copied in the constructor, setAddress or
 * setCurrentDevice must run first.
 */
package com.soldanix.wifi104.cmd;

import com.soldanix.base.util.O;
import com.soldanix.base.util.UtilMath;

import java.util.HashMap;
import java.util.Map;

public class Cmd {
	
	private byte[] cmd;
	/**
	 * Shared by every frame and written to byte 2 before it advances. At 256 the byte becomes
	 * (byte) 256 = 0, and the counter then goes back to 0 and on to 1.
	 */
	private static int frameIndex;
	/**
	 * Starts as three zero bytes. Both setters replace the reference rather than copying the
	 * bytes.
	 */
	private static byte[] address = new byte[3];
	public Cmd(int type, int bus) {
		int cmdDataLength = 0;
		// The length is chosen by the bus argument. For example, TYPE_DIY (3) gives 37 data bytes
		// and a 51-byte frame, while an unlisted code gives 0 data bytes and a 14-byte frame.
		switch (bus) {
		case CmdConstant.TYPE_COLOR:
			cmdDataLength = 5;
			break;
		case CmdConstant.TYPE_STYLE:
			cmdDataLength = 5;
			break;
		case CmdConstant.TYPE_DIY:
			cmdDataLength = 37;
			break;
		case CmdConstant.TYPE_SCENE:
			cmdDataLength = 2;
			break;
		case CmdConstant.TYPE_WIFI_CONTROL:
			cmdDataLength = 2;
			break;
		case CmdConstant.TYPE_ZONE_STATUS_SETTING:
			cmdDataLength = 2;
			break;
		case CmdConstant.TYPE_ZONE_TYPE_SETTING:
			cmdDataLength = 24;
			break;
		case CmdConstant.TYPE_CREATE_TIMING:
			cmdDataLength = 9;
			break;
		case CmdConstant.TYPE_DEL_TIMING:
			cmdDataLength = 2;
			break;
		case CmdConstant.TYPE_SYN_TIME:
			cmdDataLength = 8;
			break;
		case CmdConstant.TYPE_SYN_TIMING:
			cmdDataLength = 1;
			break;
		case CmdConstant.LOOP_PLAY:
			cmdDataLength = 3;
			break;
		default:
			break;

		}

		// Bytes 0–10 are the header, the data starts at 11, and the last three bytes are the
		// trailer, so the total is 11 + data + 3.
		cmd = new byte[14 + cmdDataLength];
		cmd[0] = (byte) 0x55;
		cmd[1] = (byte) 0xaa;
		cmd[2] = (byte) frameIndex;
		cmd[3] = (byte) type;
		cmd[4] = (byte) bus;
		O.o("address" + address);
		for (int i = 0; i < address.length; i++) {
			cmd[i + 5] = address[i];
		}
		cmd[10] = (byte) cmdDataLength;

		// These two bytes before the closing 0xea are left as zero.
		cmd[cmd.length - 3] = (byte) 0x00;
		cmd[cmd.length - 2] = (byte) 0x00;
		cmd[cmd.length - 1] = (byte) 0xea;

		if (frameIndex > 255) {
			frameIndex = 0;
		}
		frameIndex++;

	}

	public static void setAddress(byte[] add) {
		address = add;
	}

	/**
	 * Data unit 0 lands in cmd[11]. Only the low 8 bits of the value are kept.
	 */
	public void setDataUnit(int dataUnit, int data) {
		cmd[dataUnit + 11] = (byte) data;
	}

	public void setDataUnit(int[] data) {
		for (int index = 0, length = data.length; index < length; index++) {
			cmd[index + 11] = (byte) data[index];
		}
	}

	/***
	 * 
	 * @param zones
	 *            区域编号
	 * **/
	public void setZone(int... zones) {
		// Only zone numbers 0–15 set a flag. For example, setZone(0, 9) flags entry 0 of low and
		// entry 1 of high. A null argument leaves bytes 8–9 unchanged.
		if (zones != null) {
			int[] zoneMark = new int[16];
			for (int i = 0; i < 16; i++) {
				for (int j = 0; j < zones.length; j++) {
					if (zones[j] == i) {
						zoneMark[i] = 1;
						break;
					}
				}
			}
			int[] low = new int[8];
			System.arraycopy(zoneMark, 0, low, 0, 8);
			int[] high = new int[8];
			System.arraycopy(zoneMark, 8, high, 0, 8);
			int lowInt = UtilMath.getInt(low);
			int highInt = UtilMath.getInt(high);
			cmd[8] = (byte) lowInt;
			cmd[9] = (byte) highInt;
		}
	}

	public void setZone(int low, int high) {
		cmd[8] = (byte) low;
		cmd[9] = (byte) high;
	}

	public byte[] getCmd() {
		return cmd;
	}

	private static Map<String, byte[]> addresses = new HashMap<String, byte[]>();

	public static void setAddress(String ip, byte[] address) {
		addresses.put(ip, address);
	}

	/**
	 * An IP with no stored address falls back to three zero bytes.
	 */
	public static void setCurrentDevice(String ip) {
		address = addresses.get(ip);
		if (address == null) {
			address = new byte[] { 0, 0, 0 };
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (byte b : cmd) {
			int value = UtilMath.getInt(b);
			// Values below 0x10 get a leading zero so that every byte prints as two hex digits.
			if (value < 0x10) {
				sb.append("0" + Integer.toHexString(value));
			} else {
				sb.append(Integer.toHexString(value));
			}
			sb.append(" ");
		}
		return sb.toString().trim();
	}
}
