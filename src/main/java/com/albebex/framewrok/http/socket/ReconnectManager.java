package com.albebex.framewrok.http.socket;

/**
 * Drives reconnection of a socket; reconnecting() reports whether a retry is in progress.
 */
public interface ReconnectManager {

    //连接成功
    void onConnected();

    /**
     * 连接出错
     *
     * @param throwable
     */
    void onConnectError(Throwable throwable);

    /**
     * 停止重连
     */
    void stopReconnect();

    /**
     * 开始重连
     */
    void startReconnect();

    interface OnConnectListener {
        void onConnected();

        void onDisconnect();
    }

    /**
     * 是否正在重连
     *
     * @return true 是正在重连中
     */
    boolean reconnecting();

    /**
     * 释放掉所有的资源
     */
    void destroy();

}
