/*
 * Checks the home tab of MainActivity under Robolectric against an ExchangeServer started by
 * AccountFlows. setUp asks the server's trade list and writes its "order" array to coinList.txt.
 * Both tests then build MainActivity, wait with settle, and find the IXFragment view by its
 * class's simple name. The first test checks the ticker rows, the announcement carousel and
 * scrolling line with the pages they open, and the sort headers. The second checks that after
 * sorting up, the rows on screen show the sorted order.
 */
package com.albebex.page.ix;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.framewrok.utils.FileUtils;
import com.albebex.page.ix.activity.BannerDetailActivity;
import com.albebex.page.ix.bean.NewDataBean;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.price.activity.QuotationDetialActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab shows the stand-in's announcements and its tickers, which open their quotes. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AccountFlows.start();
        app = RuntimeEnvironment.getApplication();
        // the symbol list as the splash caches it
        JSONObject trade = new AccountFlows.Api(server).post("account/trade/list").getJSONObject("data");
        // Only the "order" array is kept, wrapped as {"code":200,"message":"","data":[...]} under
        // the file name coinList.txt.
        FileUtils.writeData(app, "{\"code\":200,\"message\":\"\",\"data\":" + trade.getJSONArray("order") + "}", "coinList.txt");
    }

    private static NewDataBean row(ListView list, String pair) {
        // The scan starts at 1 because position 0 is not a symbol row. It returns null when no row
        // has the pair.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            NewDataBean b = (NewDataBean) list.getAdapter().getItem(i);
            if (b.getPair().equals(pair)) return b;
        }
        return null;
    }

    @Test
    public void announcementsAndTickersOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AccountFlows.settle();
        // The fragment is looked up by the tag equal to IXFragment's simple class name.
        View home = main.getSupportFragmentManager().findFragmentByTag(IXFragment.class.getSimpleName()).getView();
        ListView list = home.findViewById(R.id.home_list);

        // every symbol of the list, priced from the ticker feed
        assertEquals(1 + server.list("spot").size(), list.getAdapter().getCount());
        String price = server.market("BTC_USDT").ticker().get("current").toString();
        // The row's price is compared as a string with the ticker's "current" value, waiting until
        // the feed has filled it in.
        AccountFlows.waitFor(() -> price.equals(row(list, "BTC_USDT").getCurrent()));

        // the picture carousel holds the slot-1 announcements, the scrolling line the slot-2 titles
        JSONArray notices = new AccountFlows.Api(server).post("announcement/list", "platform", "3").getJSONArray("data");
        Banner banner = home.findViewById(R.id.banner);
        // The Banner's first child is its ViewPager, which must hold 2 pages with a laid-out
        // height.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue("the pictures have room", pages.getHeight() > 0);
        TextSwitcher line = home.findViewById(R.id.tv_meaage);
        // The line starts empty, so the test waits for text before comparing it with the title.
        AccountFlows.waitFor(() -> ((TextView) line.getCurrentView()).getText().length() > 0);
        assertEquals(notices.getJSONObject(2).getString("title"), ((TextView) line.getCurrentView()).getText().toString());
        line.getCurrentView().performClick();
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), notice.getComponent().getClassName());
        // The tapped title opens BannerDetailActivity with that announcement's url as the "url"
        // extra.
        assertEquals(notices.getJSONObject(2).getString("url"), notice.getStringExtra("url"));

        // a ticker row opens its quote (the rows ignore quick repeats)
        int position = 1;
        while (!((NewDataBean) list.getAdapter().getItem(position)).getPair().equals("ETH_USDT")) position++;
        // Called right before the tap, since the rows ignore quick repeats.
        StandIn.forgetTheLastTap();
        // The row's own view, built by the adapter, is passed as the clicked view, with the id set
        // equal to the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent quote = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotationDetialActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("ETH_USDT", quote.getStringExtra("pair"));
        assertEquals("5", quote.getStringExtra("pairid"));
        // The quote intent carries the pair plus a "pairid" of "5" and a "count" of 2 for ETH_USDT
        // with this server's data.
        assertEquals(2, quote.getIntExtra("count", 0));

        // each header holds its sort arrows beside its word, one at a time; a tap sorts down
        int[][] heads = {{R.id.rl_price_new, R.id.iv_price_new_shang, R.id.iv_price_new_up, R.id.iv_price_new_dwon},
                {R.id.rl_price_24h, R.id.iv_price_24h_shang, R.id.iv_price_24_up, R.id.iv_price_24_dwon},
                {R.id.rl_price_current, R.id.iv_price_price_current, R.id.iv_price_price_current_up, R.id.iv_price_price_current_dwon}};
        for (int[] h : heads) {
            ViewGroup head = home.findViewById(h[0]);
            for (int i = 1; i < 4; i++) assertEquals(head, home.findViewById(h[i]).getParent());
            assertTrue(home.findViewById(h[1]).isShown() && !home.findViewById(h[2]).isShown() && !home.findViewById(h[3]).isShown());
            // The idle arrow's left edge must not be left of the right edge of the header's first
            // child, so the arrows sit after the word.
            assertTrue(home.findViewById(h[1]).getLeft() >= head.getChildAt(0).getRight());
        }
        home.findViewById(R.id.rl_price_new).performClick();
        assertTrue(home.findViewById(R.id.iv_price_new_dwon).isShown() && !home.findViewById(R.id.iv_price_new_shang).isShown());
    }

    /** Lays the list out as the next frame does. */
    private static void frame(ListView list) {
        // The list is measured EXACTLY at its current size and laid out at its current bounds, so
        // it rebuilds its children for the adapter's present data without a real frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void aSortedListShowsItsRowsInTheNewOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AccountFlows.settle();
        View home = main.getSupportFragmentManager().findFragmentByTag(IXFragment.class.getSimpleName()).getView();
        ListView list = home.findViewById(R.id.home_list);
        // Every symbol row must have a price before sorting, so the sort compares loaded values.
        AccountFlows.waitFor(() -> {
            for (int i = 1; i < list.getAdapter().getCount(); i++)
                if (((NewDataBean) list.getAdapter().getItem(i)).getCurrent() == null) return false;
            return true;
        });
        // scrolled to the rows
        list.setSelection(1);
        frame(list);

        // a second tap on the price header sorts up: each row on screen shows the pair at its place
        home.findViewById(R.id.rl_price_new).performClick();
        // The first tap sorts down and the second sorts up.
        home.findViewById(R.id.rl_price_new).performClick();
        frame(list);
        assertTrue(list.getFirstVisiblePosition() == 1 && list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // With position 1 first on screen, child i shows adapter item i + 1. Its tv_pair text
            // is the part before "_", e.g. "ETH_USDT" shows "ETH".
            String pair = ((NewDataBean) list.getAdapter().getItem(i + 1)).getPair();
            assertEquals(pair.split("_")[0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_pair)).getText().toString());
        }
    }
}
