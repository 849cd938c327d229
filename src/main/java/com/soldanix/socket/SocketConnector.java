/*
 * Maintains one TCP connection to a server and sends through a ResendDevice, so each command is
 * rewritten until a reply carries its sequence number. connect() opens the socket and starts a
 * reader thread. send() only queues bytes; the resend thread writes them, reconnecting to the
 * stored ip and port when the socket is gone. Each chunk the reader gets goes to the shared
 * CmdResultNotifier and then to removeMsg, which ends its resending. After ten unanswered resends
 * the SocketDisconnectListener is told the ip.
 */
package com.soldanix.socket;

import com.soldanix.base.util.O;
import com.soldanix.base.util.UtilMath;
import com.soldanix.wifi104.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

class SocketConnector {

    /**
     * 超时时间
     */
    private final int TIME_OUT = 200 * 64;

    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    private String ip;
    private int port;
    private CmdResultNotifier cmdResultNotifier;
    ResendDevice resendDevice;
    public SocketConnector() {
        resendDevice = new ResendDevice(){
            @Override
            public void resendMsg(byte[] bytes) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < bytes.length; i++) {
                    String s = String.valueOf(Integer.toHexString(UtilMath.getInt(bytes[i])));
                    if(s.length() == 1) s = '0' + s;
                    buffer.append(s + " ");
                }
                O.o(buffer.toString());
                try {
                    // After close() socket is null, so this path reconnects with the ip and port
                    // saved by the last connect call.
                    if (socket == null || !socket.isConnected()) {
                        connect(ip, port);
                    }
                    if (outputStream == null) {
                        outputStream = socket.getOutputStream();
                    }
                    O.o(socket.isClosed()+" send to" + socket.getRemoteSocketAddress() + "_" + socket.getPort() + ": " + buffer.toString());
                    outputStream.write(bytes);
                    outputStream.flush();
                } catch (IOException e) {
                    // Any failure to connect or write gets one close-and-reconnect try; the
                    // message stays queued, so the next tick sends it again.
                    e.printStackTrace();
                    try {
                        close();
                        connect(ip,port);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            
            @Override
            public void disconnect() {
                // Called by ResendDevice on each resend once ten have gone unanswered.
                if (socketDisconnectListener!=null) {
                    socketDisconnectListener.disconnect(ip);
                }
            }
        };
        cmdResultNotifier = CmdResultNotifier.instance();
    }

    /**
     * 创建当前应用的socket
     * 
     * @param ip socket服务器ip
     * @param socketPort socket服务器port
     * @throws IOException 
     * @throws UnknownHostException 
     */
    public synchronized void connect(String ip, int socketPort) throws UnknownHostException, IOException {
        // Once a socket is connected, this returns at once, even for a different ip or port. Call
        // close() first to reconnect. A socket left unconnected by a failed attempt is replaced.
        if (socket != null && socket.isConnected()) {
            return;
        }
        if (socket != null && !socket.isConnected()) {
            socket.close();
        }
        // Stored before connecting, so a failed attempt still leaves the address that resendMsg
        // reconnects to.
        this.ip = ip;
        this.port = socketPort;
        SocketAddress add = new InetSocketAddress(ip,socketPort);
        socket = new Socket();
        socket.connect(add,TIME_OUT);
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();

        // Each successful connect starts its own reader thread.
        new Thread(runnable).start();

    }
    
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The loop ends on the first exception from a read, once the server closes its end,
            // or once close() clears socket.
            while (socket != null && socket.isConnected() && !socket.isInputShutdown()) {
                try {
                    tryToGetInputStream();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    break;
                }catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    /**
     * 发送数据
     */
    public void send(byte[] bt) {
        System.out.println("hhhhjjjj"+StringUtils.btye2Str3(bt));
        // Only queues the bytes; the resend thread writes them within about 150 ms.
        resendDevice.addResendMsg(bt);
    }

    public synchronized void close() throws IOException {
        if (socket != null) {
            // Nulling the streams makes resendMsg take the output stream of the next socket.
            outputStream = null;
            inputStream = null;
            if(!socket.isClosed())
                socket.close();
            socket = null;
        }
    }

    /**
     * 尝试获取数据
     * @throws IOException 
     * @throws IndexOutOfBoundsException 
     */
    private void tryToGetInputStream() throws IOException, IndexOutOfBoundsException {

        byte[] readBuffer = new byte[128];
        // Blocks until data arrives; each chunk of up to 128 bytes is passed on as one unit,
        // whatever frame boundaries it holds.
        int numRead = inputStream.read(readBuffer);
        if (numRead < 0) {
            // At end of stream, shutting input makes the reader loop's condition fail.
            socket.shutdownInput();
        }
        if (numRead>0) {
             byte[] endRead = new byte[numRead];
             System.arraycopy(readBuffer, 0, endRead, 0, numRead);
             cmdResultNotifier.notifyReceiver(endRead,ip);
             // Any received chunk also resets the resend counter; the notifier only posts the
             // chunk, so listeners run later on the Handler's thread.
             resendDevice.removeMsg(endRead);
             
             StringBuffer buffer = new StringBuffer();
             for (int j = 0; j < endRead.length; j++) {
                String s = String.valueOf(Integer.toHexString(UtilMath.getInt(endRead[j])));
                if (s.length() == 1)
                    s = '0' + s;
                buffer.append(s + " ");
            }
             O.o("get -gg- " + buffer.toString());
        }
    }

    
    public CmdResultNotifier getCmdResultNotifier() {
        return cmdResultNotifier;
    }
    
    
    /*
     * 用于记录socket异常断开连接的回调
     */
    private SocketDisconnectListener socketDisconnectListener;

    public void setSocketDisconnectListener(SocketDisconnectListener socketDisconnectListener) {
        this.socketDisconnectListener = socketDisconnectListener;
    }

    public interface SocketDisconnectListener {

        public void disconnect(String ip);
    }
}
