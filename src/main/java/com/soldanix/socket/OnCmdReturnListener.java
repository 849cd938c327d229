package com.soldanix.socket;

/**
 * Gets each frame whose byte 4 is the action id it was registered for, with the sender's ip.
 */
public interface OnCmdReturnListener {
	void onCmdReturn(byte[] data, String ip);
}
