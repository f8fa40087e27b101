package com.albebex.framewrok.http.socket;

import com.albebex.framewrok.http.socket.request.Request;
import com.albebex.framewrok.http.socket.response.Response;

/**
 * Higher-level counterpart of SocketListener: failures come with the original Request and an error
 * code, and data arrives as Response objects.
 */
public interface SocketWrapperListener {

    /**
     * 已连接
     */
    void onConnected();

    /**
     * 连接失败
     *
     * @param e
     */
    void onConnectFailed(Throwable e);


    /**
     * 断开连接
     */
    void onDisconnect();

    /**
     * 请求失败
     *
     * @param request   原始请求信息
     * @param errorCode 异常类型编码
     * @param e         异常
     */
    void onSendDataError(Request request, int errorCode, Throwable e);

    /***
     * response 数据
     * @param response response
     */
    void onMessage(Response response);
}
