package com.albebex.page.mine.myassets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * The caches the app's start writes before these screens open: the wallet list (MainActivity,
     * AccountUtils "wallet_infoix") and the coins' chains with the USDT chain flags (StartPageActivity,
     * account.txt and the erc_/trc_ preferences) and the accounts each coin moves between (MainActivity,
     * transList.txt).
     */
    static void appCaches() throws Exception {
        AccountUtils.asyncSaveDataWallet(RuntimeEnvironment.getApplication(), post("account/wallet/list").toString(), "wallet_infoix");
        FileUtils.writeData(RuntimeEnvironment.getApplication(), post("fund/transfer/list").toString(), "transList.txt");
        JSONArray account = post("account/trade/list").getJSONObject("data").getJSONArray("account");
        FileUtils.writeData(RuntimeEnvironment.getApplication(), "{\"code\":200,\"message\":\"\",\"data\":" + account + "}", "account.txt");
        for (int i = 0; i < account.length(); i++) {
            JSONObject c = account.getJSONObject(i);
            String key = c.getString("chain").equals("ETH") ? "erc" : c.getString("chain").equals("TRX") ? "trc" : "omni";
            if (!c.getString("currency").equals("USDT")) continue;
            SPUtils.getInstance().putString(key + "_fee", c.getString("withdraw_fee"));
            SPUtils.getInstance().putBoolean(key + "_isDepositable", c.getBoolean("depositable"));
            SPUtils.getInstance().putBoolean(key + "_isWithdrawable", c.getBoolean("withdrawable"));
            SPUtils.getInstance().putString(key + "_Mindepositamount", c.getString("min_deposit_amount"));
            SPUtils.getInstance().putString(key + "_Minwithdrawamount", c.getString("min_withdraw_amount"));
        }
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
            // frames (layout, pager pages coming into view) are due a little later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Waits (10 s at most) until the condition holds, running the main looper meanwhile. */
    static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
