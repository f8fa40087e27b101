package com.albebex.testing;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;

/**
 * The exchange stand-in for tests: one server shared by the tests of a sandbox, on a free loopback port, with the
 * app's setting pointed at it. Constants may already be loaded in this sandbox by an earlier test class, so its
 * address fields follow the setting too, and the app's client is reset to signed out. Tests share the server:
 * each uses its own accounts; a test that reads the seeded order book starts with fresh().
 */
public final class StandIn {

    private static ExchangeServer shared;

    private StandIn() {
    }

    public static ExchangeServer start() throws Exception {
        if (shared == null) {
            shared = new ExchangeServer();
            shared.start(0);
        }
        System.setProperty(ExchangeServer.SETTING, shared.url());
        Constants.BASE_URL_SERVER = shared.url();
        Constants.BASE_URL_SERVER_zs = shared.url();
        Constants.BASE_URL_WEB_SERVER_New = shared.url().replaceFirst("^http", "ws");
        Constants.TEST = shared.url();
        // the app's client starts signed out, as a freshly started app: no cookies, no cached user
        OkhttpUtilsWeb.client = null;
        UserManager.getInstance().setUserInfo(null);
        return shared;
    }

    /** Replaces the shared server by a new one with the seeded book and no users. */
    public static ExchangeServer fresh() throws Exception {
        if (shared != null) shared.shutdown();
        shared = null;
        return start();
    }
}
