/*
 * Keeps one SocketConnector per server ip and is the entry point for connecting, sending commands
 * and registering reply listeners. connect() creates and registers a connector the first time an
 * ip is seen. send() hands the bytes to an AsyncTask that looks the connector up by ip and queues
 * them. Reply listeners go into the shared CmdResultNotifier. Disconnect reports from any
 * connector, and sends to an ip never connected, reach the single SocketManagerDisconnectListener.
 */
package com.soldanix.socket;

import android.os.AsyncTask;

import com.soldanix.base.util.O;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketManager {

    private static SocketManager socketManager;//管理类单例

    /**
     * A concurrent map, because SenderTask reads it on a background thread while connect() writes
     * it.
     */
    private Map<String, SocketConnector> socketConnectorMap;//按ip存放socket的map

    private CmdResultNotifier cmdResultNotifier;//返回结果监听器
    private SocketManagerDisconnectListener socketManagerDisconnectListener;//socket异常断开连接监听器

    private SocketManager() {
        socketConnectorMap = new ConcurrentHashMap<String, SocketConnector>();
        this.cmdResultNotifier = CmdResultNotifier.instance();
    }

    /*
     * 取得管理类实例
     */
    public static synchronized SocketManager instance() {
        if (socketManager == null) {
            socketManager = new SocketManager();
        }
        return socketManager;
    }

    /**
     * 建立tcp连接
     * 
     * @param ip  服务端的ip
     * @param port 服务器端口
     * @return 是否连接成功
     */
    public synchronized boolean connect(String ip, int port) {
        O.o("connect: " + ip + "_" + port);
        boolean connect = false;
        // Keyed by ip alone. An existing connector keeps its first port, because its connect
        // returns early once a socket is connected.
        SocketConnector socketConnector = socketConnectorMap.get(ip);
        if (socketConnector == null) {
            socketConnector = new SocketConnector();
            // The connector stays in the map even if connecting fails, so later sends queue to it
            // and its resend thread tries to connect again.
            socketConnectorMap.put(ip, socketConnector);
            socketConnector.setSocketDisconnectListener(socketDisconnectListener);
        }
        try {
            socketConnector.connect(ip, port);
            // Also true when the connector already had a connected socket and nothing was attempted.
            connect = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return connect;
    }

    /**
     * 发送命令到服务器
     * 
     * @param bt 命令 
     * @param ip 服务器ip
     */
    public void send(byte[] bt, String ip) {
        // The bytes and ip travel in the task's fields; the array passed to execute is not read.
        SenderTask senderTask = new SenderTask();
        senderTask.data = bt;
        senderTask.address = ip;
        senderTask.execute(bt);
    }

    /**
     * 任务类
     * 
     */
    private class SenderTask extends AsyncTask<byte[], Integer, String> {

        byte[] data;
        String address;

        @Override
        protected String doInBackground(byte[]... params) {
            SocketConnector sc = socketConnectorMap.get(address);
            if (sc != null) {
                // Returns once the bytes are queued; the write happens on the connector's resend
                // thread.
                sc.send(data);
            }
            else if (socketManagerDisconnectListener != null) {
                socketManagerDisconnectListener.disconnect(address);
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onCancelled() {
        }

    }

    /**
     * 添加到接受返回指令的监听
     * 
     * @param actionId
     * @param resultListener 监听函数
     */
    public void addCmdListener(int actionId, OnCmdReturnListener resultListener) {
        // Several listeners may share an action id; each gets every frame carrying it.
        CmdReceiver receiver = new CmdReceiver(actionId, resultListener);
        cmdResultNotifier.addCmdReceiver(receiver);
    }

    public void removeCmdListener(int actionId) {
        // Removes every listener registered with this action id.
        cmdResultNotifier.removeCmdReceiver(actionId);
    }

    public void removeCmdListener(OnCmdReturnListener cmdResultListener) {
        cmdResultNotifier.removeCmdReceiver(cmdResultListener);
    }
    
    /**
     * Shared by all connectors; forwards their disconnect reports to the listener set by
     * setSocketManagerDisconnectListener, if any.
     */
    SocketConnector.SocketDisconnectListener socketDisconnectListener = new SocketConnector.SocketDisconnectListener() {
        
        @Override
        public void disconnect(String ip) {
            if(socketManagerDisconnectListener!=null){
                socketManagerDisconnectListener.disconnect(ip);
            }
        }
    };
    
    public void setSocketManagerDisconnectListener(SocketManagerDisconnectListener socketManagerDisconnectListener) {
        this.socketManagerDisconnectListener = socketManagerDisconnectListener;
    }

    /*
     * 用于记录监听socket异常断开连接的回调的接口
     */
    public interface SocketManagerDisconnectListener {

        public void disconnect(String ip);
    }

}
