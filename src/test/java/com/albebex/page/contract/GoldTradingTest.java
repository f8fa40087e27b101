/*
 * Drives the gold contract screens under Robolectric against an ExchangeServer that each test
 * starts and seeds inside synchronized (server) blocks, crediting USDT and placing orders straight
 * into its contract book. Tests reach the pages by choosing the gold button on the Contracts tab,
 * act through ContractTesting's clicks, dialogs and popups, and poll with waitFor until the
 * server's positions or the views show the expected figures. The private helpers seed a filled
 * long or a resting limit buy, then open the order, position or pending-order page once its data
 * has arrived. The row-layout checks come from PerpetualTradingTest, and closeScreens runs after
 * every test.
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.chart.huobi.KLineChartAdapter;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.contract.view.gold.GoldContractFragment;
import com.albebex.page.contract.view.gold.GoldKActivity;
import com.albebex.page.contract.view.gold.GoldPendingOrderFragment;
import com.albebex.page.contract.view.gold.GoldPositionFragment;
import com.albebex.page.contract.view.gold.GoldContractTransactionFragment;
import com.albebex.page.contract.view.perpetual.ChangeMixLeverActivity;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.myassets.MyAssetsActivity;
import com.albebex.page.mine.myassets.assets.GoldFragment;
import com.albebex.testing.AccountFlows;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.Market;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Gold contract trading: opening and closing are separate sides (open long 1, close long 3). */
@RunWith(RobolectricTestRunner.class)
public class GoldTradingTest {

    /**
     * Runs after each test so screens left open by one test cannot carry their state or pending
     * work into the next.
     */
    @After
    public void closeScreens() {
        ContractTesting.closeAll();
    }


    /**
     * Makes one round trip: a resting maker sell at 30000 fills the user's limit buy of 10, a
     * maker buy at 31000 then takes the user's market close, and the profit is checked on the
     * server, on the order page and on the assets page.
     */
    @Test
    public void limitOrderOpensALongAndAMarketCloseEndsIt() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "mix-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "mix@example.com", true);
        Market btc = server.market("MIX_BTC");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "1000");
            server.credit(maker.id, ExchangeServer.MIX, "USDT", "1000");
            // The maker's sell rests in the book, so the user's limit buy at the same price below
            // can fill against it at once.
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("10"), 10);
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_gold);
        GoldContractTransactionFragment page = find(host, GoldContractTransactionFragment.class);
        // Waiting for the credited 1000 to show means the page has read the account before any
        // order is typed.
        waitFor(() -> text(page, R.id.tv_av).startsWith("1000"));
        ContractTesting.checkOrderPage(page);
        // gold's margin currency stands in its panel, the price's unit just after the price, each cost's caption just
        // before it
        View v = page.getView();
        assertSame(v.findViewById(R.id.rl_trans_type), v.findViewById(R.id.tv_trans_type).getParent());
        // Each pair is a view and the view that must follow it directly in the same parent, so the
        // second's child index is always the first's plus one.
        for (int[] pair : new int[][]{{R.id.et_price, R.id.tv_price_unit}, {R.id.second_ben, R.id.tv_in_end}, {R.id.first_ben, R.id.tv_out_end}}) {
            ViewGroup row = (ViewGroup) v.findViewById(pair[0]).getParent();
            assertEquals(row.indexOfChild(v.findViewById(pair[0])) + 1, row.indexOfChild(v.findViewById(pair[1])));
        }

        type(page, R.id.et_warehouse, "10");
        type(page, R.id.et_price, "30000");
        // With amount and price filled, tv_sell_in opens the confirmation dialog; the order is
        // sent only by the dialog's own button.
        click(page.getView().findViewById(R.id.tv_sell_in));
        // the confirmation's cost is the page's cost, with no placeholder after it
        assertEquals(text(page, R.id.tv_in_end).trim(), ((TextView) ContractTesting.inDialog(R.id.tv_10)).getText().toString());
        ContractTesting.checkConfirmation(false);
        clickInDialog(R.id.tv_dg_sell_in);
        // A holding of 10 means the limit buy matched the maker's sell. The maker's 31000 buy is
        // placed only after that, so it sits on the book for the market close below.
        waitFor(() -> server.contracts.position(u, btc).holding.intValue() == 10);
        synchronized (server) {
            server.contracts.place(maker, btc, Market.BUY, 1, new BigDecimal("31000"), new BigDecimal("10"), 10);
        }

        // The tv_open_warehouse popup switches the page to its closing mode, which relabels both
        // buttons and their amount fields.
        click(page.getView().findViewById(R.id.tv_open_warehouse));
        clickInPopup(R.id.btn_flat);
        // the green button (side 4) closes a short, the red one (side 3) a long; each checks its side's holding
        assertEquals("Close short", text(page, R.id.tv_sell_in));
        assertEquals("Close long", text(page, R.id.tv_sell_out));
        // The closable amounts come from the position: 10 for the long and 0 for the short that is
        // not held, which is why the close-short attempt below is refused.
        waitFor(() -> text(page, R.id.tv_out_end).equals("10") && text(page, R.id.tv_in_end).equals("0"));
        click(page.getView().findViewById(R.id.tv_price));
        // btn_shijia picks the market kind, so the close needs no price and fills against the
        // maker's resting 31000 buy.
        clickInPopup(R.id.btn_shijia);
        type(page, R.id.et_warehouse, "10");
        click(page.getView().findViewById(R.id.tv_sell_in));
        // Closing the short is checked against its holding of 0 and refused on the page with a
        // toast, before any confirmation dialog opens.
        assertEquals("You cannot close more than you hold.", ShadowToast.getTextOfLatestToast());
        click(page.getView().findViewById(R.id.tv_sell_out));
        // a market order's confirmation shows no order-price row
        assertFalse(ContractTesting.inDialog(R.id.tv_wt_price).isShown());
        // checkConfirmation is given true here and false for the limit order above.
        ContractTesting.checkConfirmation(true);
        clickInDialog(R.id.tv_dg_sell_in);
        // A holding of zero means the market sell of 10 filled in full against the maker's buy.
        waitFor(() -> server.contracts.position(u, btc).holding.signum() == 0);
        // 10 contracts of 0.0001 BTC bought at 30000 and sold at 31000, less the taker's fees of 0.05% of 30 and of 31 USDT
        assertEquals("1", server.contracts.position(u, btc).realized.stripTrailingZeros().toPlainString());
        // The balance folds in the fees that the realized figure leaves out: 1000 + 1 − 0.015 −
        // 0.0155 = 1000.9695.
        waitFor(() -> text(page, R.id.tv_av).startsWith("1000.9695"));
        // the assets page's gold tab shows the gold account's USDT
        MyAssetsActivity assets = ContractTesting.open(MyAssetsActivity.class, new Intent(host, MyAssetsActivity.class).putExtra("page", 4));
        // GoldFragment is looked up inside the assets screen, not inside the Contracts tab's host.
        ListView rows = find(assets, GoldFragment.class).getView().findViewById(R.id.list_assets);
        // The row's value is compared with its separators removed and at eight decimals, so
        // 1000.9695 must read 1000.96950000.
        waitFor(() -> rows.getAdapter().getCount() == 1
                && ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_value)).getText().toString().replace(",", "").equals("1000.96950000"));
        // With one account row listed, the empty-list placeholder must be gone.
        assertEquals(View.GONE, find(assets, GoldFragment.class).getView().findViewById(R.id.tv_none).getVisibility());
        // the row reads its account first, then each caption before its value
        View row = rows.getAdapter().getView(0, null, rows);
        ViewGroup lines = (ViewGroup) row.findViewById(R.id.tv_name).getParent();
        int[] order = {R.id.tv_name, R.id.tv_value, R.id.tv_pice1, R.id.tv_wei, R.id.tv_pice2, R.id.tv_cang, R.id.tv_pice3, R.id.tv_ke, R.id.tv_pice4, R.id.tv_bao, R.id.tv_pice5, R.id.tv_weituo};
        // Every id must stand at exactly its index in the shared parent, so adding any view before
        // one of them breaks this check.
        for (int i = 0; i < order.length; i++) assertEquals(i, lines.indexOfChild(row.findViewById(order[i])));
        assertEquals("", ((TextView) row.findViewById(R.id.tv_per)).getText().toString());
    }

    /**
     * Checks the chart screen: the period of its first history request, the latest price, the sign
     * and look of the 24h change after trades on both sides of the day's open, and the full-screen
     * launch.
     */
    @Test
    public void theKLineScreenChartsTheContractsTrades() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "mix-k-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "mix-k@example.com", true);
        Market btc = server.market("MIX_BTC");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "100");
            server.credit(maker.id, ExchangeServer.MIX, "USDT", "100");
            // A maker sell at 30500 and the user's market buy of 1 make a trade, which gives the
            // chart a candle and the screen its 30500 last price.
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30500"), new BigDecimal("1"), 10);
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("1"), 10);
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_gold);
        click(find(host, ContractFragment.class).getView().findViewById(R.id.tv_contract_kline));
        // Robolectric only records the started Intent; the test opens GoldKActivity itself with
        // that Intent, after the history route is set up to record periods.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(GoldKActivity.class.getName(), open.getComponent().getClassName());
        // no period is saved yet: the first open asks for the default 15-minute candles
        List<String> periods = new CopyOnWriteArrayList<>();
        // Requests arrive off the main thread, hence the copy-on-write list. The handler returned
        // here is put back on the history route in the finally block, whether or not the wait
        // succeeds.
        ExchangeServer.Handler history = ContractTesting.recordPeriods(server, periods);
        GoldKActivity k = ContractTesting.open(GoldKActivity.class, open);
        // mAdapter is private, so it is read by reflection; a count above zero means the first
        // history answer has been drawn, so periods holds at least one entry.
        Field candles = GoldKActivity.class.getDeclaredField("mAdapter");
        candles.setAccessible(true);
        try {
            waitFor(() -> {
                try {
                    return ((KLineChartAdapter) candles.get(k)).getCount() > 0;
                } catch (IllegalAccessException e) {
                    // Field.get throws a checked exception that the waitFor lambda cannot pass on,
                    // so it is rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            });
        } finally {
            server.route("v1/history/millis/*", history);
        }
        assertEquals("15m", periods.get(0));
        waitFor(() -> ((TextView) k.findViewById(R.id.tv_current_p)).getText().toString().startsWith("30500"));
        // a fall below the day's open, then a rise above it: the rise sheds the fall's red border and colour
        TextView change = k.findViewById(R.id.tv_24change), increment = k.findViewById(R.id.tv_baifen);
        // The day's open is derived as last minus the 24h increment: a last of 30500 with an
        // increment of 500 gives 30000, so the trades below land at 29900 and then at 30100.
        BigDecimal dayOpen = btc.last.subtract(new BigDecimal((String) btc.ticker().get("increment_24h"))), hundred = new BigDecimal("100");
        synchronized (server) {
            // The maker's sell rests at dayOpen − 100 and the user's market buy of 1 takes it,
            // making that price the last one.
            server.contracts.place(maker, btc, Market.SELL, 1, dayOpen.subtract(hundred), BigDecimal.ONE, 10);
            server.contracts.place(u, btc, Market.BUY, 2, null, BigDecimal.ONE, 10);
        }
        waitFor(() -> change.getText().toString().startsWith("-"));
        synchronized (server) {
            // The same pair of orders with the sides swapped moves the last price to dayOpen +
            // 100.
            server.contracts.place(maker, btc, Market.BUY, 1, dayOpen.add(hundred), BigDecimal.ONE, 10);
            server.contracts.place(u, btc, Market.SELL, 2, null, BigDecimal.ONE, 10);
        }
        waitFor(() -> change.getText().toString().startsWith("+"));
        assertNotEquals(k.getColor(R.color.left_text_red), increment.getCurrentTextColor());
        // The background may be absent or drawn from some other resource; only the red border
        // drawable fails the check.
        assertTrue(change.getBackground() == null || shadowOf(change.getBackground()).getCreatedFromResId() != R.drawable.byn_border_red);
        // the title bar's full-screen button opens the landscape chart
        click(AccountFlows.titleButton(k.findViewById(R.id.titlebar), R.string.titlebar_full_screen));
        // The landscape chart is told which screen opened it through the which_page extra.
        assertEquals("goldk", shadowOf(k).getNextStartedActivity().getStringExtra("which_page"));
    }

    /**
     * Each bad order is refused on the page with a toast, and at the end the server's book is
     * checked to hold nothing of this user.
     */
    @Test
    public void tooLittleMarginOrClosingMoreThanIsHeldIsRefusedBeforeSending() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "mix-poor@example.com", true);
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "10");
        }
        MainActivity host = contractsTab();
        choose(host, R.id.btn_gold);
        GoldContractTransactionFragment page = find(host, GoldContractTransactionFragment.class);
        // The available balance of 10 has to arrive before the margin check can compare against
        // it.
        waitFor(() -> text(page, R.id.tv_av).startsWith("10"));

        type(page, R.id.et_price, "30000");
        click(page.getView().findViewById(R.id.tv_sell_in));
        // No amount has been typed yet, so the contract_house message is shown instead of a
        // confirmation.
        assertEquals(page.getString(R.string.contract_house), ShadowToast.getTextOfLatestToast());
        // 100 contracts of 0.0001 BTC at 30000 with 10x leverage need 30 USDT of margin
        type(page, R.id.et_warehouse, "100");
        click(page.getView().findViewById(R.id.tv_sell_in));
        assertEquals(page.getString(R.string.insufficient_available_balance), ShadowToast.getTextOfLatestToast());
        // closing 10 of a long that is not held
        click(page.getView().findViewById(R.id.tv_open_warehouse));
        clickInPopup(R.id.btn_flat);
        type(page, R.id.et_warehouse, "10");
        click(page.getView().findViewById(R.id.tv_sell_out));
        // No long is held, so closing 10 is refused with flat_position.
        assertEquals(page.getString(R.string.flat_position), ShadowToast.getTextOfLatestToast());
        // typed "1.5", the amount field takes digits alone: closing 15 is refused the same way
        EditText amount = page.getView().findViewById(R.id.et_warehouse);
        // The text is replaced through the field's Editable, so the field's own input handling
        // decides what remains.
        amount.getText().clear();
        amount.getText().append("1.5");
        ShadowToast.reset();
        AccountFlows.tap(page.getView().findViewById(R.id.tv_sell_out));
        // The amount and the toast are compared together, so a failure shows both at once.
        assertEquals(Arrays.asList("15", page.getString(R.string.flat_position)), Arrays.asList(amount.getText().toString(), ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            // The market's order list holds no order from this user, so none of the refused
            // attempts reached the server.
            for (Market.Order o : server.market("MIX_BTC").orders) assertNotEquals(u, o.user);
        }
    }

    /**
     * Opens the leverage screen from the order page, checks the presets it is given and the margin
     * it previews at 20x, then confirms the change on the server.
     */
    @Test
    public void theLeverageScreenPreviewsTheLongsMarginAndSetsIt() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User u = signIn(server, "mix-lever@example.com", true);
        Market btc = server.market("MIX_BTC");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "100");
            // The user's market buy of 10 at 10x gives the long whose entry price the margin
            // preview below is based on.
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("10"), 10);
        }
        MainActivity host = contractsTab();
        GoldContractTransactionFragment page = orderPageHoldingTen(host);
        // the contract's terms in its margin coin give the page its units and the leverage screen its presets;
        // they come with the contract list, a request of their own
        waitFor(() -> "USDT".equals(text(page, R.id.tv_price_unit)));
        // The leverage screen is started through an Intent; the presets travel as a
        // comma-separated extra.
        click(page.getView().findViewById(R.id.tv_lever));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("1,2,3,5,10,20,50,100", intent.getStringExtra("changeLeverages"));
        ChangeMixLeverActivity lever = ContractTesting.open(ChangeMixLeverActivity.class, intent);
        // settle lets the newly opened screen finish its pending work before the leverage is
        // typed.
        AccountFlows.settle();

        ((EditText) lever.findViewById(R.id.et_lever)).setText("20");
        click(lever.findViewById(R.id.btn_sure));
        // the long's margin at 20x: 10 contracts of 0.0001 BTC at the entry price, divided by 20
        BigDecimal margin = new BigDecimal("0.001").multiply(server.contracts.position(u, btc).price)
                .divide(new BigDecimal(20), 4, RoundingMode.HALF_UP);
        // The preview is the notional divided by the leverage at four decimals: an entry of 30000
        // gives 0.001 × 30000 = 30, and 30 / 20 = 1.5000.
        waitFor(() -> margin.toPlainString().equals(((TextView) ContractTesting.inDialog(R.id.tv_bzj)).getText().toString()));
        clickInDialog(R.id.tv_dg_sure);
        // The server's position carries the new leverage only after the dialog's sure button.
        waitFor(() -> server.contracts.position(u, btc).leverage == 20);
    }

    @Test
    public void theOrderPageMovesALongsStopLoss() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "mix-sl-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "mix-sl@example.com", true);
        // fillALong leaves a long of 10 bought at 30000, which the stop-loss posted below
        // protects.
        fillALong(server, maker, u);
        // the long's stop-loss: sell the 10 at market once the last price falls to 28000
        AccountFlows.post("mix/order", "name", "BTCUSDT", "type", "4", "side", "2", "trigger_price", "28000",
                "trigger_type", "1", "amount", "10", "leverage", "10", "sl_type", "-1");
        GoldContractTransactionFragment page = orderPageHoldingTen(contractsTab());
        // A current price of 30000 shows the page has the market's last trade before the triggers
        // are listed.
        waitFor(() -> text(page, R.id.tv_current).startsWith("30000"));
        // tv_trigger_active switches the lower list to the waiting trigger orders.
        click(page.getView().findViewById(R.id.tv_trigger_active));
        ListView orders = page.getView().findViewById(R.id.lv_active_list);
        waitFor(() -> orders.getAdapter().getCount() == 1);
        // 29000 lies between the liquidation price and the long's entry at 30000
        click(orders.getAdapter().getView(0, null, orders).findViewById(R.id.iv_trigger));
        ((EditText) ContractTesting.inDialog(R.id.et_trigger_price)).setText("29000");
        clickInDialog(R.id.tv_dg_sell_in);
        // Still one row, now at 29000: the edit moved the existing stop-loss instead of adding
        // another.
        waitFor(() -> orders.getAdapter().getCount() == 1 && ((TextView) orders.getAdapter().getView(0, null, orders)
                .findViewById(R.id.tv_trigger)).getText().toString().replace(",", "").startsWith("29000"));
    }

    @Test
    public void thePositionPageClosesALongAtMarket() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "mix-pos-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "mix-pos@example.com", true);
        Market btc = server.market("MIX_BTC");
        fillALong(server, maker, u);
        ListView list = openPositions();
        // The gold position row is held to the same panel layout as the perpetual one.
        PerpetualTradingTest.positionRowPanels(list.getAdapter().getView(0, null, list));

        // another trade moves the price to 31000; its ticker revalues the long and gives the close dialog its price
        synchronized (server) {
            // The maker trades with itself at 31000 (a resting sell, then its own market buy),
            // which moves the last price without touching the user's long.
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("31000"), new BigDecimal("1"), 10);
            server.contracts.place(maker, btc, Market.BUY, 2, null, new BigDecimal("1"), 10);
        }
        // 10 contracts of 0.0001 BTC bought at 30000, now at 31000
        waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_yk)).getText().toString().startsWith("1.00"));
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_close_the_postion));
        // tv_type_shi picks the market close in the dialog, so no price has to be typed.
        clickInDialog(R.id.tv_type_shi);
        waitFor(() -> server.contracts.position(u, btc).holding.signum() == 0);
        // With the position gone, the list itself is hidden.
        waitFor(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void thePositionPageSetsALongsTakeProfit() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User maker = signIn(server, "mix-tp-maker@example.com", true);
        ExchangeServer.User u = signIn(server, "mix-tp@example.com", true);
        fillALong(server, maker, u);
        ListView list = openPositions();
        // the row's take-profit / stop-loss panel opens the dialog for the long's 10 contracts
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_profit_loss));
        // ck_profit has to be ticked before the take-profit price is sent with the dialog.
        click(ContractTesting.inDialog(R.id.ck_profit));
        ((EditText) ContractTesting.inDialog(R.id.et_price_profit)).setText("32000");
        clickInDialog(R.id.tv_dg_sell_in);
        // The row's take-profit figure is compared with its separators removed.
        waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_profit)).getText().toString().replace(",", "").startsWith("32000"));
    }

    @Test
    public void thePendingOrdersPageListsAnOpenOrderAndCancelsIt() throws Exception {
        ExchangeServer server = StandIn.start();
        // The limit buy of 10 at 20000 finds no seller, so it stays open and is the one row
        // listed.
        ExchangeServer.User u = restALimitBuy(server, "mix-pending@example.com");
        Market btc = server.market("MIX_BTC");
        GoldPendingOrderFragment pending = openPending(1);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        // The gold pending row is held to the same panel layout as the perpetual one.
        PerpetualTradingTest.pendingRowPanels(list.getAdapter().getView(0, null, list));
        // the order-kind filter's Cancel comes after the kinds
        click(pending.getView().findViewById(R.id.rl_price_select));
        ViewGroup kinds = (ViewGroup) AccountFlows.lastPop();
        // Cancel must be the popup's last child.
        assertEquals(kinds.getChildCount() - 1, kinds.indexOfChild(kinds.findViewById(R.id.btn_cancle)));
        clickInPopup(R.id.btn_cancle);

        click(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_revocation_trust));
        clickInDialog(R.id.tv_makesure);
        waitFor(() -> list.getVisibility() == View.GONE && pending.getView().findViewById(R.id.tv_none).getVisibility() == View.VISIBLE);
        synchronized (server) {
            // Other users' orders are compared with −1, so the check fails only if one of this
            // user's orders is still ACTIVE, or if some order's state is −1.
            for (Market.Order o : btc.orders) assertNotEquals(o.user == u ? Market.ACTIVE : -1, o.state);
        }
    }

    @Test
    public void aFilteredPendingListEditsTheTriggerOrderTapped() throws Exception {
        ExchangeServer server = StandIn.start();
        // The limit buy rests alongside the stop-limit order posted next, so the unfiltered list
        // holds two rows.
        restALimitBuy(server, "mix-pending-edit@example.com");
        // a stop-limit order: buy 5 at 20000 once the price falls to 25000
        AccountFlows.post("mix/order", "name", "BTCUSDT", "type", "3", "side", "1", "price", "20000",
                "trigger_price", "25000", "amount", "5", "leverage", "10");
        GoldPendingOrderFragment pending = openPending(2);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        // shown alone, the stop-limit order is the first row; its edit works on it, not on the limit order
        click(pending.getView().findViewById(R.id.rl_price_select));
        // Filtered to stop-limit orders, only the posted trigger order stays, and it becomes row
        // 0.
        clickInPopup(R.id.btn_stop_limit);
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_trigger));
        // The dialog shows the trigger of 25000, which shows that the tapped row's order was
        // opened and not the limit order.
        assertEquals("25000", ((TextView) ContractTesting.inDialog(R.id.tv_current_price)).getText().toString());
        ((EditText) ContractTesting.inDialog(R.id.et_trigger_price)).setText("26000");
        clickInDialog(R.id.tv_dg_sell_in);
        // One row at 26000 means the trigger order was moved in place.
        waitFor(() -> list.getAdapter().getCount() == 1 && ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_trigger)).getText().toString().replace(",", "").startsWith("26000"));
    }

    /** Gives both 1000 USDT and fills the user's market long of 10 contracts against the maker's sell at 30000. */
    private static void fillALong(ExchangeServer server, ExchangeServer.User maker, ExchangeServer.User u) {
        Market btc = server.market("MIX_BTC");
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "1000");
            server.credit(maker.id, ExchangeServer.MIX, "USDT", "1000");
            server.contracts.place(maker, btc, Market.SELL, 1, new BigDecimal("30000"), new BigDecimal("10"), 10);
            server.contracts.place(u, btc, Market.BUY, 2, null, new BigDecimal("10"), 10);
        }
    }

    /** Signs in the user with 100 USDT and rests its limit buy of 10 contracts at 20000. */
    private static ExchangeServer.User restALimitBuy(ExchangeServer server, String email) throws Exception {
        ExchangeServer.User u = signIn(server, email, true);
        synchronized (server) {
            server.credit(u.id, ExchangeServer.MIX, "USDT", "100");
            // No one sells at 20000, so the limit buy stays open with 10 contracts.
            server.contracts.place(u, server.market("MIX_BTC"), Market.BUY, 1, new BigDecimal("20000"), new BigDecimal("10"), 10);
        }
        return u;
    }

    /** The gold order page, once it has read the long of 10 contracts from the account cache on a worker thread. */
    private static GoldContractTransactionFragment orderPageHoldingTen(MainActivity host) throws Exception {
        choose(host, R.id.btn_gold);
        GoldContractTransactionFragment page = find(host, GoldContractTransactionFragment.class);
        // dHolding is private; String.valueOf turns whatever it holds, null included, into text,
        // so the wait ends only once it reads exactly "10".
        Field held = GoldContractTransactionFragment.class.getDeclaredField("dHolding");
        held.setAccessible(true);
        waitFor(() -> {
            try {
                return "10".equals(String.valueOf(held.get(page)));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return page;
    }

    /** The gold position page's list, once it shows the one position. */
    private static ListView openPositions() {
        MainActivity host = contractsTab();
        choose(host, R.id.btn_gold);
        ((ViewPager) find(host, GoldContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(2);
        ListView list = find(host, GoldPositionFragment.class).getView().findViewById(R.id.lv_position);
        // The adapter may still be null while the page loads, so it is checked before its count.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }

    /** The gold pending-orders page, once its list shows the given number of orders. */
    private static GoldPendingOrderFragment openPending(int rows) {
        MainActivity host = contractsTab();
        choose(host, R.id.btn_gold);
        ((ViewPager) find(host, GoldContractFragment.class).getView().findViewById(R.id.viewpager_myindent)).setCurrentItem(1);
        GoldPendingOrderFragment pending = find(host, GoldPendingOrderFragment.class);
        ListView list = pending.getView().findViewById(R.id.lv_active_list);
        // rows lets a caller wait for more than one order, as the filtered test does with two.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return pending;
    }
}
