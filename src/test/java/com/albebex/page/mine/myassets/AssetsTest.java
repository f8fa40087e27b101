/*
 * Robolectric tests for the assets screens, each on a fresh ExchangeServer so the seeded prices
 * hold. One test checks the BTC and USD totals on MyAssetsActivity's Total page, the header and
 * bottom-bar layout of every page, and a coin's detail screen with its records. Others check the
 * detail screen in Japanese, how the spot and OTC pages react when TransFoundActivity fetches
 * balances, and the spot total shown from stored balances while the page's own request is held.
 * The last test builds one row from each contract adapter and checks how it sums margin values.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.find;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.startCaches;
import static com.albebex.testing.AccountFlows.tap;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.utils.LanguageUtil;
import com.albebex.page.mine.ExtraBean;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.myassets.assets.BBFragment;
import com.albebex.page.mine.myassets.assets.HYAdapter;
import com.albebex.page.mine.myassets.assets.HYBean;
import com.albebex.page.mine.myassets.assets.MixAdapter;
import com.albebex.page.mine.myassets.assets.MixBean;
import com.albebex.page.mine.myassets.assets.Otc_assertFragment;
import com.albebex.page.mine.myassets.assets.TotalFragment;
import com.albebex.page.mine.myassets.assets.UnitAdapter;
import com.albebex.page.mine.myassets.assets.UnitBean;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
import com.albebex.stub.exchange.FundRoutes;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

/** Assets overview and coin detail: the wallet's coins with their total converted to BTC and USD, one coin's balance and records. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Test
    public void overviewConvertsTheBalancesAndACoinShowsItsRecords() throws Exception {
        // Balances used below: 0.5 BTC in the wallet account and a 3000 USDT deposit on the ETH
        // chain.
        ExchangeServer server = StandIn.fresh(); // the seeded prices: other tests' trades move the rates
        ExchangeServer.User user = signIn(server, "assets@example.com");
        server.credit(user.id, "wallet", "BTC", "0.5");
        FundRoutes.of(server).deposit(user.id, "USDT", "ETH", "3000");
        startCaches();
        // the Mine tab's assets row
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAssetsActivity.class)).setup().get();
        settle();
        // Stays null if no TotalFragment is attached, and the next assertion then fails with a
        // NullPointerException.
        View total = null;
        for (Fragment f : assets.getSupportFragmentManager().getFragments())
            if (f instanceof TotalFragment) total = f.getView();
        // 3000 USDT at the stand-in's USDT rate of 0.00003333 BTC, plus 0.5 BTC; a BTC is 30000 USD
        assertEquals("0.59999000 BTC", ((TextView) total.findViewById(R.id.btc_toal)).getText().toString());
        assertEquals("≈17999.70 USD", ((TextView) total.findViewById(R.id.tv_rmb)).getText().toString());
        // each page's coloured header holds its heading and totals in vp_bg; the list follows it on the page, then Transfer in the bottom bar
        for (Fragment f : assets.getSupportFragmentManager().getFragments()) {
            View header = f.getView().findViewById(R.id.root_view);
            assertSame(header.findViewById(R.id.vp_bg), header.findViewById(R.id.btc_toal).getParent());
            assertNull(header.findViewById(R.id.list_assets));
            assertNull(header.findViewById(R.id.ll_assets_bootom));
            assertNull(header.findViewById(R.id.ll_pay));
            View pay = f.getView().findViewById(R.id.ll_pay);
            // Only pages that have a Transfer button are checked for its place in the bottom bar.
            if (pay != null) assertSame(f.getView().findViewById(R.id.ll_assets_bootom), pay.getParent());
        }

        ListView coins = total.findViewById(R.id.list_assets);
        // the Total page's list takes the page's height, with Deposit and Withdraw beside Transfer under it
        assertEquals(1f, ((LinearLayout.LayoutParams) coins.getLayoutParams()).weight, 0f);
        assertSame(total.findViewById(R.id.ll_assets_bootom), total.findViewById(R.id.ll_add).getParent());
        // Stays −1 if no row mentions USDT, so the getView call below fails. If several rows
        // match, the last one wins.
        int usdt = -1;
        for (int i = 0; i < coins.getCount(); i++)
            if (withText(coins.getAdapter().getView(i, null, coins), "USDT") != null) usdt = i;
        // each row's coin comes before its values
        assertEquals(R.id.tv_item_name, ((ViewGroup) coins.getAdapter().getView(usdt, null, coins)).getChildAt(0).getId());
        coins.performItemClick(null, usdt, usdt);
        // The detail screen is built from the intent the row click started, so it receives
        // whatever extras the list passes.
        MyCurrencyDetilActivity coin = Robolectric.buildActivity(MyCurrencyDetilActivity.class, shadowOf(assets).getNextStartedActivity()).setup().get();
        settle();
        // The 3000 USDT deposit is shown to eight decimal places.
        assertEquals("3000.00000000", ((TextView) coin.findViewById(R.id.tv_1)).getText().toString());
        assertSame(coin.findViewById(R.id.ll_assets_bootom), coin.findViewById(R.id.ll_out).getParent());
        ListView records = coin.findViewById(R.id.list_record);
        // Two rows, with the second holding the 3000 deposit.
        assertEquals(2, records.getCount());
        assertNotNull(withText(records.getAdapter().getView(1, null, records), "3000"));
    }

    @Test
    public void aCoinOpensInJapanese() throws Exception {
        ExchangeServer server = StandIn.fresh();
        ExchangeServer.User user = signIn(server, "assets.ja@example.com");
        FundRoutes.of(server).deposit(user.id, "USDT", "ETH", "3000");
        startCaches();
        // The language is switched before the screen is built, so it inflates with Japanese
        // resources.
        LanguageUtil.switchLanguage("ja");
        ExtraBean.DataBean usdt = null;
        // Takes the USDT row from the wallet data that startCaches stored; usdt stays null if
        // there is none.
        for (ExtraBean.DataBean row : AccountUtils.getLocalWalletInfo(RuntimeEnvironment.getApplication()).getData())
            if (row.getCurrency().equals("USDT")) usdt = row;
        MyCurrencyDetilActivity coin = Robolectric.buildActivity(MyCurrencyDetilActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCurrencyDetilActivity.class).putExtra("dataBean", usdt)).setup().get();
        settle();
        // the value in dollars, as in English
        assertEquals("$3000.00", ((TextView) coin.findViewById(R.id.tv_3)).getText().toString());
    }

    @Test
    public void pagesFollowTheBalancesTheTransferScreenFetches() throws Exception {
        ExchangeServer server = StandIn.fresh();
        ExchangeServer.User user = signIn(server, "assets.pages@example.com");
        server.credit(user.id, "spot", "BTC", "0.5");
        startCaches();
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAssetsActivity.class)).setup().get();
        settle();
        // the spot page with its zero balances hidden keeps them hidden when the transfer screen reloads the spot balances
        View spot = find(assets.getSupportFragmentManager(), BBFragment.class).getView();
        ListView coins = spot.findViewById(R.id.list_assets);
        assertTrue(coins.getCount() > 1);
        ((CheckBox) spot.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the checkbox leaves only the BTC row.
        assertEquals(1, coins.getCount());
        tap(spot.findViewById(R.id.ll_assets_bootom));
        // Building the transfer screen makes it fetch the spot balances; the spot list must still
        // hold one row after that reload.
        Robolectric.buildActivity(TransFoundActivity.class, shadowOf(assets).getNextStartedActivity()).setup();
        settle();
        assertEquals(1, coins.getCount());
        // the OTC page's total follows the OTC balance the transfer screen loads: 0.5 BTC at 30000 USD
        server.credit(user.id, "otc", "BTC", "0.5");
        View otc = find(assets.getSupportFragmentManager(), Otc_assertFragment.class).getView();
        tap(otc.findViewById(R.id.ll_pay));
        Robolectric.buildActivity(TransFoundActivity.class, shadowOf(assets).getNextStartedActivity()).setup();
        settle();
        // 0.5 BTC × 30000 = 15000.00 USD.
        assertEquals("0.50000000 BTC", ((TextView) otc.findViewById(R.id.btc_toal)).getText().toString());
        assertEquals("≈15000.00 USD", ((TextView) otc.findViewById(R.id.tv_rmb)).getText().toString());
    }

    @Test
    public void spotTotalFromTheStoredBalancesIsInBtc() throws Exception {
        ExchangeServer server = StandIn.fresh();
        ExchangeServer.User user = signIn(server, "assets.stored@example.com");
        server.credit(user.id, "spot", "BTC", "0.5");
        startCaches();
        // the transfer screen stores the spot balances it fetches
        Robolectric.buildActivity(TransFoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransFoundActivity.class).putExtra("page", "BB")).setup();
        settle();
        // the spot page shows them while its own request is still unanswered: 0.5 BTC, not its 15000 USD
        ExchangeServer.Handler balances = server.handler("account/balance/list");
        CompletableFuture<Void> answer = new CompletableFuture<>();
        server.route("account/balance/list", r -> {
            answer.join();
            return balances.handle(r);
        });
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAssetsActivity.class)).setup().get();
        waitFor(() -> find(assets.getSupportFragmentManager(), BBFragment.class).getView() != null);
        TextView btc = find(assets.getSupportFragmentManager(), BBFragment.class).getView().findViewById(R.id.btc_toal);
        // Waits for text ending in BTC, which only the stored balances can supply while the
        // request is held.
        waitFor(() -> btc.getText().toString().endsWith("BTC"));
        assertEquals("0.50000000 BTC", btc.getText().toString());
        // Releases the held request, then restores the original route so later requests are not
        // blocked. settle lets the answer arrive before the test ends.
        answer.complete(null);
        server.route("account/balance/list", balances);
        settle();
    }

    @Test
    public void contractRowsAddTheMarginBalanceToEightPlaces() {
        // a cached contract row: 1234.56789012 available margin and 0.00000001 unrealized
        String row = "{\"currency\":\"USDT\",\"available\":\"1234.56789012\",\"available_balance\":\"1234.56789012\","
                + "\"unrealized\":\"0.00000001\",\"margin_position\":\"0\",\"margin_delegation\":\"0\"}";
        Gson gson = new Gson();
        // The same JSON is parsed into each adapter's own DataBean type. Each row is made with no
        // parent view.
        View[] rows = {
                new HYAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(gson.fromJson(row, HYBean.DataBean.class))).getView(0, null, null),
                new UnitAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(gson.fromJson(row, UnitBean.DataBean.class))).getView(0, null, null),
                new MixAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(gson.fromJson(row, MixBean.DataBean.class))).getView(0, null, null)};
        for (View r : rows) assertEquals("1234.56789013", ((TextView) r.findViewById(R.id.tv_bao)).getText().toString());
    }
}
