/*
 * Robolectric tests of the quote screen for one pair, its child pages, and its landscape chart.
 * Each test uses a fresh exchange server and an opened socket, and places a trade first. It then
 * opens the quote screen with pair, count and pairid extras and waits for the price text, candle
 * count and deal rows to match the server. candles reads a screen's private mAdapter field by
 * reflection, so it works on both the quote screen and the landscape chart. The last test swaps
 * the server's history route for one that delays the 1-minute answers, checks that the chart ends
 * on the period chosen later, and puts the original route back in finally.
 */
package com.albebex.page.price;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.KLineChartAdapter;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.ix.HomeStage;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.contract.ContractKLineTest;
import com.albebex.page.price.activity.DropFragment;
import com.albebex.page.price.activity.IntroducationFragment;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.activity.SucessListFragment;
import com.albebex.page.price.activity.land.KLineChartLandActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A pair's quote with its price, K-line, deals and coin introduction, the landscape chart and the trade hand-off. */
@RunWith(RobolectricTestRunner.class)
public class QuoteDetailTest {

    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandIn.fresh(); // counts the pair's deals and candles: no other test's trades
        app = RuntimeEnvironment.getApplication();
        // Opens the socket that brings later trades into an already open screen, as the second
        // trade below shows.
        AccountFlows.openSocket();
    }

    /**
     * Returns the first fragment of the given class in the screen's support manager, or fails with
     * its class name.
     */
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Candles the screen's chart holds. */
    private static int candles(Object screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so a field declared in a
        // superclass throws NoSuchFieldException; the callers turn that into an AssertionError.
        Field f = screen.getClass().getDeclaredField("mAdapter");
        f.setAccessible(true);
        return ((KLineChartAdapter) f.get(screen)).getCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void quoteFollowsTheMarketAndHandsOn() throws Exception {
        // One trade before the screen opens, so it starts with one deal and one candle.
        HomeStage.trade(server, "ETH_USDT", "2005", "0.5");
        Intent open = new Intent(app, QuotationDetialActivity.class).putExtra("pair", "ETH_USDT").putExtra("count", 2).putExtra("pairid", "5");
        QuotationDetialActivity quote = Robolectric.buildActivity(QuotationDetialActivity.class, open).setup().get();
        AccountFlows.settle();

        // startsWith is used because the price text can carry more after "2005.00".
        AccountFlows.waitFor(() -> text(quote.getWindow().getDecorView(), R.id.tv_current_p).startsWith("2005.00"));
        // The lambda cannot throw the checked reflection exception, so it is rethrown as an
        // AssertionError.
        AccountFlows.waitFor(() -> {
            try {
                return candles(quote) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ListView deals = page(quote, SucessListFragment.class).getView().findViewById(R.id.renshulist);
        // The deals adapter is null until the first answer arrives, hence the null check.
        AccountFlows.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 1);
        View coin = page(quote, IntroducationFragment.class).getView();
        assertEquals(quote.getString(R.string.quotationdetail_eth), text(coin, R.id.tv_name));
        // ETH has no fixed supply figure; the top fields stand in the block the page's height is taken from, the intro below
        assertEquals("--", text(coin, R.id.tv_total));
        // Every top field must be a direct child of ll_top.
        for (int id : new int[]{R.id.tv_name, R.id.tv_date, R.id.tv_total, R.id.tv_price, R.id.tv_book, R.id.tv_web, R.id.tv_serch})
            assertEquals(coin.findViewById(R.id.ll_top), coin.findViewById(id).getParent());
        assertEquals(coin.findViewById(R.id.ll_jian), coin.findViewById(R.id.tv_jian).getParent());

        // a new deal reaches the price, the deals and the candle
        HomeStage.trade(server, "ETH_USDT", "2008", "0.2");
        // The second trade at 2008 replaces the price, and the deals list grows to two rows.
        AccountFlows.waitFor(() -> text(quote.getWindow().getDecorView(), R.id.tv_current_p).startsWith("2008.00"));
        AccountFlows.waitFor(() -> deals.getAdapter().getCount() == 2);

        // the title bar's share button opens the share panel, its full-screen button the landscape chart of the same pair
        BGATitleBar title = quote.findViewById(R.id.titlebar);
        AccountFlows.click(AccountFlows.titleButton(title, R.string.titlebar_share));
        assertNotNull(AccountFlows.lastPop().findViewById(R.id.ll_save_image));
        // the shared picture is taken of the price block and the chart, on the pop's own background
        View shared = quote.findViewById(R.id.ll_share_iv);
        assertEquals(shared, quote.findViewById(R.id.kchart_view).getParent());
        assertEquals(shared, quote.findViewById(R.id.ll_top).getParent());
        // The price text sits two levels inside ll_top.
        assertEquals(quote.findViewById(R.id.ll_top), quote.findViewById(R.id.tv_current_p).getParent().getParent());
        assertNotNull(AccountFlows.lastPop().getBackground());
        // Cancel closes the share panel before the indicator pop is opened.
        AccountFlows.lastPop().findViewById(R.id.tv_cancel_shell).performClick();
        // the indicator pop's unchosen entries stand out from its ground
        AccountFlows.click(quote, R.id.tv_index);
        View indexes = AccountFlows.lastPop();
        // Casts the pop's background to a ColorDrawable to compare its colour with the BOLL
        // entry's text colour.
        assertNotEquals(((ColorDrawable) indexes.getBackground()).getColor(), ((TextView) indexes.findViewById(R.id.bollText)).getCurrentTextColor());
        AccountFlows.click(AccountFlows.titleButton(title, R.string.titlebar_full_screen));
        Intent land = shadowOf(app).getNextStartedActivity();
        assertEquals(KLineChartLandActivity.class.getName(), land.getComponent().getClassName());
        assertEquals("ETH_USDT", land.getStringExtra("pair"));
        // The landscape chart, built from the started intent, loads the same single candle.
        KLineChartLandActivity chart = Robolectric.buildActivity(KLineChartLandActivity.class, land).setup().get();
        AccountFlows.settle();
        AccountFlows.waitFor(() -> {
            try {
                return candles(chart) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // buy hands the pair on to the trade tab
        AccountFlows.click(quote, R.id.tv_purchase);
        Intent trade = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("ETH_USDT", trade.getStringExtra("pair"));
        assertEquals("in", trade.getStringExtra("how"));
        assertEquals("5", trade.getStringExtra("pairid"));
        assertEquals(1, MyApplication.tag);

        // the coin introduction gives the coin's supply figure
        Intent btc = new Intent(app, QuotationDetialActivity.class).putExtra("pair", "BTC_USDT").putExtra("count", 2).putExtra("pairid", "1");
        QuotationDetialActivity intro = Robolectric.buildActivity(QuotationDetialActivity.class, btc).setup().get();
        AccountFlows.settle();
        assertEquals("21,000,000", text(page(intro, IntroducationFragment.class).getView(), R.id.tv_total));
        // the intro is as tall as the lines the page's height counts, so none of it is cut
        TextView jian = page(intro, IntroducationFragment.class).getView().findViewById(R.id.tv_jian);
        // measure(0, 0) gives UNSPECIFIED specs both ways, so the measured height is the text's
        // natural height; it must equal the line count times the line height.
        jian.measure(0, 0);
        assertEquals(jian.getLineCount() * jian.getLineHeight(), jian.getMeasuredHeight());
    }

    @Test
    public void aRecreatedQuoteKeepsItsDealsDepthAndCoin() throws Exception {
        HomeStage.trade(server, "ETH_USDT", "2005", "0.5");
        Intent open = new Intent(app, QuotationDetialActivity.class).putExtra("pair", "ETH_USDT").putExtra("count", 2).putExtra("pairid", "5");
        // The controller is kept so the screen can be recreated.
        ActivityController<QuotationDetialActivity> c = Robolectric.buildActivity(QuotationDetialActivity.class, open).setup();
        AccountFlows.settle();
        // recreate destroys and rebuilds the screen, so the lookups below go through c.get() to
        // reach the new screen's fragments.
        c.recreate();
        AccountFlows.settle();
        ListView deals = page(c.get(), SucessListFragment.class).getView().findViewById(R.id.renshulist);
        AccountFlows.waitFor(() -> deals.getAdapter() != null && deals.getAdapter().getCount() == 1);
        // The depth page's sell label ends with the quote coin, "USDT)", after the rebuild.
        assertEquals(c.get().getString(R.string.transaction_sellprice) + "USDT)", text(page(c.get(), DropFragment.class).getView(), R.id.tv_sellout));
        assertEquals(c.get().getString(R.string.quotationdetail_eth), text(page(c.get(), IntroducationFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void theLandscapeChartKeepsTheChosenIndicatorsAndTheLastChosenPeriod() throws Exception {
        HomeStage.trade(server, "ETH_USDT", "2005", "0.5");
        Intent open = new Intent(app, QuotationDetialActivity.class).putExtra("pair", "ETH_USDT").putExtra("count", 2).putExtra("pairid", "5");
        QuotationDetialActivity quote = Robolectric.buildActivity(QuotationDetialActivity.class, open).setup().get();
        AccountFlows.settle();
        // EMA and WR, chosen in the indicator pop, stay chosen on the full-screen chart
        AccountFlows.click(quote, R.id.tv_index);
        // EMA and WR are picked in the pop before the full-screen chart is opened.
        AccountFlows.click(AccountFlows.lastPop().findViewById(R.id.emaText));
        AccountFlows.click(AccountFlows.lastPop().findViewById(R.id.wrText));
        AccountFlows.click(AccountFlows.titleButton(quote.findViewById(R.id.titlebar), R.string.titlebar_full_screen));
        Intent land = shadowOf(app).getNextStartedActivity();
        // the 1-minute candles come late
        List<String> answered = new CopyOnWriteArrayList<>();
        // The original history handler is kept, both to answer through and to put back afterwards.
        ExchangeServer.Handler history = server.handler("v1/history/millis/*");
        server.route("v1/history/millis/*", r -> {
            // Only 1-minute requests are parked for half a second, so the day's answer arrives
            // first and the minute answer comes after it.
            if (r.opt("period", "").equals("1m")) LockSupport.parkNanos(500_000_000L);
            Object answer = history.handle(r);
            // The period is recorded only once the answer is ready.
            answered.add(r.opt("period", ""));
            return answer;
        });
        // finally puts the original route back even when an assertion fails.
        try {
            KLineChartLandActivity chart = Robolectric.buildActivity(KLineChartLandActivity.class, land).setup().get();
            assertEquals(Arrays.asList(R.id.rb_ema, R.id.rb_wr), Arrays.asList(((RadioGroup) chart.findViewById(R.id.rg_main)).getCheckedRadioButtonId(),
                    ((RadioGroup) chart.findViewById(R.id.rg_sub)).getCheckedRadioButtonId()));
            // 1 min tapped, then 1 day before the minutes come: the chart shows the day's candle
            TabLayout periods = chart.findViewById(R.id.mTabLayout);
            // Tab 1 (1 minute) is chosen, then tab 7 (1 day), before the slow minute answer comes
            // back.
            periods.getTabAt(1).select();
            periods.getTabAt(7).select();
            // Waits for both answers, so the late minute answer has already arrived before the
            // chart is checked.
            AccountFlows.waitFor(() -> answered.containsAll(Arrays.asList("1d", "1m")));
            AccountFlows.settle();
            List<KLineEntity> shown = ContractKLineTest.candles(chart.findViewById(R.id.mKLineChartView));
            assertEquals(1, shown.size());
            // A time divisible by 86,400,000 ms starts a day, so the single candle shown is the
            // day candle, not a minute one.
            assertEquals(0, shown.get(0).time % 86_400_000L);
        } finally {
            server.route("v1/history/millis/*", history);
        }
    }
}
