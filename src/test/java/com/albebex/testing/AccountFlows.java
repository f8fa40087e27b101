package com.albebex.testing;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.albebex.R;
import com.albebex.framewrok.utils.OkhttpUtilsWeb;
import com.albebex.page.login.LoginActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.SecurityRoutes;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Account steps shared by the account tests: a fresh stand-in with nobody logged in, waiting for the
 * app's calls, and a user registered and logged in the way the app does it.
 */
public final class AccountFlows {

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

    /** The shared stand-in; the app starts logged out with a new HTTP client. */
    public static ExchangeServer start() throws Exception {
        return StandIn.start();
    }

    /** Waits (at most 10 s) until the app's HTTP calls are done and the main thread has run what they posted. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            OkHttpClient c = OkhttpUtilsWeb.client;
            boolean busy = c != null && c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            if (System.currentTimeMillis() > end) throw new AssertionError("the app's calls did not finish");
            if (busy) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the pop the app showed last (the code-entry pops). */
    public static View lastPop() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null ? null : pop.getContentView();
    }

    /** A client of its own (outside the app) that keeps the stand-in's session cookie. */
    public static class Api {
        private final String base;
        private final List<Cookie> cookies = new ArrayList<>();
        private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                cookies.addAll(0, list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookies.isEmpty() ? new ArrayList<>() : cookies.subList(0, 1);
            }
        }).build();

        public Api(ExchangeServer server) {
            base = server.url();
        }

        /** Posts a form; returns the whole answer. */
        public JSONObject post(String path, String... keyValues) throws Exception {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
            try (okhttp3.Response r = client.newCall(new Request.Builder().url(base + path).post(form.build()).build()).execute()) {
                return new JSONObject(r.body().string());
            }
        }
    }

    /** Logs an Api client in by email with the emailed second-step code. */
    public static Api apiLogIn(ExchangeServer server, String email, String password) throws Exception {
        Api api = new Api(server);
        api.post("user/login/email", "email", email, "password", password);
        api.post("user/login/email/code", "email", email);
        api.post("user/login/email2", "code", server.lastCode(email));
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
        type(login.getWindow().getDecorView(), R.id.member_id, email);
        type(login.getWindow().getDecorView(), R.id.pass_word, password);
        click(login, R.id.login);
        settle();
        return login;
    }

    /** Logs in by phone through the login screen with the texted second-step code. */
    public static LoginActivity logInByPhone(ExchangeServer server, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.member_id, phone);
        type(login.getWindow().getDecorView(), R.id.pass_word, password);
        click(login, R.id.login);
        settle();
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
