/*
 * Callback for a create or edit send; onOk receives the device reply bytes.
 */
package com.soldanix.wifi104.timing;

/**
 * Description:创建新建和编辑 的回调
 */
public interface CreateNEditListener {
    void onOk(byte[]bb);
    void onFailde();

}
