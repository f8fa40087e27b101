package com.albebex.page.mine.myassets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/** A user registered and logged in at the stand-in through the app's own HTTP client, and waits for the screens. */
final class SignedIn {

    final ExchangeServer server;
    final String id;

    private SignedIn(ExchangeServer server, String id) {
        this.server = server;
        this.id = id;
    }

    static SignedIn user(String email) throws Exception {
        OkhttpUtilsWeb.client = null;
        ExchangeServer server = StandIn.start();
        post("user/register/email/code", "email", email);
        post("user/register/email", "email", email, "password", "pw", "code", server.lastCode(email));
        post("user/login/email", "email", email, "password", "pw");
        post("user/login/email/code", "email", email);
        JSONObject u = post("user/login/email2", "code", server.lastCode(email)).getJSONObject("data");
        UserManager.getInstance().loginSuccess(u.getString("id"), 0, email, "", 0, "", 0, u.getString("session_id"), false, 0,
                1, 0, 0, u.getString("token"), "", "", 0, 0, "", 1, 0, 0, 0, 0);
        return new SignedIn(server, u.getString("id"));
    }

    static JSONObject post(String path, String... keyValues) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        CompletableFuture<String> body = new CompletableFuture<>();
        OkhttpUtils.doPost("test", Constants.BASE_URL_SERVER + path, map, new Callback() {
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

    /** Runs the main looper until the app's HTTP calls are done and their answers are on screen (10 s at most). */
    static void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = OkhttpUtilsWeb.getInstance().dispatcher().runningCallsCount() == 0
                    && OkhttpUtilsWeb.getInstance().dispatcher().queuedCallsCount() == 0;
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) throws InterruptedException {
        v.performClick();
        settle();
    }

    /** The first visible view under root that shows exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
