/*
 * Opens BuyCoinActivity and SellCoinActivity directly, with extras built from the server's own ad
 * list and symbol list, and checks which amounts each screen accepts. Each test creates an ad
 * through an Api session and signs a user in within the app. It types into edit_cannum and watches
 * tv_error and whether btn_buy is clickable. An accepted amount finishes the screen and opens
 * BuyOneActivity or SellOneActivity, and the server's order and balance calls show what was
 * created. One test checks that an ad asking for an identity level sends an unverified user to
 * AuthActivity with no order placed.
 */
package com.albebex.page.transaction.otc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.testing.AccountFlows.Api;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.transaction.otc.bean.OtcOrderInfo;
import com.albebex.page.transaction.otc.bean.SymbolInfo;
import com.albebex.page.transaction.otc.view.activity.BuyCoinActivity;
import com.albebex.page.transaction.otc.view.activity.BuyOneActivity;
import com.albebex.page.transaction.otc.view.activity.SellCoinActivity;
import com.albebex.page.transaction.otc.view.activity.SellOneActivity;
import com.albebex.stub.exchange.ExchangeServer;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.PASSWORD;
import static com.albebex.testing.AccountFlows.apiLogIn;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of taking an ad on the buy and sell screens: the amounts they accept and the identity level an ad asks. */
@RunWith(RobolectricTestRunner.class)
public class OtcTakeAdRulesTest {

    /**
     * Kept for every test in the class, so ads made by one test remain listed while later tests
     * run.
     */
    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    /** The buy screen for a USDT/CNY sell ad, opened with the extras the buy tab gives it. */
    private static BuyCoinActivity openBuyScreen(String adId) throws Exception {
        // Side "2" is the side the sellers' ads in these tests are created with; available is "0"
        // for a buy.
        return open(BuyCoinActivity.class, adId, "2", "0");
    }

    /** The screen for a USDT/CNY ad of the given side, with the extras the buy or sell tab gives it. */
    private static <T extends android.app.Activity> T open(Class<T> screen, String adId, String side, String available) throws Exception {
        // Only page 1 with size 30 is fetched, so the ad must be among those entries for dataInfo
        // to be set.
        String list = post("otc/account/orderlist", "currency", "USDT", "side", side, "currency_type", "CNY", "page", "1", "size", "30").toString();
        String symbols = post("otc/account/symbol/list").toString();
        Bundle extras = new Bundle();
        // Gson maps the list JSON onto OtcOrderInfo, and the loop keeps the ad whose active_id
        // matches. If more than one matched, the last would win, since putSerializable replaces
        // the value.
        for (OtcOrderInfo.DataBeanX.DataBean ad : new Gson().fromJson(list, OtcOrderInfo.class).getData().getData())
            if (ad.getActive_id().equals(adId)) extras.putSerializable("dataInfo", ad);
        // Only the first entry of the symbol list is passed as symbolInfoBean.
        extras.putSerializable("symbolInfoBean", new Gson().fromJson(symbols, SymbolInfo.class).getData().get(0));
        extras.putString("available", available);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void enterAmount(android.app.Activity screen, String amount) {
        EditText field = screen.findViewById(R.id.edit_cannum);
        // The field takes focus before its text is set in one step, as it would have when a user
        // types.
        field.requestFocus();
        field.setText(amount);
    }

    @Test
    public void emptyOrTooLargeAmountIsRefusedAndAFittingOneOpensTheOrder() throws Exception {
        Api seller = apiLogIn(server, "rules-seller@example.com", PASSWORD);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        signIn(server, "rules-buyer@example.com");
        BuyCoinActivity screen = openBuyScreen(ad);
        View buy = screen.findViewById(R.id.btn_buy);
        // Before any amount is entered, btn_buy is not clickable.
        assertFalse(buy.isClickable());
        // no refusal before an amount; the unit price caption before the price, each "max" beside its field
        assertEquals(View.GONE, screen.findViewById(R.id.tv_error).getVisibility());
        android.view.ViewGroup page = (android.view.ViewGroup) screen.findViewById(R.id.tv_cny).getParent();
        assertEquals(page.indexOfChild(screen.findViewById(R.id.tv_danwei)) + 1, page.indexOfChild(screen.findViewById(R.id.tv_cny)));
        assertSame(screen.findViewById(R.id.edit_cannum).getParent(), screen.findViewById(R.id.btn_btcAll).getParent());
        assertSame(screen.findViewById(R.id.edit_cny).getParent(), screen.findViewById(R.id.btn_cnyAll).getParent());

        // 600 shows tv_error and leaves btn_buy unclickable.
        enterAmount(screen, "600");
        assertFalse(buy.isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error).getVisibility());

        enterAmount(screen, "50");
        // 50 USDT at the ad's 7.2 fills edit_cny with 360. The replaceAll drops a trailing point
        // and zeros, so both "360.00" and "360" match.
        assertEquals("360", ((TextView) screen.findViewById(R.id.edit_cny)).getText().toString().replaceAll("\\.0*$", ""));
        assertTrue(buy.isClickable());
        tap(buy);
        // Waiting until the screen finishes makes sure the order call has returned before the
        // started intent is read.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyOneActivity.class.getName(), next.getComponent().getClassName());
        // The order is read through the seller's Api, the owner of the ad taken.
        JSONObject order = seller.post("otc/account/orderinfo", "trans_id", next.getStringExtra("trans_id")).getJSONObject("data");
        assertEquals("50", order.getString("amount"));
        assertEquals(1, order.getInt("state"));
    }

    @Test
    public void adAskingForIdentityLevelSendsAnUnverifiedUserToVerification() throws Exception {
        Api seller = apiLogIn(server, "kyc-seller@example.com", PASSWORD);
        // The seller is credited 200 USDT and adds a card before posting a 100 USDT sell ad at 7.3
        // with kyc_level 1.
        server.credit(seller.id, ExchangeServer.OTC, "USDT", "200");
        seller.ok("otc/account/collection/add", "payment_type", "1", "name", "Kim Seller", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000099998888");
        JSONObject ad = (JSONObject) seller.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "2", "type", "1",
                "price", "7.3", "amount", "100", "total", "730", "quota", "0", "kyc_level", "1", "remark", "");
        signIn(server, "kyc-buyer@example.com");
        BuyCoinActivity screen = openBuyScreen(ad.getString("active_id"));
        enterAmount(screen, "10");
        tap(screen.findViewById(R.id.btn_buy));
        // The wait lasts until a dialog holding circle_yes is shown; tapping circle_yes starts
        // AuthActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes));
        assertEquals(AuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // unDonefills with side 0 reports the seller's open orders; a total of 0 shows the refused
        // buy placed none.
        assertEquals(0, seller.post("otc/account/unDonefills", "page", "1", "size", "10", "side", "0").getJSONObject("data").getInt("total"));
    }

    @Test
    public void sellingMoreThanTheOtcBalanceIsRefusedAndAFittingSaleFreezesTheCoins() throws Exception {
        Api buyer = apiLogIn(server, "rules-buying-ad@example.com", PASSWORD);
        buyer.ok("otc/account/collection/add", "payment_type", "1", "name", "Bea Buyer", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000012121212");
        JSONObject ad = (JSONObject) buyer.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "1", "type", "1",
                "price", "7.0", "amount", "400", "total", "2800", "quota", "0", "kyc_level", "0", "remark", "");
        String id = signIn(server, "rules-otc-seller@example.com").id;
        // The user holds 80 USDT in the OTC account, and "80" is passed as available to match.
        server.credit(id, ExchangeServer.OTC, "USDT", "80");
        post("otc/account/collection/add", "payment_type", "1", "name", "Sol Seller", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000034343434");
        SellCoinActivity screen = open(SellCoinActivity.class, ad.getString("active_id"), "1", "80");
        View sell = screen.findViewById(R.id.btn_buy);
        // 100 is over the 80 available, so tv_error shows; the tap still goes on and returns the
        // "insufficient balance" toast with no order placed.
        enterAmount(screen, "100");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_error).getVisibility());
        tap(sell);
        settle();
        assertEquals("insufficient balance", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("otc/account/unDonefills", "page", "1", "size", "10", "side", "0").getJSONObject("data").getInt("total"));

        enterAmount(screen, "60");
        assertTrue(sell.isClickable());
        tap(sell);
        waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SellOneActivity.class.getName(), next.getComponent().getClassName());
        // Selling 60 of the 80 leaves 60 ordering and 20 available.
        assertEquals("60", OtcOrderFlowTest.usdt(post("otc/account/balance/list"), "ordering"));
        assertEquals("20", OtcOrderFlowTest.usdt(post("otc/account/balance/list"), "available"));
    }

    @Test
    public void aLeadingPointIsNoAmountYetAndAnAmountOverTheBalanceLeavesSellingOff() throws Exception {
        Api buyer = apiLogIn(server, "point-buying-ad@example.com", PASSWORD);
        buyer.ok("otc/account/collection/add", "payment_type", "1", "name", "Pia Buyer", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "", "card_number", "6222000056565656");
        JSONObject ad = (JSONObject) buyer.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "1", "type", "1",
                "price", "7.0", "amount", "400", "total", "2800", "quota", "0", "kyc_level", "0", "remark", "");
        server.credit(signIn(server, "point-otc-seller@example.com").id, ExchangeServer.OTC, "USDT", "80");
        SellCoinActivity screen = open(SellCoinActivity.class, ad.getString("active_id"), "1", "80");
        View sell = screen.findViewById(R.id.btn_buy);
        // "." alone is not yet an amount, so selling stays off.
        enterAmount(screen, ".");
        assertFalse(sell.isClickable());
        // ".5" is 0.5 USDT, which at 7.0 gives 3.5 in edit_cny. The replaceAll trims trailing
        // zeros, so "3.50" also reads as "3.5".
        enterAmount(screen, ".5");
        assertEquals("3.5", ((TextView) screen.findViewById(R.id.edit_cny)).getText().toString().replaceAll("0*$", ""));
        assertTrue(sell.isClickable());
        // 100 is over the 80 available, so selling turns off again.
        enterAmount(screen, "100");
        assertFalse(sell.isClickable());
    }
}
