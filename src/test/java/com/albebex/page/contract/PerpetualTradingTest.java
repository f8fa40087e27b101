/*
 * Drives the perpetual contract screens under Robolectric against an ExchangeServer that each test
 * starts and seeds, inside synchronized (server) blocks, with BTC credits and orders on the
 * FUTURE_BTCUSD contract. Tests work the order page, the position page, the pending-orders page
 * and the leverage screen through ContractTesting, then poll the server's positions and the views
 * with waitFor until the expected figures appear. Some tests swap a server route's handler to
 * shape or delay answers, and always put the earlier handler back in a finally block.
 * positionRowPanels and pendingRowPanels are package-level so GoldTradingTest reuses them.
 */
package com.albebex.page.contract;

import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.withText;
import static com.albebex.page.contract.ContractTesting.click;
import static com.albebex.page.contract.ContractTesting.clickInDialog;
import static com.albebex.page.contract.ContractTesting.clickInPopup;
import static com.albebex.page.contract.ContractTesting.contractsTab;
import static com.albebex.page.contract.ContractTesting.find;
import static com.albebex.page.contract.ContractTesting.signIn;
import static com.albebex.page.contract.ContractTesting.text;
import static com.albebex.page.contract.ContractTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import com.albebex.page.mine.MainActivity;
import com.albebex.testing.StandIn;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.page.contract.view.perpetual.ChangeLeverActivity;
import com.albebex.page.contract.view.perpetual.ContractTransactionFragment;
import com.albebex.page.contract.view.perpetual.PendingOrderFragment;
import com.albebex.page.contract.view.perpetual.PerpetualContractFragment;
import com.albebex.page.contract.view.perpetual.PositionFragment;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.Market;
import com.albebex.testing.AccountFlows;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Perpetual contract trading on the Contracts tab's order page. */
@RunWith(RobolectricTestRunner.class)
public class PerpetualTradingTest {

    /**
     * Runs after each test so screens left open by one test cannot carry their state or pending
     * work into the next.
     */
    @After
    public void closeScreens() {
        ContractTesting.closeAll();
    }


    /**
     * The maker rests a sell at 30000 and a buy at 29000, so the user's limit buy fills at 30000
     * and the later market close fills at 29000.
     */
    @Test
    public void limitOrderOpensAPositionAndAMarketOrderClosesIt() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "perp-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "perp@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.credit(maker.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("100"), 10);
            server.contracts.place(maker, btc, Market.BUY, 1, new BigDecimal("29000"), new BigDecimal("100"), 10);
        }
        MainActivity host = contractsTab();
        ContractTransactionFragment page = find(host, ContractTransactionFragment.class);
        // The available balance of 1 BTC showing means the page has read the account before
        // anything is typed.
        waitFor(() -> text(page, R.id.tv_av).startsWith("1"));
        ContractTesting.checkOrderPage(page);
        // Open, the mode the page starts in, has the chosen look and Close the plain one; the unset units hold no text
        TextView open = page.getView().findViewById(R.id.tv_open_warehouse), close = page.getView().findViewById(R.id.tv_flat_warehouse);
        // The look of both mode tabs and the three empty units are compared in one list, so every
        // mismatch shows at once.
        assertEquals(Arrays.asList(0xFFBB8421, 0xFF999999, R.drawable.btn_rund_contract_selector, R.drawable.btn_rund_contract, "", "", ""),
                Arrays.asList(open.getCurrentTextColor(), close.getCurrentTextColor(), shadowOf(open.getBackground()).getCreatedFromResId(),
                        shadowOf(close.getBackground()).getCreatedFromResId(), text(page, R.id.tv_b), text(page, R.id.tv_c), text(page, R.id.tv_d)));
        // a bid's depth bar stands behind its price and amount too
        ListView bids = page.getView().findViewById(R.id.lv_sell_in);
        waitFor(() -> bids.getAdapter().getCount() > 0);
        View bid = bids.getAdapter().getView(0, null, bids);
        // The depth bar's parent must be the same view as the parent of the price and amount
        // panel, so the bar is drawn behind them.
        assertSame(bid.findViewById(R.id.fm_in), bid.findViewById(R.id.ll_left).getParent());

        type(page, R.id.et_warehouse, "100");
        type(page, R.id.et_price, "30000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        ContractTesting.checkConfirmation(false);
        clickInDialog(R.id.tv_dg_sell_in);
        // A holding of 100 means the limit buy matched the maker's resting sell.
        waitFor(() -> server.contracts.position(u, btc).holding.intValue() == 100);

        // tv_price opens the order-kind popup; lastPop returns its root view for the layout
        // checks.
        click(page.getView().findViewById(R.id.tv_price));
        // the order kinds, on a plain background: the trigger kinds in the panel the contract pages show (ll_zhi), the
        // spot and gold take-profit entry in the one they hide
        View kinds = AccountFlows.lastPop();
        assertNotNull(kinds.getBackground());
        assertEquals(Arrays.asList(kinds.findViewById(R.id.ll_zhi), kinds.findViewById(R.id.ll_profit_loss), View.GONE),
                Arrays.asList(kinds.findViewById(R.id.btn_stop_limit).getParent(), kinds.findViewById(R.id.btn_profit_loss).getParent(),
                        kinds.findViewById(R.id.ll_profit_loss).getVisibility()));
        // The market kind plus the tv_flat_warehouse closing mode make the next order a market
        // close of the long.
        clickInPopup(R.id.btn_shijia);
        click(page.getView().findViewById(R.id.tv_flat_warehouse));
        type(page, R.id.et_warehouse, "100");
        click(page.getView().findViewById(R.id.tv_sell_out));
        clickInDialog(R.id.tv_dg_sell_in);
        waitFor(() -> server.contracts.position(u, btc).holding.signum() == 0);
        // 100 contracts of 1 USD bought at 30000 and sold at 29000: 100/30000 - 100/29000 BTC,
        // less the taker's fees of 0.05% of 100/30000 and of 100/29000 BTC
        assertEquals("-0.00011494", server.contracts.position(u, btc).realized.setScale(8, BigDecimal.ROUND_HALF_UP).toPlainString());
        // The balance takes both fees as well: 1 − 0.00011494 − 0.00000167 − 0.00000172 =
        // 0.99988167, shown at six decimals as 0.999882.
        waitFor(() -> text(page, R.id.tv_av).equals("0.999882"));
    }

    @Test
    public void anEmptyAmountOrTooLittleMarginIsRefusedBeforeSending() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-poor@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "0.001");
        }
        ContractTransactionFragment page = find(contractsTab(), ContractTransactionFragment.class);
        // The credited 0.001 BTC has to arrive before the margin check can compare against it.
        waitFor(() -> text(page, R.id.tv_av).startsWith("0.001"));

        type(page, R.id.et_price, "30000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        // No amount has been typed, so the contract_house message is shown instead of a
        // confirmation.
        assertEquals(page.getString(R.string.contract_house), ShadowToast.getTextOfLatestToast());
        // 1000 contracts at 30000 with 10x leverage need 1000 / 30000 / 10 = 0.0033 BTC of margin
        type(page, R.id.et_warehouse, "1000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        // 0.0033 BTC needed against 0.001 available is refused on the page.
        assertEquals(page.getString(R.string.insufficient_available_balance), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The book holds no order from this user, so neither refusal reached the server.
            for (Market.Order o : btc.orders) assertNotEquals(u, o.user);
        }
    }

    /**
     * Checks that a refresh recomputes the position totals rather than adding to them, and that a
     * sell of the whole long asks for no margin.
     */
    @Test
    public void aLongsTotalsAreSummedOnceAndSellingItNeedsNoBuyersMargin() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "perp-sell-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "perp-sell@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            // 0.0012 BTC pays the long's margin of 300/30000/10 = 0.001 and a fee of 0.05% of 0.01
            // = 0.000005, leaving 0.000195 available.
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "0.0012");
            server.credit(maker.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("300"), 10);
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("300"), 10);
            // The maker's resting buy at 30000 is there for the user's later sell of 300 to fill
            // against.
            server.contracts.place(maker, btc, Market.BUY, 1, new BigDecimal("30000"), new BigDecimal("300"), 10);
        }
        ContractTransactionFragment page = find(contractsTab(), ContractTransactionFragment.class);
        // Waiting for both figures shows the page has the contract value and the account's balance
        // after the long was opened.
        waitFor(() -> text(page, R.id.tv_contract_value).equals("30000.0") && text(page, R.id.tv_av).equals("0.000195"));
        // a refresh, as after each order, sums the long's value and margin anew
        page.sendStickyMsg5();
        AccountFlows.settle();
        // The long's value is 300/30000 = 0.01 BTC, and its margin must equal the server's.
        assertEquals(Arrays.asList(300 / 30000.0, server.contracts.position(u, btc).margin.doubleValue()),
                Arrays.asList(field(page, "totalPositionPrice"), field(page, "marginPostionTotal")));

        // buying 300 more needs 0.001 BTC of margin, more than the 0.000195 left; selling the 300 closes the long
        type(page, R.id.et_warehouse, "300");
        type(page, R.id.et_price, "30000");
        // Buying 300 at 30000 needs 300/30000/10 = 0.0010 BTC; the sell side shows 0.0000 because
        // it closes the long.
        assertEquals(Arrays.asList("0.0010", "0.0000"), Arrays.asList(text(page, R.id.tv_in_end), text(page, R.id.tv_out_end)));
        click(page.getView().findViewById(R.id.tv_sell_out));
        clickInDialog(R.id.tv_dg_sell_in);
        waitFor(() -> server.contracts.position(u, btc).holding.signum() == 0);
    }

    private static Object field(Object page, String name) throws Exception {
        // Looks up a private field of ContractTransactionFragment by name; an unknown name throws
        // NoSuchFieldException, and the value comes back boxed.
        Field f = ContractTransactionFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(page);
    }

    @Test
    public void thePositionPageFollowsThePriceAndClosesAtMarket() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "perp-pos-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "perp-pos@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.credit(maker.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("100"), 10);
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("100"), 10);
        }
        MainActivity host = contractsTab();
        ((ViewPager) find(host, PerpetualContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(2);
        PositionFragment positions = find(host, PositionFragment.class);
        // tv_xian must hold no text on the position page.
        assertEquals("", ((TextView) positions.getView().findViewById(R.id.tv_xian)).getText().toString());
        // the contract's name stands in the page's top bar
        assertEquals(positions.getView().findViewById(R.id.ll_top), positions.getView().findViewById(R.id.tv_title).getParent());
        ListView list = positions.getView().findViewById(R.id.lv_position);
        // The list is hidden until the position arrives, so both its visibility and its row count
        // are waited for.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        positionRowPanels(list.getAdapter().getView(0, null, list));
        // the ticker feed's next push values the long at the mark price, still the 30000 it was opened at
        waitFor(() -> rowText(list, R.id.tv_yk).equals("0.00000000"));

        // another trade moves the price to 31000; the ticker push revalues the long: 100/30000 - 100/31000 BTC
        synchronized (server) {
            // The maker trades with itself at 31000 (a resting sell, then its own market buy),
            // moving the price without touching the user's long.
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("31000"), new BigDecimal("1"), 10);
            server.contracts.place(maker, btc, Market.BUY, 2, null, new BigDecimal("1"), 10);
        }
        // 100/30000 − 100/31000 = 0.00333333 − 0.00322581 = 0.00010753 BTC.
        waitFor(() -> rowText(list, R.id.tv_yk).equals("0.00010753"));

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_close_the_postion));
        // tv_type_shi picks the market close in the close dialog.
        clickInDialog(R.id.tv_type_shi);
        waitFor(() -> server.contracts.position(u, btc).holding.signum() == 0);
        // With the position closed, the list itself is hidden.
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    private static String rowText(ListView list, int id) {
        // The row is built anew from the adapter on each call, so a polling caller sees the
        // adapter's current data, not a view captured earlier.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /**
     * A position's row: the waiting close's price and "Cancel close order" stand in their panel, hidden while none
     * waits; the take-profit and stop-loss in theirs, after its caption.
     */
    static void positionRowPanels(View row) {
        // The parents and the hidden panel are compared in one list, so every mismatch shows at
        // once.
        View closing = row.findViewById(R.id.ll_remove_close_position), tpsl = row.findViewById(R.id.ll_profit_loss);
        assertEquals(java.util.Arrays.asList(closing, closing, View.GONE, tpsl, tpsl), java.util.Arrays.asList(row.findViewById(R.id.tv_price_at).getParent(),
                row.findViewById(R.id.tv_remove_close_position).getParent(), closing.getVisibility(), row.findViewById(R.id.tv_profit).getParent(), row.findViewById(R.id.tv_loss).getParent()));
    }

    /** A limit order's row: its take-profit / stop-loss and their caption in the panel shown for it; each edit icon beside its figure. */
    static void pendingRowPanels(View row) {
        // Each edit icon must share its parent with the figure it edits, and the take-profit /
        // stop-loss panel must be VISIBLE.
        View tpsl = row.findViewById(R.id.ll_profit_loss);
        assertEquals(java.util.Arrays.asList(View.VISIBLE, tpsl, tpsl, tpsl, row.findViewById(R.id.tv_amount).getParent(), row.findViewById(R.id.tv_price).getParent(),
                row.findViewById(R.id.tv_trigger).getParent()), java.util.Arrays.asList(tpsl.getVisibility(), row.findViewById(R.id.tv_profit_loss_top).getParent(),
                row.findViewById(R.id.tv_profit).getParent(), row.findViewById(R.id.tv_loss).getParent(), row.findViewById(R.id.iv_amount).getParent(),
                row.findViewById(R.id.iv_price).getParent(), row.findViewById(R.id.iv_trigger).getParent()));
    }

    @Test
    public void thePendingOrdersPageListsAnOpenOrderAndCancelsIt() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-pending@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            // The limit buy at 20000 finds no seller and stays open as the one listed order.
            server.contracts.place(u, btc, Market.BUY, 1, new BigDecimal("20000"), new BigDecimal("100"), 10);
        }
        MainActivity host = contractsTab();
        ((ViewPager) find(host, PerpetualContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(1);
        // the tab lists every open order, this limit order too
        assertNotNull(withText(find(host, PerpetualContractFragment.class).getView().findViewById(R.id.tablayout_myindent), "Open orders"));
        PendingOrderFragment pending = find(host, PendingOrderFragment.class);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row's amount shows the 100 contracts ordered.
        assertEquals("100", rowText(list, R.id.tv_amount));
        pendingRowPanels(list.getAdapter().getView(0, null, list));
        // the top bar holds the contract's name and the order-type filter, its caption then its value
        assertEquals(java.util.Arrays.asList(pending.getView().findViewById(R.id.ll_top), pending.getView().findViewById(R.id.rl_price_select)),
                java.util.Arrays.asList(pending.getView().findViewById(R.id.tv_title).getParent(), pending.getView().findViewById(R.id.tv_xian).getParent()));
        // the order kinds stand only in the filter's pop, its Cancel after them
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(pending.getView().findViewById(R.id.btn_market_stop_loss),
                pending.getView().findViewById(R.id.btn_limit_profit), pending.getView().findViewById(R.id.btn_market_surplus)));
        click(pending.getView().findViewById(R.id.rl_price_select));
        ViewGroup kinds = (ViewGroup) AccountFlows.lastPop();
        // Cancel must be the popup's last child.
        assertEquals(kinds.getChildCount() - 1, kinds.indexOfChild(kinds.findViewById(R.id.btn_cancle)));
        clickInPopup(R.id.btn_cancle);

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_revocation_trust));
        clickInDialog(R.id.tv_makesure);
        // After the cancel, the list hides and the empty placeholder shows.
        waitFor(() -> list.getVisibility() == View.GONE && pending.getView().findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        synchronized (server) {
            // Other users' orders are compared with −1, so the check fails only if one of this
            // user's orders is still ACTIVE, or if some order's state is −1.
            for (Market.Order o : btc.orders) assertNotEquals(o.user == u ? Market.ACTIVE : -1, o.state);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theOrderPagesCancelTakesTheListedOrderWhenAnotherContractsComesFirst() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-cancel@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(u, btc, Market.BUY, 1, new BigDecimal("20000"), new BigDecimal("100"), 10);
        }
        // the server lists an order on another contract first; the page lists this contract's alone
        ExchangeServer.Handler active = server.handler("contract/activeorders");
        server.route("contract/activeorders", r -> {
            // Each answer goes through the kept handler first, and its inner data list is then
            // edited in place.
            Map<String, Object> body = (Map<String, Object>) active.handle(r);
            List<Object> rows = (List<Object>) ((Map<String, Object>) body.get("data")).get("data");
            // With no orders listed, nothing is added, so an empty answer stays empty.
            if (!rows.isEmpty()) {
                // The first row is copied into a new map before its id and currency change, so the
                // real order's row keeps its own values.
                Map<String, Object> other = new LinkedHashMap<>((Map<String, Object>) rows.get(0));
                other.put("id", "9999");
                other.put("currency", "ETHUSD");
                rows.add(0, other);
            }
            return body;
        });
        try {
            ContractTransactionFragment page = find(contractsTab(), ContractTransactionFragment.class);
            ListView list = page.getView().findViewById(R.id.lv_active_list);
            // One row means the ETHUSD entry was filtered out, so row 0 is this contract's order
            // and the cancel below must remove it.
            waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
            click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_revocation_trust));
            clickInDialog(R.id.tv_makesure);
            waitFor(() -> list.getVisibility() == View.GONE);
            synchronized (server) {
                // Other users' orders are compared with −1, so the check fails only if one of this
                // user's orders is still ACTIVE, or if some order's state is −1.
                for (Market.Order o : btc.orders) assertNotEquals(o.user == u ? Market.ACTIVE : -1, o.state);
            }
        } finally {
            server.route("contract/activeorders", active);
        }
    }

    @Test
    public void aCancelAnsweredAfterTheUserLeftThePageCrashesNothing() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-leave@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(u, btc, Market.BUY, 1, new BigDecimal("20000"), new BigDecimal("100"), 10);
        }
        // the stand-in answers the cancel once the user has left; what the app's calls throw on OkHttp's threads is kept
        CountDownLatch left = new CountDownLatch(1);
        ExchangeServer.Handler remove = server.handler("contract/remove");
        server.route("contract/remove", r -> {
            try {
                // await gives up after 30 seconds, so a test that never counts down cannot block
                // the server thread for ever.
                left.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return remove.handle(r);
        });
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler gathers exceptions that would otherwise end background threads
        // unseen; the earlier handler is kept so it can be put back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            ContractTransactionFragment page = find(contractsTab(), ContractTransactionFragment.class);
            ListView list = page.getView().findViewById(R.id.lv_active_list);
            waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
            // tap is used for both the row's cancel and the dialog's confirm, where the other
            // tests use click.
            AccountFlows.tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_revocation_trust));
            AccountFlows.tap(ContractTesting.inDialog(R.id.tv_makesure));
            // The user leaves while the cancel is still unanswered; only then is the answer
            // released.
            ContractTesting.leave();
            left.countDown();
            // settle lets the late answer reach the app's callbacks before the exceptions are
            // checked.
            AccountFlows.settle();
            assertEquals(Arrays.asList(), thrown);
        } finally {
            // Counting down again is harmless once the latch is at zero, and it frees a waiting
            // handler if the test failed before it was released.
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
            // The earlier remove handler is put back so the route no longer waits on this test's
            // latch.
            server.route("contract/remove", remove);
        }
    }

    /**
     * Seeds a short and a resting limit sell, posts a take-profit for the short, and moves that
     * take-profit from both the full list and the market-surplus filter.
     */
    @Test
    public void aShortsTakeProfitIsMovedFromTheOpenOrdersListedAllOrFiltered() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-pending-tp@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        BigDecimal below;
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            // The user's market sell of 100 opens the short whose take-profit is moved below.
            server.contracts.place(u, btc, Market.SELL, 2, null, new BigDecimal("100"), 10);
            // below is the lower of the entry and the last price, floored to a whole number; an
            // entry of 30000.5 with a last of 30000 gives 30000. Triggers under it are valid for a
            // short.
            below = server.contracts.position(u, btc).price.min(btc.last).setScale(0, RoundingMode.FLOOR);
            // A sell 5000 above the last price finds no buyer and rests, giving the list a second
            // row, the limit order.
            server.contracts.place(u, btc, Market.SELL, 1, btc.last.add(new BigDecimal(5000)), new BigDecimal("10"), 10);
        }
        // the short's take-profit at the mark price, as the position page places it
        assertEquals(200, AccountFlows.post("contract/order", "symbol", "FUTURE_BTCUSD", "type", "6", "side", "1", "amount", "100", "price", "0",
                "leverage", "10", "trigger_price", below.subtract(new BigDecimal(2000)).toPlainString(), "trigger_type", "2", "tp_type", "-1").getInt("code"));
        MainActivity host = contractsTab();
        ((ViewPager) find(host, PerpetualContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(1);
        PendingOrderFragment pending = find(host, PendingOrderFragment.class);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // the take-profit's row, drawn in the view the limit order's row used, shows its trigger's edit icon
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list).findViewById(R.id.iv_trigger).getVisibility());
        // the page has the position's entry price and the mark price it checks against
        Field mark = PendingOrderFragment.class.getDeclaredField("market_price"), entry = PendingOrderFragment.class.getDeclaredField("entryPrice");
        mark.setAccessible(true);
        entry.setAccessible(true);
        // The edit dialog checks the typed trigger against these two prices, so both must be
        // loaded before any move.
        waitFor(() -> {
            try {
                return mark.getDouble(pending) > 0 && entry.getDouble(pending) > 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        // a short's take-profit below its entry and the mark price is valid
        moveTrigger(list, 1, below.subtract(new BigDecimal(1000)).toPlainString());
        // listed alone, the market take-profit is still the order its row's edit icon moves
        click(pending.getView().findViewById(R.id.rl_price_select));
        clickInPopup(R.id.btn_market_surplus);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Filtered, the take-profit is row 0, and its icon must still edit it and not the limit
        // order.
        moveTrigger(list, 0, below.subtract(new BigDecimal(1500)).toPlainString());
    }

    /** Moves the trigger price of the take-profit in the row through its edit icon; the server has it then. */
    private static void moveTrigger(ListView list, int row, String price) throws Exception {
        // The row is built anew from the adapter, so the icon belongs to that position's current
        // order.
        click(list.getAdapter().getView(row, null, list).findViewById(R.id.iv_trigger));
        ((EditText) ContractTesting.inDialog(R.id.et_trigger_price)).setText(price);
        clickInDialog(R.id.tv_dg_sell_in);
        // The server's waiting triggers are read right after the dialog's confirm, and the first
        // one must be the take-profit, type 6, at exactly the typed price.
        JSONArray waiting = AccountFlows.post("contract/activetriggers").getJSONObject("data").getJSONArray("data");
        assertEquals(Arrays.asList(6, price), Arrays.asList(waiting.getJSONObject(0).getInt("type"), waiting.getJSONObject(0).getString("trigger_price")));
    }

    @Test
    public void theLeverageScreenPreviewsAndSetsAPositionsLeverage() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-lever@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("300"), 10);
        }
        MainActivity host = contractsTab();
        ContractTransactionFragment page = find(host, ContractTransactionFragment.class);
        // holding is private and must equal the String "300"; it is filled from the account cache
        // on a worker thread.
        Field holding = ContractTransactionFragment.class.getDeclaredField("holding");
        holding.setAccessible(true);
        // the page reads the position from the account cache on a worker thread
        waitFor(() -> {
            try {
                return "300".equals(holding.get(page));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        click(page.getView().findViewById(R.id.tv_lever));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The screen is opened from the Intent that the order page started.
        ChangeLeverActivity lever = ContractTesting.open(ChangeLeverActivity.class, intent);
        AccountFlows.settle();

        // a point typed first becomes "0." and the screen stays
        ((EditText) lever.findViewById(R.id.et_lever)).setText(".");
        // The field turns a lone point into "0." instead of passing it on.
        assertEquals("0.", ((EditText) lever.findViewById(R.id.et_lever)).getText().toString());
        ((EditText) lever.findViewById(R.id.et_lever)).setText("20");
        click(lever.findViewById(R.id.btn_sure));
        // the preview shows the margin of 300 contracts of 1 USD at the entry price, at 20x
        BigDecimal margin = new BigDecimal(300).divide(server.contracts.position(u, btc).price, 8, RoundingMode.HALF_UP)
                .divide(new BigDecimal(20), 8, RoundingMode.HALF_UP);
        waitFor(() -> margin.toPlainString().equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_bzj)).getText().toString()));
        clickInDialog(R.id.tv_dg_sure);
        waitFor(() -> server.contracts.position(u, btc).leverage == 20);
        // After the change, the server's margin matches the preview at eight decimals.
        assertEquals(margin, server.contracts.position(u, btc).margin.setScale(8, RoundingMode.HALF_UP));
    }

    @Test
    public void anOrdersTakeProfitGoesOnThePositionAndAStopWaitsForItsPrice() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "perp-tp-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "perp-tp@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.credit(maker.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("100"), 10);
        }
        ContractTransactionFragment page = find(contractsTab(), ContractTransactionFragment.class);
        // The available balance and a current price ending in " USD" must both have arrived before
        // that price is parsed.
        waitFor(() -> text(page, R.id.tv_av).startsWith("1") && text(page, R.id.tv_current).endsWith(" USD"));
        BigDecimal last = new BigDecimal(text(page, R.id.tv_current).replace(" USD", ""));

        type(page, R.id.et_warehouse, "100");
        // A limit buy 1000 under the last price, so the take-profit checks below have both a buy
        // price and a last price to compare against.
        type(page, R.id.et_price, last.subtract(new BigDecimal(1000)).toPlainString());
        click(page.getView().findViewById(R.id.tv_sell_in));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ck_profit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_price_profit)).setText(last.subtract(new BigDecimal(1500)).toPlainString());
        clickInDialog(R.id.tv_dg_sell_in);
        // a long's take-profit below its buy price is refused before sending; so is one below the last price, the
        // order-book price a fresh form's take-profit type starts at
        assertEquals(page.getString(R.string.tp_low_c), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_price_profit)).setText(last.subtract(new BigDecimal(500)).toPlainString());
        clickInDialog(R.id.tv_dg_sell_in);
        assertEquals(page.getString(R.string.tp_low_y), ShadowToast.getTextOfLatestToast());
        // The refused order is cancelled; the dialog's cancel sends nothing.
        clickInDialog(R.id.tv_dg_cancel);
        type(page, R.id.et_price, "30000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ck_profit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_price_profit)).setText("33000");
        // At 30000 the buy fills against the maker's resting sell, and its take-profit of 33000
        // goes on the position.
        clickInDialog(R.id.tv_dg_sell_in);
        waitFor(() -> server.contracts.position(u, btc).holding.intValue() == 100);

        click(page.getView().findViewById(R.id.tv_price));
        // btn_market_stop_loss shows the trigger price field used next.
        clickInPopup(R.id.btn_market_stop_loss);
        type(page, R.id.et_trigger_price, "25000");
        type(page, R.id.et_warehouse, "40");
        // tv_sell_out is used for the stop, a sell of 40 of the long's 100 at market once the
        // price falls to 25000.
        click(page.getView().findViewById(R.id.tv_sell_out));
        clickInDialog(R.id.tv_dg_sell_in);

        click(page.getView().findViewById(R.id.tv_trigger_active));
        ListView triggers = page.getView().findViewById(R.id.lv_active_list);
        // Two rows: the stop and the position's take-profit.
        waitFor(() -> triggers.getVisibility() == View.VISIBLE && triggers.getAdapter().getCount() == 2);
        JSONArray waiting = AccountFlows.post("contract/activetriggers").getJSONObject("data").getJSONArray("data");
        // The first waiting trigger is the stop at 25000, of type 4.
        assertEquals("25000", waiting.getJSONObject(0).getString("trigger_price"));
        assertEquals(4, waiting.getJSONObject(0).getInt("type"));
        // placed with no source chosen, the stop takes the order-book price its label starts at
        assertEquals(1, waiting.getJSONObject(0).getInt("trigger_type"));
        // The second is the take-profit at 33000, with tp_type −1.
        assertEquals("33000", waiting.getJSONObject(1).getString("trigger_price"));
        assertEquals(-1, waiting.getJSONObject(1).getInt("tp_type"));
    }

    @Test
    public void marginGoesIntoAPositionAndOutOnlyDownToWhatItsLeverageNeeds() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "perp-margin@example.com", true);
        Market btc = server.market("FUTURE_BTCUSD");
        BigDecimal opened;
        synchronized (server) {
            server.credit(u.id, ExchangeServer.FUTURE, "BTC", "1");
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("100"), 10);
            // The margin is read in the same lock right after the buy, so it is the 10x margin
            // before any change.
            opened = server.contracts.position(u, btc).margin;
        }
        MainActivity host = contractsTab();
        ((ViewPager) find(host, PerpetualContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(2);
        ListView list = find(host, PositionFragment.class).getView().findViewById(R.id.lv_position);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adjustment_margin));
        // the dialog opens on Add: that tab has the chosen look, Reduce the plain one; "Available margin" comes before
        // its figure; the unit holds no "--"
        TextView add = (TextView) ContractTesting.inDialog(R.id.tv_increase), reduce = (TextView) ContractTesting.inDialog(R.id.tv_reduce);
        View available = ContractTesting.inDialog(R.id.tv_free_margin);
        // A difference of 1 means tv_free_margin directly follows tv_balance_cont in their parent.
        assertEquals(java.util.Arrays.asList(0xFFBB8421, 0xFFFFFFFF, R.drawable.zengs_position, R.drawable.zengs_position_white, 1, ""),
                java.util.Arrays.asList(add.getCurrentTextColor(), reduce.getCurrentTextColor(), shadowOf(add.getBackground()).getCreatedFromResId(),
                        shadowOf(reduce.getBackground()).getCreatedFromResId(), ((ViewGroup) available.getParent()).indexOfChild(available)
                                - ((ViewGroup) available.getParent()).indexOfChild(ContractTesting.inDialog(R.id.tv_balance_cont)),
                        ((TextView) ContractTesting.inDialog(R.id.tv_dan)).getText().toString()));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bzj)).setText("0.01");
        clickInDialog(R.id.tv_increase_margin);
        // Adding 0.01 raises the server's margin by exactly that amount.
        waitFor(() -> server.contracts.position(u, btc).margin.compareTo(opened.add(new BigDecimal("0.01"))) == 0);

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adjustment_margin));
        // The dialog opens on Add again, so Reduce is picked each time it is opened.
        clickInDialog(R.id.tv_reduce);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bzj)).setText("0.02");
        clickInDialog(R.id.tv_increase_margin);
        // only what was added above the 10x margin can come out
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("at most 0.01"));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_adjustment_margin));
        clickInDialog(R.id.tv_reduce);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_bzj)).setText("0.01");
        clickInDialog(R.id.tv_increase_margin);
        // Taking out the 0.01 that was added brings the margin back to the opened value exactly.
        waitFor(() -> server.contracts.position(u, btc).margin.compareTo(opened) == 0);
    }
}
