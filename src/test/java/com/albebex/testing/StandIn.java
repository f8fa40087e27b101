package com.albebex.testing;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The exchange stand-in for tests: one server shared by the tests of a sandbox, on a free loopback port, with the
 * app's setting pointed at it. Constants may already be loaded in this sandbox by an earlier test class, so its
 * address fields follow the setting too, and start() (a test's start) resets the app as at a start; server() does
 * not. Tests share the server: each uses its own accounts; a test that reads the seeded order book starts with fresh().
 */
public final class StandIn {

    private static ExchangeServer shared;
    /** The windows of the test that last started. */
    private static WindowManagerGlobal windows;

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
        // as a freshly started app: the client signed out (no cookies, no cached user), no last tap, MyApplication's
        // flags that screens hand to each other (tag, trans, chooseContract ...) at 0, and the app's event bus
        // (IXEventBus) without sticky events or observers of earlier tests' screens
        OkhttpUtilsWeb.client = null;
        UserManager.getInstance().setUserInfo(null);
        forgetTheLastTap();
        // the drop-downs of an earlier test's screens let go of their anchors: a late answer or tick that lays such a
        // screen out would align one, even amid a later test's set-up, where the app is not there yet
        WindowManagerGlobal now = WindowManagerGlobal.getInstance();
        if (windows != null && windows != now)
            for (View window : windows.getWindowViews())
                if (window.getClass().getName().equals(PopupWindow.class.getName() + "$PopupDecorView")) {
                    Field popup = window.getClass().getDeclaredField("this$0");
                    popup.setAccessible(true);
                    Method detach = PopupWindow.class.getDeclaredMethod("detachFromAnchor");
                    detach.setAccessible(true);
                    detach.invoke(popup.get(window));
                }
        windows = now;
        for (Field flag : MyApplication.class.getDeclaredFields())
            if (flag.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) && flag.getType() == int.class) flag.setInt(null, 0);
        if (MyApplication.getContext() != null) { // an app has started (its onCreate sets the bus up)
            Field bus = LiveEventBusCore.class.getDeclaredField("bus");
            bus.setAccessible(true);
            ((Map<?, ?>) bus.get(LiveEventBusCore.get())).clear();
        }
        return shared;
    }

    /** The shared server (started if none runs), leaving the app as the running test has it. */
    public static ExchangeServer server() throws Exception {
        return shared != null ? shared : start();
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
