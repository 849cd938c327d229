/*
 * Owns one UDP socket bound to a local port, sends datagrams through it and reads incoming ones on
 * a background thread. instance(port) builds the shared connector on its first call. startReceive
 * then starts the thread running receive(), which hands each datagram's sender address and text to
 * the listener set by setReceiveListener. close() clears the shared instance and closes the
 * socket, which ends the receive loop, so a later instance(port) binds a new socket.
 */
package com.soldanix.socket;

import com.soldanix.base.util.O;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public class DatagramSocketConnector {

    private static DatagramSocketConnector datagramSocketConnector;
    
    private DatagramSocket socket;
    private ReceiveListener receiveListener;

    /**
     * Runs receive() for as long as receiving succeeds; startReceive() starts it.
     */
    private Thread receiveThread = new Thread(){
        public void run() {
            receive();
        };
    };
    
    /**
     * Binds a new socket to the local port; a port already in use makes this, and so instance(),
     * throw SocketException.
     */
    private DatagramSocketConnector(int port) throws SocketException {
        if(socket==null || !socket.isConnected())
          socket = new DatagramSocket(port);
    }

    /**
     * 创建当前应用的socket
     * 
     * @param port 本地socket端口
     * @return socket连接器实例
     * @throws SocketException 
     */
    public static DatagramSocketConnector instance(int port) throws SocketException {
        // Later calls return the existing connector whatever port they pass; only the first call's
        // port is bound.
        if (datagramSocketConnector == null) {
            datagramSocketConnector = new DatagramSocketConnector(port);
        }
        O.o("socket端口为:"+port);
        return datagramSocketConnector;
    }

    /**
     * 开始接受数据
     */
    public void startReceive() {
        if(!receiveThread.isAlive())
           receiveThread.start();
    }

    /**
     * 发送数据
     */
    public void send(byte[] bt,SocketAddress add) {
        // The casts require add to be an InetSocketAddress; the payload is decoded with the
        // platform default charset only to build this message text.
        O.o(socket.isConnected()+"向"+((InetSocketAddress)add).getAddress()+"_"+((InetSocketAddress)add).getPort()+"发出："+ new String(bt));
        try {
            DatagramPacket pack = new DatagramPacket(bt,bt.length,add);
            socket.send(pack);
        } catch (SocketException e) {
            // Send failures are printed and swallowed; callers get no signal.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(byte[] bt, String address, int port){
        SocketAddress socketAddress = new InetSocketAddress(address, port);
        try {
            send(bt, socketAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close(){
        datagramSocketConnector = null;
        socket.close();
        socket = null;
    }

    /**
     * 接受数据
     */
    private void receive() {
        byte[] buf = null;
        while (true) {
            // A fresh buffer each pass keeps datagrams from sharing an array; a datagram longer
            // than 1048 bytes is cut to that length by DatagramSocket.receive.
            buf = new byte[1048];  
            DatagramPacket recpack = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(recpack);
                String receiveResult = new String(recpack.getData(),0,recpack.getLength());
                O.o("从 "+recpack.getAddress()+" 收到："+ receiveResult);
                if (receiveListener != null) {
                    try {
                        receiveListener.afterReceive(recpack.getAddress().getHostAddress(), receiveResult);
                    } catch (Exception e) {
                        // A listener that fails loses only this datagram.
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed receive ends the loop for good, as when close() shuts the socket.
                return;
            }
        }
    }

    /**
     * 设置收到数据后的操作
     */
    public void setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    /**
     * 收到数据后的回调接口
     */
    public interface ReceiveListener {
        /**
         * Runs on the receive thread, so a slow listener delays reading the next datagram.
         */
        public void afterReceive(String from, String message) throws InterruptedException;
    }

}
