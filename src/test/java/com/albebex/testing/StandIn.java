package com.albebex.testing;

import com.albebex.framewrok.manager.Constants;
import com.albebex.stub.exchange.ExchangeServer;

/**
 * Starts the exchange stand-in on a free loopback port and points the app's setting at it. Constants may
 * already be loaded in this sandbox by an earlier test class, so its address fields follow the setting too.
 */
public final class StandIn {

    private StandIn() {
    }

    public static ExchangeServer start() throws Exception {
        ExchangeServer server = new ExchangeServer();
        server.start(0);
        System.setProperty("albebex.server", server.url());
        Constants.BASE_URL_SERVER = server.url();
        Constants.BASE_URL_SERVER_zs = server.url();
        Constants.BASE_URL_WEB_SERVER_New = server.url().replaceFirst("^http", "ws");
        Constants.TEST = server.url();
        return server;
    }
}
