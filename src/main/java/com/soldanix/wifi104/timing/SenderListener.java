/*
 * Callbacks for a single delete and a single on/off, each with a success and a failure method.
 */
package com.soldanix.wifi104.timing;

/**
 * Description:删除和打开关闭时的回调
 */
public interface SenderListener {

    /**
     * 单个删除
     */
    void delOk();

    void delFailde();
    /**
     * 单个打开关闭
     */
    void onoffOk();

    void onoffFailde();

}
