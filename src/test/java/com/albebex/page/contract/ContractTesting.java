package com.albebex.page.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albebex.R;

import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.StartPageActivity;
import com.albebex.testing.AccountFlows;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the contract screens' tests share: the stand-in, a signed-in user, waiting for the app's calls. */
final class ContractTesting {

    private ContractTesting() {
    }

    /** The shared stand-in, with the app signed out. */
    static ExchangeServer server() throws Exception {
        // the double-tap guard keeps the last tap's time in a static field, and each test's clock starts
        // again from zero: the guard forgets the taps of earlier tests
        Field last = NotDoubleClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000);
        return AccountFlows.start();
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

    /** The app started from its launcher (which loads the contract lists) and switched to the Contracts tab. */
    static MainActivity contractsTab() {
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        StartPageActivity splash = open(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AccountFlows.settle();
        shadowOf(app).grantPermissions(perms);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, perms, new int[3]);
        MainActivity main = open(MainActivity.class, shadowOf(app).getNextStartedActivity());
        AccountFlows.settle();
        click(main.findViewById(R.id.ll_contract_page));
        AccountFlows.settle();
        // on loopback the websocket opens before the screens register their listeners, so they miss
        // the "connected" call in which they subscribe; it comes again, as after a reconnect
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").onConnected();
        AccountFlows.settle();
        return main;
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen with the intent the app starts it with; closeAll() ends it after the test. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Destroys the screens a test opened, so their observers of the app's event buses and socket go with them. */
    static void closeAll() {
        AccountFlows.settle();
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks perpetual, simulated or gold in the hub's contract menu (R.id.btn_btc, btn_unit, btn_gold). */
    static void choose(FragmentActivity host, int button) {
        click(find(host, ContractFragment.class).getView().findViewById(R.id.tv_perpetual_contract));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
    }

    /** The first fragment of the class anywhere below the activity, once it is there. */
    static <T extends Fragment> T find(FragmentActivity host, Class<T> c) {
        await(() -> find(host.getSupportFragmentManager(), c) != null);
        return find(host.getSupportFragmentManager(), c);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
            T in = find(f.getChildFragmentManager(), c);
            if (in != null) return in;
        }
        return null;
    }

    /** A tap, then a second of the user's time (the screens ignore a second tap within one second). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks a view of the newest dialog on screen that has it (a loading dialog may have come after it). */
    static void clickInDialog(int id) {
        click(inDialog(id));
    }

    static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i).findViewById(id);
        throw new AssertionError("no dialog shows it; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a view of the popup shown last. */
    static void clickInPopup(int id) {
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Lets the main looper run until the condition holds (the app's calls answer on OkHttp's threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
