/*
 * Drives the OTC page of MainActivity under Robolectric against an ExchangeServer started once for
 * the class, checking quick buy and quick sell on its buy and sell tabs. Each test first creates
 * accounts, cards and ads through apiLogIn sessions and the server's credit call. It then signs a
 * user in within the app, reaches the page with openOtcPage, fills et_cny, taps tv_to_buy and
 * confirms the pop. The order screen that opens is checked by looking up its trans_id extra
 * through the orderinfo call. Other checks cover the first-run guide's layout, the fiat of the ad
 * taken, and the requirements pop an unverified user gets.
 */
package com.albebex.page.transaction.otc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.albebex.R;
import com.albebex.testing.AccountFlows.Api;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.view.EnhanceTabOTCLayout;
import com.google.android.material.tabs.TabLayout;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.page.mine.MainActivity;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.safe.PhoneBoundActivity;
import com.albebex.page.transaction.otc.view.BuyFragment;
import com.albebex.page.transaction.otc.view.SellFragment;
import com.albebex.page.transaction.otc.view.activity.SellOneActivity;
import com.albebex.page.transaction.otc.view.activity.BuyOneActivity;

import com.albebex.stub.exchange.ExchangeServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.PASSWORD;
import static com.albebex.testing.AccountFlows.apiLogIn;
import static com.albebex.testing.AccountFlows.find;
import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.tapRow;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Quick buy and sell on the OTC page find the ad at the stand-in and open the order; the gates. */
@RunWith(RobolectricTestRunner.class)
public class OtcQuickTradeTest {

    /**
     * Kept for every test in the class, so accounts and ads created by one test remain on the
     * server while later tests run.
     */
    private static ExchangeServer server;

    /**
     * Runs once before any test, so the server is up before the first activity is built.
     */
    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    /** The app from its main screen to the Trade tab's OTC page; returns the main screen. */
    static MainActivity openOtcPage() {
        // MyApplication.trans is a static field and keeps whatever an earlier test left in it;
        // zeroing it gives each build the same starting value.
        MyApplication.trans = 0;
        // setup() takes the activity through create, start, resume and visible; settle() then lets
        // its posted work and network replies finish before any view is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        settle();
        // These two taps lead from the main screen to the OTC page, and the settle() after them
        // lets the page load its lists.
        tap(main.findViewById(R.id.ll_account_page));
        tap(main.findViewById(R.id.tv_simulated_contract));
        settle();
        // over to the sell tab and back, as a user looks round: the buy tab reloads its best ads
        TabLayout tabs = ((EnhanceTabOTCLayout) main.findViewById(R.id.tablayout_otc)).getTabLayout();
        // Index 1 is the sell tab and index 0 the buy tab, matching how the tests below pair them
        // with SellFragment and BuyFragment. A settle() after each select lets the switch finish
        // before the next step.
        tabs.getTabAt(1).select();
        settle();
        tabs.getTabAt(0).select();
        settle();
        // the orders link stands in the tab strip's row
        assertSame(main.findViewById(R.id.tablayout_otc).getParent(), main.findViewById(R.id.tv_order).getParent());
        return main;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the guide's image at the screen's density, as the app does
    public void quickBuyForASumOpensTheOrderAtTheAd() throws Exception {
        // The ad comes from OtcOrderFlowTest.sellAd under a separate API session. The buyer is
        // then signed in within the app, so the OTC page opens as that user.
        OtcOrderFlowTest.sellAd(server, apiLogIn(server, "quick-seller@example.com", PASSWORD));
        signIn(server, "quick-buyer@example.com");
        MainActivity main = openOtcPage();
        // the first-run guide's hints stand in a container as tall as its window, so the step-2 hint moved onto the coin isn't cut
        View help = lastPop();
        // The first tap on tv_ok_one moves the guide from step 1 to step 2, where iv_two's
        // container is measured.
        tap(help.findViewById(R.id.tv_ok_one));
        assertEquals(help.getHeight(), ((View) help.findViewById(R.id.iv_two).getParent()).getHeight());
        View buy = find(main.getSupportFragmentManager(), BuyFragment.class).getView();
        // step 6's hint is as wide as the image the code measures, so its right edge stands on the add button's
        for (int step = 3; step <= 6; step++)
            tap(help.findViewById(R.id.tv_ok_one));
        View hint = help.findViewById(R.id.iv_eghit), add = buy.findViewById(R.id.iv_add_active);
        int[] at = new int[2];
        // at[0] is the add button's left edge on screen, so at[0] plus its width is its right
        // edge. The hint's right edge is its x within its parent plus its width.
        add.getLocationOnScreen(at);
        assertEquals(at[0] + add.getWidth(), (int) hint.getX() + hint.getWidth());

        // the input is a sum in CNY, or after a tap on the label a quantity of USDT
        assertEquals("Buy by amount CNY", label(buy));
        tap(buy.findViewById(R.id.tv_count_or_price1));
        assertEquals("Buy by quantity USDT", label(buy));
        tap(buy.findViewById(R.id.tv_count_or_price1));
        // The latest popup is saved before the empty buy tap, so the assertSame below shows the
        // refusal raised only a toast and opened no new popup.
        Object shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(buy.findViewById(R.id.tv_to_buy));
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast());
        assertSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        ((EditText) buy.findViewById(R.id.et_cny)).setText("720");
        tap(buy.findViewById(R.id.tv_to_buy));
        // the see-through pop stands on a plain ground
        assertEquals(Color.WHITE, ((ColorDrawable) lastPop().getBackground()).getColor());
        tapRow(lastPop().findViewById(R.id.lv_pay_type), 0);
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        // getNextStartedActivity takes the next intent the activity started that the test has not
        // yet read, here the order screen opened by the confirmation.
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), order.getComponent().getClassName());
        JSONObject placed = post("otc/account/orderinfo", "trans_id", order.getStringExtra("trans_id")).getJSONObject("data");
        // An amount of 100 with a total of 720 puts the order at 7.2 CNY per USDT.
        assertEquals("100", placed.getString("amount"));
        assertEquals("720", placed.getString("total"));
    }

    @Test
    public void quickSellForASumOpensTheOrderAndFreezesTheCoins() throws Exception {
        Api buyer = apiLogIn(server, "quick-buying-ad@example.com", PASSWORD);
        buyer.ok("otc/account/collection/add", "payment_type", "1", "name", "Bo Buyer", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000077778888");
        buyer.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "1", "type", "1", "price", "7.1",
                "amount", "300", "total", "2130", "quota", "100", "kyc_level", "0", "remark", "");
        String id = signIn(server, "quick-seller-user@example.com").id;
        server.credit(id, ExchangeServer.OTC, "USDT", "150");
        post("otc/account/collection/add", "payment_type", "1", "name", "Sy Seller", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000044443333");
        MainActivity main = openOtcPage();
        ((EnhanceTabOTCLayout) main.findViewById(R.id.tablayout_otc)).getTabLayout().getTabAt(1).select();
        settle();
        View sell = find(main.getSupportFragmentManager(), SellFragment.class).getView();
        // a tap on the list's header row opens no order
        tapRow(sell.findViewById(R.id.lv_sell), 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        // et_cny is still empty here, so the tap is refused with a toast and opens nothing.
        tap(sell.findViewById(R.id.tv_to_buy));
        assertEquals("Enter the amount", ShadowToast.getTextOfLatestToast());
        ((EditText) sell.findViewById(R.id.et_cny)).setText("710");
        tap(sell.findViewById(R.id.tv_to_buy));
        // the sale's confirmation holds no payment list of its own
        assertNull(lastPop().findViewById(R.id.lv_pay_type));
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(SellOneActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("100", post("otc/account/orderinfo", "trans_id", order.getStringExtra("trans_id")).getJSONObject("data").getString("amount"));
        // Of the 150 credited USDT, 100 move into the ordering balance that OtcOrderFlowTest.usdt
        // reads from the balance list.
        assertEquals("100", OtcOrderFlowTest.usdt(post("otc/account/balance/list"), "ordering"));
    }

    @Test
    public void quickTradesTakeTheAdOfTheShownFiat() throws Exception {
        // each advertiser also has an SGD ad paid by the same card, listed after the CNY ones
        Api seller = apiLogIn(server, "two-fiat-seller@example.com", PASSWORD);
        OtcOrderFlowTest.sellAd(server, seller);
        seller.ok("otc/order/create", "currency", "USDT", "currency_type", "SGD", "side", "2", "type", "1", "price", "1.35",
                "amount", "300", "total", "405", "quota", "0", "kyc_level", "0", "remark", "");
        Api buyer = apiLogIn(server, "two-fiat-buyer@example.com", PASSWORD);
        buyer.ok("otc/account/collection/add", "payment_type", "1", "name", "Bo Buyer", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000066667777");
        // Each row is fiat, price and total for 300 USDT: 7.0 × 300 = 2100 and 1.35 × 300 = 405.
        for (String[] ad : new String[][]{{"CNY", "7.0", "2100"}, {"SGD", "1.35", "405"}})
            buyer.ok("otc/order/create", "currency", "USDT", "currency_type", ad[0], "side", "1", "type", "1", "price", ad[1],
                    "amount", "300", "total", ad[2], "quota", "0", "kyc_level", "0", "remark", "");
        String id = signIn(server, "two-fiat-trader@example.com").id;
        server.credit(id, ExchangeServer.OTC, "USDT", "150");
        post("otc/account/collection/add", "payment_type", "1", "name", "Tia Trader", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000088889999");
        MainActivity main = openOtcPage();

        View buy = find(main.getSupportFragmentManager(), BuyFragment.class).getView();
        ((EditText) buy.findViewById(R.id.et_cny)).setText("720");
        tap(buy.findViewById(R.id.tv_to_buy));
        tapRow(lastPop().findViewById(R.id.lv_pay_type), 0);
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        Intent bought = shadowOf(main).getNextStartedActivity();
        // Only the order's fiat is checked, not which ad was taken, since ads left by earlier
        // tests may also be listed.
        assertEquals("CNY", post("otc/account/orderinfo", "trans_id", bought.getStringExtra("trans_id")).getJSONObject("data").getString("currency_type"));

        ((EnhanceTabOTCLayout) main.findViewById(R.id.tablayout_otc)).getTabLayout().getTabAt(1).select();
        settle();
        View sell = find(main.getSupportFragmentManager(), SellFragment.class).getView();
        ((EditText) sell.findViewById(R.id.et_cny)).setText("700");
        tap(sell.findViewById(R.id.tv_to_buy));
        tap(lastPop().findViewById(R.id.tv_pop_sure));
        settle();
        Intent sold = shadowOf(main).getNextStartedActivity();
        assertEquals("CNY", post("otc/account/orderinfo", "trans_id", sold.getStringExtra("trans_id")).getJSONObject("data").getString("currency_type"));
    }

    @Test
    public void unverifiedUserIsSentToBindThePhoneAndVerify() throws Exception {
        OtcOrderFlowTest.sellAd(server, apiLogIn(server, "gate-seller@example.com", PASSWORD));
        signIn(server, "gate-buyer@example.com");
        MainActivity main = openOtcPage();
        ListView ads = find(main.getSupportFragmentManager(), BuyFragment.class).getView().findViewById(R.id.lv_buy);
        // Row 0 is not an ad; the sell test taps it as the header. So the wait lasts until row 1,
        // the first ad, exists.
        waitFor(() -> ads.getAdapter().getCount() > 1);
        // an ad row opens with its top bar, and its price caption stands just before the price
        View row = ads.getAdapter().getView(1, null, ads);
        ViewGroup fields = (ViewGroup) row.findViewById(R.id.tv_price).getParent();
        assertEquals(0, fields.indexOfChild(row.findViewById(R.id.view_top)));
        assertEquals(fields.indexOfChild(row.findViewById(R.id.tv_price_type)) + 1, fields.indexOfChild(row.findViewById(R.id.tv_price)));
        tapRow(ads, 1);
        View gates = lastPop();
        // each requirement's state beside the step it names
        assertSame(withText(gates, "Phone number").getParent(), gates.findViewById(R.id.tv_bindphone).getParent());
        assertSame(withText(gates, "Payment method").getParent(), gates.findViewById(R.id.tv_bindcard).getParent());
        assertSame(withText(gates, "Identity verification").getParent(), withText(gates, "(Level 0)").getParent());
        tap(gates.findViewById(R.id.tv_bindphone));
        assertEquals(PhoneBoundActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(gates.findViewById(R.id.tv_bindkyc));
        assertEquals(AuthActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The buy tab's input mode and the unit beside it. */
    private static String label(View buy) {
        // Both texts are read as shown, so the result is, for example, "Buy by amount CNY".
        return ((TextView) buy.findViewById(R.id.tv_count_or_price1)).getText() + " " + ((TextView) buy.findViewById(R.id.tv_company)).getText();
    }
}
