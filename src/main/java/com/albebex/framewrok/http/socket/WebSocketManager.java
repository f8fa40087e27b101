/*
 * Wraps one Java-WebSocket client behind a list of listeners. start() calls connect(), which
 * builds a client whose callbacks feed onConnected, onMessage, onDisconnect and onConnectFailed.
 * Each of these posts to every listener through the main-thread Handler. The Reconnector shares
 * the settings and a single scheduler thread: drops and failed connects start it, a successful
 * open stops it, and each scheduled attempt calls connect() again. client is replaced on every
 * connect and read from any thread.
 */
package com.albebex.framewrok.http.socket;

import android.os.Handler;
import android.os.Looper;

import com.albebex.framewrok.http.socket.request.Request;
import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.framewrok.http.socket.response.Response;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One websocket connection: sends text frames, hands pushed frames and connection events to the
 * registered listeners on the main thread, and reconnects after a drop or a failed connect.
 */
public class WebSocketManager implements SocketWrapperListener {

    /** Pause before each reconnect attempt. */
    static final long RECONNECT_INTERVAL_MS = 2000;

    /**
     * Supplies the URL, the timeouts, the reconnect limit and the dispatcher that turns frames
     * into listener calls; it is read on every use.
     */
    private final WebSocketSetting setting;
    /**
     * Copy-on-write, so the posting loops can iterate while screens add or remove listeners from
     * other threads.
     */
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon thread runs reconnect attempts one after another, so attempts never overlap, and
     * it does not keep the process alive.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "websocket-reconnect");
        thread.setDaemon(true);
        return thread;
    });
    private final Reconnector reconnectManager = new Reconnector();
    /**
     * Volatile because connect() writes it under the manager lock, while isConnected() and send()
     * read it without that lock from any thread.
     */
    private volatile WebSocketClient client;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    /** Connects unless a connection is open or being opened. */
    public synchronized void start() {
        // A client that exists but is not closed is opening or open, so start() leaves it alone.
        if (client == null || client.isClosed()) {
            connect();
        }
    }

    /** A listener added while connected is told so at once (screens subscribe in onConnected). */
    public void addListener(SocketListener listener) {
        // Without this check, adding the same listener twice would deliver every event to it
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            if (isConnected()) {
                mainHandler.post(listener::onConnected);
            }
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    public void send(String text) {
        Request request = new Request(text);
        // When not connected, the failure reaches the listeners as ERROR_NO_CONNECT instead of
        // being thrown, and the text is not kept for later.
        if (!isConnected()) {
            onSendDataError(request, ErrorResponse.ERROR_NO_CONNECT, null);
            return;
        }
        try {
            client.send(text);
        } catch (WebsocketNotConnectedException e) {
            onSendDataError(request, ErrorResponse.ERROR_NO_CONNECT, e);
        } catch (RuntimeException e) {
            onSendDataError(request, ErrorResponse.ERROR_UNKNOWN, e);
        }
    }

    /** Called when the network comes back: reconnects if the connection is down. */
    void onNetworkConnected() {
        // startReconnect ignores the call while a cycle is already running.
        if (setting.isReconnectWithNetworkChanged() && !isConnected()) {
            reconnectManager.startReconnect();
        }
    }

    private synchronized void connect() {
        // Checked again here because the reconnect thread calls connect() directly, not through
        // start().
        if (client != null && !client.isClosed()) {
            return;
        }
        // One-element arrays let this client's callbacks record whether it ever opened and its
        // last error; onClose uses both to tell a drop from a failed connect.
        final boolean[] opened = {false};
        final Throwable[] error = {null};
        WebSocketClient socket = new WebSocketClient(URI.create(setting.getConnectUrl()), new Draft_6455(), null, setting.getConnectTimeout()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                opened[0] = true;
                onConnected();
            }

            @Override
            public void onMessage(String message) {
                WebSocketManager.this.onMessage(new Response(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // Example: a refused connect gives onError and then onClose with opened still
                // false, so listeners get onConnectFailed with that error; a close after onOpen
                // gives onDisconnect.
                if (opened[0]) {
                    onDisconnect();
                } else {
                    onConnectFailed(error[0] != null ? error[0] : new Exception(reason));
                }
            }

            @Override
            public void onError(Exception ex) {
                error[0] = ex;
            }
        };
        socket.setConnectionLostTimeout(setting.getConnectionLostTimeout());
        // Assigned before connect() so that a concurrent start() sees a client that is not closed
        // and does not open a second one.
        client = socket;
        socket.connect();
    }

    @Override
    public void onConnected() {
        // Ends any reconnect cycle first, resetting its attempt count before the listeners are
        // told.
        reconnectManager.onConnected();
        for (final SocketListener listener : listeners) {
            mainHandler.post(listener::onConnected);
        }
    }

    @Override
    public void onConnectFailed(final Throwable e) {
        for (final SocketListener listener : listeners) {
            mainHandler.post(() -> listener.onConnectFailed(e));
        }
        // Handled after the listeners are queued: a failure outside a cycle starts one; inside a
        // cycle it either schedules the next attempt or ends the cycle.
        reconnectManager.onConnectError(e);
    }

    @Override
    public void onDisconnect() {
        for (final SocketListener listener : listeners) {
            mainHandler.post(listener::onDisconnect);
        }
        // Does nothing if a cycle is already running or the reconnect limit is zero or less.
        reconnectManager.startReconnect();
    }

    @Override
    public void onSendDataError(Request request, int errorCode, Throwable e) {
        for (final SocketListener listener : listeners) {
            final ErrorResponse error = new ErrorResponse(request, errorCode, e);
            mainHandler.post(() -> setting.getResponseProcessDispatcher().onSendDataError(error, listener));
        }
    }

    @Override
    public void onMessage(final Response response) {
        for (final SocketListener listener : listeners) {
            // a listener removed before the main thread gets to the message (its screen is gone) no longer hears it
            mainHandler.post(() -> {
                if (listeners.contains(listener)) {
                    setting.getResponseProcessDispatcher().onMessage(response, listener);
                }
            });
        }
    }

    /** Tries to connect again every RECONNECT_INTERVAL_MS, at most reconnectFrequency times. */
    private class Reconnector implements ReconnectManager {
        /**
         * reconnecting marks a running cycle, attempts counts the connects made in it, and next is
         * the pending attempt that stopReconnect cancels.
         */
        private boolean reconnecting;
        private int attempts;
        private ScheduledFuture<?> next;

        @Override
        public synchronized void onConnected() {
            stopReconnect();
        }

        @Override
        public synchronized void onConnectError(Throwable throwable) {
            // Example with reconnectFrequency 3: a drop starts a cycle with attempts at 0. Failed
            // attempts arrive here with attempts 1 and 2 and schedule another. The third fails
            // with attempts 3, which is not below 3, so the cycle ends. A failed connect outside
            // any cycle, such as the first one from start(), begins a cycle instead.
            if (!reconnecting) {
                startReconnect();
            } else if (attempts < setting.getReconnectFrequency()) {
                schedule();
            } else {
                stopReconnect();
            }
        }

        @Override
        public synchronized void stopReconnect() {
            reconnecting = false;
            attempts = 0;
            if (next != null) {
                // cancel(false) does not interrupt an attempt that is already running; a queued
                // attempt that still runs finds reconnecting false and returns without connecting.
                next.cancel(false);
                next = null;
            }
        }

        @Override
        public synchronized void startReconnect() {
            // A limit of zero or less turns reconnecting off, and after destroy the shut-down
            // scheduler takes no new attempts.
            if (!reconnecting && setting.getReconnectFrequency() > 0 && !worker.isShutdown()) {
                reconnecting = true;
                attempts = 0;
                schedule();
            }
        }

        private void schedule() {
            next = worker.schedule(() -> {
                // The lock covers only the flag check and the count; connect() is called after it
                // is released, so an attempt never holds the Reconnector lock while opening the
                // socket.
                synchronized (Reconnector.this) {
                    if (!reconnecting) {
                        return;
                    }
                    attempts++;
                }
                connect();
            }, RECONNECT_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }

        @Override
        public synchronized boolean reconnecting() {
            return reconnecting;
        }

        @Override
        public synchronized void destroy() {
            stopReconnect();
            // shutdownNow interrupts a running attempt and drops queued ones; after it,
            // startReconnect does nothing.
            worker.shutdownNow();
        }
    }
}
