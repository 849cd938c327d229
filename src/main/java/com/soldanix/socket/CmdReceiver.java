/*
 * Pairs an action id with the listener to call for replies that carry it; both are fixed at
 * construction.
 */
package com.soldanix.socket;

/**
 * A listener registered for one reply code.
 */
public class CmdReceiver {
	private int actionId;
	private OnCmdReturnListener resultListener;

	public CmdReceiver(int actionId, OnCmdReturnListener resultListener) {
		this.actionId = actionId;
		this.resultListener = resultListener;
	}

	public int getActionId() {
		return actionId;
	}

	public OnCmdReturnListener getResultListener() {
		return resultListener;
	}
}
