package com.albebex.page.ix;

import android.os.Looper;

import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.Constants;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the home and markets tests share: a user logged in through the login screen, the websocket
 * the main screen opens, and waiting on the main looper.
 */
public final class HomeStage {

    private HomeStage() {
    }

    /** Registers a new email user and logs the app in as that user through the login screen; returns the user. */
    public static ExchangeServer.User logIn(ExchangeServer server, String name) throws Exception {
        String email = AccountFlows.newEmail(name);
        AccountFlows.registerEmail(server, email, "secret12");
        AccountFlows.logInByEmail(server, email, "secret12");
        return server.userByAccount(email);
    }

    /** Two traders of the stand-in fill one limit order at this price: the pair's last price, a deal and a candle. */
    public static void trade(ExchangeServer server, String pair, String price, String amount) throws Exception {
        AccountFlows.Api seller = trader(server, pair.split("_")[0], amount), buyer = trader(server, pair.split("_")[1], "10000000");
        seller.post("order/create", "symbol", pair, "side", "2", "type", "1", "price", price, "amount", amount);
        buyer.post("order/create", "symbol", pair, "side", "1", "type", "1", "price", price, "amount", amount);
    }

    private static AccountFlows.Api trader(ExchangeServer server, String currency, String amount) throws Exception {
        String email = AccountFlows.newEmail("trader");
        server.credit(AccountFlows.registerEmail(server, email, "secret12"), ExchangeServer.SPOT, currency, amount);
        return AccountFlows.apiLogIn(server, email, "secret12");
    }

    /** The websocket the main screen opens, connected. */
    public static WebSocketManager socket() {
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl(Constants.BASE_URL_WEB_SERVER_New + "v1");
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(10);
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());
        WebSocketManager socket = WebSocketHandler.initGeneralWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1", setting);
        socket.start();
        await(socket::isConnected);
        return socket;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
