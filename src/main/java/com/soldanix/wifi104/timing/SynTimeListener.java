/*
 * Callback with success and failure outcomes for a time synchronisation.
 */
package com.soldanix.wifi104.timing;

/**
 * Description:同步时间的回调
 */
public interface SynTimeListener {
    void onOk();

    void onFailde();

}
