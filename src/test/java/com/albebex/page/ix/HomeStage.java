package com.albebex.page.ix;

import android.os.Looper;

import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the home and markets tests share: the stand-in with nobody logged in, a user logged in over
 * the app's own HTTP client, the websocket the main screen opens, and waiting for the app's calls.
 */
public final class HomeStage {

    private HomeStage() {
    }

    private static long next = System.nanoTime() % 100000000;

    /** The shared stand-in; the app starts logged out with a new HTTP client. */
    public static ExchangeServer start() throws Exception {
        OkhttpUtilsWeb.client = null;
        UserManager.getInstance().exitLogin();
        return StandIn.start();
    }

    /** Posts a form with the app's OkhttpUtils (its cookie jar keeps the session); returns the answer. */
    public static JSONObject post(String path, String... keyValues) throws Exception {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        CompletableFuture<String> body = new CompletableFuture<>();
        OkhttpUtils.doPost("HomeStage", Constants.BASE_URL_SERVER + path, params, new Callback() {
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

    /** Registers a new email user and logs the app in as that user, as the login screen does; returns the user. */
    public static ExchangeServer.User logIn(ExchangeServer server, String name) throws Exception {
        String email = name + "." + (++next) + "@example.com";
        post("user/register/email/code", "email", email);
        post("user/register/email", "email", email, "password", "secret1", "code", server.lastCode(email), "invitor_id", "");
        post("user/login/email", "email", email, "password", "secret1");
        post("user/login/email/code", "email", email);
        JSONObject u = post("user/login/email2", "code", server.lastCode(email)).getJSONObject("data");
        UserManager.getInstance().loginSuccess(u.getString("id"), 0, email, "", 0, "", 0, u.getString("session_id"),
                false, 0, 1, 0, 0, u.optString("token"), "", "", 0, 0, "", 1, 0, 0, 0, 0);
        return server.userByAccount(email);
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

    /** Waits until the app's HTTP calls are done and the main thread has run what they posted. */
    public static void settle() {
        int[] quiet = {0};
        await(() -> {
            OkHttpClient c = OkhttpUtilsWeb.client;
            boolean busy = c != null && c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() > 0;
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] >= 2;
        });
    }
}
