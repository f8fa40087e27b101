package com.albebex.framewrok.http.socket.response;

/**
 * A text frame pushed by the server.
 */
public class Response {
    private final String responseText;

    public Response(String responseText) {
        this.responseText = responseText;
    }

    public String getResponseText() {
        return responseText;
    }
}
