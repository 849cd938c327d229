/*
 * Callback with success and failure outcomes for deleting a timer.
 */
package com.soldanix.wifi104.timing;

/**
 * Description:删除时的回调
 */
public interface DelListener {
    void onOk();
    void onFailde();
}
