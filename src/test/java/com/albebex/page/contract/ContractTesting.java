package com.albebex.page.contract;

import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.albebex.R;

import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.StartPageActivity;
import com.albebex.testing.AccountFlows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the contract screens' tests share: the stand-in, a signed-in user, waiting for the app's calls. */
final class ContractTesting {

    private ContractTesting() {
    }

    /** Signs in a new user (AccountFlows.signIn) whose contract account is activated (or not). */
    static ExchangeServer.User signIn(ExchangeServer server, String email, boolean activated) throws Exception {
        ExchangeServer.User user = AccountFlows.signIn(server, email);
        if (!activated) return user;
        post("future/account/activate", "currency", "BTCUSD");
        // logged in again, the app keeps the activated account's state as the login screen would
        return AccountFlows.signIn(server, email);
    }

    /** The app started from its launcher (which loads the contract lists) and switched to the Contracts tab. */
    static MainActivity contractsTab() {
        Application app = RuntimeEnvironment.getApplication();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        StartPageActivity splash = open(StartPageActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AccountFlows.settle();
        shadowOf(app).grantPermissions(perms);
        // the user allows, as EasyPermissions hands the answer on (its @AfterPermissionGranted pass over the splash
        // would start MainActivity once more, 2 s later, amid the screens the test's taps start)
        splash.onPermissionsGranted(shadowOf(splash).getLastRequestedPermission().requestCode, Arrays.asList(perms));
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
    /** Records the period each K-line history request asks for; returns the handler it wraps, to be put back. */
    static ExchangeServer.Handler recordPeriods(ExchangeServer server, List<String> periods) {
        ExchangeServer.Handler history = server.handler("v1/history/millis/*");
        server.route("v1/history/millis/*", r -> {
            periods.add(r.opt("period", ""));
            return history.handle(r);
        });
        return history;
    }

    static void closeAll() {
        AccountFlows.settle();
        leave();
    }

    /** Destroys the screens a test opened at once, amid the calls in flight, as a user who leaves them. */
    static void leave() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks perpetual, simulated or gold in the hub's contract menu (R.id.btn_btc, btn_unit, btn_gold). */
    static void choose(FragmentActivity host, int button) {
        click(find(host, ContractFragment.class).getView().findViewById(R.id.tv_perpetual_contract));
        click(lastPop().findViewById(button));
    }

    /** The first fragment of the class anywhere below the activity, once it is there. */
    static <T extends Fragment> T find(FragmentActivity host, Class<T> c) {
        waitFor(() -> AccountFlows.find(host.getSupportFragmentManager(), c) != null);
        return AccountFlows.find(host.getSupportFragmentManager(), c);
    }

    /**
     * A tap, then a second of the user's time (the screens ignore a second tap within one second) in which the work
     * it started is done (AccountFlows.settle: a page's pool thread fills what the next tap reads).
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AccountFlows.settle();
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

    /**
     * The order confirmation on screen: the take-profit / stop-loss tips hold no "--" before a price is typed; what a
     * close closes, then how many, stand in the panel shown only when closing (op_up), the amount shown only there;
     * the opening tip in the panel shown only when opening (op_bottom), the TP/SL rows in the panel hidden with them,
     * each price type in its row; Confirm after the fields it sends.
     */
    static void checkConfirmation(boolean closing) {
        TextView amount = (TextView) inDialog(R.id.tv_flat_amount);
        ViewGroup up = (ViewGroup) inDialog(R.id.op_up);
        assertEquals(Arrays.asList(0, 1, "", ""), Arrays.asList(up.indexOfChild(inDialog(R.id.tv_trans_type)), up.indexOfChild(amount),
                ((TextView) inDialog(R.id.tv_tips_profit)).getText().toString(), ((TextView) inDialog(R.id.tv_tips_loss)).getText().toString()));
        assertEquals(closing, amount.isShown() && amount.length() > 0);
        ViewGroup body = (ViewGroup) inDialog(R.id.checkbox).getParent();
        assertEquals(Arrays.asList(inDialog(R.id.op_bottom), inDialog(R.id.ll_market_index), inDialog(R.id.rl_type_profit), body.indexOfChild(inDialog(R.id.checkbox)) + 1),
                Arrays.asList(inDialog(R.id.tv_tips).getParent(), inDialog(R.id.ll_tp).getParent(), inDialog(R.id.tv_type_profit).getParent(),
                        body.indexOfChild((View) inDialog(R.id.tv_dg_sell_in).getParent())));
    }

    /**
     * The order page reads as its code shows it: each panel the code shows or hides holds its rows, the form stands in
     * rl_left, the page scrolls inside the pull-to-refresh, the book's asks as long as their rows, an ask's depth bar
     * behind its price and amount.
     */
    static void checkOrderPage(Fragment page) {
        View v = page.getView();
        int[][] held = {{R.id.rl_leaver, R.id.tv_lever}, {R.id.ll_use_contract, R.id.tv_av}, {R.id.rl_passive, R.id.ck_passive_},
                {R.id.ll_trigger, R.id.et_trigger_price}, {R.id.ll_trigger, R.id.tv_trigger}, {R.id.rl_trigger, R.id.ck_trigger_closure},
                {R.id.ll_depth, R.id.tv_depth}, {R.id.ll_smart, R.id.sl_content}};
        for (int[] h : held) assertSame(v.findViewById(h[0]), v.findViewById(h[1]).getParent());
        assertSame(v.findViewById(R.id.rl_left), ((View) v.findViewById(R.id.tv_sell_in).getParent()).getParent());
        ListView asks = v.findViewById(R.id.lv_sell_out);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, asks.getLayoutParams().height);
        waitFor(() -> asks.getAdapter().getCount() > 0);
        View ask = asks.getAdapter().getView(0, null, asks);
        assertEquals(Arrays.asList(ask.findViewById(R.id.fm_out), ask.findViewById(R.id.fm_out)),
                Arrays.asList(ask.findViewById(R.id.ll_right).getParent(), ask.findViewById(R.id.tv_right).getParent()));
    }

    /** Clicks a view of the popup shown last. */
    static void clickInPopup(int id) {
        click(lastPop().findViewById(id));
    }

    static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

}
