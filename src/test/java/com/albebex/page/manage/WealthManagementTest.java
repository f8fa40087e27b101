/*
 * Subscribes to a wealth-management product against the server from AccountFlows.start(). A user
 * logged in through HomeStage is credited 500 USDT, and ManageFinanceListActivity lists the
 * products. Tapping the product that has not started only shows a toast. Tapping the open one
 * starts ManageDetilActivity, where the typed amount decides whether the join button is clickable
 * and what return is shown. Joining with 100 must move 100 from the wallet's available balance
 * into the product's lockedAmount at the server and open WhoolRecordActivity with "how" set to
 * "bby".
 */
package com.albebex.page.manage;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.page.ix.HomeStage;
import com.albebex.page.mine.myassets.WhoolRecordActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.stub.exchange.HomeRoutes;
import com.albebex.testing.AccountFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wealth-management products from the stand-in, one subscribed from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class WealthManagementTest {

    private ExchangeServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AccountFlows.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the text of the view with this id under root; it throws ClassCastException if that
     * view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void subscribeAnOpenProduct() throws Exception {
        ExchangeServer.User user = HomeStage.logIn(server, "saver");
        server.credit(user.id, ExchangeServer.WALLET, "USDT", "500");
        // Read before subscribing so the end can check for an increase of exactly 100; toString
        // lets BigDecimal parse whatever number type the map holds.
        BigDecimal lockedBefore = new BigDecimal(HomeRoutes.of(server).products.get(1).get("lockedAmount").toString());
        ManageFinanceListActivity list = Robolectric.buildActivity(ManageFinanceListActivity.class).setup().get();
        AccountFlows.settle();
        ListView products = list.findViewById(R.id.mange_list);
        // Three rows in all; the test taps positions 2 and 1 as the two products.
        assertEquals(1 + 2, products.getAdapter().getCount());

        // the product that has not started yet only says so
        products.performItemClick(products.getAdapter().getView(2, null, products), 2, 2);
        AccountFlows.waitFor(() -> true);
        assertEquals(list.getString(R.string.manage_yiweidao), ShadowToast.getTextOfLatestToast());
        // That row must start no activity at all.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        products.performItemClick(products.getAdapter().getView(1, null, products), 1, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        ManageDetilActivity detail = Robolectric.buildActivity(ManageDetilActivity.class, open).setup().get();
        AccountFlows.settle();
        View root = detail.getWindow().getDecorView();
        // The available amount shown is the 500 credited above.
        assertEquals("500 USDT", text(root, R.id.tv_avable));

        // below the product's minimum the join button stays off
        AccountFlows.type(root, R.id.edit_num, "5");
        assertFalse(root.findViewById(R.id.tv_gojoin).isClickable());
        AccountFlows.type(root, R.id.edit_num, "100");
        // Typing 100 must show an expected return of 0.15 USDT.
        assertEquals("0.15 USDT", text(root, R.id.tv_expected_return));
        assertTrue(root.findViewById(R.id.tv_gojoin).isClickable());
        AccountFlows.click(detail, R.id.tv_gojoin);
        AccountFlows.settle();

        // compareTo rather than equals, so 400 and 400.00 count as equal.
        assertEquals(0, new BigDecimal("400").compareTo(user.balance(ExchangeServer.WALLET, "USDT").available));
        assertEquals(0, lockedBefore.add(new BigDecimal("100")).compareTo(
                new BigDecimal(HomeRoutes.of(server).products.get(1).get("lockedAmount").toString())));
        // The join ends by starting the records screen and finishing the detail screen.
        Intent records = shadowOf(app).getNextStartedActivity();
        assertEquals(WhoolRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("bby", records.getStringExtra("how"));
        assertTrue(detail.isFinishing());
    }
}
