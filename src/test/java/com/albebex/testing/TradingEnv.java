package com.albebex.testing;

import android.os.Looper;

import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.stub.exchange.ExchangeServer;

import com.albebex.stub.exchange.Market;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the trading tests share beside AccountFlows: the exchange stand-in, the app's user and another user of it,
 * requests in a user's session, prices inside the spread, and the cached pair lists the start screen writes.
 */
public final class TradingEnv {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int users;

    private TradingEnv() {
    }

    public static ExchangeServer server() {
        try {
            return StandIn.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts a form to the stand-in in the given session (null: none) and returns the parsed answer. */
    public static JSONObject post(String token, String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request.Builder request = new Request.Builder().url(server().url() + path).post(form.build());
        if (token != null) request.header("token", token);
        return new JSONObject(HTTP.newCall(request.build()).execute().body().string());
    }

    /**
     * Registers a new user by email and signs the app in as that user (AccountFlows.signIn), as started anew
     * (StandIn.start). Returns the user's id.
     */
    public static String login() throws Exception {
        return AccountFlows.signIn(StandIn.start(), "trader" + (++users) + "@example.com").id;
    }

    /** Another user, registered and logged in apart from the app (its own session), for the other side of a trade: its id and token. */
    public static String[] otherUser() throws Exception {
        AccountFlows.Api other = AccountFlows.apiLogIn(server(), "partner" + (++users) + "@example.com", AccountFlows.PASSWORD);
        return new String[]{other.id, other.token};
    }

    /**
     * A price strictly inside the stand-in's spread for the pair, so that orders at it meet only
     * each other and leave the shared book as it was.
     */
    public static String insideSpread(String pair) {
        Market m = server().market(pair);
        synchronized (server()) {
            BigDecimal bid = m.bestBid() == null ? m.last.multiply(new BigDecimal("0.9")) : m.bestBid();
            BigDecimal ask = m.bestAsk() == null ? m.last.multiply(new BigDecimal("1.1")) : m.bestAsk();
            return bid.add(ask).divide(new BigDecimal("2"), m.priceScale, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        }
    }

    /** The token of the logged-in user, to act in the same session as the app. */
    public static String token() {
        return UserManager.getInstance().getUserInfo().getToken();
    }

    /** Caches the pair lists of account/trade/list as the start screen does (coinList.txt, contractList.txt, unit.txt, mix.txt). */
    public static void cachePairLists() throws Exception {
        JSONObject data = post(null, "account/trade/list").getJSONObject("data");
        String[][] lists = {{"order", "coinList.txt"}, {"contract", "contractList.txt"}, {"unit", "unit.txt"}, {"mix", "mix.txt"}};
        for (String[] l : lists)
            FileUtils.writeData(MyApplication.getContext(), "{\"code\":200,\"message\":\"\",\"data\":" + data.getJSONArray(l[0]) + "}", l[1]);
    }

    /** Opens the app's websocket (AccountFlows.openSocket) and subscribes the tickers as the home tab does once it is connected. */
    public static void openSocket() {
        AccountFlows.openSocket().send("{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}");
    }

    /** Idles the main looper for the given time, for work on background pools with nothing to watch. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AccountFlows.waitFor(() -> System.currentTimeMillis() >= end);
    }
}
