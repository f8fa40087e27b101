/*
 * Robolectric tests that open the contract side menu's record screens: bill, closed profit, trade
 * and order history, funding rate and market overview. Each test first builds state on the
 * exchange server behind TradingEnv: credits, transfers sent through post, and contract orders
 * placed for signed-in users. It then sets MyApplication.chooseContract and, where the screen
 * reads one, the SPUtils contract key, because both are shared static state that a screen reads
 * when it starts. It builds the activity and uses waitFor until the list's adapter reaches the
 * expected count, since rows arrive asynchronously, and only then reads row text.
 */
package com.albebex.page.contract;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.albebex.testing.TradingEnv;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.contract.view.drawlayout.ConBillActivity;
import com.albebex.page.contract.view.drawlayout.ConFundrateActivity;
import com.albebex.page.contract.view.drawlayout.ConHistoryActivity;
import com.albebex.page.contract.view.drawlayout.ConMarketviewActivity;
import com.albebex.page.contract.view.drawlayout.ConTrustActivity;
import com.albebex.page.contract.view.drawlayout.YingKuiActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.Market;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.albebex.testing.TradingEnv.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contract side menu's record screens list what the stand-in recorded for the user. */
@RunWith(RobolectricTestRunner.class)
public class ContractRecordsTest {

    /**
     * Runs once before every test in the class, so the server and whatever the tests leave on it
     * are shared by all of them.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void billListsTransfersIntoAndOutOfTheSimulatedAccount() throws Exception {
        String id = TradingEnv.login();
        // The 1000 USDT credited to spot covers the 300 moved out of it below.
        TradingEnv.server().credit(id, "spot", "USDT", "1000");
        // Account "2" to "5" is the transfer into the simulated account (its row reads
        // conBill_int), and the next line moves 100 back, so the list holds two rows, newest
        // first.
        post(TradingEnv.token(), "account/balance/transfer/self", "currency", "USDT", "from", "2", "to", "5", "amount", "300");
        post(TradingEnv.token(), "account/balance/transfer/self", "currency", "USDT", "from", "5", "to", "2", "amount", "100");
        // 1 selects the simulated contract family, the same value the other simulated-contract
        // tests use.
        MyApplication.chooseContract = 1;

        // setup() drives the activity through create, start and resume, so the screen's first
        // request is already under way.
        ConBillActivity activity = Robolectric.buildActivity(ConBillActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_bill);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A null convertView makes the adapter inflate a fresh row view for each position.
        View newest = list.getAdapter().getView(0, null, list), first = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.conBill_out), text(newest, R.id.tv_operation));
        assertEquals("100.0000", text(newest, R.id.tv_num));
        // new users hold 10000 USDT in the simulated account: 10000 + 300 - 100
        assertEquals("10200.0000", text(newest, R.id.tv_balance));
        assertEquals(activity.getString(R.string.conBill_int), text(first, R.id.tv_operation));
        assertEquals("USDT", text(first, R.id.tv_currecy));
        // nothing fills a row's fee
        assertEquals("", text(first, R.id.tv_fee));
    }

    @Test
    public void billAsksAgainForAPageTheServerRefused() throws Exception {
        // Eleven transfers are one more than a page of 10, so a second page exists to be
        // requested.
        String id = TradingEnv.login();
        TradingEnv.server().credit(id, "spot", "USDT", "1000");
        for (int i = 0; i < 11; i++)
            post(TradingEnv.token(), "account/balance/transfer/self", "currency", "USDT", "from", "2", "to", "5", "amount", "1");
        MyApplication.chooseContract = 1;
        ConBillActivity activity = Robolectric.buildActivity(ConBillActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_bill);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The real handler is kept so the finally block can put it back.
        ExchangeServer.Handler bills = TradingEnv.server().handler("unit/account/fund/history");
        // Every history request now fails with BAD_REQUEST, so the pull below loads no page 2.
        TradingEnv.server().route("unit/account/fund/history", r -> {
            throw new ExchangeServer.Fail(ExchangeServer.BAD_REQUEST, "busy");
        });
        try {
            while (list.canScrollVertically(1)) list.scrollListBy(200);
            pullUp(activity.findViewById(R.id.ll_smart));
            // Lets the failing request finish, so the screen has seen the refusal before the route
            // is restored.
            AccountFlows.settle();
        } finally {
            // Restored even if the pull throws, so later requests and later tests get real pages.
            TradingEnv.server().route("unit/account/fund/history", bills);
        }
        // the next pull asks for the refused page 2 again
        pullUp(activity.findViewById(R.id.ll_smart));
        // The eleventh row arriving shows the screen asked for page 2 again rather than page 3.
        waitFor(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void closedProfitListsTheClosedSimulatedPosition() throws Exception {
        // a long of 10 ETHUSD opened at the last price, closed against another user's bid 100 higher
        ExchangeServer s = TradingEnv.server();
        // open is read before any order is placed, so it is the price the first market order fills
        // at.
        Market m = s.market("UNIT_ETH");
        BigDecimal open = m.last, ten = BigDecimal.TEN;
        // The first login's user becomes the buyer. The second login leaves the app signed in as
        // the user whose records the screen lists.
        TradingEnv.login();
        ExchangeServer.User buyer = s.userByAccount(UserManager.getInstance().getUserInfo().getEmail());
        TradingEnv.login();
        ExchangeServer.User user = s.userByAccount(UserManager.getInstance().getUserInfo().getEmail());
        // A null price with type 2 is a market order; it opens the long of 10 contracts at the
        // last price.
        s.contracts.place(user, m, Market.BUY, 2, null, ten, 10);
        // The other user's limit bid at open + 100 rests in the book, so the user's market sell
        // below closes against it.
        s.contracts.place(buyer, m, Market.BUY, 1, open.add(new BigDecimal("100")), ten, 10);
        s.contracts.place(user, m, Market.SELL, 2, null, ten, 10);
        // Caches the contract lists that the screen's picker reads.
        TradingEnv.cachePairLists();
        MyApplication.chooseContract = 1;
        SPUtils.getInstance().putString("contract_unit", "ETHUSD");

        YingKuiActivity activity = Robolectric.buildActivity(YingKuiActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_title));
        // the contract picker in the top bar: its caption, then the contract chosen
        View picker = activity.findViewById(R.id.rl_price_select);
        // Four facts in one comparison: the picker sits in the top bar, tv_xian sits in the picker
        // at index 1 after its caption, and it shows ETHUSD.
        assertEquals(Arrays.asList(activity.findViewById(R.id.ll_top), picker, 1, "ETHUSD"), Arrays.asList(picker.getParent(),
                activity.findViewById(R.id.tv_xian).getParent(), ((ViewGroup) picker).indexOfChild(activity.findViewById(R.id.tv_xian)), text(picker, R.id.tv_xian)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ETHUSD", text(row, R.id.tv_heyue));
        assertEquals("Close long", text(row, R.id.tv_colsedec));
        assertEquals("Closed manually", text(row, R.id.tv_outtype));
        // setScale(2) with no rounding mode requires the last price to need at most two decimals.
        assertEquals(open.setScale(2).toPlainString(), text(row, R.id.tv_enterprice));
        assertEquals(open.add(new BigDecimal("100")).setScale(2).toPlainString(), text(row, R.id.tv_outprice));
        // the simulated contract is inverse, as its order page values it: 10/open - 10/close
        assertEquals(ExchangeServer.plain(BigDecimal.TEN.divide(open, MathContext.DECIMAL64)
                .subtract(BigDecimal.TEN.divide(open.add(new BigDecimal("100")), MathContext.DECIMAL64))), text(row, R.id.tv_closeyingkui));
    }

    @Test
    public void closedProfitOfTheGoldContractPicksFromTheGoldContracts() throws Exception {
        TradingEnv.login();
        TradingEnv.cachePairLists();
        // 2 with the contract_mix key selects the gold contracts. The picker should offer only
        // those, here just BTCUSDT.
        MyApplication.chooseContract = 2;
        SPUtils.getInstance().putString("contract_mix", "BTCUSDT");
        YingKuiActivity activity = Robolectric.buildActivity(YingKuiActivity.class).setup().get();
        AccountFlows.settle();
        AccountFlows.tap(activity.findViewById(R.id.rl_price_select));
        // The tap opened a PopupWindow; the latest one Robolectric recorded is the contract
        // picker.
        PopupWindow picker = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView contracts = picker.getContentView().findViewById(R.id.lv_contract);
        assertEquals(1, contracts.getAdapter().getCount());
        assertEquals("BTCUSDT", text(contracts.getAdapter().getView(0, null, contracts), R.id.tv_btcusd));
        // the pick is taken: the picker closes on the chosen contract
        AccountFlows.tapRow(contracts, 0);
        // After the pick, the popup is closed, the top bar shows the contract and the choice is
        // saved under contract_mix.
        assertEquals(Arrays.asList(false, "BTCUSDT", "BTCUSDT"), Arrays.asList(picker.isShowing(),
                text(activity.findViewById(R.id.ll_top), R.id.tv_xian), SPUtils.getInstance().getString("contract_mix")));
    }

    @Test
    public void tradeAndOrderHistoryListTheUsersSimulatedFillsAndOrdersByState() throws Exception {
        ExchangeServer s = TradingEnv.server();
        Market m = s.market("UNIT_ETH");
        TradingEnv.login();
        ExchangeServer.User user = s.userByAccount(UserManager.getInstance().getUserInfo().getEmail());
        // The market buy of 3 fills, so it is the single row of the trade history.
        s.contracts.place(user, m, Market.BUY, 2, null, new BigDecimal("3"), 10);
        // A limit buy at 1000 rests unfilled; it is the executing order the order screen first
        // shows.
        s.contracts.place(user, m, Market.BUY, 1, new BigDecimal("1000"), new BigDecimal("2"), 10);
        TradingEnv.cachePairLists();
        MyApplication.chooseContract = 1;
        SPUtils.getInstance().putString("contract_unit", "ETHUSD");

        ConHistoryActivity trades = Robolectric.buildActivity(ConHistoryActivity.class).setup().get();
        ListView tradeList = trades.findViewById(R.id.list_history);
        waitFor(() -> tradeList.getAdapter() != null && tradeList.getAdapter().getCount() == 1);
        View trade = tradeList.getAdapter().getView(0, null, tradeList);
        assertEquals("3", text(trade, R.id.tv_wnum));
        assertEquals(trades.getString(R.string.conTrust_shi), text(trade, R.id.tv_wtype));
        // Arguments are pairs: each caption id followed by the id of the value it labels.
        typeHiddenAndCaptionsFirst(trade, R.id.tv_1, R.id.tv_Value, R.id.tv_2, R.id.tv_monalr, R.id.tv_3, R.id.tv_weituo_id, R.id.tv_4, R.id.tv_nook);
        filtersStandAboveTheList(trades);

        // the screen starts on executing orders (state 3): the resting limit order; then filled ones
        ConTrustActivity orders = Robolectric.buildActivity(ConTrustActivity.class).setup().get();
        ListView orderList = orders.findViewById(R.id.lv_active_list);
        waitFor(() -> orderList.getAdapter() != null && orderList.getAdapter().getCount() == 1);
        assertEquals(orders.getString(R.string.conTrust_state3), text(orderList.getAdapter().getView(0, null, orderList), R.id.tv_type));
        typeHiddenAndCaptionsFirst(orderList.getAdapter().getView(0, null, orderList), R.id.tv_conTrust_trust_price, R.id.tv_weiPrice,
                R.id.tv_conTrust_clinch_price, R.id.tv_okPrice, R.id.tv_conTrust_value, R.id.tv_weiValue, R.id.tv_trigger_type, R.id.tv_weituo_id);
        filtersStandAboveTheList(orders);
        // Opens the state filter popup whose list holds the order states.
        orders.findViewById(R.id.ll_deal).performClick();
        waitFor(() -> true);
        ListView states = shadowOf(orders.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_buy_sell);
        // Position 4 is the entry that leads to filled orders, as the wait below checks through
        // conTrust_state5.
        states.performItemClick(null, 4, 4);
        waitFor(() -> orderList.getAdapter().getCount() == 1
                && text(orderList.getAdapter().getView(0, null, orderList), R.id.tv_type).equals(orders.getString(R.string.conTrust_state5)));
        // the filled market order is valued at the price it filled at, the last: 3 contracts of 1 USD
        assertEquals(3 / m.last.doubleValue(), Double.parseDouble(text(orderList.getAdapter().getView(0, null, orderList), R.id.tv_weiValue)), 1e-8);
    }

    @Test
    public void fundingRateListsTheSettlementsOfTheChosenContract() throws Exception {
        ConFundrateActivity activity = openFundingRates();
        ListView list = activity.findViewById(R.id.list_fundrate);
        View row = list.getAdapter().getView(0, null, list);
        // Each row shows the contract, the rate as a percentage, the daily rate and the settlement
        // period in hours.
        assertEquals("ETHUSD", text(row, R.id.tv_con));
        // a rate of 0.0001 per 8 hours: 0.01% a settlement, three a day
        assertEquals("0.0100%", text(row, R.id.tv_rate));
        // Three settlements a day: 3 × 0.0100% = 0.0300%.
        assertEquals("0.0300%", text(row, R.id.tv_day));
        assertEquals("8", text(row, R.id.tv_money));
        // the contract picker in the top bar: its caption, then the contract chosen
        View picker = activity.findViewById(R.id.ll_pop);
        // The picker sits in the top bar and holds the contract name at index 1, after its
        // caption.
        assertEquals(Arrays.asList(activity.findViewById(R.id.ll_top), picker, 1),
                Arrays.asList(picker.getParent(), activity.findViewById(R.id.tv_contract_name).getParent(), ((ViewGroup) picker).indexOfChild(activity.findViewById(R.id.tv_contract_name))));
    }

    @Test
    public void fundingRatePagesUpToTheLastPartPage() throws Exception {
        ConFundrateActivity activity = openFundingRates();
        ListView list = activity.findViewById(R.id.list_fundrate);
        // a week of settlements, three a day: 21 in pages of 10, the last page holds one
        for (int shown : new int[]{20, 21}) {
            while (list.canScrollVertically(1)) list.scrollListBy(200);
            // The first pull brings the count from 10 to 20, the second from 20 to 21. shown
            // differs on each pass, so each wait needs that page to land.
            pullUp(activity.findViewById(R.id.ll_smart));
            waitFor(() -> list.getAdapter().getCount() == shown);
        }
    }

    @Test
    public void marketOverviewShowsThePerpetualContractsFundingRateAndTerms() throws Exception {
        // The pair lists and an open socket are both in place before the screen starts.
        TradingEnv.cachePairLists();
        TradingEnv.openSocket();
        // 0 with the "contract" key selects the perpetual BTCUSD contract.
        MyApplication.chooseContract = 0;
        SPUtils.getInstance().putString("contract", "BTCUSD");
        ConMarketviewActivity activity = Robolectric.buildActivity(ConMarketviewActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // the stand-in settles funding at 0.0001 a period; a BTCUSD contract is worth 1 USD
        waitFor(() -> text(screen, R.id.tv_24y).equals("0.0100%"));
        assertEquals("1.00 USD", text(screen, R.id.tv_con));
    }

    /** The funding-rate screen of the simulated ETHUSD contract, once it lists its first page of 10. */
    private static ConFundrateActivity openFundingRates() throws Exception {
        // The same setup as the simulated-contract tests: cached lists, family 1 and ETHUSD as the
        // chosen unit.
        TradingEnv.cachePairLists();
        MyApplication.chooseContract = 1;
        SPUtils.getInstance().putString("contract_unit", "ETHUSD");
        ConFundrateActivity activity = Robolectric.buildActivity(ConFundrateActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_fundrate);
        // The adapter is null until the first response, hence the null check before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        return activity;
    }

    /** Each filter above the list, its caption then its value (the contract's name once it is chosen). */
    static void filtersStandAboveTheList(Activity screen) {
        // ll_smart is the pull-to-refresh layout that wraps the list, so it and the filters share
        // one parent.
        View list = screen.findViewById(R.id.ll_smart);
        ViewGroup page = (ViewGroup) list.getParent();
        // Only the name filter's value is checked: it shows the chosen contract, ETHUSD.
        assertEquals("ETHUSD", text(screen.findViewById(R.id.ll_name), R.id.tv_name));
        for (int[] filter : new int[][] {{R.id.ll_name, R.id.tv_name}, {R.id.ll_buy_sell, R.id.tv_buy_sell}, {R.id.ll_deal, R.id.tv_deal_type}}) {
            ViewGroup f = screen.findViewById(filter[0]);
            // Two facts per filter: the filter comes before the list in the page, and its value is
            // its second child, after the caption.
            assertEquals(Arrays.asList(true, 1), Arrays.asList(page.indexOfChild(f) < page.indexOfChild(list), f.indexOfChild(f.findViewById(filter[1]))));
        }
    }

    /** A row of the simulated contract: its transaction type in its panel, hidden; each caption (first of a pair) just before its value. */
    static void typeHiddenAndCaptionsFirst(View row, int... pairs) {
        View panel = row.findViewById(R.id.ll_trans_type);
        // The transaction type sits in the ll_trans_type panel, and that panel is GONE.
        assertEquals(Arrays.asList(panel, View.GONE), Arrays.asList(row.findViewById(R.id.tv_trans_type).getParent(), panel.getVisibility()));
        // All pairs are taken to share the first caption's parent. An odd number of ids would read
        // past the array's end.
        ViewGroup values = (ViewGroup) row.findViewById(pairs[0]).getParent();
        for (int i = 0; i < pairs.length; i += 2)
            assertEquals(values.indexOfChild(row.findViewById(pairs[i])) + 1, values.indexOfChild(row.findViewById(pairs[i + 1])));
    }

    /** A finger dragged up over the list's end and lifted: the next page. */
    static void pullUp(SmartRefreshLayout layout) {
        // Every event shares this down time, so the layout reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the layout's centre; its size comes from the layout pass that
        // setup() ran.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short first move past the touch slop starts the drag; the second carries it 400 px up,
        // beyond the list's end.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        // Lifting the finger past the footer's threshold is what starts the load of the next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    public static String text(View row, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView, and a
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
