/*
 * Robolectric tests of the markets tab and its row adapter, run against an exchange server. setUp
 * fetches the server's pair list and writes it to the app's coinList.txt file before any screen is
 * built. Tests build the main screen, switch to the markets tab, and find its child pages by
 * fragment class. They read rows as NewDataBean items from the list adapters, and waitFor polls
 * until ticker prices arrive. The checks cover the favourites picker, prices after a trade, the
 * placement of the sort headers, sorting, the rows drawn after a sort, and the quote intent a row
 * starts.
 */
package com.albebex.page.price;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.page.ix.HomeStage;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.page.price.activity.SearchPairActivity;
import com.albebex.page.price.adapter.SymbolAdapters;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The markets tab's favourites, USDT and BTC lists, priced by the ticker feed, sorted and opened. */
@RunWith(RobolectricTestRunner.class)
public class MarketsTest {

    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Starts the server that the pages' requests and the ticker feed reach.
        server = AccountFlows.start();
        app = RuntimeEnvironment.getApplication();
        // Posts account/trade/list and keeps its data object, whose "order" array is the pair
        // list.
        JSONObject trade = new AccountFlows.Api(server).post("account/trade/list").getJSONObject("data");
        // Wraps the "order" array in a code/message/data envelope with code 200 before writing it
        // under that file name.
        FileUtils.writeData(app, "{\"code\":200,\"message\":\"\",\"data\":" + trade.getJSONArray("order") + "}", "coinList.txt");
    }

    /**
     * Returns the first child page of the given class; throws an AssertionError naming the class
     * when the markets fragment has not created that page.
     */
    private static <T extends Fragment> T page(PriceFragment_temp markets, Class<T> type) {
        for (Fragment f : markets.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Reads the pairs in adapter order, which can differ from what is drawn until the list is laid
     * out again.
     */
    private static List<String> pairs(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((NewDataBean) list.getAdapter().getItem(i)).getPair());
        return out;
    }

    @Test
    public void favouritesPickedThenListsPricedSortedAndOpened() throws Exception {
        // Logs in a user; the server's record for that user collects the ids of the favourites
        // added below.
        ExchangeServer.User user = HomeStage.logIn(server, "markets");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AccountFlows.settle();
        AccountFlows.click(main, R.id.ll_order_page);
        AccountFlows.settle();
        // The markets fragment is found by the tag equal to its class's simple name.
        PriceFragment_temp markets = (PriceFragment_temp) main.getSupportFragmentManager().findFragmentByTag(PriceFragment_temp.class.getSimpleName());

        // the title bar's search button opens the pair search
        AccountFlows.click(AccountFlows.titleButton(markets.getView().findViewById(R.id.titlebar), R.string.titlebar_search));
        assertEquals(SearchPairActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // no favourites yet: the picker; its preset pairs (the EOS ones too) are added at the stand-in
        View favourites = page(markets, PriceFragment_temp5.class).getView();
        assertTrue(favourites.findViewById(R.id.rl_eosusdt).isShown());
        assertFalse(favourites.findViewById(R.id.tv_ok_begin).isShown());
        favourites.findViewById(R.id.btn_add).performClick();
        AccountFlows.settle();
        // Adding the preset picks records the five pair ids "1" to "5" for this user.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), user.optional);
        ListView favouriteList = favourites.findViewById(R.id.lv_price);
        // The favourites list fills asynchronously, so the test waits for five rows before
        // checking that the picker is gone.
        AccountFlows.waitFor(() -> favouriteList.getAdapter().getCount() == 5);
        assertFalse(favourites.findViewById(R.id.rl_btcusdt).isShown());

        // the USDT and BTC pages list their pairs, priced from the ticker feed before anyone trades
        ListView usdt = page(markets, PriceFragment_temp1.class).getView().findViewById(R.id.lv_price);
        ListView btc = page(markets, PriceFragment_temp2.class).getView().findViewById(R.id.lv_price);
        assertEquals(Arrays.asList("BTC_USDT", "ETH_USDT", "EOS_USDT"), pairs(usdt));
        assertEquals(Arrays.asList("ETH_BTC", "EOS_BTC"), pairs(btc));
        // Waits until the second BTC row, EOS_BTC, carries a price from the ticker, before any
        // trade happens.
        AccountFlows.waitFor(() -> "0.00002670".equals(((NewDataBean) btc.getAdapter().getItem(1)).getCurrent()));
        HomeStage.trade(server, "ETH_USDT", "2005", "0.5");
        // A trade at 2005 reaches the USDT page's second row as "2005.00", shown with two
        // decimals.
        AccountFlows.waitFor(() -> "2005.00".equals(((NewDataBean) usdt.getAdapter().getItem(1)).getCurrent()));
        // The favourites page's second row shows the same price without waiting further.
        assertEquals("2005.00", ((NewDataBean) favouriteList.getAdapter().getItem(1)).getCurrent());

        // each page's sort headers stand above its list, each arrow beside its word; the list takes the rest of the page
        View usdtPage = page(markets, PriceFragment_temp1.class).getView();
        AccountFlows.settle();
        // The same layout rules are checked on the USDT page and on the favourites page.
        for (View p : new View[]{usdtPage, favourites}) {
            View list = p.findViewById(R.id.ll_smart);
            for (int[] h : new int[][]{{R.id.rl_price_current, R.id.tv_price_current, R.id.iv_price_price_current},
                    {R.id.rl_price_new, R.id.tv_price_new, R.id.iv_price_new_shang}, {R.id.rl_price_24h, R.id.tv_price_24h, R.id.iv_price_24h_shang}}) {
                View head = p.findViewById(h[0]);
                assertEquals(head, p.findViewById(h[1]).getParent());
                assertEquals(head, p.findViewById(h[2]).getParent());
                // Each header row sits one level below the list's parent, and its bottom is at or
                // above the top of the list.
                assertEquals(list.getParent(), head.getParent().getParent());
                assertTrue(((View) head.getParent()).getBottom() <= list.getTop());
            }
            // The list's bottom reaches the page's height, so the list fills the rest of the page.
            assertEquals(p.getHeight(), list.getBottom());
        }

        // latest price, lowest first on the second tap
        usdtPage.findViewById(R.id.rl_price_new).performClick();
        usdtPage.findViewById(R.id.rl_price_new).performClick();
        assertEquals(Arrays.asList("EOS_USDT", "ETH_USDT", "BTC_USDT"), pairs(usdt));

        // a row opens its quote
        usdt.performItemClick(usdt.getAdapter().getView(1, null, usdt), 1, 1);
        Intent quote = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotationDetialActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("ETH_USDT", quote.getStringExtra("pair"));
        assertEquals("5", quote.getStringExtra("pairid"));
    }

    /** Lays the list out as the next frame does. */
    private static void frame(ListView list) {
        // Measures at the list's current size with EXACTLY and lays it out in place, so the
        // ListView rebuilds its child rows from the adapter as the next frame would.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void aSortedPageShowsItsRowsInTheNewOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AccountFlows.settle();
        AccountFlows.click(main, R.id.ll_order_page);
        AccountFlows.settle();
        PriceFragment_temp markets = (PriceFragment_temp) main.getSupportFragmentManager().findFragmentByTag(PriceFragment_temp.class.getSimpleName());

        // the USDT and BTC pages: a second tap on the price header sorts up, and each row on screen shows the pair at its place
        for (Class<? extends Fragment> type : Arrays.asList(PriceFragment_temp1.class, PriceFragment_temp2.class)) {
            View p = page(markets, type).getView();
            ListView list = p.findViewById(R.id.lv_price);
            // Waits until the last item has a price, so the sort below has prices to compare.
            AccountFlows.waitFor(() -> ((NewDataBean) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getCurrent() != null);
            // The first layout creates the rows on screen; the second, after sorting, must rebind
            // them to the new order.
            frame(list);
            p.findViewById(R.id.rl_price_new).performClick();
            p.findViewById(R.id.rl_price_new).performClick();
            frame(list);
            assertTrue(list.getChildCount() > 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                String pair = ((NewDataBean) list.getAdapter().getItem(i)).getPair();
                // With the list unscrolled, child i shows adapter item i, so it must show that
                // pair's base coin: "ETH_USDT" gives "ETH".
                assertEquals(pair.split("_")[0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_pair)).getText().toString());
            }
        }
    }

    @Test
    public void aRowWithVolumeButNoChangeShowsNoChange() {
        // The row has a price and a 24h volume but no change value.
        NewDataBean row = new NewDataBean();
        row.setPair("ETH_USDT");
        row.setCurrent("2005");
        row.setVolume_24h("12");
        // Inflates a row with no view to reuse, under a plain FrameLayout parent.
        View shown = new SymbolAdapters(app, Arrays.asList(row)).getView(0, null, new FrameLayout(app));
        // A missing change is shown as "--".
        assertEquals("--", ((TextView) shown.findViewById(R.id.tv_baifen)).getText().toString());
    }
}
