/*
 * Checks the fee screen against the shared trading server from TradingEnv. After login and cached
 * pair lists, the test waits for the saved-fee line, turns the discount switch on and confirms the
 * state with fee/discount/get. Between the two switch flips it makes a trade against another user
 * at a price inside the spread, then cycles the screen and expects the saved amount in IX. It then
 * turns the discount off again and checks the server. Finally it moves the pager to the spot tab,
 * waits for SoptRatesFragment's list, checks the first pair's two rates and opens the rules dialog
 * from the title bar.
 */
package com.albebex.page.set;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.TradingEnv;
import com.albebex.page.set.RateActivity;
import com.albebex.page.set.SoptRatesFragment;

import com.albebex.framewrok.manager.UserManager;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.albebex.page.contract.ContractRecordsTest.text;
import static com.albebex.testing.TradingEnv.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The fee screen switches the fee discount at the stand-in and lists the spot pairs' fees. */
@RunWith(RobolectricTestRunner.class)
public class FeeRatesTest {

    @BeforeClass
    public static void startServer() {
        // Starts the TradingEnv server once for the class; the test then logs in on it.
        TradingEnv.server();
    }

    @Test
    public void discountSwitchTogglesAtTheStandInAndSpotFeesAreListed() throws Exception {
        String id = TradingEnv.login();
        TradingEnv.cachePairLists();
        ActivityController<RateActivity> screen = Robolectric.buildActivity(RateActivity.class).setup();
        RateActivity activity = screen.get();
        TextView saved = activity.findViewById(R.id.tv_add);
        // The saved line fills in asynchronously, and text ending in " IX" marks the first load as
        // done.
        waitFor(() -> saved.getText().toString().endsWith(" IX"));
        // the title bar's rules button belongs to the spot tab
        assertFalse(AccountFlows.withText(activity.findViewById(R.id.titlebar), activity.getString(R.string.titlebar_rules)).isShown());
        // The switch state is read from the resource the background drawable was created from, not
        // from any flag on the view.
        assertEquals(R.drawable.switch_close, shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.ll_open).performClick();
        waitFor(() -> shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId() == R.drawable.switch_open);
        // After the first click, the server reports the discount as 1.
        assertEquals(1, post(TradingEnv.token(), "fee/discount/get").getInt("data"));
        // a buy of 0.1 BTC from another user's sell: the taker's 0.2% fee at a quarter off, 0.00015 BTC, saves 0.00005 BTC,
        // which the screen shows in IX at 0.5 USD
        String[] other = TradingEnv.otherUser();
        TradingEnv.server().credit(other[0], "spot", "BTC", "1");
        TradingEnv.server().credit(id, "spot", "USDT", "10000");
        // mid lies between the book's best prices, so the two orders below can match each other.
        String mid = TradingEnv.insideSpread("BTC_USDT");
        // Side 2 sells and side 1 buys. The other user's sell is placed first, which makes the
        // user's buy the taker.
        post(other[1], "order/create", "symbol", "BTC_USDT", "side", "2", "type", "1", "price", mid, "amount", "0.1");
        post(TradingEnv.token(), "order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", mid, "amount", "0.1");
        // 0.1 BTC less the discounted fee of 0.00015 leaves 0.09985 available. compareTo ignores
        // scale, so trailing zeros in the stored balance do not matter.
        assertEquals(0, new BigDecimal("0.09985").compareTo(TradingEnv.server().userByAccount(UserManager.getInstance().getUserInfo().getEmail())
                .balance("spot", "BTC").available));
        // The screen goes through pause and resume before the test waits for the updated saved
        // amount.
        screen.pause().resume();
        // The saved 0.00005 BTC is valued at mid in USDT and divided by 0.5 per IX. With mid 60000
        // that is 3 USDT, which is 6 IX. Dividing by 0.5 always terminates, so divide without a
        // scale cannot throw here.
        String ix = new BigDecimal("0.00005").multiply(new BigDecimal(mid)).divide(new BigDecimal("0.5")).stripTrailingZeros().toPlainString();
        waitFor(() -> saved.getText().toString().endsWith(" " + ix + " IX"));
        activity.findViewById(R.id.ll_open).performClick();
        waitFor(() -> shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId() == R.drawable.switch_close);
        // The second click turns the discount off, and the server reports 0.
        assertEquals(0, post(TradingEnv.token(), "fee/discount/get").getInt("data"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // A one-element array lets the lambda hand the list it finds back to the test.
        ListView[] spot = new ListView[1];
        waitFor(() -> {
            // The fragment's view does not exist until the pager creates it, so the lookup is
            // repeated inside waitFor.
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SoptRatesFragment && f.getView() != null) spot[0] = f.getView().findViewById(R.id.list);
            return spot[0] != null && spot[0].getAdapter() != null;
        });
        // The spot tab lists five pairs. The first is BTC/USDT, with 0.1000% in tv_2 and 0.2000%
        // in tv_3, the taker rate charged in the trade above.
        assertEquals(5, spot[0].getAdapter().getCount());
        assertEquals("BTC/USDT", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_1));
        assertEquals("0.1000%", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_2));
        assertEquals("0.2000%", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_3));
        // On the spot tab the rules button opens a dialog showing rate_rule_value.
        AccountFlows.titleButton(activity.findViewById(R.id.titlebar), R.string.titlebar_rules).performClick();
        assertEquals(activity.getString(R.string.rate_rule_value), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_ewm)).getText().toString());
    }
}
