/*
 * Drives the spot trading page inside the trade tab with Robolectric and checks both its views and
 * the order and balance records of the exchange server that TradingEnv runs. Each test starts from
 * open(). It signs in, credits 10000 USDT and 1 BTC, opens the socket, hosts a fresh
 * TransFragment, selects BTC/USDT through the pair event bus and waits for the buy tab's balance;
 * close() then takes the activity down. Tests act through the type() and click() helpers, which
 * wait after each action, and read views through text(). They read results back through
 * openOrders(), triggers() or balance lookups made directly on the server.
 */
package com.albebex.page.transaction;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.TradingEnv;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.transaction.TransFragment;
import com.albebex.page.transaction.coin.TransactionFragment;
import com.albebex.page.ix.bean.NewDataBean;
import q.rorbin.verticaltablayout.VerticalTabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;

import static com.albebex.testing.TradingEnv.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The spot page of the trade tab places limit, market and trigger orders at the stand-in,
 * cancels them, and refuses empty fields and too little balance as the code checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTradingTest {

    /**
     * Kept so close() can take the host activity through pause, stop and destroy once the test
     * ends.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity host;
    /**
     * Root view of the TransactionFragment found inside the trade tab; every helper looks up views
     * under it, so it must be set before any helper runs.
     */
    private View page;
    /**
     * Account id returned by login, used by tests that credit extra coins to the same account.
     */
    private String id;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, so every test shares one server; each test logs in
        // anew in open().
        TradingEnv.server();
    }

    @Before
    public void open() throws Exception {
        // Balances are credited before the page is built, so the first balance fetch already shows
        // the 10000 USDT that limitBuyIsPlacedListedAndCancelled asserts.
        id = TradingEnv.login();
        TradingEnv.server().credit(id, "spot", "USDT", "10000");
        TradingEnv.server().credit(id, "spot", "BTC", "1");
        TradingEnv.cachePairLists();
        TradingEnv.openSocket();
        // A bare AppCompatActivity hosts the tab directly in its content view.
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = controller.get();
        TransFragment tab = new TransFragment();
        // commitNow attaches the tab at once rather than on a later frame, so its child fragments
        // can be searched right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // An always-true condition is used here, as in type() and click(), only as a wait step
        // before the next read.
        waitFor(() -> true);
        TransactionFragment fragment = null;
        // Keeps the last TransactionFragment among the tab's children; if there is none, fragment
        // stays null and getView throws, which fails the setup.
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (f instanceof TransactionFragment) fragment = (TransactionFragment) f;
        page = fragment.getView();
        // a quote's Buy button: MainActivity hands the pair to the spot page, the first page of the trade tab
        IXEventBus.setPair().postOrderly(new MessageEvent("BTC_USDT,1,1"));
        // The header reads BTC/USDT only once the pair event has reached the spot page.
        waitFor(() -> text(R.id.tv_pair_left).equals("BTC/USDT"));
        // the buy tab fetches the balances
        click(page.findViewById(R.id.tv_sell_in_bottom));
        // available() reads zero while the balance text is empty, so this waits until a positive
        // balance has arrived.
        waitFor(() -> available().signum() > 0);
    }

    /** One trade tab at a time: the page of a finished test stops following the pair events. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private BigDecimal available() {
        // Group commas are removed first, so a shown "10,000" parses as 10000.
        String shown = text(R.id.tv_ava_value).replace(",", "");
        // An empty text counts as zero instead of making the BigDecimal constructor throw.
        return shown.isEmpty() ? BigDecimal.ZERO : new BigDecimal(shown);
    }

    private String text(int viewId) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) page.findViewById(viewId)).getText().toString();
    }

    /**
     * setText fires the field's text watchers; the wait after it lets any work they queue run
     * before the next step.
     */
    private void type(int viewId, String value) {
        ((EditText) page.findViewById(viewId)).setText(value);
        waitFor(() -> true);
    }

    private void click(View view) {
        view.performClick();
        waitFor(() -> true);
    }

    /**
     * Asks the server for the account's open BTC_USDT orders with the current token.
     */
    private JSONArray openOrders() {
        try {
            return post(TradingEnv.token(), "order/active", "symbol", "BTC_USDT").getJSONArray("data");
        } catch (Exception e) {
            // Checked exceptions are wrapped as unchecked ones so the helper can be called inside
            // waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void limitBuyIsPlacedListedAndCancelled() throws Exception {
        // The 10000 USDT credited in open() is what the buy tab shows as available.
        assertEquals(0, available().compareTo(new BigDecimal("10000")));
        // the spot tab's title icons stand in the title bar's row; the side menu shows the spot links and the AML FAQ
        View tab = host.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(tab.findViewById(R.id.titlebar), tab.findViewById(R.id.ll_trans_img).getParent());
        for (int id : new int[]{R.id.iv_kview, R.id.img_not_col, R.id.img_col})
            assertEquals(tab.findViewById(R.id.ll_trans_img), tab.findViewById(id).getParent());
        // img_left opens the side menu whose spot and OTC sections are checked below.
        click(tab.findViewById(R.id.img_left));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_bibi_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_otc_layout).getVisibility());
        assertEquals(tab.findViewById(R.id.ll_bibi_layout), tab.findViewById(R.id.tv_bb_assets).getParent());
        assertEquals(tab.findViewById(R.id.ll_otc_layout), tab.findViewById(R.id.tv_payment_set).getParent());
        View drawer = (View) tab.findViewById(R.id.tv_problem_aml).getParent();
        assertEquals(R.id.ll_left, drawer.getId());
        assertEquals(tab, drawer.getParent());
        // the pair picker's USDT tab lists the USDT pairs with their prices, which the ticker feed pushes steadily
        AccountFlows.tap(page.findViewById(R.id.tv_pair_left));
        // The pair picker is a popup window, so it is reached through the application's shadow
        // rather than through the page.
        View picker = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        ((VerticalTabLayout) picker.findViewById(R.id.tablayout)).setTabSelected(1);
        assertNotNull(picker.getBackground());
        ListView pairs = picker.findViewById(R.id.list_view_1);
        // Three USDT pairs are expected, with EOS_USDT in the third position.
        waitFor(() -> pairs.getAdapter().getCount() == 3);
        NewDataBean eos = (NewDataBean) pairs.getAdapter().getItem(2);
        assertEquals("EOS_USDT", eos.getPair());
        // The row's price must equal the server's own ticker value for that pair.
        assertEquals(TradingEnv.server().market("EOS_USDT").ticker().get("current"), eos.getCurrent());
        shadowOf(host.getApplication()).getLatestPopupWindow().dismiss();

        // The checks are met in turn: an empty price gives toast_29, a price with no count gives
        // toast_28, and then a count too large gives toast_26. Each step fills one more field so
        // the next check is reached.
        type(R.id.et_price, "");
        click(page.findViewById(R.id.rl_final));
        assertEquals(host.getString(R.string.toast_29), ShadowToast.getTextOfLatestToast());
        type(R.id.et_price, "29000");
        click(page.findViewById(R.id.rl_final));
        assertEquals(host.getString(R.string.toast_28), ShadowToast.getTextOfLatestToast());
        // too little balance: 1 BTC at 29000 needs 29000 USDT
        type(R.id.et_count, "1");
        click(page.findViewById(R.id.rl_final));
        assertEquals(host.getString(R.string.toast_26), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertEquals(0, openOrders().length());

        // 0.1 BTC at 29000 costs 2900 USDT, which fits within the 10000.
        type(R.id.et_count, "0.1");
        click(page.findViewById(R.id.rl_final));
        waitFor(() -> openOrders().length() == 1);
        JSONObject order = openOrders().getJSONObject(0);
        assertEquals("29000", order.getString("price"));
        assertEquals("0.1", order.getString("amount"));
        // The order placed from the buy tab comes back with side 1.
        assertEquals(1, order.getInt("side"));
        // 0.1 x 29000 USDT frozen for the order
        assertEquals(0, new BigDecimal("7100").compareTo(TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail()).balance("spot", "USDT").available));
        // The page has to catch up with the server: the open-order list must fill and turn
        // visible, and the shown balance must drop to 7100.
        ListView list = page.findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        // 10000 − 0.1 × 29000 = 7100.
        waitFor(() -> available().compareTo(new BigDecimal("7100")) == 0);

        View row = list.getAdapter().getView(0, null, list);
        // the price in the quote coin, the amount in the base coin
        assertEquals(host.getString(R.string.contract_commission_price) + "(USDT)", ((TextView) row.findViewById(R.id.tv_wt_price_top)).getText().toString());
        assertEquals(host.getString(R.string.history_act_entrust_count) + "(BTC)", ((TextView) row.findViewById(R.id.tv_count_top)).getText().toString());
        // Cancelling from the row releases the 2900 frozen USDT, so the server and the page both
        // return to 10000.
        click(row.findViewById(R.id.tv_remove));
        waitFor(() -> openOrders().length() == 0);
        waitFor(() -> available().compareTo(new BigDecimal("10000")) == 0);
    }

    @Test
    public void marketSellFillsAgainstTheBestBid() throws Exception {
        // another user's bid inside the spread is the best one
        String[] other = TradingEnv.otherUser();
        TradingEnv.server().credit(other[0], "spot", "USDT", "100000");
        // The same mid price string is reused for the bid and in the expected fee and proceeds
        // below.
        String mid = TradingEnv.insideSpread("BTC_USDT");
        post(other[1], "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", mid, "amount", "0.01");
        // Switches to the sell tab, then opens the tv_xianjia popup and picks btn_shijia as the
        // order type.
        click(page.findViewById(R.id.tv_sell_out_bottom));
        click(page.findViewById(R.id.tv_xianjia));
        click(shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_shijia));
        // With no amount entered, the order is refused with coin_input_price and nothing is sent.
        click(page.findViewById(R.id.rl_final));
        assertEquals(host.getString(R.string.coin_input_price), ShadowToast.getTextOfLatestToast());
        type(R.id.et_count, "0.01");
        click(page.findViewById(R.id.rl_final));
        // the best bid takes it: the user's BTC goes down and USDT up by what the bid paid
        waitFor(() -> TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail())
                .balance("spot", "BTC").available.compareTo(new BigDecimal("0.99")) == 0);
        // Exactly one fill is expected, recorded with side 2 and type 2.
        JSONArray fills = post(TradingEnv.token(), "fee/transaction/history", "symbol", "BTC_USDT").getJSONArray("data");
        assertEquals(1, fills.length());
        assertEquals(2, fills.getJSONObject(0).getInt("side"));
        assertEquals(2, fills.getJSONObject(0).getInt("type"));
        // less the taker's fee of 0.2% of what the bid paid
        BigDecimal fee = new BigDecimal(mid).multiply(new BigDecimal("0.01")).multiply(new BigDecimal("0.002"));
        assertEquals(0, fee.compareTo(new BigDecimal(fills.getJSONObject(0).getString("fee"))));
        // Expected USDT is 10000 + mid × 0.01 − fee; at a mid of 30000 that is 10000 + 300 − 0.6 =
        // 10299.4.
        assertEquals(0, new BigDecimal("10000").add(new BigDecimal(mid).multiply(new BigDecimal("0.01"))).subtract(fee).compareTo(
                TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail()).balance("spot", "USDT").available));
    }

    @Test
    public void theBalanceCheckTakesEachAmountInItsOwnCoin() throws Exception {
        // a sell is checked against the BTC balance to its 4 decimals: all of 1.0044 BTC can be offered
        TradingEnv.server().credit(id, "spot", "BTC", "0.0044");
        click(page.findViewById(R.id.tv_sell_out_bottom));
        AccountFlows.settle();
        // The sell tab shows the BTC balance with all four decimals.
        assertEquals("1.0044", text(R.id.tv_ava_value));
        type(R.id.et_price, "31000");
        type(R.id.et_count, "1.0044");
        click(page.findViewById(R.id.rl_final));
        AccountFlows.settle();
        assertEquals(1, openOrders().length());
        // The server keeps the amount at its full four decimals.
        assertEquals("1.0044", openOrders().getJSONObject(0).getString("amount"));
        // a market buy is entered in USDT: 20000 against the 10000 available is refused and not sent
        click(page.findViewById(R.id.tv_sell_in_bottom));
        AccountFlows.settle();
        click(page.findViewById(R.id.tv_xianjia));
        click(shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_shijia));
        type(R.id.et_count, "20000");
        click(page.findViewById(R.id.rl_final));
        assertEquals(host.getString(R.string.toast_26), ShadowToast.getTextOfLatestToast());
        AccountFlows.settle();
        // The resting BTC sell freezes no USDT, so any drop here could only come from the refused
        // buy.
        assertEquals(0, new BigDecimal("10000").compareTo(TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail())
                .balance("spot", "USDT").available));
    }

    @Test
    public void triggerOrderThenCancelAllWhileTheBookFollowsTheSocket() throws Exception {
        // lv_sell_in is read as the bid side of the book.
        ListView bids = page.findViewById(R.id.lv_sell_in);

        // a limit buy below the book rests; the book and the ticker push it to the page
        type(R.id.et_price, "29000");
        type(R.id.et_count, "0.01");
        // 0.01 BTC at 29000 freezes 290 USDT.
        click(page.findViewById(R.id.rl_final));
        ListView list = page.findViewById(R.id.lv_active_list);
        // The header price counts as loaded once tv_sec starts with a digit.
        waitFor(() -> list.getAdapter().getCount() == 1 && !text(R.id.tv_sec).isEmpty() && Character.isDigit(text(R.id.tv_sec).charAt(0)));
        waitFor(() -> {
            // Scans every bid row's joined text for one that starts with 29000; the adapter may
            // still be null before the first book arrives, and the loop condition allows for that.
            for (int i = 0; bids.getAdapter() != null && i < bids.getAdapter().getCount(); i++)
                if (text(bids.getAdapter().getView(i, null, bids)).startsWith("29000")) return true;
            return false;
        });

        // each order-book row holds its depth bar behind its price and amount
        View bid = bids.getAdapter().getView(0, null, bids);
        assertEquals(bid.findViewById(R.id.fm_in), bid.findViewById(R.id.ll_left).getParent());
        assertEquals(bid.findViewById(R.id.fm_in), bid.findViewById(R.id.tv_left).getParent());

        click(page.findViewById(R.id.tv_xianjia));
        // btn_profit_loss switches the form to a trigger order, which needs et_profit_loss filled.
        click(shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_profit_loss));
        type(R.id.et_price, "31000");
        type(R.id.et_count, "0.01");
        click(page.findViewById(R.id.rl_final));
        // Price and count alone are refused with contract_input_trigger_price.
        assertEquals(host.getString(R.string.contract_input_trigger_price), ShadowToast.getTextOfLatestToast());
        type(R.id.et_profit_loss, "31000");
        click(page.findViewById(R.id.rl_final));
        // A confirmation dialog must be accepted before the trigger order is sent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_make_sure));
        waitFor(() -> triggers().length() == 1);
        // The server keeps the trigger price exactly as entered.
        assertEquals("31000", triggers().getJSONObject(0).getString("trigger_price"));

        // the cancel-all button ignores a tap within a second of the last one (any screen's): the user pauses
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // One minute on the clock is well past the one-second window, however recent the taps
        // above were.
        click(page.findViewById(R.id.tv_remove_all));
        assertEquals("Cancel all open orders?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_makesure));
        // Cancel-all clears both the resting limit buy and the trigger order.
        waitFor(() -> openOrders().length() == 0 && triggers().length() == 0);
        // The 290 USDT frozen by the limit buy is released, which brings the balance back to
        // 10000.
        assertEquals(0, new BigDecimal("10000").compareTo(TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail())
                .balance("spot", "USDT").available));
    }

    @Test
    public void aTriggerJustBelowTheLastPriceShowsAPositiveDistance() throws Exception {
        // EOS/BTC prices have 8 decimals: a sell trigger 10 satoshi under the last price is 0.00000010 away, upwards
        TradingEnv.server().credit(id, "spot", "EOS", "100");
        IXEventBus.setPair().postOrderly(new MessageEvent("EOS_BTC,2,1"));
        String last = TradingEnv.server().market("EOS_BTC").ticker().get("current").toString();
        // The header price must equal the server's last price before the socket value is checked.
        waitFor(() -> text(R.id.tv_sec).equals(last));
        // the header shows the HTTP ticker; the distance is reckoned from the socket's (the page's current)
        Field current = TransactionFragment.class.getDeclaredField("current");
        current.setAccessible(true);
        TransactionFragment trade = FragmentManager.findFragment(page);
        waitFor(() -> {
            try {
                // current is held as a String and stays null until a price arrives.
                return current.get(trade) != null && new BigDecimal((String) current.get(trade)).compareTo(new BigDecimal(last)) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // For example, a last of 0.00012345 gives a trigger of 0.00012335; toPlainString avoids
        // the exponent notation that toString uses for very small values.
        String trigger = new BigDecimal(last).subtract(new BigDecimal("0.0000001")).toPlainString();
        // The trigger order is created directly through the API, not through the page.
        post(TradingEnv.token(), "order/create", "symbol", "EOS_BTC", "side", "2", "type", "3", "price", trigger, "amount", "10", "trigger_price", trigger);
        AccountFlows.tap(page.findViewById(R.id.tv_trigger));
        ListView list = page.findViewById(R.id.lv_active_trigger);
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        View row = list.getAdapter().getView(0, null, list);
        // last − trigger = 0.0000001, shown with 8 decimals, a plus sign and parentheses.
        assertEquals("(+0.00000010)", ((TextView) row.findViewById(R.id.tv_distance_price_right)).getText().toString());
    }

    @Test
    public void theOtcPageOfASignedOutUserSendsToLoginOnlyOnce() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AccountFlows.click(main.get(), R.id.ll_account_page);
        AccountFlows.click(main.get(), R.id.tv_simulated_contract);
        // Opening tv_simulated_contract from the account page sets MyApplication.trans to 1.
        assertEquals(1, MyApplication.trans);
        UserManager.getInstance().exitLogin();
        // back on the app: login opens; back from login without signing in: the coin page shows and login stays shut
        main.pause().resume();
        assertEquals(1, logins(main.get()));
        main.pause().resume();
        // The second resume starts no login, and trans is back to 0.
        assertEquals(0, logins(main.get()));
        assertEquals(0, MyApplication.trans);
        main.pause().stop().destroy();
    }

    /**
     * Drains the intents the shadow recorded and counts those that target LoginActivity; because
     * they are drained, a later call sees only intents started after this one.
     */
    private static int logins(MainActivity main) {
        int n = 0;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) n++;
        return n;
    }

    /** The texts of a row, joined. */
    private static String text(View row) {
        StringBuilder all = new StringBuilder();
        // A TextView is a leaf and returns its own text.
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        // ViewGroups are walked depth first, with each child's text joined by a space. Other views
        // add nothing but still add a space, and trim only removes spaces at the ends.
        if (row instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) all.append(text(((android.view.ViewGroup) row).getChildAt(i))).append(' ');
        return all.toString().trim();
    }

    private JSONArray triggers() {
        try {
            // Same as openOrders(), but for the account's pending BTC_USDT trigger orders.
            return post(TradingEnv.token(), "order/active/triggers", "symbol", "BTC_USDT").getJSONArray("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
