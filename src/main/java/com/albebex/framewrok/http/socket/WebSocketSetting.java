/*
 * Plain holder of one connection's options, filled in before WebSocketHandler.initGeneralWebSocket
 * passes it to a new WebSocketManager. The manager keeps this object and reads its getters on each
 * connect, reconnect and delivery, so a later change applies at the next read. A setting passed
 * for a URL that already has a manager is not used.
 */
package com.albebex.framewrok.http.socket;

/**
 * Settings of one websocket connection.
 */
public class WebSocketSetting {
    /**
     * Parsed with URI.create on each connect, so an invalid address fails there with an
     * IllegalArgumentException.
     */
    private String connectUrl;
    //ms
    private int connectTimeout;
    //s without a pong before the connection counts as lost
    private int connectionLostTimeout;
    //reconnect attempts after a drop
    private int reconnectFrequency;
    /**
     * The default passes frame text and send errors straight to each listener; replacing it
     * changes delivery for every listener of the connection.
     */
    private AppResponseDispatcher responseProcessDispatcher = new AppResponseDispatcher();
    //pushed frames are read on the socket's thread; listeners are called on the main thread
    private boolean processDataOnBackground;
    /**
     * Read only when the network receiver reports connectivity; when it is false, only drops and
     * failed connects lead to a reconnect.
     */
    private boolean reconnectWithNetworkChanged;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectionLostTimeout() {
        return connectionLostTimeout;
    }

    /**
     * A value of zero or less turns off the library's lost-connection check.
     */
    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public int getReconnectFrequency() {
        return reconnectFrequency;
    }

    /**
     * At most this many attempts per cycle; zero or less means a drop or failed connect is never
     * retried.
     */
    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public AppResponseDispatcher getResponseProcessDispatcher() {
        return responseProcessDispatcher;
    }

    public void setResponseProcessDispatcher(AppResponseDispatcher responseProcessDispatcher) {
        this.responseProcessDispatcher = responseProcessDispatcher;
    }

    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    public boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
