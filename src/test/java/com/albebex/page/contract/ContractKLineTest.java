/*
 * Tests ConKActivity, the perpetual contract's K-line screen, against the trading server from
 * TradingEnv. The main test places orders so that one trade happens and one sell stays resting,
 * then subscribes ticker, depth and deal channels over the socket. It wraps the rates and history
 * routes to delay answers or record each requested period, restoring them in finally blocks. It
 * then checks the shown price, its fiat estimate, candles, layout parents, deals, asks, the title
 * bar's buttons and the period tabs. The other tests check that a resumed screen requests a tapped
 * period once and that a recreated screen keeps its depth and deal headers. followsATrade and
 * candles use the private chart data, read by reflection, to watch a trade land in the last
 * candle.
 */
package com.albebex.page.contract;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.TradingEnv;
import com.albebex.framewrok.chart.huobi.KLineChartView;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;
import com.albebex.framewrok.http.socket.WebSocketHandler;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.contract.view.drawlayout.k.ConKActivity;
import com.albebex.page.price.activity.DropFragmentK;
import com.albebex.page.price.activity.SucessListFragmentK;
import com.albebex.page.price.activity.land.KLineChartLandActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.Market;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The perpetual contract's K-line screen shows its price, depth, deals and candles from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContractKLineTest {

    /**
     * Static and run once per class; the tests then get the same server through
     * TradingEnv.server().
     */
    @BeforeClass
    public static void startServer() {
        TradingEnv.server();
    }

    @Test
    public void priceDepthDealsAndCandlesOfTheContract() throws Exception {
        // one user's sell resting above the last price, taken by another's market buy
        ExchangeServer s = TradingEnv.server();
        Market m = s.market("FUTURE_BTCUSD");
        // Fifty above the last price, so the sell rests instead of matching at once.
        BigDecimal price = m.last.add(new BigDecimal("50"));
        // Whoever is logged in at this point becomes the seller; that user's future BTC is
        // credited so the orders have funds.
        TradingEnv.login();
        s.credit(UserManager.getInstance().getUserInfo().getId(), "future", "BTC", "1");
        ExchangeServer.User seller = s.userByAccount(UserManager.getInstance().getUserInfo().getEmail());
        s.contracts.place(seller, m, Market.SELL, 1, price, new BigDecimal("100"), 10);
        // A second sell ten higher; the buyer's unpriced buy matches the lower one and leaves this
        // one resting for the asks check.
        s.contracts.place(seller, m, Market.SELL, 1, price.add(BigDecimal.TEN), new BigDecimal("100"), 10);
        // Whoever is logged in after the second login becomes the buyer, credited the same way.
        TradingEnv.login();
        s.credit(UserManager.getInstance().getUserInfo().getId(), "future", "BTC", "1");
        ExchangeServer.User buyer = s.userByAccount(UserManager.getInstance().getUserInfo().getEmail());
        s.contracts.place(buyer, m, Market.BUY, 2, null, new BigDecimal("100"), 10);

        // the contracts menu's K-line item: subscribe ticker, depth and deals, then open the screen
        SPUtils.getInstance().putString("contract", "BTCUSD");
        // The contract choice and cached pairs are in place before the socket opens and the
        // subscriptions are sent on it.
        TradingEnv.cachePairLists();
        TradingEnv.openSocket();
        String pair = "FUTURE_BTCUSD";
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"orderbook@" + pair + "@0@1@20\"]}");
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"deal@" + pair + "\"]}");
        // the rates answer the screen asks for comes after it has asked for its candles
        String usd = TradingEnv.post(null, "account/currency/rates", "currency", "USDT").getJSONObject("data").getJSONObject("USDT").getString("USD");
        // The real rates handler is kept so it can be restored. Until then each rates request is
        // parked 300 ms before it is answered.
        ExchangeServer.Handler rates = s.handler("account/currency/rates");
        s.route("account/currency/rates", r -> {
            LockSupport.parkNanos(300_000_000L);
            return rates.handle(r);
        });
        // no period is saved yet: the first open asks for the default 15-minute candles
        List<String> periods = new CopyOnWriteArrayList<>();
        // Records the period parameter of every candle-history request, or an empty string when
        // absent, then passes the request on unchanged.
        ExchangeServer.Handler history = s.handler("v1/history/millis/*");
        s.route("v1/history/millis/*", r -> {
            periods.add(r.opt("period", ""));
            return history.handle(r);
        });
        ConKActivity activity = Robolectric.buildActivity(ConKActivity.class).setup().get();

        // The price as the screen shows it, with one decimal place.
        String shown = price.setScale(1).toPlainString();
        TextView current = activity.findViewById(R.id.tv_current_p);
        // Polls until a ticker push shows the resting sell's price.
        waitFor(() -> current.getText().toString().equals(shown));
        // with the rates come, the next ticker shows the price's fiat value
        AccountFlows.settle();
        // With the undelayed rates handler back and the rates loaded, subscribing to the ticker
        // again brings a push that now includes the fiat value.
        s.route("account/currency/rates", rates);
        WebSocketHandler.getWebSocket(Constants.BASE_URL_WEB_SERVER_New + "v1").send("{\"op\":\"subscribepub\",\"args\":[\"ticker@" + pair + "\"]}");
        // Expected text is the shown price times the USD rate, rounded half-up to two decimals;
        // for example, a price of 100.0 at a rate of 1.5 gives 150.00.
        String fiat = "≈" + activity.getString(R.string.sign) + " " + new BigDecimal(shown).multiply(new BigDecimal(usd)).setScale(2, RoundingMode.HALF_UP);
        TextView estimate = activity.findViewById(R.id.tv_second_one);
        waitFor(() -> estimate.getText().toString().equals(fiat));
        KLineChartView chart = activity.findViewById(R.id.kchart_view1);
        // Waits until at least one candle is loaded, which followsATrade needs.
        waitFor(() -> candles(chart).size() > 0);
        // the shared picture (ll_share_iv) holds the prices (ll_top) and the chart; Indicators stands beside the periods
        View top = activity.findViewById(R.id.ll_top), shared = activity.findViewById(R.id.ll_share_iv);
        // Five parent checks in one compare: price and mark price in ll_top, ll_top and the chart
        // in the shared view, and the indicators link beside the period tabs.
        assertEquals(Arrays.asList(top, top, shared, shared, activity.findViewById(R.id.tabview).getParent()),
                Arrays.asList(current.getParent(), activity.findViewById(R.id.tv_tagprice).getParent(), top.getParent(), chart.getParent(),
                        activity.findViewById(R.id.tv_index).getParent()));
        // With no saved period the first request is for 15-minute candles.
        assertEquals("15m", periods.get(0));
        followsATrade(chart, m, seller, buyer);
        // Deals arrive once the trades have gone through.
        ListView deals = fragment(activity, SucessListFragmentK.class).getView().findViewById(R.id.renshulist);
        waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() > 0);
        // the second sell still rests: the depth's asks show its price
        ListView asks = fragment(activity, DropFragmentK.class).getView().findViewById(R.id.lv_sell_out);
        String resting = price.add(BigDecimal.TEN).setScale(1).toPlainString();
        // Builds each ask row afresh with a null convertView and reads its price, until one equals
        // the resting sell's price; the adapter is checked for null on every pass.
        waitFor(() -> {
            for (int i = 0; asks.getAdapter() != null && i < asks.getAdapter().getCount(); i++)
                if (((TextView) asks.getAdapter().getView(i, null, asks).findViewById(R.id.tv_right)).getText().toString().equals(resting)) return true;
            return false;
        });

        // the title bar's buttons: share opens the share panel, full screen the landscape chart
        View title = activity.findViewById(R.id.titlebar);
        // The share button opens a panel with a save-image action; cancel closes it before the
        // next button is tried.
        AccountFlows.click(AccountFlows.titleButton(title, R.string.titlebar_share));
        assertNotNull(AccountFlows.lastPop().findViewById(R.id.ll_save_image));
        AccountFlows.lastPop().findViewById(R.id.tv_cancel_shell).performClick();
        // The full-screen button starts the landscape chart screen.
        AccountFlows.click(AccountFlows.titleButton(title, R.string.titlebar_full_screen));
        assertEquals(KLineChartLandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the 1-minute tab asks for 1-minute candles, and a live trade reaches the last one
        try {
            ((TabLayout) activity.findViewById(R.id.tabview)).getTabAt(1).view.performClick();
            // Tab 1 requests 1-minute candles; the wait ends once that request has been seen and
            // candles are present.
            waitFor(() -> periods.contains("1m") && candles(chart).size() > 0);
            AccountFlows.settle();
        } finally {
            // Restored even if the wait fails, so the recording route does not stay in place.
            s.route("v1/history/millis/*", history);
        }
        // The same check again, now on the 1-minute chart.
        followsATrade(chart, m, seller, buyer);
    }

    @Test
    public void aScreenBackInFrontAsksOnceForATappedPeriod() throws Exception {
        ExchangeServer s = TradingEnv.server();
        TradingEnv.login();
        SPUtils.getInstance().putString("contract", "BTCUSD");
        TradingEnv.cachePairLists();
        TradingEnv.openSocket();
        List<String> periods = new CopyOnWriteArrayList<>();
        ExchangeServer.Handler history = s.handler("v1/history/millis/*");
        s.route("v1/history/millis/*", r -> {
            periods.add(r.opt("period", ""));
            return history.handle(r);
        });
        try {
            // setup, then pause and resume, brings the screen back to the front before the tap.
            ConKActivity activity = Robolectric.buildActivity(ConKActivity.class).setup().pause().resume().get();
            AccountFlows.settle();
            // Requests made during start-up and resume are cleared, so only the tap's requests are
            // counted.
            periods.clear();
            ((TabLayout) activity.findViewById(R.id.tabview)).getTabAt(1).view.performClick();
            waitFor(() -> periods.contains("1m"));
            AccountFlows.settle();
            // Exactly one request, for 1m: the resume must not make the tap request twice.
            assertEquals(Arrays.asList("1m"), periods);
        } finally {
            s.route("v1/history/millis/*", history);
        }
    }

    @Test
    public void aRecreatedScreenKeepsItsDepthAndDealsPages() throws Exception {
        TradingEnv.login();
        SPUtils.getInstance().putString("contract", "BTCUSD");
        TradingEnv.cachePairLists();
        TradingEnv.openSocket();
        ActivityController<ConKActivity> c = Robolectric.buildActivity(ConKActivity.class).setup();
        AccountFlows.settle();
        // Recreating rebuilds the activity and its fragments; the headers below must still be
        // filled in.
        c.recreate();
        AccountFlows.settle();
        // The units string is split on "_": the first part ends the depth count header and the
        // second goes in brackets after the deal price header.
        String[] units = c.get().getString(R.string.conk_pice).split("_");
        assertEquals(c.get().getString(R.string.transaction_nums) + units[0] + ")",
                ((TextView) fragment(c.get(), DropFragmentK.class).getView().findViewById(R.id.tv_count)).getText().toString());
        assertEquals(c.get().getString(R.string.success_price) + "(" + units[1] + ")",
                ((TextView) fragment(c.get(), SucessListFragmentK.class).getView().findViewById(R.id.price)).getText().toString());
        // Tears the screen down so it does not outlive the test.
        c.pause().stop().destroy();
    }

    /** A trade inside the spread reaches the chart's last candle: its close, and a new candle or more volume. */
    public static void followsATrade(KLineChartView chart, Market m, ExchangeServer.User seller, ExchangeServer.User buyer) {
        // Needs at least one candle already loaded, since it reads the last one's volume.
        int before = candles(chart).size();
        float volume = candles(chart).get(before - 1).vol;
        // A sell and a buy at the same price inside the spread match each other rather than the
        // resting book.
        BigDecimal at = new BigDecimal(TradingEnv.insideSpread(m.name));
        TradingEnv.server().contracts.place(seller, m, Market.SELL, 1, at, new BigDecimal("100"), 10);
        TradingEnv.server().contracts.place(buyer, m, Market.BUY, 1, at, new BigDecimal("100"), 10);
        waitFor(() -> {
            List<KLineEntity> now = candles(chart);
            KLineEntity last = now.get(now.size() - 1);
            // Passes when the last candle's close equals the trade price exactly and either a
            // candle was added or the last one's volume grew.
            return last.close == at.floatValue() && (now.size() > before || last.vol > volume);
        });
    }

    /**
     * Returns the first attached fragment of the class, and fails if none is attached.
     */
    private static Fragment fragment(ConKActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type);
    }

    /** The candles the chart holds (it shows no count of its own). */
    @SuppressWarnings("unchecked")
    public static List<KLineEntity> candles(KLineChartView chart) {
        try {
            // Reads the chart's private data field, so callers get the list the chart itself holds
            // rather than a copy; a missing field or denied access becomes an
            // IllegalStateException.
            Field data = KLineChartView.class.getDeclaredField("data");
            data.setAccessible(true);
            return (List<KLineEntity>) data.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
