package com.albebex.page.p3;

import android.os.Looper;

import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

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
 * What the P3 tests share: the exchange stand-in, a user registered and logged in through its
 * account API (stored the way the login screen stores it), the cached pair lists the start screen
 * writes, and waiting for answers that arrive on OkHttp's threads.
 */
public final class P3Env {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int users;

    private P3Env() {
    }

    public static ExchangeServer server() {
        try {
            return StandIn.start();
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
     * Registers a new user by email and logs in with the password and the mailed code, through the
     * app's HTTP client; hands the answer to UserManager.loginSuccess as the login screen does.
     * Returns the user's id.
     */
    public static String login() throws Exception {
        String email = "p3user" + (++users) + "@example.com", password = "secret123";
        ExchangeServer s = server();
        post(null, "user/register/email/code", "email", email);
        post(null, "user/register/email", "email", email, "password", password, "code", s.lastCode(email));
        // through a fresh client of the app's own, so the session cookie it keeps is the logged-in one
        OkhttpUtilsWeb.client = null;
        OkHttpClient client = OkhttpUtilsWeb.getInstance();
        call(client, "user/login/email", "email", email, "password", password);
        call(client, "user/login/email/code", "email", email);
        JSONObject d = call(client, "user/login/email2", "email", email, "code", s.lastCode(email)).getJSONObject("data");
        UserManager.getInstance().loginSuccess(d.getString("id"), d.optInt("region"), d.optString("email"), d.optString("phone"),
                d.optInt("google_key_bound"), d.optString("invitor_id"), d.optLong("register_time"), d.getString("session_id"),
                d.optBoolean("promoter"), d.optInt("verified"), d.optInt("verify_email"), d.optInt("verify_phone"),
                d.optInt("verify_google"), d.getString("token"), d.optString("name"), d.optString("reason"), 0, 0,
                d.optString("future_state"), d.optInt("site"), d.optInt("id_type"), d.optInt("deposit_state"),
                d.optInt("is_merchant"), d.optInt("verify_login_google"));
        return d.getString("id");
    }

    /** Another user, registered and logged in apart from the app (its own session), for the other side of a trade. */
    public static String[] otherUser() throws Exception {
        String email = "p3other" + (++users) + "@example.com", password = "secret123";
        ExchangeServer s = server();
        post(null, "user/register/email/code", "email", email);
        post(null, "user/register/email", "email", email, "password", password, "code", s.lastCode(email));
        OkHttpClient client = HTTP.newBuilder().cookieJar(new okhttp3.CookieJar() {
            final java.util.List<okhttp3.Cookie> kept = new java.util.ArrayList<>();

            @Override
            public void saveFromResponse(okhttp3.HttpUrl url, java.util.List<okhttp3.Cookie> cookies) {
                kept.addAll(cookies);
            }

            @Override
            public java.util.List<okhttp3.Cookie> loadForRequest(okhttp3.HttpUrl url) {
                return kept;
            }
        }).build();
        call(client, "user/login/email", "email", email, "password", password);
        call(client, "user/login/email/code", "email", email);
        JSONObject d = call(client, "user/login/email2", "email", email, "code", s.lastCode(email)).getJSONObject("data");
        return new String[]{d.getString("id"), d.getString("token")};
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

    private static JSONObject call(OkHttpClient client, String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        JSONObject answer = new JSONObject(client.newCall(new Request.Builder().url(server().url() + path).post(form.build()).build())
                .execute().body().string());
        assertTrue(path + ": " + answer, answer.optInt("code") == 200);
        return answer;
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

    /**
     * Opens the app's websocket as MainActivity does at the start (once per sandbox), waits for it,
     * and subscribes the tickers as the home tab does once it is connected.
     */
    public static void openSocket() {
        String url = Constants.BASE_URL_WEB_SERVER_New + "v1";
        if (WebSocketHandler.getWebSocket(url) == null) open(url);
        waitFor(() -> WebSocketHandler.getWebSocket(url).isConnected());
        WebSocketHandler.getWebSocket(url).send("{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}");
    }

    private static void open(String url) {
        WebSocketSetting setting = new WebSocketSetting();
        setting.setConnectUrl(url);
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(10);
        setting.setReconnectFrequency(60);
        setting.setResponseProcessDispatcher(new AppResponseDispatcher());
        setting.setProcessDataOnBackground(true);
        WebSocketHandler.initGeneralWebSocket(url, setting).start();
    }

    /** Idles the main looper for the given time, for work on background pools with nothing to watch. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Idles the main looper until the condition holds (answers come on OkHttp's threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
