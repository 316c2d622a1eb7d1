/*
 * Binds one UDP socket to port 3333, receives datagrams on its own thread and broadcasts outgoing
 * bytes to broadcastAddress from a thread pool. open creates the socket and a reusable packet over
 * buffer, then starts receiveLoop; each datagram from another address is copied and posted to
 * handler, so UdpListener callbacks run on the handler's looper. A receive failure while running
 * posts MSG_CONNECTION_LOST, whose handling calls onConnectionLost and then closeSocket.
 * closeSocket stops the loop, closes the socket, waits for the receive thread and stops any
 * heartbeat timer.
 */
package com.melrobex.embersbbq.udp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melrobex.embersbbq.base.BaseClient;
import com.melrobex.embersbbq.utils.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpClient {

    private static final String TAG = "UDPSocket";

    private static UdpClient instance;

    // UDP数据接收
    private byte[] buffer;
    private volatile DatagramSocket socket;
    private volatile DatagramPacket packet;
    private volatile boolean running = false;
    private Thread thread;
    private Context context;
    private static final int MSG_CONNECTION_LOST = -1;
    private static final int MSG_PACKET_RECEIVED = 1;
    private static final int MSG_DATA = 100;
    private static final int THREAD_MULTIPLIER = 5;
    private static final int BUFFER_SIZE = 1024;
    /**
     * Read on every send, so a change applies to the next message.
     */
    public static   String broadcastAddress  = "192.168.0.255";
    public static  final int port = 3333;


    private HeartbeatTimer heartbeatTimer;
    /**
     * Ticks come every 10 000 ms; between 10 s and 120 s of silence a heartbeat is sent, and
     * beyond 120 s the peer counts as gone.
     */
    private static final long HEARTBEAT_TIMEOUT_MS  = 120 * 1000;
    private static final long HEARTBEAT_INTERVAL_MS = 10 * 1000;

    /**
     * Starts at construction time, so the first heartbeat tick does not see a gap measured from
     * zero.
     */
    private long lastReceivedTime = 0;

    private BaseClient client;
    private BaseClient fallbackClient;

    /**
     * 回调接口
     */
    private UdpListener listener = null;

    private int requestCode = -1;

    public static UdpClient getInstance() {
        if (instance == null) {
            synchronized (UdpClient.class) {
                if (instance == null) {
                    instance = new UdpClient();
                }
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, the
     * first getInstance caller, which must have one; every listener callback but the one from a
     * failed open runs there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECTION_LOST:
                    // lost connection and disconnect socket
                    if (listener != null) {
                        listener.onConnectionLost();
                    }
                    closeSocket();
                    break;
                case MSG_PACKET_RECEIVED:
                    // packet is received
                    if (listener != null)
                        listener.onPacketReceived();
                    break;
                case MSG_DATA:
                    // data is received
                    Bundle bundle = msg.getData();
                    byte[] data = bundle.getByteArray("data");
                    int size = bundle.getInt("size");
                    int requestCode = bundle.getInt("requestCode");
                    if (listener != null) {
                        listener.onDataReceived(data, size, requestCode);
                    }
                    break;
            }
        }
    };
    private ExecutorService executor;

    private UdpClient() {
        buffer = new byte[BUFFER_SIZE];
        //创建线池程
        this.executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * THREAD_MULTIPLIER);
        lastReceivedTime = System.currentTimeMillis();

    }

    private void receiveLoop() {
        // running is set before the thread starts and cleared by closeSocket; a receive error also
        // leaves the loop.
        while (running) {
            try {
                if (socket != null) {
                    socket.receive(packet);
                }
                // Stamped for every datagram, even ones later skipped as this device's own.
                lastReceivedTime = System.currentTimeMillis();
                Log.d(TAG, "receive packet success...");
                handler.sendEmptyMessage(MSG_PACKET_RECEIVED);

            } catch (IOException e) {
                Log.e(TAG, "UDP数据包接收失败！线程停止");
                // While running is false the error came from closeSocket closing the socket, so no
                // loss is reported.
                if (running) {
                    handler.sendEmptyMessage(MSG_CONNECTION_LOST);
                }
                e.printStackTrace();
                break;
            }
            // 有数据收到后要做的操作
            if (packet == null || packet.getLength() == 0) {
                Log.e(TAG, "无法接收UDP数据或者接收到的UDP数据为空");
                continue;
            }
            // Decoded with the platform charset only for the log line below.
            String string = new String(packet.getData(), 0, packet.getLength());

            //处理自己的数据包
            String packetSourceIp = packet.getAddress().getHostAddress();
            // Datagrams from this device's own address, such as its own broadcasts arriving on the
            // same port, are skipped.
            if(!TextUtils.isEmpty(packetSourceIp) && packetSourceIp.equals( NetworkUtils.getInstance().getLocalIp())){
                continue;
            }

            Log.d(TAG, string + " from " + packet.getAddress().getHostAddress() + ":" + packet.getPort());
            // The copy below keeps only size bytes: a 10-byte datagram yields a 10-byte array, not
            // the 1024-byte buffer that may still hold bytes of an earlier, longer datagram, and
            // the handler reads it after receive has moved on.
            byte[] data = packet.getData();
            int size = packet.getLength();
            //                 这里面的byte数组只有从0到size-1是数据，避免读到其他位置的数据
            byte[] dataBuffer = Arrays.copyOf(data, size);

            // dataBuffer
            if (dataBuffer != null && size > 0) {
                Message m = new Message();
                m.what = MSG_DATA;
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", dataBuffer);
                bundle.putInt("size", size);
                bundle.putInt("requestCode", requestCode);
                m.setData(bundle);
                handler.sendMessage(m);
            }

            if(packet!=null){
                // receive shrinks the packet's length to the datagram's; without this reset, after
                // a 10-byte datagram a 50-byte one would be cut to 10.
                packet.setLength(BUFFER_SIZE);
            }
        }
    }

    /**
     * Builds a new HeartbeatTimer on each call, ticking at once and then every
     * HEARTBEAT_INTERVAL_MS. With the last datagram 30 s ago a heartbeat is broadcast; at 130 s
     * only the clock is reset, so the next 120 s count afresh.
     */
    private void startHeartbeat() {
        //启动心跳
        heartbeatTimer = new HeartbeatTimer();
        heartbeatTimer.setListener(new HeartbeatTimer.TickListener() {

            @Override
            public void onTick() {

                Log.d(TAG, "timer is onSchedule...");
                long duration = System.currentTimeMillis() - lastReceivedTime;
                Log.d(TAG, "duration:" + duration);
                if (duration > HEARTBEAT_TIMEOUT_MS) {
                    //超过2分钟没收到对方数据 视为对方下线
                    Log.d(TAG, "超时，对方已经下线");
                    lastReceivedTime = System.currentTimeMillis();

                } else if (duration > HEARTBEAT_INTERVAL_MS) {
                    sendMessage("hello,this is a heartbeat message");

                }
            }
        });
        heartbeatTimer.start(0, HEARTBEAT_INTERVAL_MS);

    }

    //接收的线程
    private void startReceiveThread() {
        // A live receive thread is kept; otherwise running is set before start so the new loop
        // does not exit at once.
        if (thread != null && thread.isAlive()) {
        } else {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "clientThread is running...");
                    receiveLoop();
                }
            });
            running = true;
            thread.start();
        }
    }

    //发送消息
    public void sendMessage(String message) {
        sendBytes(message.getBytes());
    }

    //发送字节数组
    public void sendBytes(byte[] bytes) {
        //处理广播逻辑
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends on socket from a pool thread; before open or after closeSocket there is
                    // none, and the message is not sent.
                    DatagramSocket sendSocket = socket;
                    if (sendSocket == null) {
                        Log.e(TAG, "socket is not open, message not sent");
                        return;
                    }
                    // Each send is its own pool task, so sends may leave in a different order than
                    // called; each goes to broadcastAddress on the port the socket listens on.
                    DatagramPacket sendPacket = new DatagramPacket(bytes, bytes.length, InetAddress.getByName(broadcastAddress), port);
                    sendSocket.send(sendPacket);
                    Log.d(TAG, "数据发送成功:" + new String(bytes, 0, bytes.length));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setListener(UdpListener listener) {
        this.listener = listener;
    }

    public interface UdpListener {
        void onPacketReceived();

        void onDataReceived(byte[] data, int size, int requestCode);

        void onConnectionLost();
    }

    public void open() {
        // Does nothing while a socket exists; the packet is made over the shared buffer once per
        // open, since closeSocket clears it.
        if (socket != null) {
            return;
        }

        try {
            // Binding fails with SocketException when the port is already taken.
            socket = new DatagramSocket(port);

            if (packet == null) {
                packet = new DatagramPacket(buffer, buffer.length);
            }
            startReceiveThread();

        } catch (SocketException e) {
            e.printStackTrace();
            // Told at once: a posted message could close a socket that a later open binds.
            if (listener != null) {
                listener.onConnectionLost();
            }
        }
    }

    public void closeSocket() {
        // Closing the socket makes the blocked receive throw IOException; with running false, the
        // receive thread then ends without reporting a lost connection, and is waited for, so that
        // an open right after this starts a new one.
        running = false;
        if(thread!=null){
            thread.interrupt();
        }
        if (null != socket) {
            socket.close();
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            socket = null;
        }
        packet = null;
        // The heartbeat's Timer cannot run again after stop; startHeartbeat builds a new one.
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
    }

}
