package com.albebex.framewrok.http.socket.response;

import com.albebex.framewrok.http.socket.request.Request;

/**
 * A frame that could not be sent: the request, why (an ERROR_ code) and the cause.
 */
public class ErrorResponse {
    /** The socket was not connected. */
    public static final int ERROR_NO_CONNECT = 0;
    /** Sending failed for another reason. */
    public static final int ERROR_UNKNOWN = 1;

    private Request request;
    private int errorCode;
    private Throwable cause;

    public ErrorResponse(Request request, int errorCode, Throwable cause) {
        this.request = request;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public Request getRequest() {
        return request;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Drops the request and cause once the listener is done with them. */
    public void release() {
        request = null;
        cause = null;
    }
}
