package com.albebex.framewrok.http.socket.request;

/**
 * A text frame the app sends over the websocket.
 */
public class Request {
    private final String requestText;

    public Request(String requestText) {
        this.requestText = requestText;
    }

    public String getRequestText() {
        return requestText;
    }
}
