/*
 * Callbacks TcpClient invokes on its worker threads: received data as text, send success, and
 * connect, send, listen and close failures.
 */
package com.melrobex.embersbbq.tcp;

/**
 * 回调监听
 */
public interface TcpClientListener {

    // 消息回调
    void onMessage(String buffer);

    // Exception 回调
    void onCloseException(Exception e);

    void onSendMessageSuccess(String message);

    void onConnectException(Exception e);

    void onSendMessageException(Exception e);

    void onListenException(Exception e);

}
