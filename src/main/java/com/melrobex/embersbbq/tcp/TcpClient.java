/*
 * Keeps one TCP link to serverIp and port. connectAsync queues connect on the pool under
 * connectLock, and a successful connect calls startListen, which sets the static connected flag,
 * posts FlagHolder and NameHolder events, runs a read loop on the pool and starts a 3-second
 * urgent-data heartbeat. Each read is turned to text by ByteUtils and given to the listener, whose
 * default parses it into a GrillMonitor status for EventBus. End of stream, read errors and
 * heartbeat failures all go through close, which frees the streams and socket and, with
 * autoReconnect on, posts a delayed connectAsync to the main looper.
 */
package com.melrobex.embersbbq.tcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.model.FlagHolder;
import com.melrobex.embersbbq.model.NameHolder;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.ByteUtils;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.NotificationUtils;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TCP连接
 */
public class TcpClient {

    public static final String TAG = "TcpClient";

    /**
     * TCP客户端Socket
     */
    private static volatile Socket socket;

    /**
     * 发送的PrintWriter对象
     */
    private volatile PrintWriter writer;

    /**
     * 接收的DataInputStream对象
     */
    private volatile InputStream inputStream;

    /**
     * 接收Socket服务端信息字节流
     */
    private DataInputStream reader;
    /**
     * Checked twice in getInstance; volatile so a thread that sees it non-null also sees the
     * constructed pool and listener.
     */
    private volatile static TcpClient instance;

    /**
     * Tcp服务端IP
     */
    private String serverIp = "";
    /**
     * Tcp服务端连接端口
     */
    private static int port = 3333;

    /**
     * 读取Socket服务端信息缓存大小
     */
    private byte[] buffer = new byte[4096];

    /**
     * 读取到的字节数
     */
    private int bytesRead;

    /**
     * 连接超时时长 单位毫秒
     */
    private int connectTimeout=30 * 1000;

    /**
     * 回调监听client
     */
    private TcpClientListener listener;

    /**
     * Delayed reconnects wait on the main looper; connectAsync then moves the connect itself back
     * onto the pool.
     */
    private Handler mainHandler;

    /**
     * 是否已经连接
     */
    public static volatile boolean connected;

    /**
     * 消息的编码方式
     */
    private String charset = "utf-8";

    /**
     * 线程池处理线程数量
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors();

    /**
     * 线程活动活跃时间（秒）
     */
    private int keepAliveSeconds = 1;

    /**
     * With the unbounded taskQueue no task is refused, so the pool stays at corePoolSize threads
     * and queues the rest; the listen loop holds one thread for as long as the link is up.
     */
    public ExecutorService executor = null;

    /**
     * 待处理任务队列
     */
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    //定时器
    Timer heartbeatTimer;
    //定时器线程，如果不想用Timer，可以使用Thread，但是要注意暂停
    TimerTask heartbeatTask;

    /**
     * 延后重新连接（防止刚被服务器断开）
     * 秒
     */
    private int reconnectDelaySeconds = 10;

    /**
     * 重新连接任务
     */
    private Runnable reconnectRunnable;
    private Runnable connectRunnable;
    private Runnable sendRunnable;
    /**
     * 是否开启重新连接
     */
    private boolean autoReconnect = true;

    private Runnable listenRunnable;

    /**
     * Connects run one at a time, so sends made while disconnected do not dial the same socket
     * field at once.
     */
    private final Object connectLock = new Object();

    /**
     * The default listener set here only logs, apart from onMessage, which turns each read into a
     * GrillMonitor status; setListener replaces all of it.
     */
    private TcpClient() {
        // handler
        mainHandler = new Handler(Looper.getMainLooper());

        // 创建线程池
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize * 2, keepAliveSeconds, TimeUnit.SECONDS, taskQueue);
        // 创建监听Listener
        listener = new TcpClientListener() {
            @Override
            public void onMessage(String message) {
                LogUtils.logDebugTagged(TAG,"onMessage："+message);

                // A read that holds no whole frame parses to null and is skipped; posting null
                // would throw and drop the link.
                GrillMonitor status = GrillMonitor.getInstance().parseLegacyStatus(message);
                if (status != null) {
                    EventBus.getDefault().post(status);
                }
            }

            @Override
            public void onConnectException(Exception e) {
                LogUtils.logDebugTagged(TAG,"onConnException："+e.toString());

            }

            @Override
            public void onSendMessageException(Exception e) {
                LogUtils.logDebugTagged(TAG,"onSendMsgException："+e.toString());

            }

            @Override
            public void onSendMessageSuccess(String message) {
                LogUtils.logDebugTagged(TAG,"onSendMsgSuccess："+message);
            }

            @Override
            public void onCloseException(Exception e) {
                LogUtils.logDebugTagged(TAG,"onCloseException："+e.toString());
            }

            @Override
            public void onListenException(Exception e) {
                LogUtils.logDebugTagged(TAG,"onListenerException："+e.toString());
            }
        };
    }

    /**
     * Lazily builds the single instance; the lock is taken only while instance is still null.
     */
    public static TcpClient getInstance() {
        if (instance == null) {
            synchronized (TcpClient.class) {
                if (instance == null) {
                    instance = new TcpClient();
                }
            }
        }
        return instance;
    }


    /**
     * 连接Socket
     */
    private void connect() {
        LogUtils.logDebug("====="+Thread.currentThread().getName());
        // 判断是否Socket已经创建
        if (connected) {
            listener.onConnectException(new Exception("There is already a socket connection"));
            return;
        }

        // 创建Socket
        try {
            LogUtils.logDebugTagged(TAG,"Start connecting IP:" + this.serverIp + ",PORT:" + port);
            // Stored in the static field before dialling so that close, run from another thread,
            // can reach a socket that is still connecting.
            socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(this.serverIp, port);
            // Blocks for at most connectTimeout, 30 000 ms by default; a refused or timed-out dial
            // throws into the catch below.
            socket.connect(socketAddress, connectTimeout);

            // 发送的消息
            writer = new PrintWriter(socket.getOutputStream(), true);

            // 接收的消息
            inputStream = socket.getInputStream();
            reader = new DataInputStream(inputStream);

            // After a successful connect isConnected is already true, so this calls startListen
            // once and leaves; the loop also ends if the socket field has been cleared.
            while (socket != null) {
                if (socket.isConnected()) {
                    // 开启监听
                    startListen();
                    break;
                }
            }

        } catch (Exception e) {
            // close schedules a reconnect when autoReconnect is set, so a failed connect retries
            // every reconnectDelaySeconds (10 s by default).
            listener.onConnectException(e);
            close();
        }

    }


    /**
     * Ticks every 3000 ms, starting now, on one Timer kept for the client's life;
     * sendUrgentData(1) sends one byte of TCP urgent data, and a throw means the link is gone.
     */
    private synchronized void startHeartbeat(){
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        if (heartbeatTask == null) {
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        socket.sendUrgentData(1); //发送心跳包
                        LogUtils.logDebug("T 1");
                    } catch (Exception e) {
                        // Closing first makes connected false, and may queue a reconnect, before
                        // the user is told of the loss.
                        close();
                        e.printStackTrace();
                        // The lost-link notice and cleared name appear only when
                        // BleConnectionManager reports no connection as well.
                        if(!BleConnectionManager.getInstance().getConnected()){
                            NotificationUtils.showNotification("","Connection Lost！", NotificationUtils.CONNECTION_LOST_ID);
                            EventBus.getDefault().post(new NameHolder(null));
                        }
                        // A cancelled TimerTask cannot be scheduled again, so the field is cleared
                        // and the next startHeartbeat builds a fresh one.
                        heartbeatTask.cancel();
                        heartbeatTask=null;
                    }
                }
            };
        }
        if (heartbeatTask != null) {
            heartbeatTimer.schedule(heartbeatTask, 0, 3000);
        }
    }

    /**
     * Called on connect and on every close, so subscribers see each change of connected.
     */
    private void notifyConnectionState() {
        EventBus.getDefault().post(new FlagHolder(connected));

    }

    /**
     * Synchronized on the instance like close, so the connected flag, streams and socket are not
     * changed by both at once.
     */
    private synchronized void startListen() {
        if (connected) {
            listener.onListenException(new Exception("The current message listening has not stopped and startListen() cannot be executed."));
            return;
        }

        // 判断当前Socket是否为空
        if (socket == null || writer == null || inputStream == null) {
            listener.onListenException(new Exception("Socket initialization failed and startListen() could not be executed."));
            return;
        }

        // Set before the read loop is queued, since the loop runs only while it is true.
        connected = true;
        // CONNECTION_LOST_ID is the same id the heartbeat uses for its "Connection Lost"
        // notification, so a successful connect clears that notification.
        NotificationUtils.cancelNotification(NotificationUtils.CONNECTION_LOST_ID);
        LogUtils.logDebug("tcp "+"Created successfully");
        notifyConnectionState();

        // 创建监听消息线程
        listenRunnable = new Runnable() {
            @Override
            public void run() {

                while (connected) {
                    // The read blocks until data arrives and returns 1 to 4096 bytes, which may
                    // hold part of a frame or several, or -1 at end of stream.
                    try {
                        // 接收读取服务端数据
                        bytesRead = reader.read(buffer);
                        if (bytesRead == -1) {
                            // 服务端已关闭连接
                            close();
                            break;
                        }

                        listener.onMessage(ByteUtils.toHexStringLimited(buffer,bytesRead));
                    } catch (NumberFormatException e) {
                        // A number format error is only reported; the link is kept and the loop
                        // reads on, while any other error below closes the link and the cleared
                        // flag stops the loop.
                        listener.onListenException(e);
                    } catch (Exception e) {
                        listener.onListenException(e);
                        close();
                    }
                }
            }
        };

        executor.execute(listenRunnable);

        startHeartbeat();

        // The preference under CURRENT_CONNECTION_KEY names a second key, NAME_KEY by default,
        // whose value is the name posted, with CONNECTION_NAME passed as its fallback.
        String currentConnection = PrefUtils.getString(AppConfig.CURRENT_CONNECTION_KEY,AppConfig.NAME_KEY);
        EventBus.getDefault().post(new NameHolder(PrefUtils.getString(currentConnection,AppConfig.CONNECTION_NAME)));
    }

    /**
     * 关闭Socket
     */
    public synchronized void close() {
        closeSocket(autoReconnect);
    }

    /**
     * The parameter hides the field, so passing false closes without a reconnect. connected is
     * cleared and posted before any stream is closed, so the listen loop stops.
     */
    public synchronized void closeSocket(boolean autoReconnect) {
        try {
            connected = false;
            notifyConnectionState();
            if (writer != null) {
                writer.close();
                writer = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (null != reader) {
                reader.close();
                reader = null;
            }

            if (socket != null) {
                // Closing the writer above has already closed the socket, and its streams then
                // throw; the socket is let go all the same.
                try {
                    socket.getOutputStream().close();
                    socket.getInputStream().close();
                } catch (Exception e) {
                    listener.onCloseException(e);
                }
                socket.close();
                socket = null;

                if(!BleConnectionManager.getInstance().getConnected()){
                    EventBus.getDefault().post(new NameHolder(null));
                }

            }

        } catch (Exception e) {
            listener.onCloseException(e);
        } finally {
            // Any reconnect still waiting is removed first, so at most one stays pending; with the
            // default delay of 10 the next connectAsync runs 10 000 ms later.
            if (autoReconnect && !connected) {
                try {
                    if (reconnectRunnable != null)
                        mainHandler.removeCallbacks(reconnectRunnable);
                    reconnectRunnable = () -> connectAsync();
                    mainHandler.postDelayed(reconnectRunnable, reconnectDelaySeconds * 1000);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(String message) {
        // Without a socket the message is dropped and a connect is started instead; the caller
        // must send again once linked.
        if(socket == null){
            LogUtils.logDebug("Socket channel not created！");
            getInstance().connectAsync();
            return;
        }
        // Drops the first 8 characters of a longer string, so "0A0B0C0D0102" becomes "0102" before
        // hexToBytes; strings of 8 characters or fewer are sent whole.
        if(message.length()>8){
            message = message.substring(8);
        }
        sendBytes(ByteUtils.hexToBytes(message));
    }

    /**
     * 发送字节数组
     *
     * @param bytes
     */
    public void sendBytes(byte[] bytes) {

        // Only checks for a socket here; the write runs later on the pool, and if the socket is
        // gone by then the error goes to onSendMessageException.
        if (socket == null){
            LogUtils.logDebug("Socket channel not created！");
            return;
        }

        // do on thread pool

        sendRunnable = new Runnable() {
            @Override
            public void run() {

                try {
                    // 发送消息
                    socket.getOutputStream().write(bytes);
                    // 刷新缓存数据
                    socket.getOutputStream().flush();
                    String message = ByteUtils.toHexString(bytes);
                    listener.onSendMessageSuccess(message);
                } catch (Exception e) {
                    listener.onSendMessageException(e);
                }
            }
        };
        executor.execute(sendRunnable);
    }

    /*******************************************************************************************************************
     *****************************************         客户端提供的方法             **************************************
     ******************************************************************************************************************/

    /**
     * 设置发送、接受的编码方式 默认 utf-8
     *
     * @param charset
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * 设置是否开启重新连接（防止网络环境差）
     *
     * @param autoReconnect
     */
    public void setAutoReconnect(boolean autoReconnect) {
        // Read by close on each close; false stops later closes from scheduling a reconnect.
        this.autoReconnect = autoReconnect;
    }

    /**
     * 设置重新连接 延时时长
     *
     * @param delaySeconds
     */
    public void setReconnectDelay(int delaySeconds) {
        this.reconnectDelaySeconds = delaySeconds;
    }

    /**
     * 设置ip
     *
     * @param serverIp
     */
    public void setServerIp(String serverIp) {
        // Must be set before connectAsync, which does nothing while the IP is empty.
        this.serverIp = serverIp;
    }

    /**
     * 设置port
     *
     * @param port
     */
    public void setPort(int port) {
        TcpClient.port = port;
    }

    /**
     * 设置连接超时时间
     *
     * @param timeout 单位毫秒
     */
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }


    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setListener(TcpClientListener listener) {
        // Replaces the default listener, including its status parsing and EventBus posting in
        // onMessage.
        this.listener = listener;
    }


    /**
     * 异步连接Socket服务端
     */
    public synchronized void connectAsync() {
        if(TextUtils.isEmpty(serverIp)){
            LogUtils.logDebug("Server ip is empty");
            return;
        }

        // connectLock lets only one connect run at a time, and a connect that follows a successful
        // one stops at the connected check.
        connectRunnable = () -> {
            synchronized (connectLock) {
                connect();
            }
        };

        executor.execute(connectRunnable);
    }


}
