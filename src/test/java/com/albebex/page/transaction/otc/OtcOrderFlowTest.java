/*
 * Runs the OTC order screens under Robolectric against one ExchangeServer shared by the class,
 * checking the order list, buyer payment, seller release, cancellation, appeal, countdown and
 * paging flows. Each test creates a seller's sell ad through the API, signs in as a buyer, places
 * orders, then opens the order list and taps through the screens it starts. Every screen after the
 * list is built from the intent the previous screen started, so the navigation itself is under
 * test. Helpers read the order state, the ad's free amount and USDT balances back from the server,
 * so each tap's effect is checked there as well as in the views. Each test signs in with its own
 * emails, which is what lets a list be expected to hold exactly that test's orders.
 */
package com.albebex.page.transaction.otc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.testing.AccountFlows.Api;
import com.albebex.testing.StandIn;
import com.albebex.page.transaction.otc.order.CanceledDetilActivity;
import com.albebex.page.transaction.otc.order.CanceledFragment;
import com.albebex.page.transaction.otc.order.FilledDetilActivity;
import com.albebex.page.transaction.otc.order.FilledFragment;
import com.albebex.page.transaction.otc.order.OrderActivity;
import com.albebex.page.transaction.otc.order.PendingFragment;
import com.albebex.page.transaction.otc.view.activity.BuyOneActivity;
import com.albebex.page.transaction.otc.view.activity.BuyTwoActivity;
import com.albebex.page.transaction.otc.view.activity.SellOneActivity;
import com.albebex.stub.exchange.ExchangeServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static com.albebex.testing.AccountFlows.PASSWORD;
import static com.albebex.testing.AccountFlows.apiLogIn;
import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.tapRow;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order lists and the order steps, buyer pays and seller releases. */
@RunWith(RobolectricTestRunner.class)
public class OtcOrderFlowTest {

    /**
     * Started once for the whole class and shared by every test, so server-side data from earlier
     * tests stays; tests keep apart only by using distinct accounts.
     */
    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start();
    }

    /**
     * Finds the list inside the order screen's fragment of the given tab type by scanning the
     * attached fragments. If no fragment of that type is attached yet, the test fails with the
     * tab's name instead of a NullPointerException later.
     */
    private static ListView list(OrderActivity orders, Class<? extends Fragment> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.list_view);
        throw new AssertionError("no list " + tab.getSimpleName());
    }

    /** Opens the order list and taps the first pending order; returns the screen it starts. */
    private static Intent openFirstPending() throws Exception {
        // Requires the signed-in user to have exactly one pending order: waitFor blocks until the
        // adapter exists and holds one row, and that row is the one tapped. The caller builds the
        // returned intent into the screen, so it controls the screen's lifecycle.
        Application context = RuntimeEnvironment.getApplication();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent(context, OrderActivity.class)).setup().get();
        ListView list = list(orders, PendingFragment.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // nothing fills the row's extra line: it holds no "--"
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_extra)).getText().toString());
        // The tap only records the started activity on the order screen's shadow; nothing runs
        // until the caller builds it.
        tapRow(list, 0);
        return shadowOf(orders).getNextStartedActivity();
    }

    /**
     * Confirms whichever popup was shown last, so it must be called right after the tap that opens
     * the confirm popup.
     */
    private static void confirmPopup() {
        tap(lastPop().findViewById(R.id.btn_comfidom));
    }

    @Test
    public void buyerPaysAndSellerReleases() throws Exception {
        // The seller logs in over the API and keeps its own session, so it can query order state
        // while the app is signed in as the buyer.
        Api seller = apiLogIn(server, "flow-seller@example.com", PASSWORD);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        signIn(server, "flow-buyer@example.com");
        // Amount 100 at price 7.2 gives the total 720 sent here; side 1 is the buy side against
        // the sell ad (side 2) from sellAd.
        JSONObject order = post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "100", "total", "720", "price", "7.2");
        String transId = order.getJSONObject("data").getString("trans_id");

        // The buyer's pending order opens the pay screen carrying the order's trans_id.
        Intent next = openFirstPending();
        assertEquals(BuyOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(transId, next.getStringExtra("trans_id"));
        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, next).setup().get();
        TextView card = pay.findViewById(R.id.tv_card_code);
        // The card number comes from the bank card sellAd adds for the seller, so seeing it proves
        // the pay screen loaded the seller's methods.
        waitFor(() -> card.getText().toString().contains("6222000011112222"));
        // only the bank card's panel shows
        assertTrue(card.isShown());
        captionsBeforeValues(pay);
        assertSame(pay.findViewById(R.id.ll_bottom), pay.findViewById(R.id.tv_done).getParent());
        assertFalse(pay.findViewById(R.id.tv_real_name_ali).isShown());
        // the PayNow / PayLah panels' name lines are never filled: no "--"
        assertEquals("", ((TextView) pay.findViewById(R.id.tv_pay_name_paynow)).getText() + "" + ((TextView) pay.findViewById(R.id.tv_pay_name_paylah)).getText());
        // Marking paid needs both taps: the done button opens a confirm popup and the order moves
        // only after confirming. The wait on the server state comes before settle so the
        // next-screen check sees the start that follows the answer.
        tap(pay.findViewById(R.id.tv_done));
        confirmPopup();
        waitFor(() -> state(seller, transId) == 2);
        settle();
        assertEquals(BuyTwoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // Switching the app's session to the seller makes the same pending order open the release
        // screen instead of the pay screen.
        signIn(server, "flow-seller@example.com");
        next = openFirstPending();
        assertEquals(SellOneActivity.class.getName(), next.getComponent().getClassName());
        Activity release = Robolectric.buildActivity(SellOneActivity.class, next).setup().get();
        TextView total = release.findViewById(R.id.tv_order_jine);
        // 720 is the order total placed above (100 × 7.2).
        waitFor(() -> total.getText().toString().contains("720"));
        // the buyer's payment stands in the panel shown once the order is paid
        assertSame(release.findViewById(R.id.ll_step2), release.findViewById(R.id.tv_paymemnt).getParent());
        assertTrue(release.findViewById(R.id.tv_paymemnt).isShown());
        captionsBeforeValues(release);
        tap(release.findViewById(R.id.tv_done));
        confirmPopup();
        // After the release is confirmed the server reports state 3, the release screen finishes
        // and starts the order list.
        waitFor(() -> state(seller, transId) == 3);
        waitFor(release::isFinishing);
        Intent list = shadowOf(release).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), list.getComponent().getClassName());
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, list).setup().get();
        ((com.google.android.material.tabs.TabLayout) orders.findViewById(R.id.tabview)).getTabAt(1).select();
        ListView filled = list(orders, FilledFragment.class);
        waitFor(() -> filled.getAdapter() != null && filled.getAdapter().getCount() == 1);
        tapRow(filled, 0);
        Activity detail = Robolectric.buildActivity(FilledDetilActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString().contains(transId));
        captionsBeforeValues(detail);
        // an order with no remark shows none, not "--"
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_remark)).getText().toString());

        // The buyer's available USDT is exactly the 100 released, since that account was not
        // credited elsewhere in this test.
        assertEquals("100", usdt(apiLogIn(server, "flow-buyer@example.com", PASSWORD).post("otc/account/balance/list"), "available"));
        // 500 USDT and the 0.5 USDT ad fee were frozen; the order took 100 and its fee of 0.1
        assertEquals("400.4", usdt(seller.post("otc/account/balance/list"), "ordering"));
    }

    /**
     * Checks the cancel popup's guard: confirming without the box ticked only shows the error and
     * leaves the order at state 1; once ticked, the order reaches state 6, the frozen 200 goes
     * back to the ad and the order shows in the cancelled tab.
     */
    @Test
    public void cancelNeedsTheBoxTickedThenFreesTheAdAndListsTheOrderAsCancelled() throws Exception {
        Api seller = apiLogIn(server, "cancel-seller@example.com", PASSWORD);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        signIn(server, "cancel-buyer@example.com");
        String transId = post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "200", "total", "1440", "price", "7.2")
                .getJSONObject("data").getString("trans_id");
        // sellAd's ad holds 500; the 200-coin order freezes 200, so left() gives 500 − 200 = 300.
        assertEquals("300", left(seller, ad));

        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, openFirstPending()).setup().get();
        settle();
        tap(pay.findViewById(R.id.tv_cancel_order));
        android.view.View popup = lastPop();
        // The error line starts hidden, so the later isShown check proves the unticked confirm
        // revealed it.
        assertFalse(popup.findViewById(R.id.tv_error).isShown());
        tap(popup.findViewById(R.id.btn_comfidom));
        settle();
        assertTrue(popup.findViewById(R.id.tv_error).isShown());
        assertEquals(1, state(seller, transId));
        ((android.widget.CheckBox) popup.findViewById(R.id.checkbox)).setChecked(true);
        tap(popup.findViewById(R.id.btn_comfidom));
        waitFor(pay::isFinishing);
        assertEquals(6, state(seller, transId));
        // After the cancel the ad's freezed amount is back to zero, so 500 − 0 = 500 is free
        // again.
        assertEquals("500", left(seller, ad));

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        ((com.google.android.material.tabs.TabLayout) orders.findViewById(R.id.tabview)).getTabAt(2).select();
        ListView cancelled = list(orders, CanceledFragment.class);
        waitFor(() -> cancelled.getAdapter() != null && cancelled.getAdapter().getCount() == 1);
        tapRow(cancelled, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(CanceledDetilActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CanceledDetilActivity.class, detail).setup().get();
        captionsBeforeValues(shown);
        assertTrue(((TextView) shown.findViewById(R.id.tv_order_number)).getText().toString().contains(transId));
    }

    @Test
    public void paidOrderIsAppealed() throws Exception {
        // The seller first gets an Alipay method whose QR picture is stored on the server, then
        // sellAd adds the bank card, so the pay screen shows both and the Alipay panel with its
        // picture.
        Api seller = apiLogIn(server, "appeal-seller@example.com", PASSWORD);
        // the seller's Alipay QR code, stored in the object storage, comes first on the buyer's pay screen
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        OtcPaymentMethodsTest.qrPicture().compress(Bitmap.CompressFormat.PNG, 100, png);
        String qr = server.url() + "user-otc/appeal-seller_ali_qr.png";
        // PUTs the PNG bytes straight to the server under the user-otc/ key, so the picture exists
        // before the method that points to it is added.
        new OkHttpClient().newCall(new Request.Builder().url(qr).put(RequestBody.create(null, png.toByteArray())).build()).execute().close();
        seller.ok("otc/account/collection/add", "payment_type", "2", "name", "Sam Seller", "currency", "CNY",
                "card_number", "sam@alipay.example", "alipay_account", "sam@alipay.example", "collection_img", qr);
        String ad = OtcOrderFlowTest.sellAd(server, seller);
        signIn(server, "appeal-buyer@example.com");
        String transId = post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "100", "total", "720", "price", "7.2")
                .getJSONObject("data").getString("trans_id");
        BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, openFirstPending()).setup().get();
        settle();
        // Passes only once the red picture uploaded above has been loaded into the Alipay panel.
        OtcPaymentMethodsTest.showsQrPicture(pay.findViewById(R.id.iv_ali));
        // the caption "Alipay account" stands just before the account it names
        TextView account = pay.findViewById(R.id.tv_real_name_ali);
        assertEquals("sam@alipay.example", account.getText().toString());
        // The account value must sit at the index right after the Alipay caption in the same
        // parent.
        assertEquals(((android.view.ViewGroup) account.getParent()).indexOfChild(pay.findViewById(R.id.tv_card_code_ali)) + 1,
                ((android.view.ViewGroup) account.getParent()).indexOfChild(account));
        tap(pay.findViewById(R.id.tv_done));
        confirmPopup();
        waitFor(() -> state(seller, transId) == 2);
        settle();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(BuyTwoActivity.class.getName(), next.getComponent().getClassName());
        BuyTwoActivity paid = Robolectric.buildActivity(BuyTwoActivity.class, next).setup().get();
        settle();
        captionsBeforeValues(paid);
        // the release countdown stands in the panel the screen shows while it runs
        assertSame(paid.findViewById(R.id.ll_auto), paid.findViewById(R.id.tv_timecut).getParent());
        // Opens the appeal dialog; its yes button submits the appeal.
        tap(paid.findViewById(R.id.tv_to_call_ix));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes));
        TextView done = paid.findViewById(R.id.tv_done);
        // The done button's text switching to the order_activity_reezing string marks the screen's
        // reaction to the appeal; only then is the server state read.
        waitFor(() -> done.getText().toString().equals(paid.getString(R.string.order_activity_reezing)));
        assertEquals(7, state(seller, transId));
        // Read with the seller's session, other_appeal shows that the other party, the buyer,
        // appealed.
        assertTrue(seller.post("otc/account/orderinfo", "trans_id", transId).getJSONObject("data").getBoolean("other_appeal"));
    }

    @Test
    public void countdownsShowTheMinutesLeftInAHalfHourTimeZone() throws Exception {
        // The default zone is swapped for a UTC+5:30 zone and restored in finally, so later tests
        // in the same JVM keep the original zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Api seller = apiLogIn(server, "zone-seller@example.com", PASSWORD);
            String ad = OtcOrderFlowTest.sellAd(server, seller);
            signIn(server, "zone-buyer@example.com");
            // The return value is not needed; the order only has to exist for the pending list.
            post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "100", "total", "720", "price", "7.2");
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
            ListView list = list(orders, PendingFragment.class);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            TextView time = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_time);
            // a fresh order has 15 minutes to pay, not 45, in the pending list and on the pay screen
            waitFor(() -> time.getText().toString().contains(":"));
            // The pattern accepts 14:xx or 15:xx, allowing for time passing between placing the
            // order and drawing the row, but not 45:xx. The text is passed as the failure message.
            assertTrue(time.getText().toString(), time.getText().toString().matches("1[45]:\\d\\d"));
            tapRow(list, 0);
            BuyOneActivity pay = Robolectric.buildActivity(BuyOneActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
            settle();
            String done = ((TextView) pay.findViewById(R.id.tv_done)).getText().toString();
            // The pay screen's done button ends with the same countdown, so the same range is
            // checked there.
            assertTrue(done, done.matches(".*1[45]:\\d\\d"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void loadMoreAfterARefreshListsTheSecondPage() throws Exception {
        // Each of the 21 orders takes 14 coins at 7.2 (total 100.8), 294 coins in all, within the
        // ad's 500.
        String ad = sellAd(server, apiLogIn(server, "refresh-seller@example.com", PASSWORD));
        signIn(server, "refresh-buyer@example.com");
        for (int i = 0; i < 21; i++)
            post("otc/order/transaction", "active_id", ad, "side", "1", "amount", "14", "total", "100.8", "price", "7.2");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup().get();
        ListView list = list(orders, PendingFragment.class);
        // With 21 orders the first load shows 10 rows, so the lists load 10 per page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pull(list, -400);
        waitFor(() -> list.getAdapter().getCount() == 20);
        // A downward pull refreshes and resets the list to the first 10 rows.
        pull(list, 400);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // the refresh started again at page 1, so the next pull up brings page 2, not page 3
        pull(list, -400);
        // If paging had kept counting from page 2, this pull would fetch page 3, which holds only
        // the 21st order, and the count would be 11, not 20.
        waitFor(() -> list.getAdapter().getCount() == 20);
    }

    /** A finger dragged by dy over the list's refresh layout, from the list's end (dy < 0) or top, and lifted. */
    private static void pull(ListView list, float dy) {
        // Pending UI work is settled first, then the list is scrolled in 200-pixel steps to the
        // end it is pulled from, so the drag moves the refresh layout and not the list.
        settle();
        while (list.canScrollVertically(dy < 0 ? 1 : -1)) list.scrollListBy(dy < 0 ? 200 : -200);
        // The events go to the list's parent, so the list must sit directly inside the refresh
        // layout.
        android.view.View layout = (android.view.View) list.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        // All four events share the down time t; the moves go to a tenth of dy and then to the
        // full dy at 20 and 50 ms, and the finger lifts at 100 ms. For dy = -400 from the middle,
        // y goes to y − 40, then y − 400.
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, x, y + dy / 10, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Each caption of the order's sum, quantity and price stands just before its value. */
    private static void captionsBeforeValues(Activity screen) {
        // Each pair is {caption id, value id}; all three pairs must be on the screen, or
        // findViewById returns null and getParent() throws.
        int[][] pairs = {{R.id.order_danwei, R.id.tv_order_jine}, {R.id.tv_pice_count, R.id.tv_count}, {R.id.danjia_danwei, R.id.tv_price}};
        for (int[] pair : pairs) {
            android.view.View caption = screen.findViewById(pair[0]);
            android.view.ViewGroup row = (android.view.ViewGroup) caption.getParent();
            // If the value sits in a different parent, indexOfChild returns -1 and the check
            // fails.
            assertEquals(row.indexOfChild(caption) + 1, row.indexOfChild(screen.findViewById(pair[1])));
        }
    }

    /** A seller with 1000 USDT in OTC, a bank card and a sell ad of 500 USDT at 7.2 CNY; returns the ad's id. */
    static String sellAd(ExchangeServer server, Api seller) throws Exception {
        // The 1000 USDT credited into OTC covers the 500 of the ad plus its frozen fee, with room
        // to spare.
        server.credit(seller.id, ExchangeServer.OTC, "USDT", "1000");
        seller.ok("otc/account/collection/add", "payment_type", "1", "name", "Sam Seller", "currency", "CNY",
                "deposit_bank", "Bank of Test", "sub_branch", "Main St", "card_number", "6222000011112222");
        // Total 3600 is the amount times the price, 500 × 7.2. The result of ok() is cast to a
        // JSONObject holding active_id.
        JSONObject ad = (JSONObject) seller.ok("otc/order/create", "currency", "USDT", "currency_type", "CNY", "side", "2",
                "type", "1", "price", "7.2", "amount", "500", "total", "3600", "quota", "100", "kyc_level", "0", "remark", "");
        return ad.getString("active_id");
    }

    /** Coins the ad has left for new orders (the market lists other tests' ads too). */
    private static String left(Api seller, String ad) throws Exception {
        // Lists up to 1000 USDT/CNY sell ads on page 1 and scans them for this ad. If the ad is
        // absent, the loop runs past the end and getJSONObject throws JSONException, failing the
        // test.
        JSONArray rows = seller.post("otc/account/orderlist", "currency", "USDT", "side", "2", "currency_type", "CNY", "page", "1", "size", "1000")
                .getJSONObject("data").getJSONArray("data");
        for (int i = 0; ; i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("active_id").equals(ad))
                return ExchangeServer.plain(new java.math.BigDecimal(row.getString("amount")).subtract(new java.math.BigDecimal(row.getString("freezed"))));
        }
    }

    /**
     * Any request or JSON error is rethrown as an AssertionError, so this can be called inside
     * waitFor conditions without a checked exception.
     */
    static int state(Api party, String transId) {
        try {
            return party.post("otc/account/orderinfo", "trans_id", transId).getJSONObject("data").getInt("state");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the USDT row of an otc/account/balance/list answer. */
    static String usdt(JSONObject balances, String field) throws Exception {
        // Scans the data array for the row whose currency is USDT and returns that row's field as
        // a string; a reply with no such row fails the test.
        JSONArray rows = balances.getJSONArray("data");
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString("currency").equals("USDT")) return rows.getJSONObject(i).getString(field);
        throw new AssertionError("no USDT row");
    }
}
