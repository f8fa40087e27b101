package com.albebex.testing;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albebex.R;
import com.albebex.framewrok.http.socket.AppResponseDispatcher;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.http.socket.WebSocketManager;
import com.albebex.framewrok.http.socket.WebSocketSetting;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.login.LoginActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.SecurityRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share beside the stand-in itself (StandIn): accounts no other test uses,
 * users registered and logged in (through the app's own client as the login screen leaves them, through the
 * login screen itself, or as other users with a client of their own), requests to the stand-in, a user's steps
 * on a screen, and waiting for the app's calls, which answer on OkHttp's threads, and the main looper.
 */
public final class AccountFlows {

    /** The password of the users that signIn and apiLogIn register. */
    public static final String PASSWORD = "secret123";

    private AccountFlows() {
    }

    private static long next = System.nanoTime() % 100000000;

    /** An email address no other test uses on the shared stand-in. */
    public static String newEmail(String name) {
        return name + "." + (++next) + "@example.com";
    }

    /** A phone number no other test uses on the shared stand-in. */
    public static String newPhone() {
        return String.format("139%08d", ++next % 100000000);
    }

    /** A 6-digit code that differs from the given one. */
    public static String otherCode(String code) {
        return (code.charAt(0) == '9' ? "0" : String.valueOf((char) (code.charAt(0) + 1))) + code.substring(1);
    }

    /** The shared stand-in (StandIn.start); the app starts logged out with a new HTTP client. */
    public static ExchangeServer start() throws Exception {
        return StandIn.start();
    }

    /** Runs the main looper until the condition holds (30 s at most: other builds may load the machine). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits (30 s at most) until the app's HTTP calls and the tasks of its background pool (ThreadManager) are done
     * and the main thread has run what they posted, after a frame (layout, and the pager pages it brings into view,
     * are due a frame later).
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        int[] quiet = {0};
        waitFor(() -> {
            OkHttpClient c = OkhttpUtilsWeb.client;
            ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getShortPool();
            boolean busy = c != null && c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() > 0
                    || pool.getActiveCount() + pool.getQueue().size() > 0;
            quiet[0] = busy ? 0 : quiet[0] + 1;
            return quiet[0] >= 2;
        });
    }

    /** Clicks the view and settles (the click's debounce and the calls it starts). */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /**
     * A user's tap on a screen that guards against double taps (NotDoubleClickUtils), a second after the last one;
     * the main looper runs what it posted. The guard's last tap is static and outlives the test that made it while
     * each test starts the clock anew, so the guard forgets it before and after (StandIn.forgetTheLastTap).
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StandIn.forgetTheLastTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.forgetTheLastTap();
    }

    /** A user's tap on a list row, as tap(). */
    public static void tapRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        StandIn.forgetTheLastTap();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.forgetTheLastTap();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** The content of the pop the app showed last (the code-entry pops). */
    public static View lastPop() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null ? null : pop.getContentView();
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The button of a title bar (or any view) that shows the string, checked to be on screen. */
    public static TextView titleButton(View bar, int text) {
        TextView button = withText(bar, bar.getContext().getString(text));
        assertTrue(bar.getResources().getResourceEntryName(text) + " on screen", button != null && button.isShown());
        return button;
    }

    /** The first fragment of the class under the manager, its fragments' own managers included, or null. */
    public static <T extends Fragment> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The app's websocket, opened as MainActivity opens it at the start (once per stand-in), once it is connected. */
    public static WebSocketManager openSocket() {
        String url = Constants.BASE_URL_WEB_SERVER_New + "v1";
        if (WebSocketHandler.getWebSocket(url) == null) {
            WebSocketSetting setting = new WebSocketSetting();
            setting.setConnectUrl(url);
            setting.setConnectTimeout(15 * 1000);
            setting.setConnectionLostTimeout(10);
            setting.setReconnectFrequency(60);
            setting.setResponseProcessDispatcher(new AppResponseDispatcher());
            setting.setProcessDataOnBackground(true);
            setting.setReconnectWithNetworkChanged(true);
            WebSocketHandler.initGeneralWebSocket(url, setting).start();
        }
        WebSocketManager socket = WebSocketHandler.getWebSocket(url);
        waitFor(socket::isConnected);
        return socket;
    }

    /** A request through the app's own client (its cookie jar and token keep the session); returns the answer. */
    public static JSONObject post(String path, String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        CompletableFuture<String> body = new CompletableFuture<>();
        OkhttpUtils.doPost("AccountFlows", Constants.BASE_URL_SERVER + path, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                body.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                body.complete(response.body().string());
            }
        });
        try {
            return new JSONObject(body.get(10, TimeUnit.SECONDS));
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /**
     * Logs the app's client in as the email user (registered with PASSWORD on first use) with the emailed code,
     * and hands the user to UserManager.loginSuccess as the login screen does; returns the stand-in's user.
     */
    public static ExchangeServer.User signIn(ExchangeServer server, String email) throws Exception {
        // as after a logout: the login requests carry no earlier user's token (it would name that user's session)
        UserManager.getInstance().exitLogin();
        JSONObject d = logIn(AccountFlows::post, server, email, PASSWORD);
        UserManager.getInstance().loginSuccess(d.getString("id"), d.optInt("region"), d.optString("email"), d.optString("phone"),
                d.optInt("google_key_bound"), d.optString("invitor_id"), d.optLong("register_time"), d.getString("session_id"),
                d.optBoolean("promoter"), d.optInt("verified"), d.optInt("verify_email"), d.optInt("verify_phone"),
                d.optInt("verify_google"), d.getString("token"), d.optString("name"), d.optString("reason"), 0, 0,
                d.optString("future_state"), d.optInt("site"), d.optInt("id_type"), d.optInt("deposit_state"),
                d.optInt("is_merchant"), d.optInt("verify_login_google"));
        return server.userByAccount(email);
    }

    private interface Poster {
        JSONObject post(String path, String... keyValues) throws Exception;
    }

    /** Registers the email on first use, then logs in with the password and the emailed code; returns the user's fields. */
    private static JSONObject logIn(Poster poster, ExchangeServer server, String email, String password) throws Exception {
        if (server.userByAccount(email) == null) {
            poster.post("user/register/email/code", "email", email);
            poster.post("user/register/email", "email", email, "password", password, "code", server.lastCode(email));
        }
        poster.post("user/login/email", "email", email, "password", password);
        poster.post("user/login/email/code", "email", email);
        JSONObject user = poster.post("user/login/email2", "code", server.lastCode(email));
        assertEquals(user.toString(), 200, user.getInt("code"));
        return user.getJSONObject("data");
    }

    /**
     * Writes the caches the app's start writes before its screens open: the wallet list (MainActivity,
     * AccountUtils "wallet_infoix"), the accounts each coin moves between (MainActivity, transList.txt) and the
     * coins' chains with the USDT chain flags (StartPageActivity, account.txt and the erc_/trc_/omni_ preferences).
     */
    public static void startCaches() throws Exception {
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

    /** A client of its own (another user, outside the app) that keeps its stand-in session. */
    public static class Api {
        private final String base;
        private final List<Cookie> jar = new ArrayList<>();
        private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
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
        /** The logged-in user's id and session token (apiLogIn). */
        public String id, token;

        public Api(ExchangeServer server) {
            base = server.url();
        }

        /** Posts a form; returns the whole answer. */
        public JSONObject post(String path, String... keyValues) throws Exception {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
            try (Response r = client.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
                return new JSONObject(r.body().string());
            }
        }

        /** Posts and checks that the stand-in answers success; returns the answer's data. */
        public Object ok(String path, String... keyValues) throws Exception {
            JSONObject answer = post(path, keyValues);
            assertEquals(answer.toString(), 200, answer.getInt("code"));
            return answer.opt("data");
        }
    }

    /** Logs an Api client in by email with the emailed second-step code (registering the email on first use). */
    public static Api apiLogIn(ExchangeServer server, String email, String password) throws Exception {
        Api api = new Api(server);
        JSONObject user = logIn(api::post, server, email, password);
        api.id = user.getString("id");
        api.token = user.getString("token");
        return api;
    }

    /** Binds a Google authenticator to a logged-in email user; returns its key. */
    public static String bindGoogle(ExchangeServer server, Api api, String email) throws Exception {
        String key = api.post("user/generate/google_key").getJSONObject("data").getString("google_key");
        api.post("user/bind/email/code", "email", email);
        api.post("user/bind/google_key", "google_key", key, "code", SecurityRoutes.currentGoogleCode(key),
                "email_code", server.lastCode(email));
        return key;
    }

    /** Registers an email user with the code the stand-in issued; returns the new user's id. */
    public static String registerEmail(ExchangeServer server, String email, String password) throws Exception {
        Api api = new Api(server);
        api.post("user/register/email/code", "email", email);
        return api.post("user/register/email", "email", email, "password", password, "code", server.lastCode(email))
                .getJSONObject("data").getString("id");
    }

    public static String registerPhone(ExchangeServer server, String phone, String password) throws Exception {
        Api api = new Api(server);
        api.post("user/register/phone/code", "phone", phone, "region", "86");
        return api.post("user/register/phone", "phone", phone, "region", "86", "password", password, "code", server.lastCode(phone))
                .getJSONObject("data").getString("id");
    }

    /** Opens the login screen, switches it to email and submits the account and password. */
    public static LoginActivity submitEmailLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_change_tab);
        type(login, R.id.member_id, email);
        type(login, R.id.pass_word, password);
        click(login, R.id.login);
        return login;
    }

    /** Logs in by phone through the login screen with the texted second-step code. */
    public static LoginActivity logInByPhone(ExchangeServer server, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.member_id, phone);
        type(login, R.id.pass_word, password);
        click(login, R.id.login);
        type(lastPop(), R.id.edit_code, server.lastCode(phone));
        settle();
        return login;
    }

    /** Logs in through the login screen with the emailed second-step code; returns the screen. */
    public static LoginActivity logInByEmail(ExchangeServer server, String email, String password) {
        LoginActivity login = submitEmailLogin(email, password);
        type(lastPop(), R.id.edit_code, server.lastCode(email));
        settle();
        return login;
    }
}
