/*
 * Base SocketListener whose eight callbacks all do nothing, so a subclass overrides only the
 * events it handles; WebSocketManager posts every call it makes to the main thread.
 */
package com.albebex.framewrok.http.socket;

import com.albebex.framewrok.http.socket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * SocketListener that ignores every event; screens override the ones they use.
 */
public abstract class SimpleListener implements SocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable throwable) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
    }

    @Override
    public void onPing(Framedata framedata) {
    }

    @Override
    public void onPong(Framedata pongData) {
    }

    /**
     * Pushed text frames arrive here through AppResponseDispatcher, with the frame text and its
     * Response as obj.
     */
    @Override
    public <T> void onMessage(String text, T obj) {
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T data) {
    }
}
