package com.albebex.framewrok.http.socket;

import com.albebex.framewrok.http.socket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * 底层
 */

public interface SocketListener {
    /**
     * 已连接。
     */
    void onConnected();

    /**
     * 连接失败。
     *
     * @param throwable e
     */
    void onConnectFailed(Throwable throwable);

    /**
     * 断开连接。
     */
    void onDisconnect();

    /**
     * 发送数据错误。
     *
     * @param errorResponse error response
     */
    void onSendDataError(ErrorResponse errorResponse);

    /**
     * 收到心跳检测
     *
     * @param framedata f
     */
    void onPing(Framedata framedata);

    /**
     * Receives the pong control frame as an org.java_websocket Framedata. It is paired with onPing
     * for heartbeat checks.
     */
    void onPong(Framedata pongData);

    /**
     * 返回的数据。
     *
     * @param text 字符串格式的返回数据。
     */
    <T> void onMessage(String text, T obj);

    /**
     * 返回的数据。
     *
     * @param bytes bytes格式的数据。
     * @param data  data
     */
    <T> void onMessage(ByteBuffer bytes, T data);
}
