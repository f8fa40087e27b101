/*
 * Tests the socket manager against an exchange server of its own. A send before start reaches the
 * listener as a no-connection error. After start, the listener subscribes on each connect and
 * ticker pushes arrive. Shutting the server gives a disconnect, and a reconnect to a new server,
 * whose URL is set on the shared setting, brings a second connect and more tickers. Every callback
 * appends a word to events in arrival order, and the checks read that list.
 */
package com.albebex.framewrok.http.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albebex.framewrok.http.socket.response.ErrorResponse;
import com.albebex.stub.exchange.ExchangeServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketHandlerTest {

    private static final String TICKER = "{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}";
    /**
     * Callbacks add while await reads, so a copy-on-write list keeps reads from failing mid-write.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private WebSocketManager socket;

    /** Subscribes on every connect, as the home screen does. */
    private final SimpleListener listener = new SimpleListener() {
        @Override
        public void onConnected() {
            events.add("connected");
            // Subscribing here, not once, is what makes tickers come back after the reconnect;
            // without it the last await would time out.
            socket.send(TICKER);
        }

        @Override
        public void onDisconnect() {
            events.add("disconnected");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            events.add("error " + errorResponse.getErrorCode());
            errorResponse.release();
        }

        @Override
        public <T> void onMessage(String text, T data) {
            if (text.contains("\"topic\":\"market@ticker\"")) {
                events.add("ticker");
            }
        }
    };

    /**
     * Polls every 20 ms for up to 20 s, idling the main looper each round so callbacks posted to
     * it run; the final assert prints the event list when the condition never held.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    @Test
    public void pushedMessagesReachTheListenerAndADropIsReconnected() throws Exception {
        // a server of its own, as this test stops it
        ExchangeServer server = new ExchangeServer();
        server.start(0);
        // Turns the server's http URL into a ws one with the v1 path; a leading https would become
        // wss.
        String url = server.url().replaceFirst("^http", "ws") + "v1";
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl(url);
        setting.setConnectTimeout(15000);
        setting.setConnectionLostTimeout(10);
        setting.setReconnectFrequency(60);
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());
        setting.setProcessDataOnBackground(true);
        setting.setReconnectWithNetworkChanged(true);
        socket = WebSocketHandler.initGeneralWebSocket(url, setting);
        // The manager is registered under its URL, so a lookup by the same URL returns this
        // instance.
        assertSame(socket, WebSocketHandler.getWebSocket(url));

        socket.addListener(listener);
        socket.send(TICKER);
        // Runs the posted error callback before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds exactly one entry: no connect was tried, so only the send error shows.
        assertEquals("[error " + ErrorResponse.ERROR_NO_CONNECT + "]", events.toString());

        socket.start();
        await(() -> events.contains("ticker"));

        server.shutdown();
        await(() -> events.contains("disconnected"));
        // the stand-in comes back (on another port, as the old one stays bound for a while)
        ExchangeServer restarted = new ExchangeServer();
        restarted.start(0);
        // The manager keeps this setting object, so the next reconnect is expected to dial the new
        // URL.
        setting.setConnectUrl(restarted.url().replaceFirst("^http", "ws") + "v1");
        try {
            // True only once a ticker arrives after the first disconnect, that is, after the
            // resubscribe.
            await(() -> events.lastIndexOf("ticker") > events.indexOf("disconnected"));
            // Two connects in all: the first start and one reconnect.
            assertEquals(2, events.stream().filter("connected"::equals).count());
        } finally {
            // The manager stays registered in WebSocketHandler after the test, so the listener is
            // taken off it.
            socket.removeListener(listener);
            restarted.shutdown();
        }
    }
}
