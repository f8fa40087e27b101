/*
 * Checks the spot order history screen and the fills screen against the TradingEnv server. Each
 * test credits balances, places orders through TradingEnv.post (often against another user's order
 * at a price inside the spread), caches the pair lists, then builds the screen and polls with
 * waitFor until the adapter holds the expected count. The first history test filters finished
 * BTC_USDT orders by side through a popup; the second checks that leaving and returning does not
 * list an order twice. The fills test checks one buy fill's price, amount and fee. The book is
 * reset once for the whole class because these fills depend on it.
 */
package com.albebex.page.transaction;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.transaction.coin.activity.BBFillsActivity;
import com.albebex.page.transaction.coin.activity.HistoryActiveActivity;

import org.json.JSONObject;

import java.math.BigDecimal;
import com.albebex.testing.StandIn;
import com.albebex.testing.TradingEnv;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

import static com.albebex.testing.TradingEnv.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;

/** The spot order history and fills list the user's orders and fills of the pair and filter them by side. */
@RunWith(RobolectricTestRunner.class)
public class SpotHistoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the orders below fill against the seeded book, which other tests' trades move
        StandIn.fresh();
    }

    @Test
    public void historyListsFinishedOrdersOfThePairAndFiltersBySide() throws Exception {
        String id = TradingEnv.login();
        // Both coins are credited because this user both buys and sells BTC below.
        TradingEnv.server().credit(id, "spot", "USDT", "20000");
        TradingEnv.server().credit(id, "spot", "BTC", "1");
        String token = TradingEnv.token();
        // a buy and a sell that meet another user's orders inside the spread, an order of another pair, one cancelled
        String[] other = TradingEnv.otherUser();
        TradingEnv.server().credit(other[0], "spot", "USDT", "100000");
        TradingEnv.server().credit(other[0], "spot", "BTC", "1");
        TradingEnv.server().credit(other[0], "spot", "ETH", "10");
        String mid = TradingEnv.insideSpread("BTC_USDT"), midEth = TradingEnv.insideSpread("ETH_USDT");
        // The user buys 0.1 BTC from the other user's sell, then sells 0.05 BTC into the other
        // user's buy, both at mid.
        post(other[1], "order/create", "symbol", "BTC_USDT", "side", "2", "type", "1", "price", mid, "amount", "0.1");
        post(token, "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", mid, "amount", "0.1");
        post(other[1], "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", mid, "amount", "0.05");
        post(token, "order/create", "symbol", "BTC_USDT", "side", "2", "type", "1", "price", mid, "amount", "0.05");
        // An ETH_USDT trade that has to stay out of the BTC_USDT history.
        post(other[1], "order/create", "symbol", "ETH_USDT", "side", "2", "type", "1", "price", midEth, "amount", "1");
        post(token, "order/create", "symbol", "ETH_USDT", "side", "1", "type", "1", "price", midEth, "amount", "1");
        // A buy at 1000 that is then removed by the id the create call returns. Together with the
        // two BTC trades it makes the three BTC_USDT rows the screen waits for.
        JSONObject open = post(token, "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", "1000", "amount", "0.1");
        post(token, "order/remove", "symbol", "BTC_USDT", "order_id", open.getJSONObject("data").getString("id"));
        TradingEnv.cachePairLists();

        Intent intent = new Intent(MyApplication.getContext(), HistoryActiveActivity.class).putExtra("pair", "BTC_USDT");
        HistoryActiveActivity activity = Robolectric.buildActivity(HistoryActiveActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_active_list);
        // The count is 3: the buy, the sell and the removed order, with the ETH trade left out.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("BTC/USDT", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        activity.findViewById(R.id.ll_buy_sell).performClick();
        waitFor(() -> true);
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView choices = pop.getContentView().findViewById(R.id.lv_buy_sell);
        // Choosing position 2 in the side popup leaves only the sell, as the row checks below
        // show.
        choices.performItemClick(null, 2, 2);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.transaction_sellout), ((TextView) row.findViewById(R.id.tv_tractype)).getText().toString());
        assertEquals("BTC/USDT", ((TextView) row.findViewById(R.id.tv_pair)).getText().toString());
        // a finished order offers no cancel
        assertEquals(View.GONE, row.findViewById(R.id.tv_remove).getVisibility());
        // the price in the quote coin, the amount in the base coin, a sell's fee in the USDT it was charged in
        assertEquals(activity.getString(R.string.history_act_entrust_price) + "(USDT)", ((TextView) row.findViewById(R.id.tv_entrust_price_top)).getText().toString());
        assertEquals(activity.getString(R.string.history_act_entrust_count) + "(BTC)", ((TextView) row.findViewById(R.id.tv_entrust_count_top)).getText().toString());
        // The sell's fee is labelled in USDT, the coin the sell received.
        assertEquals(activity.getString(R.string.recorddetil_fee) + "(USDT)", ((TextView) row.findViewById(R.id.tv_shouxu_top)).getText().toString());
        assertEquals(row.findViewById(R.id.ll_shouxu), row.findViewById(R.id.tv_shouxu_top).getParent());
        assertEquals(row.findViewById(R.id.ll_shouxu), row.findViewById(R.id.tv_shouxu).getParent());
    }

    @Test
    public void theHistoryIsNotRepeatedWhenTheUserComesBack() throws Exception {
        // login returns the user id, which is credited straight away.
        TradingEnv.server().credit(TradingEnv.login(), "spot", "USDT", "1000");
        JSONObject open = post(TradingEnv.token(), "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", "1000", "amount", "0.1");
        post(TradingEnv.token(), "order/remove", "symbol", "BTC_USDT", "order_id", open.getJSONObject("data").getString("id"));
        TradingEnv.cachePairLists();

        Intent intent = new Intent(MyApplication.getContext(), HistoryActiveActivity.class).putExtra("pair", "BTC_USDT");
        ActivityController<HistoryActiveActivity> controller = Robolectric.buildActivity(HistoryActiveActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.lv_active_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // away to another screen and back: the one order is listed once
        controller.pause().stop().restart().start().resume();
        AccountFlows.settle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void fillsListTheUsersFillsOfThePair() throws Exception {
        // another user's sell rests inside the spread; the user's buy takes it
        String[] other = TradingEnv.otherUser();
        TradingEnv.server().credit(other[0], "spot", "BTC", "1");
        String mid = TradingEnv.insideSpread("BTC_USDT");
        post(other[1], "order/create", "symbol", "BTC_USDT", "side", "2", "type", "1", "price", mid, "amount", "0.2");
        String id = TradingEnv.login();
        TradingEnv.server().credit(id, "spot", "USDT", "20000");
        post(TradingEnv.token(), "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", mid, "amount", "0.2");
        TradingEnv.cachePairLists();

        BBFillsActivity activity = Robolectric.buildActivity(BBFillsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Only the user's single fill is listed.
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(activity.getString(R.string.transaction_buyin), ((TextView) row.findViewById(R.id.tv_tractype)).getText().toString());
        // tv_deal_total shows the fill price as the same string as mid, and tv_deal_average shows
        // the amount 0.2.
        assertEquals(mid, ((TextView) row.findViewById(R.id.tv_deal_total)).getText().toString());
        assertEquals("0.2", ((TextView) row.findViewById(R.id.tv_deal_average)).getText().toString());
        // the adapter fills no "filled amount"
        assertEquals(View.GONE, row.findViewById(R.id.tv_deal_count).getVisibility());
        // the taker's fee of 0.2% of the 0.2 BTC bought, which the BTC received is less by
        assertEquals("0.00040000", ((TextView) row.findViewById(R.id.tv_entrust_count)).getText().toString());
        // The fee is 0.2 × 0.002 = 0.0004, shown with 8 decimals, and 0.2 − 0.0004 = 0.1996 BTC is
        // what the balance shows as available.
        assertEquals(0, new BigDecimal("0.1996").compareTo(TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail()).balance("spot", "BTC").available));
    }
}
