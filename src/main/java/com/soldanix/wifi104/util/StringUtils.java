package com.soldanix.wifi104.util;

public class StringUtils {

	/**
	 * Two hex digits a byte, no separator: {0x0f, 0xa0} gives "0fa0".
	 */
	public static String btye2Str(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * Two hex digits a byte, space separated, for logs.
	 */
	public static String btye2Str3(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x ", b & 0xff));
		}
		return sb.toString().trim();
	}

	/**
	 * Eight binary digits a byte: "85" gives "10000101".
	 */
	public static String hexString2binaryString(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 2 <= hex.length(); i += 2) {
			String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 2), 16));
			sb.append("00000000".substring(bits.length())).append(bits);
		}
		return sb.toString();
	}
}
