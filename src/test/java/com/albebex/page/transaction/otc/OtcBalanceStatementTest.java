/*
 * Checks OtcBalanceFillsActivity, the OTC balance statement, against trades completed through the
 * API. Every trade runs the same steps. The buyer opens a trade on a sell ad from
 * OtcOrderFlowTest.sellAd and reads the collection method from the order info, then marks the
 * payment done, and the seller marks the coins issued. One test checks the first row, the filter
 * drawer's layout and the end-date filter applied through endDate(). The other reroutes the fills
 * endpoint to refuse one page-2 request and checks that a second pull-up loads that page.
 */
package com.albebex.page.transaction.otc;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.AccountFlows.Api;
import com.albebex.testing.StandIn;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.page.transaction.otc.view.activity.OtcBalanceFillsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.albebex.testing.AccountFlows.PASSWORD;
import static com.albebex.testing.AccountFlows.apiLogIn;
import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The OTC account's statement lists the movements of a finished trade, up to the end date picked. */
@RunWith(RobolectricTestRunner.class)
public class OtcBalanceStatementTest {

    /**
     * Shared by both tests, which use distinct accounts on it.
     */
    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void statementShowsTheBoughtCoins() throws Exception {
        // The seller acts through its own API session, while the buyer signs in with signIn, so
        // the app's requests run as the buyer.
        Api seller = apiLogIn(server, "statement-seller@example.com", PASSWORD);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        signIn(server, "statement-buyer@example.com");
        // 50 USDT at 7.2 gives a total of 360.
        String transId = post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "50", "total", "360", "price", "7.2")
                .getJSONObject("data").getString("trans_id");
        JSONObject info = post("otc/account/orderinfo", "trans_id", transId).getJSONObject("data");
        // The first collection method the order lists is the one reported as paid.
        String method = String.valueOf(info.getJSONArray("otc_collection_list").getJSONObject(0).getInt("collection_id"));
        post("otc/order/paymentDone", "trans_id", transId, "collection_id", method);
        // The seller marks the coins issued only after the payment is marked done.
        seller.ok("otc/order/issueDone", "trans_id", transId);

        Application context = RuntimeEnvironment.getApplication();
        OtcBalanceFillsActivity statement = Robolectric.buildActivity(OtcBalanceFillsActivity.class,
                new Intent(context, OtcBalanceFillsActivity.class)).setup().get();
        settle();
        // the first open, with no end date chosen, lists today's movement
        ListView list = statement.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("USDT", ((TextView) row.findViewById(R.id.tv_currency)).getText().toString());
        // The bought amount is shown as 50, without decimals.
        assertEquals("50", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(context.getString(R.string.otcfills_type1), ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // the list takes the page's height below the title
        assertEquals(statement.findViewById(R.id.drawerlayout).getHeight(), statement.findViewById(R.id.ll_smart).getBottom());
        // the title bar's filter button opens the filter panel (the drawer slides a step each frame)
        AccountFlows.titleButton(statement.findViewById(R.id.titlebar), R.string.titlebar_filter).performClick();
        DrawerLayout drawer = statement.findViewById(R.id.drawerlayout);
        waitFor(() -> {
            // computeScroll is called on each poll to advance the slide.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        // the filters are in that panel, not on the page
        assertSame(statement.findViewById(R.id.ll_otc_right), statement.findViewById(R.id.tv_b_all).getParent());
        assertSame(statement.findViewById(R.id.ll_otc_right), statement.findViewById(R.id.tv_ok).getParent());
        // each date's clear icon sits beside that date
        assertSame(statement.findViewById(R.id.tv_s1).getParent(), statement.findViewById(R.id.delete_user_number).getParent());
        assertSame(statement.findViewById(R.id.tv_s2).getParent(), statement.findViewById(R.id.delete_user_number2).getParent());

        // the end date yesterday lists none of today's movement
        endDate(statement, -1);
        assertEquals(0, list.getAdapter().getCount());
        // tv_none, the empty-state view, then shows.
        assertTrue(statement.findViewById(R.id.tv_none).isShown());
    }

    @Test
    public void aRefusedNextPageIsAskedForAgain() throws Exception {
        Api seller = apiLogIn(server, "pages-seller@example.com", PASSWORD);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        Api buyer = apiLogIn(server, "pages-buyer@example.com", PASSWORD);
        // Eleven 20-USDT trades (144 at 7.2 each) make one more row than the ten shown on the
        // first page, so a second page exists.
        for (int i = 0; i < 11; i++) {
            String transId = buyer.post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "20", "total", "144", "price", "7.2")
                    .getJSONObject("data").getString("trans_id");
            JSONObject info = buyer.post("otc/account/orderinfo", "trans_id", transId).getJSONObject("data");
            buyer.ok("otc/order/paymentDone", "trans_id", transId, "collection_id",
                    String.valueOf(info.getJSONArray("otc_collection_list").getJSONObject(0).getInt("collection_id")));
            seller.ok("otc/order/issueDone", "trans_id", transId);
        }
        // The app session is the buyer's, whose statement now holds eleven rows.
        signIn(server, "pages-buyer@example.com");
        // the first request for page 2 is refused
        ExchangeServer.Handler fills = server.handler("otc/account/balancefills");
        boolean[] refused = {false};
        // Fails only the first request for page 2 with a 400 and passes every other request on;
        // the one-element array lets the lambda change the flag.
        server.route("otc/account/balancefills", r -> {
            // A request with no page parameter counts as page 1.
            if (r.num("page", 1) == 2 && !refused[0]) {
                refused[0] = true;
                throw new ExchangeServer.Fail(400, "busy");
            }
            return fills.handle(r);
        });
        // The finally block puts the original route back even if a wait fails, so later tests see
        // normal fills.
        try {
            OtcBalanceFillsActivity statement = Robolectric.buildActivity(OtcBalanceFillsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OtcBalanceFillsActivity.class)).setup().get();
            ListView list = statement.findViewById(R.id.list_view);
            SmartRefreshLayout layout = statement.findViewById(R.id.ll_smart);
            // The first page holds ten of the eleven rows.
            waitFor(() -> list.getAdapter().getCount() == 10);
            while (list.canScrollVertically(1)) list.scrollListBy(200);
            pullUp(layout);
            // The first pull reaches the server and is refused.
            waitFor(() -> refused[0]);
            settle();
            // the next pull asks for page 2 again and lists its row
            pullUp(layout);
            // The retry adds the eleventh row.
            waitFor(() -> list.getAdapter().getCount() == 11);
        } finally {
            server.route("otc/account/balancefills", fills);
        }
    }

    /** A finger dragged up over the layout and lifted. */
    private static void pullUp(SmartRefreshLayout layout) {
        // All events share the down time t. The finger moves 40 and then 400 pixels up from the
        // centre over 100 ms before it lifts.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** Picks the end date, days from today, in the filter and applies the filter. */
    private static void endDate(OtcBalanceFillsActivity statement, int days) {
        // tv_s2 opens a DatePickerDialog, which is then read as the latest dialog.
        click(statement, R.id.tv_s2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // For example, days = -1 gives the day before; Calendar rolls back across the ends of
        // months and years.
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar's month is zero-based like the picker's, so it is passed through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The date only takes effect once tv_ok applies the filter.
        click(statement, R.id.tv_ok);
    }
}
