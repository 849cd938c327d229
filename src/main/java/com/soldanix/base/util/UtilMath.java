package com.soldanix.base.util;

public class UtilMath {

	/**
	 * The unsigned value of b: (byte) 0xff gives 255.
	 */
	public static int getInt(byte b) {
		return b & 0xff;
	}

	/**
	 * bits[i] is bit i, index 0 lowest: {1, 0, 1} gives 5.
	 */
	public static int getInt(int[] bits) {
		int value = 0;
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] != 0) {
				value |= 1 << i;
			}
		}
		return value;
	}

	/**
	 * The eight bits of b, index 0 lowest: 5 gives {1, 0, 1, 0, 0, 0, 0, 0}.
	 */
	public static int[] checkBit(byte b) {
		int[] bits = new int[8];
		for (int i = 0; i < 8; i++) {
			bits[i] = (b >> i) & 1;
		}
		return bits;
	}
}
