/*
 * Robolectric tests that drive the app's simulated contract screens against an in-process
 * ExchangeServer. Each test gets a server from StandIn.start(), signs users in, and seeds orders
 * straight into server.contracts while holding the server's lock. It then works the screens
 * through the ContractTesting and AccountFlows helpers. Because pages load on their own threads,
 * each step polls with waitFor until the screen text, a private field or the server state has
 * caught up. The private helpers at the end seed a filled long or a resting limit buy, and open
 * the position or pending-orders tab of the simulated page.
 */
package com.albebex.page.contract;

import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.page.contract.ContractTesting.choose;
import static com.albebex.page.contract.ContractTesting.click;
import static com.albebex.page.contract.ContractTesting.clickInDialog;
import static com.albebex.page.contract.ContractTesting.clickInPopup;
import static com.albebex.page.contract.ContractTesting.contractsTab;
import static com.albebex.page.contract.ContractTesting.find;
import static com.albebex.page.contract.ContractTesting.signIn;
import static com.albebex.page.contract.ContractTesting.text;
import static com.albebex.page.contract.ContractTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.assets.UnitFragment;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.contract.view.perpetual.ChangeUnitLeverActivity;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.contract.view.simulated.UnitKActivity;
import com.albebex.page.price.activity.DropFragmentKUnit;
import com.albebex.page.price.activity.SucessListFragmentKUnit;
import com.albebex.page.contract.view.simulated.SimulatedContractFragment;
import com.albebex.page.contract.view.simulated.SimulatedContractTransactionFragment;
import com.albebex.page.contract.view.simulated.SimulatedPendingOrderFragment;
import com.albebex.page.contract.view.simulated.SimulatedPositionFragment;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.stub.exchange.Market;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Simulated contract trading with the simulated (unit) balance every new user gets. */
@RunWith(RobolectricTestRunner.class)
public class SimulatedTradingTest {

    /**
     * Runs after every test, whether it passed or failed, so that screens opened by one test are
     * closed before the next one starts.
     */
    @After
    public void closeScreens() {
        ContractTesting.closeAll();
    }


    @Test
    public void limitOrderOpensAPositionAndAMarketOrderClosesIt() throws Exception {
        // Each test starts its own server, so positions, balances and orders never carry over from
        // one test to another.
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "unit-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "unit@example.com", true);
        Market eth = server.market("UNIT_ETH");
        // Server state is changed and read only inside synchronized(server), which keeps the
        // seeding apart from the server's own threads.
        synchronized (server) {
            // The maker rests a limit sell (type 1) of 10 contracts at 2000 with 10x leverage, so
            // the user's limit buy at the same price has something to fill against.
            server.contracts.place(maker, eth, Market.SELL, 1, new BigDecimal("2000"), new BigDecimal("10"), 10);
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        SimulatedContractTransactionFragment page = find(host, SimulatedContractTransactionFragment.class);
        // The new simulated account shows an available balance starting with 10000; the order form
        // is used only after that value has loaded.
        waitFor(() -> text(page, R.id.tv_av).startsWith("10000"));
        ContractTesting.checkOrderPage(page);

        type(page, R.id.et_warehouse, "10");
        type(page, R.id.et_price, "2000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        ContractTesting.checkConfirmation(false);
        clickInDialog(R.id.tv_dg_sell_in);
        // The fill shows on the server as a holding of 10 contracts; the maker's buy at 2100 is
        // added only afterwards, so it cannot meet the user's first order.
        waitFor(() -> server.contracts.position(u, eth).holding.intValue() == 10);
        synchronized (server) {
            server.contracts.place(maker, eth, Market.BUY, 1, new BigDecimal("2100"), new BigDecimal("10"), 10);
        }

        click(page.getView().findViewById(R.id.tv_price));
        // Switches the price mode in the popup, so the closing order is sent without the typed
        // limit price.
        clickInPopup(R.id.btn_shijia);
        type(page, R.id.et_warehouse, "10");
        click(page.getView().findViewById(R.id.tv_sell_out));
        clickInDialog(R.id.tv_dg_sell_in);
        waitFor(() -> server.contracts.position(u, eth).holding.signum() == 0);
        // the simulated contract is valued as the page computes it: 10 contracts of 1 USD bought at 2000
        // and sold at 2100 gain 10/2000 - 10/2100, less the taker's fees of 0.05% of 10/2000 and of 10/2100
        assertEquals("0.00023810", server.contracts.position(u, eth).realized.setScale(8, BigDecimal.ROUND_HALF_UP).toPlainString());
        // The available balance shows the net gain: 0.0002380952 less fees of 0.0000025 and
        // 0.0000023810 gives 0.0002332, so the balance reads 10000.0002332.
        waitFor(() -> text(page, R.id.tv_av).startsWith("10000.000233"));
        // the assets page's simulated tab values the account's USDT at its USD price, in BTC
        MyAssetsActivity assets = ContractTesting.open(MyAssetsActivity.class, new Intent(host, MyAssetsActivity.class).putExtra("page", 3));
        TextView total = find(assets, UnitFragment.class).getView().findViewById(R.id.btc_toal);
        // The displayed total is read only once it ends with " BTC". It must then match USDT
        // available times getUsdt_btc_rates() to within 0.00000002, which leaves room for the
        // digits the screen rounds off.
        waitFor(() -> total.getText().toString().endsWith(" BTC") && new BigDecimal(total.getText().toString().replace(" BTC", ""))
                .subtract(u.balance(ExchangeServer.UNIT, "USDT").available.multiply(new BigDecimal(assets.getUsdt_btc_rates()))).abs()
                .compareTo(new BigDecimal("0.00000002")) < 0);
        // The account has a balance, so the tv_none view must stay hidden.
        assertEquals(View.GONE, find(assets, UnitFragment.class).getView().findViewById(R.id.tv_none).getVisibility());
    }

    @Test
    public void theKLineScreenChartsTheContractsTrades() throws Exception {
        // A single trade at 2050 is made before the chart opens: the maker's limit sell of 1 meets
        // the user's market buy (type 2, null price).
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "unit-k-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "unit-k@example.com", true);
        Market eth = server.market("UNIT_ETH");
        synchronized (server) {
            server.contracts.place(maker, eth, Market.SELL, 1, new BigDecimal("2050"), new BigDecimal("1"), 10);
            server.contracts.place(u, eth, Market.BUY, 2, null, new BigDecimal("1"), 10);
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        click(find(host, ContractFragment.class).getView().findViewById(R.id.tv_contract_kline));
        // The tap does not open the chart by itself under Robolectric; it only records the intent.
        // The intent is checked here and then launched by hand below.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(UnitKActivity.class.getName(), open.getComponent().getClassName());
        // no period is saved yet: the first open asks for the default 15-minute candles
        List<String> periods = new CopyOnWriteArrayList<>();
        // The recorder is installed before the activity opens, so the very first history request
        // is captured.
        ExchangeServer.Handler history = ContractTesting.recordPeriods(server, periods);
        UnitKActivity k = ContractTesting.open(UnitKActivity.class, open);
        KLineChartView chart = k.findViewById(R.id.kchart_view1);
        try {
            waitFor(() -> ContractKLineTest.candles(chart).size() > 0);
        } finally {
            // Puts back the handler that recordPeriods returned for the history route, even when
            // the wait throws, so requests after this point are no longer recorded.
            server.route("v1/history/millis/*", history);
        }
        // The current price shows the last trade at 2050.
        waitFor(() -> ((TextView) k.findViewById(R.id.tv_current_p)).getText().toString().startsWith("2050"));
        assertEquals("15m", periods.get(0));
        // Uses the same check as the perpetual K-line test: a further trade between the maker and
        // the user must show in the chart.
        ContractKLineTest.followsATrade(chart, eth, maker, u);
        // the title bar's full-screen button opens the landscape chart
        click(AccountFlows.titleButton(k.findViewById(R.id.titlebar), R.string.titlebar_full_screen));
        assertEquals("unitk", shadowOf(k).getNextStartedActivity().getStringExtra("which_page"));
    }

    @Test
    public void aRecreatedKLineScreenKeepsItsDepthAndDealsPages() throws Exception {
        // This test needs no user: it only needs the server running and the saved unit name that
        // the K-line screen reads.
        StandIn.start();
        SPUtils.getInstance().putString("contract_unit", "ETHUSD");
        ActivityController<UnitKActivity> c = Robolectric.buildActivity(UnitKActivity.class).setup();
        AccountFlows.settle();
        // Recreating destroys the activity and builds it again, so the asserts below look at
        // fragments found in the recreated activity.
        c.recreate();
        AccountFlows.settle();
        // The two units come from one resource string split at "_". The first completes the amount
        // column header and the second goes inside the parentheses of the price header.
        String[] units = c.get().getString(R.string.conk_pice).split("_");
        assertEquals(c.get().getString(R.string.transaction_nums) + units[0] + ")",
                ((TextView) find(c.get(), DropFragmentKUnit.class).getView().findViewById(R.id.tv_count)).getText().toString());
        assertEquals(c.get().getString(R.string.success_price) + "(" + units[1] + ")",
                ((TextView) find(c.get(), SucessListFragmentKUnit.class).getView().findViewById(R.id.price)).getText().toString());
        // Finishes the activity's lifecycle, so the recreated screen does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void anEmptyAmountOrTooLittleSimulatedBalanceIsRefusedBeforeSending() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "unit-poor@example.com", true);
        synchronized (server) {
            // Takes 9999.999 from the starting 10000 USDT, which leaves 0.001; the wait below
            // confirms the page shows that figure.
            u.balance(ExchangeServer.UNIT, "USDT").take(new BigDecimal("9999.999"));
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        SimulatedContractTransactionFragment page = find(host, SimulatedContractTransactionFragment.class);
        waitFor(() -> text(page, R.id.tv_av).startsWith("0.001"));

        type(page, R.id.et_price, "2000");
        // With a price but no amount, the page refuses with the contract_house toast.
        click(page.getView().findViewById(R.id.tv_sell_in));
        assertEquals(page.getString(R.string.contract_house), ShadowToast.getTextOfLatestToast());
        // 100 contracts of 1 USD at 2000 with 10x leverage need 100 / 2000 / 10 = 0.005 of the 0.001 left
        type(page, R.id.et_warehouse, "100");
        click(page.getView().findViewById(R.id.tv_sell_in));
        assertEquals(page.getString(R.string.insufficient_available_balance), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Neither refusal may have reached the server: no order in the book may belong to this
            // user.
            for (Market.Order o : server.market("UNIT_ETH").orders) assertNotEquals(u, o.user);
        }
    }

    @Test
    public void anAmountTypedWithAPointIsTakenInWholeContracts() throws Exception {
        ExchangeServer server = StandIn.start();
        signIn(server, "unit-whole@example.com", true);
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        SimulatedContractTransactionFragment page = find(host, SimulatedContractTransactionFragment.class);
        waitFor(() -> text(page, R.id.tv_av).startsWith("10000"));

        type(page, R.id.et_price, "2000");
        // the user types "1.5": the amount field takes digits alone, and the confirmation asks for 15 contracts
        ((EditText) page.getView().findViewById(R.id.et_warehouse)).getText().append("1.5");
        // Uses AccountFlows.tap here, not click, and the field and dialog are read right after it.
        AccountFlows.tap(page.getView().findViewById(R.id.tv_sell_in));
        assertEquals("15", text(page, R.id.et_warehouse));
        assertTrue(((TextView) ContractTesting.inDialog(R.id.tv_what)).getText().toString().endsWith(" 15" + page.getString(R.string.pice) + "ETH"));
    }

    @Test
    public void thePositionPageFollowsThePriceAndClosesAtMarket() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "unit-pos-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "unit-pos@example.com", true);
        Market eth = server.market("UNIT_ETH");
        // Leaves the user long 100 contracts bought at 2000 with 10x leverage.
        fillALong(server, maker, u);
        ListView list = openPositions();

        // another trade moves the price to 2500; the ticker push revalues the long: 100/2000 - 100/2500 ETH
        synchronized (server) {
            // The maker trades with itself: its limit sell at 2500 meets its own market buy, which
            // moves the last price without touching the user's position.
            server.contracts.place(maker, eth, Market.SELL, 1, new BigDecimal("2500"), new BigDecimal("1"), 10);
            server.contracts.place(maker, eth, Market.BUY, 2, null, new BigDecimal("1"), 10);
        }
        // getView(0, null, list) builds a new row from the adapter on each poll, so every check
        // reads the adapter's current data. Worked: 100/2000 - 100/2500 = 0.05 - 0.04 = 0.01.
        waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_yk)).getText().toString().startsWith("0.01"));

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_close_the_postion));
        // Picks the market way of closing in the dialog, so the position closes without a price
        // being typed.
        clickInDialog(R.id.tv_type_shi);
        waitFor(() -> server.contracts.position(u, eth).holding.signum() == 0);
        // With no positions left, the page hides the list.
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void theLeverageScreenPreviewsAndSetsAPositionsLeverage() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "unit-lever-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "unit-lever@example.com", true);
        Market eth = server.market("UNIT_ETH");
        fillALong(server, maker, u);
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        SimulatedContractTransactionFragment page = find(host, SimulatedContractTransactionFragment.class);
        // The page keeps the held amount in a private field, so the test reads it by reflection.
        // The field is compared with the String "100".
        Field holding = SimulatedContractTransactionFragment.class.getDeclaredField("holding");
        holding.setAccessible(true);
        // the page reads the position from the account cache on a worker thread
        waitFor(() -> {
            try {
                return "100".equals(holding.get(page)) && text(page, R.id.tv_lever).equals("10x");
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // once the ticker's mark price of 2000 has come, a refresh values the long at 100 / 2000
        waitFor(() -> text(page, R.id.tv_contract_value).equals("2000.00"));
        // Asks the page to refresh, and settle() lets that refresh finish. Worked:
        // totalPositionPrice is then 100 / 2000 = 0.05, and it must match exactly.
        page.sendStickyMsg5();
        AccountFlows.settle();
        Field value = SimulatedContractTransactionFragment.class.getDeclaredField("totalPositionPrice");
        value.setAccessible(true);
        assertEquals(0.05, value.getDouble(page), 0);
        click(page.getView().findViewById(R.id.tv_lever));
        // Tapping the leverage only records the intent; the leverage screen is then launched from
        // that intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ChangeUnitLeverActivity lever = ContractTesting.open(ChangeUnitLeverActivity.class, intent);
        AccountFlows.settle();

        ((EditText) lever.findViewById(R.id.et_lever)).setText("20");
        // Sure opens a preview dialog first; the new leverage is sent only after tv_dg_sure is
        // tapped.
        click(lever.findViewById(R.id.btn_sure));
        // the preview shows the margin of 100 contracts of 1 USD at 2000, at 20x: 100 / 2000 / 20
        waitFor(() -> "0.00250000".equals(((TextView) ContractTesting.inDialog(R.id.tv_bzj)).getText().toString()));
        clickInDialog(R.id.tv_dg_sure);
        // The server must hold leverage 20 before the page is expected to show 20x.
        waitFor(() -> server.contracts.position(u, eth).leverage == 20);
        waitFor(() -> text(page, R.id.tv_lever).equals("20x"));
    }

    @Test
    public void thePendingOrdersPageListsAnOpenOrderAndCancelsIt() throws Exception {
        ExchangeServer server = StandIn.start();
        // The user's limit buy at 1000 has no seller at that price, so it stays active.
        ExchangeServer.User u = restALimitBuy(server, "unit-pending@example.com");
        Market eth = server.market("UNIT_ETH");
        SimulatedPendingOrderFragment pending = openPending(1);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_revocation_trust));
        clickInDialog(R.id.tv_makesure);
        // With its only order cancelled, the page hides the list and shows the tv_none view.
        waitFor(() -> list.getVisibility() == View.GONE && pending.getView().findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        synchronized (server) {
            // The user's orders must no longer be Market.ACTIVE. Any other user's order is
            // compared with -1 instead, so only this user's orders are really checked.
            for (Market.Order o : eth.orders) assertNotEquals(o.user == u ? Market.ACTIVE : -1, o.state);
        }
    }

    @Test
    public void thePendingOrdersPageListsMoreThanTenOpenOrders() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = restALimitBuy(server, "unit-eleven@example.com");
        synchronized (server) {
            // Ten more limit buys on top of the first give eleven active orders.
            for (int i = 0; i < 10; i++)
                server.contracts.place(u, server.market("UNIT_ETH"), Market.BUY, 1, new BigDecimal("1000"), new BigDecimal("10"), 10);
        }
        // The wait inside openPending passes only when the adapter holds all 11 rows.
        openPending(11);
    }

    @Test
    public void aFilteredPendingOrderHasItsOwnTriggerPriceChanged() throws Exception {
        ExchangeServer server = StandIn.start();
        restALimitBuy(server, "unit-filter@example.com");
        // a market stop-loss that sells 10 once the price falls to 1500
        AccountFlows.post("unit/order", "name", "ETHUSD", "side", "2", "type", "4", "amount", "10",
                "trigger_price", "1500", "trigger_type", "1", "leverage", "10");
        // Unfiltered, the page lists two orders: the limit buy and the stop-loss.
        SimulatedPendingOrderFragment pending = openPending(2);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);

        // filtered to market stop-losses, the one row's trigger edit changes that order, not the limit order listed first under "all"
        click(pending.getView().findViewById(R.id.rl_price_select));
        clickInPopup(R.id.btn_market_stop_loss);
        // The filter leaves exactly one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_trigger));
        ((EditText) ContractTesting.inDialog(R.id.et_trigger_price)).setText("1400");
        clickInDialog(R.id.tv_dg_sell_in);
        // The server's active triggers are read back. The first one must now carry the 1400 typed
        // into the dialog.
        assertEquals("1400", AccountFlows.post("unit/activetriggers").getJSONObject("data").getJSONArray("data")
                .getJSONObject(0).getString("trigger_price"));
    }

    @Test
    public void aLeadingZeroInAPositionsTakeProfitIsCutToZero() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "unit-tp-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "unit-tp@example.com", true);
        fillALong(server, maker, u);
        ListView list = openPositions();

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_profit_loss));
        EditText tp = (EditText) ContractTesting.inDialog(R.id.et_price_profit);
        // setText applies the field's filters and listeners right away, so the field can be
        // checked on the next line without waiting.
        tp.setText("05");
        assertEquals("0", tp.getText().toString());
    }

    /** Fills the user's market long of 100 contracts against the maker's sell at 2000. */
    private static void fillALong(ExchangeServer server, ExchangeServer.User maker, ExchangeServer.User u) {
        Market eth = server.market("UNIT_ETH");
        synchronized (server) {
            // The sell is placed first, so the user's market buy (type 2, null price) finds it
            // resting in the book and fills all 100 contracts at 2000.
            server.contracts.place(maker, eth, Market.SELL, 1, new BigDecimal("2000"), new BigDecimal("100"), 10);
            server.contracts.place(u, eth, Market.BUY, 2, null, new BigDecimal("100"), 10);
        }
    }

    /** Signs in the user and rests its limit buy of 10 contracts at 1000. */
    private static ExchangeServer.User restALimitBuy(ExchangeServer server, String email) throws Exception {
        ExchangeServer.User u = signIn(server, email, true);
        synchronized (server) {
            // A limit buy (type 1) of 10 contracts at 1000, with 10x leverage.
            server.contracts.place(u, server.market("UNIT_ETH"), Market.BUY, 1, new BigDecimal("1000"), new BigDecimal("10"), 10);
        }
        return u;
    }

    /** The simulated position page's list, once it shows the one position. */
    private static ListView openPositions() {
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        ((ViewPager) find(host, SimulatedContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(2);
        ListView list = find(host, SimulatedPositionFragment.class).getView().findViewById(R.id.lv_position);
        // Waits for a set adapter with exactly one row. An empty list or an adapter that has not
        // loaded yet keeps the wait going.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    /** The simulated pending-orders page, once its list shows the given number of orders. */
    private static SimulatedPendingOrderFragment openPending(int rows) {
        MainActivity host = contractsTab();
        choose(host, R.id.btn_unit);
        ((ViewPager) find(host, SimulatedContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(1);
        SimulatedPendingOrderFragment pending = find(host, SimulatedPendingOrderFragment.class);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        // The wait needs an exact row count, so a page that lists fewer or more orders than
        // expected never passes.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return pending;
    }
}
