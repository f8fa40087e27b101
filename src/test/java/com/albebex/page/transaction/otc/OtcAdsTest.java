/*
 * Posts OTC sell ads through ReleaseCommissionActivity and checks the OTC USDT balance before and
 * after, against an exchange server started once per class. Each test signs in its own account,
 * credits it with USDT and adds a bank collection method. It then fills price and count, confirms
 * in the popup and reads the frozen and available amounts through usdt(). The first test then
 * finds the ad on MainActivity's OTC page and cancels it from there. The second test's last step
 * calls operateAll with type 1.
 */
package com.albebex.page.transaction.otc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.view.EnhanceTabOTCLayout;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.transaction.otc.view.ReleaseCommissionActivity;
import com.albebex.stub.exchange.ExchangeServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A sell ad posted from the ad form freezes its coins, is listed among the user's ads and taken down. */
@RunWith(RobolectricTestRunner.class)
public class OtcAdsTest {

    /**
     * Shared by both tests; each signs in a different account on it.
     */
    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    private static String usdt(String field) throws Exception {
        // Reads one field of the USDT entry in the OTC balance list, such as "ordering" or
        // "available", as a string.
        return OtcOrderFlowTest.usdt(post("otc/account/balance/list"), field);
    }

    @Test
    public void sellAdFreezesItsCoinsIsListedAndTakenDown() throws Exception {
        String id = signIn(server, "advertiser@example.com").id;
        // The 1000 USDT go to the OTC account, not spot.
        server.credit(id, ExchangeServer.OTC, "USDT", "1000");
        post("otc/account/collection/add", "payment_type", "1", "name", "Ada Advertiser", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000055556666");

        // the sell tab's post button opens the form with its coin, side and fiat
        Intent post = new Intent(RuntimeEnvironment.getApplication(), ReleaseCommissionActivity.class)
                .putExtra("coin", "USDT").putExtra("side", 2).putExtra("otcType", "CNY");
        // The extras name the coin, side 2 and the fiat currency.
        ReleaseCommissionActivity form = Robolectric.buildActivity(ReleaseCommissionActivity.class, post).setup().get();
        settle();
        assertEquals("", ((TextView) form.findViewById(R.id.tv_left)).getText().toString());
        // no total shows before a price and count are entered
        assertEquals("", ((TextView) form.findViewById(R.id.et_price)).getText().toString());
        // the side not chosen turns its label white: it stands on a dark ground
        TextView buy = form.findViewById(R.id.tv_sell_in);
        // Text luminance minus background luminance above 0.5 means light text on a dark
        // background.
        assertTrue(Color.luminance(buy.getCurrentTextColor()) - Color.luminance(((ColorDrawable) buy.getBackground()).getColor()) > 0.5f);
        // the form opens at a fixed price: the floating percentage stands in its hidden panel
        assertSame(form.findViewById(R.id.ll_second), form.findViewById(R.id.tv_fixed_bai).getParent());
        // The panel is hidden, so its percentage view is not shown.
        assertFalse(form.findViewById(R.id.tv_fixed_bai).isShown());
        ((EditText) form.findViewById(R.id.et_fixed_price)).setText("7.1");
        EditText count = form.findViewById(R.id.et_count);
        count.requestFocus();
        count.setText("200");
        tap(form.findViewById(R.id.tv_go_to_release));
        // The popup asks for confirmation; the ad is only posted after tv_pop_sure.
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        assertEquals(form.getString(R.string.release_successful),
                ((android.widget.TextView) lastPop()
                        .findViewById(R.id.tv_result)).getText().toString());
        assertEquals("View ads", ((TextView) lastPop().findViewById(R.id.tv_go_to_active)).getText().toString());
        // 200.2 is frozen, 0.2 more than the 200 offered; available falls to 1000 − 200.2 = 799.8.
        assertEquals("200.2", usdt("ordering"));
        assertEquals("799.8", usdt("available"));

        // Reuses OtcQuickTradeTest's way of opening the OTC page in MainActivity.
        MainActivity main = OtcQuickTradeTest.openOtcPage();
        ((EnhanceTabOTCLayout) main.findViewById(R.id.tablayout_otc)).getTabLayout().getTabAt(2).select();
        settle();
        ListView ads = main.findViewById(R.id.lv_entrust);
        // before any use the pause switch names its action, with only the pause arrow shown
        assertEquals(main.getString(R.string.entrust_all_pause), ((android.widget.TextView) main.findViewById(R.id.tv_pause)).getText().toString());
        assertEquals(android.view.View.INVISIBLE, main.findViewById(R.id.iv_arow_open).getVisibility());
        waitFor(() -> ads.getAdapter().getCount() == 1);
        android.view.View row = ads.getAdapter().getView(0, null, ads);
        // tv_start_active shows no text on a freshly posted ad.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_start_active)).getText().toString());
        tap(row.findViewById(R.id.tv_active_cancel));
        // the cancel-ad dialog holds its own views, not the tab's
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_all));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_makesure));
        settle();
        waitFor(() -> ads.getAdapter().getCount() == 0);
        assertEquals("Ad cancelled", ShadowToast.getTextOfLatestToast());
        // The server also lists no active ads for the account.
        JSONArray mine = post("otc/account/activefills").getJSONObject("data").getJSONArray("data");
        assertEquals(0, mine.length());
        // All 200.2 return: 0 frozen and 1000 available.
        assertEquals("0", usdt("ordering"));
        assertEquals("1000", usdt("available"));
    }

    @Test
    public void countWithGroupSeparatorsIsTotalledAndPosted() throws Exception {
        String id = signIn(server, "grouped-advertiser@example.com").id;
        // 2000 USDT covers the 1000 offered plus the surplus frozen with it.
        server.credit(id, ExchangeServer.OTC, "USDT", "2000");
        post("otc/account/collection/add", "payment_type", "1", "name", "Gus Grouped", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000077778888");
        ReleaseCommissionActivity form = Robolectric.buildActivity(ReleaseCommissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseCommissionActivity.class)
                        .putExtra("coin", "USDT").putExtra("side", 2).putExtra("otcType", "CNY")).setup().get();
        settle();
        ((EditText) form.findViewById(R.id.et_fixed_price)).setText("7.1");
        ((EditText) form.findViewById(R.id.et_count)).setText("1,000");
        // It is read as 1000, so the total is 7.1 × 1000 = 7100, shown with two decimals.
        assertEquals("7100.00", ((TextView) form.findViewById(R.id.et_price)).getText().toString());
        tap(form.findViewById(R.id.tv_go_to_release));
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        // 1000 is offered and 1001 frozen, the same tenth-of-a-percent surplus as 200 becoming
        // 200.2.
        assertEquals("1001", usdt("ordering"));
        // The response of this last call is not asserted.
        post("otc/order/operateAll", "type", "1");
    }
}
