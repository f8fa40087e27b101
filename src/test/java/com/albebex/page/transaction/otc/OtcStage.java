package com.albebex.page.transaction.otc;

import android.os.Looper;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OTC tests' stage: the exchange stand-in, the app's user (logged in through the app's own
 * OkhttpUtils and UserManager, as the login screen leaves it) and other users who act on the
 * stand-in with their own client.
 */
final class OtcStage {

    static final String PASSWORD = "secret1";

    private OtcStage() {
    }

    private static ExchangeServer server;

    /** Starts the stand-in for a test class (the app's client starts signed out). */
    static ExchangeServer server() throws Exception {
        server = StandIn.start();
        return server;
    }

    /** Another user of the exchange, with its own session. */
    static final class Party {
        final String id;
        private final OkHttpClient client;

        Party(String email) throws Exception {
            List<Cookie> jar = new ArrayList<>();
            client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    jar.clear();
                    jar.addAll(cookies);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    return jar;
                }
            }).build();
            id = login(this::post, email).getString("id");
        }

        JSONObject post(String path, String... kv) throws IOException {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
            Request request = new Request.Builder().url(Constants.BASE_URL_SERVER + path).post(form.build()).build();
            try (Response response = client.newCall(request).execute()) {
                return new JSONObject(response.body().string());
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }

        /** Posts and checks the answer is a success; returns its data. */
        Object ok(String path, String... kv) throws Exception {
            JSONObject answer = post(path, kv);
            assertEquals(answer.toString(), 200, answer.getInt("code"));
            return answer.opt("data");
        }
    }

    interface Poster {
        JSONObject post(String path, String... kv) throws Exception;
    }

    /** Registers the email on first use, then logs in with the emailed code; returns the user's fields. */
    private static JSONObject login(Poster poster, String email) throws Exception {
        if (server.userByAccount(email) == null) {
            poster.post("user/register/email/code", "email", email);
            poster.post("user/register/email", "email", email, "password", PASSWORD, "code", server.lastCode(email), "invitor_id", "");
        }
        poster.post("user/login/email", "email", email, "password", PASSWORD);
        poster.post("user/login/email/code", "email", email);
        JSONObject user = poster.post("user/login/email2", "code", server.lastCode(email));
        assertEquals(user.toString(), 200, user.getInt("code"));
        return user.getJSONObject("data");
    }

    /** A seller with 1000 USDT in OTC, a bank card and a sell ad of 500 USDT at 7.2 CNY. */
    static String sellAd(Party seller) throws Exception {
        server.credit(seller.id, ExchangeServer.OTC, "USDT", "1000");
        seller.ok("otc/account/collection/add", "payment_type", "1", "name", "Sam Seller", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "Main St", "card_number", "6222000011112222");
        JSONObject ad = (JSONObject) seller.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "2",
                "type", "1", "price", "7.2", "amount", "500", "total", "3600", "quota", "100", "kyc_level", "0", "remark", "");
        return ad.getString("active_id");
    }

    /** Logs the app in as email, as the login screen does; returns the user's id. */
    static String appLogin(String email) throws Exception {
        forgetTaps();
        JSONObject u = login(OtcStage::app, email);
        UserManager.getInstance().loginSuccess(u.getString("id"), u.getInt("region"), u.getString("email"), u.getString("phone"),
                0, "", u.getLong("register_time"), u.getString("session_id"), false, 0, 1, 0, 0, u.getString("token"),
                "", "", 0, 0, "", 1, 0, 0, 0, 0);
        return u.getString("id");
    }

    /** A request through the app's own client. */
    static JSONObject app(String path, String... kv) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        CompletableFuture<String> body = new CompletableFuture<>();
        OkhttpUtils.doPost("OtcStage", Constants.BASE_URL_SERVER + path, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.complete(response.body().string());
            }
        });
        return new JSONObject(body.get(10, TimeUnit.SECONDS));
    }

    /**
     * Each test starts the device clock again while the app's guard against double taps keeps the
     * time of the last tap: the guard forgets it before and after each tap here.
     */
    private static void forgetTaps() {
        try {
            java.lang.reflect.Field last = NotDoubleClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap as a user makes it: after the app's one-second guard against double taps. */
    static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        forgetTaps();
    }

    /** Taps a list row as a user does. */
    static void itemClick(android.widget.ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        forgetTaps();
    }

    /** Waits until the app's calls in flight have answered and their answers are shown. */
    static void settle() {
        try {
            await(() -> OkhttpUtilsWeb.getInstance().dispatcher().runningCallsCount() == 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the stand-in answers a path with, for the app's user. */
    static int code(String path) {
        try {
            return app(path).getInt("code");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the app's calls answer on OkHttp's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }
}
