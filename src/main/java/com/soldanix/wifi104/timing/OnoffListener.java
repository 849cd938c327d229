/*
 * Callback for switching a timer on or off; isOk is an interface constant, always false.
 */
package com.soldanix.wifi104.timing;

/**
 * Description:开启关闭时的回调
 */
public interface OnoffListener {
    boolean isOk = false;

    void onOk();

    void onFailde();

}
