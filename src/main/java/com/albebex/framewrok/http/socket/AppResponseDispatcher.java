package com.albebex.framewrok.http.socket;

import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.http.socket.response.Response;

/**
 * Hands the app's websocket events to a listener: pushed text as onMessage(text, response), send
 * failures as onSendDataError.
 */
public class AppResponseDispatcher {

    public void onMessage(Response response, SocketListener listener) {
        listener.onMessage(response.getResponseText(), response);
    }

    public void onSendDataError(ErrorResponse error, SocketListener listener) {
        listener.onSendDataError(error);
    }
}
