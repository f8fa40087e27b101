/*
 * Drives the spot order history screen against the test trading environment and checks both pull
 * gestures end to end. Twelve cancelled orders are made in all, eleven before the screen opens and
 * one after. The waits expect ten rows a page, so a reload keeps ten rows and loading more adds
 * the two left over. pull() feeds raw touch events straight to the refresh layout, and
 * firstPrice() reads row 0 as the adapter would draw it.
 */
package com.scwang.smartrefresh.layout;

import static com.albebex.testing.TradingEnv.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.TradingEnv;
import com.albebex.page.transaction.coin.activity.HistoryActiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stand-in through the spot order history: a pull down reloads the list, a pull up loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    /** A finger dragged over the layout by dy and lifted. */
    private static void pull(SmartRefreshLayout layout, float dy) {
        // One down time serves the whole gesture; the layout measures every move from the y of the
        // down event, here the centre.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The short first move is the one onInterceptTouchEvent inspects: 40 px for a dy of 400 is
        // past the touch slop, so the layout takes the gesture. The full move then reaches
        // onTouchEvent, where half of dy (200 px) must reach the indicator's height for the
        // release to start work.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A limit buy far below the market, cancelled: one more finished order in the history. */
    private static void cancelledOrder(String price) throws Exception {
        String id = post(TradingEnv.token(), "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", price,
                "amount", "0.01").getJSONObject("data").getString("id");
        post(TradingEnv.token(), "order/remove", "symbol", "BTC_USDT", "order_id", id);
    }

    private static String firstPrice(ListView list) {
        // A fresh row from the adapter, with no recycled view, so the text is what it binds now.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_entrust_price)).getText().toString();
    }

    @Test
    public void pullDownReloadsThePagePullUpLoadsTheNext() throws Exception {
        TradingEnv.server().credit(TradingEnv.login(), "spot", "USDT", "1000");
        for (int i = 0; i < 11; i++) cancelledOrder("1000");
        TradingEnv.cachePairLists();
        HistoryActiveActivity activity = Robolectric.buildActivity(HistoryActiveActivity.class).setup().get();
        SmartRefreshLayout layout = activity.findViewById(R.id.ll_smart);
        ListView list = activity.findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter().getCount() == 10);

        // After the reload this newest order heads the list while the page still holds ten rows.
        cancelledOrder("1234");
        pull(layout, 400);
        // startsWith lets the shown price carry any digits after 1234.
        waitFor(() -> list.getAdapter().getCount() == 10 && firstPrice(list).startsWith("1234"));
        assertEquals("the header goes back once the screen finishes the refresh", 0f, list.getTranslationY(), 0);

        while (list.canScrollVertically(1)) list.scrollListBy(200); // to the end of the page
        pull(layout, -400);
        // Ten rows from the first page plus the two orders left over.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(0f, list.getTranslationY(), 0);
    }
}
