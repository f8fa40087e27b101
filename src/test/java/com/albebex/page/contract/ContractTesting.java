package com.albebex.page.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/** What the contract screens' tests share: the stand-in, a signed-in user, waiting for the app's calls. */
final class ContractTesting {

    private ContractTesting() {
    }

    static ExchangeServer server() throws Exception {
        return StandIn.start();
    }

    /** A request through the app's own client (its cookie jar keeps the session). */
    static JSONObject post(String path, String... kv) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        CompletableFuture<String> body = new CompletableFuture<>();
        OkhttpUtils.doPost("ContractTesting", Constants.BASE_URL_SERVER + path, params, new Callback() {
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

    /** Registers and signs in a new user at the stand-in, and keeps it in the app as the login screen does. */
    static ExchangeServer.User signIn(ExchangeServer server, String email) throws Exception {
        return signIn(server, email, false);
    }

    /** Signs in a new user whose contract account is activated (or not). */
    static ExchangeServer.User signIn(ExchangeServer server, String email, boolean activated) throws Exception {
        post("user/register/email/code", "email", email);
        assertEquals(200, post("user/register/email", "email", email, "password", "pw1234",
                "code", server.lastCode(email), "invitor_id", "").getInt("code"));
        post("user/login/email", "email", email, "password", "pw1234");
        post("user/login/email/code", "email", email);
        JSONObject d = post("user/login/email2", "code", server.lastCode(email)).getJSONObject("data");
        if (activated) {
            post("future/account/activate", "currency", "BTCUSD");
            d = post("user/session").getJSONObject("data");
        }
        UserManager.getInstance().loginSuccess(d.getString("id"), 0, email, "", 0, "", d.optLong("register_time"),
                d.getString("session_id"), false, 0, 1, 0, 0, d.optString("token"), "", "", 0, 0,
                d.optString("future_state"), 1, 0, 0, 0, 0);
        return server.userByAccount(email);
    }

    /** Opens the app's websocket as MainActivity does, and subscribes the tickers as the home tab does. */
    static WebSocketManager openSocket() throws Exception {
        String url = Constants.BASE_URL_WEB_SERVER_New + "v1";
        WebSocketManager socket = WebSocketHandler.getWebSocket(url);
        if (socket == null) {
            WebSocketSetting setting = new WebSocketSetting();
            setting.setConnectUrl(url);
            setting.setConnectTimeout(15 * 1000);
            setting.setConnectionLostTimeout(10);
            setting.setReconnectFrequency(60);
            setting.setResponseProcessDispatcher(new AppResponseDispatcher());
            setting.setProcessDataOnBackground(true);
            socket = WebSocketHandler.initGeneralWebSocket(url, setting);
            socket.start();
        }
        WebSocketManager open = socket;
        await(open::isConnected);
        open.send("{\"op\":\"subscribepub\",\"args\":[\"market@ticker\"]}");
        return open;
    }

    /** Lets the main looper run until the condition holds (the app's calls answer on OkHttp's threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
