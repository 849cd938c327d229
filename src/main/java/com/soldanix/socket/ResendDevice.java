/*
 * Keeps up to five outgoing messages and rewrites the oldest every 150 ms through the subclass's
 * resendMsg until removeMsg drops it. The constructor starts the resending thread; addResendMsg
 * appends messages and removeMsg drops the one whose byte 2, the sequence number, matches a reply.
 * After ten resends with no removeMsg call, disconnect() runs on each further resend until one
 * arrives.
 */
package com.soldanix.socket;

public abstract class ResendDevice {
    /**
     * Caps the sends of each message and is also the count of unanswered resends that triggers
     * disconnect().
     */
    private final int MAX_COUNT = 10;
    /**
     * Filled from index 0 with no gaps; the first null marks the end.
     */
    private Msg[] msgs = new Msg[5];
    private final int INTERVAL = 150;
    private final int SEQUENCE_NUMBER = 2;
    public int sendCount = 0;
    
    class Msg{
        byte[] bytes;
        int count;
    }

    public ResendDevice() {
        thread = new Thread(){
            public void run() {
                while(true){
                    Msg head;
                    // The queue is shared with the threads that add and remove messages; the
                    // resend itself runs outside the lock.
                    synchronized (ResendDevice.this) {
                        head = msgs[0];
                        if (head!=null) {
                            head.count++;
                            // The count reaches 10 on the tenth send, so the head leaves the queue
                            // but is still sent this last time.
                            if (head.count>=MAX_COUNT) {
                                for (int i = 0; i < msgs.length-1; i++) {
                                    msgs[i] = msgs[i+1];
                                }
                                msgs[msgs.length-1] = null;
                            }
                        }
                    }
                    if (head!=null) {
                        sendCount++;
                        if (sendCount>=MAX_COUNT) {
                            disconnect();
                        }
                        System.out.println("@@@");
                        resendMsg(head.bytes);
                    }
                    try {
                        sleep(INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
    Thread thread;
    
    /**
     * Nothing is written here; the message goes out on the resend thread's next tick.
     */
    public synchronized void addResendMsg(byte[] bytes){
        int arrayIndex = -1;
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i]==null) {
                break;
            }
            arrayIndex = i;
        }
        Msg msg = new Msg();
        msg.count = 0;
        msg.bytes = bytes;
        if (arrayIndex == -1) {
            msgs[0] = msg;
            System.out.println("hhhhh"+bytes);
            return;
        }
        Msg oldMsg = msgs[arrayIndex];
        boolean isSame = true;
        // Bytes 3 to 9 are compared, so queued messages need at least 10 bytes; a message
        // differing from the last only in bytes 0 to 2 replaces it with a fresh count.
        for (int i = SEQUENCE_NUMBER+1; i < 10; i++) {
            if (oldMsg.bytes[i] != msg.bytes[i]) {
                isSame = false;
                break;
            }
        }
        if (isSame) {
            msgs[arrayIndex] = msg;
            return;
        }
        // A full queue drops its oldest message to make room.
        if (arrayIndex == msgs.length-1) {
            for (int i = 0; i < msgs.length-1; i++) {
                msgs[i] = msgs[i+1];
            }
            msgs[msgs.length-1] = msg;
            return;
        }
        msgs[arrayIndex+1] = msg;
    }
    
    public synchronized void removeMsg(byte[] bytes){
        sendCount = 0;
        for (int i = 0; i < msgs.length; i++) {
            if (msgs[i]==null) {
                break;
            }
            Msg msg = msgs[i];
            // Only the first message carrying the reply's sequence byte is removed.
            if (bytes[SEQUENCE_NUMBER] == msg.bytes[SEQUENCE_NUMBER]) {
                for (int j = i; j < msgs.length-1; j++) {
                    msgs[j] = msgs[j+1];
                }
                msgs[msgs.length-1] = null;
                return;
            }
        }
    }
    
    public abstract void resendMsg(byte[] bytes);
    public abstract void disconnect();
}
