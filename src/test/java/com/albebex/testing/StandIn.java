package com.albebex.testing;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;

import java.lang.reflect.Field;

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
        // the app's client starts signed out, as a freshly started app: no cookies, no cached user, no last tap
        OkhttpUtilsWeb.client = null;
        UserManager.getInstance().setUserInfo(null);
        forgetTheLastTap();
        return shared;
    }

    /**
     * The app's guard against double taps (NotDoubleClickUtils) forgets its last tap, as in a freshly started app:
     * the time it keeps is static and outlives the test that made it, while each test starts the clock anew.
     */
    public static void forgetTheLastTap() {
        try {
            Field last = NotDoubleClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Replaces the shared server by a new one with the seeded book and no users. */
    public static ExchangeServer fresh() throws Exception {
        if (shared != null) shared.shutdown();
        shared = null;
        return start();
    }
}
