/*
 * Dispatches incoming reply frames to listeners chosen by an action id read from each frame.
 * notifyReceiver may be called from any thread: it posts the frame and sender ip as a Message. The
 * Handler then runs on the thread whose Looper was current when the shared instance was first
 * built. There, byte 4 of the frame selects every registered CmdReceiver with the same action id,
 * and each one's listener gets the frame and ip.
 */
package com.soldanix.socket;

import android.os.Handler;
import android.os.Message;

import com.soldanix.base.util.O;
import com.soldanix.base.util.UtilMath;
import com.soldanix.wifi104.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CmdResultNotifier {

    
    /**
     * Created lazily by instance(); every caller shares its receivers list.
     */
    private static CmdResultNotifier notifier;
    private List<CmdReceiver> receivers;
    private List<Byte> bytes;
    public static CmdResultNotifier instance(){
        if (notifier == null) {
            notifier = new CmdResultNotifier();
        }
        return notifier;
    }
    
    private CmdResultNotifier() {
        receivers = new ArrayList<CmdReceiver>();
        bytes = new ArrayList<Byte>();
    }
    
    public void addCmdReceiver(CmdReceiver receiver){
        receivers.add(receiver);
    }
    
    public void removeCmdReceiver(CmdReceiver receiver){
        receivers.remove(receiver);
    }
    
    public void removeCmdReceiver(int actionId){
        for (int i = 0; i < receivers.size(); i++) {
            // Stepping i back after a removal makes the element that slid into slot i get checked
            // too; with matches at 1 and 2, removing 1 moves the other match to 1, which is
            // checked again.
            if (receivers.get(i).getActionId() == actionId) {
                receivers.remove(i);
                i--;
            }
        }
    }
    
    public void removeCmdReceiver(OnCmdReturnListener cmdResultListener){
        for (int i = 0; i < receivers.size(); i++) {
            // Listeners are compared by reference, so only this same object is removed.
            if (receivers.get(i).getResultListener() == cmdResultListener) {
                receivers.remove(i);
                i--;
            }
        }
    }
    
    /**
     * Carries a frame and its sender's ip together through Message.obj.
     */
    class IpAndBytes{
        byte[] bytes;
        String ip;
    }

    public void notifyReceiver(byte[] bss,String ip) {
        IpAndBytes ipAndBytes = new IpAndBytes();
        ipAndBytes.bytes = bss;
        ipAndBytes.ip = ip;
        handler.sendMessage(handler.obtainMessage(0, ipAndBytes));
    }
    
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IpAndBytes ipAndBytes = (IpAndBytes) msg.obj;
            byte[] data = ipAndBytes.bytes;
            
            // Frames of four bytes or fewer have no action id at index 4 and are dropped without
            // notifying anyone.
            if (data.length > 4) {
                System.out.println("zoneTypeReturnListener data="+StringUtils.btye2Str3(data));
                int actionId = UtilMath.getInt(data[4]);
                for (int i = 0; i < receivers.size(); i++) {
                    if (receivers.get(i).getActionId() == actionId) {
                        receivers.get(i).getResultListener().onCmdReturn(data,ipAndBytes.ip);
                    }
                }
                StringBuffer buffer = new StringBuffer();
                // Each byte becomes two hex digits; a value of 10 gives "a", padded to "0a".
                for (int j = 0; j < data.length; j++) {
                    String s = String.valueOf(Integer.toHexString(UtilMath.getInt(data[j])));
                    if(s.length() == 1) s = '0' + s;
                    buffer.append(s + " ");
                }
                O.o("get -- " + buffer.toString());
            }
        }
    };
}
