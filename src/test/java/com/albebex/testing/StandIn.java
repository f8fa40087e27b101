package com.albebex.testing;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;

/**
 * The exchange stand-in for tests: the shared server (one per test sandbox, on a free loopback port) with the
 * app's setting pointed at it. Constants may already be loaded in this sandbox by an earlier test class, so
 * its address fields follow the setting too, and the app's client is reset to signed out. Tests share the
 * server: each uses its own accounts.
 */
public final class StandIn {

    private StandIn() {
    }

    public static ExchangeServer start() throws Exception {
        ExchangeServer server = ExchangeServer.shared();
        Constants.BASE_URL_SERVER = server.url();
        Constants.BASE_URL_SERVER_zs = server.url();
        Constants.BASE_URL_WEB_SERVER_New = server.url().replaceFirst("^http", "ws");
        Constants.TEST = server.url();
        // the app's client starts signed out, as a freshly started app: no cookies, no cached user
        OkhttpUtilsWeb.client = null;
        UserManager.getInstance().setUserInfo(null);
        return server;
    }
}
