/*
 * Drives CalculatorActivity's profit-and-loss, target-price and liquidation-price tabs against the
 * exchange server that TradingEnv starts once per class. Before each test it logs in, caches the
 * pair lists, selects the BTCUSD contract, opens the socket, builds the screen and waits 500 ms.
 * Each test finds a tab's fragment view, types into its fields with setText, presses buttons, and
 * reads either the refusal toast or the formatted results. Expected figures are worked out in the
 * comments next to the asserts, and values are shown to four decimals, one for liquidation prices.
 */
package com.albebex.page.contract;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.view.EnhanceCalculatorTabLayout;
import com.albebex.page.contract.view.fragment.ForcePriceFragment;
import com.albebex.page.contract.view.fragment.ProfitLossCalculatorFragment;
import com.albebex.page.contract.view.fragment.TargetPriceFragment;
import com.albebex.page.contract.view.perpetual.CalculatorActivity;
import com.albebex.testing.TradingEnv;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.TradingEnv.settle;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contract calculator's tabs compute from the figures entered; empty fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Rebuilt before every test; the isolated-contract test replaces it after caching account
     * data.
     */
    private CalculatorActivity activity;

    /**
     * Static and run once per class, so all tests share one server.
     */
    @BeforeClass
    public static void startServer() {
        TradingEnv.server();
    }

    @Before
    public void open() throws Exception {
        TradingEnv.login();
        TradingEnv.cachePairLists();
        SPUtils.getInstance().putString("contract", "BTCUSD");
        TradingEnv.openSocket();
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        TradingEnv.settle(500);
    }

    /**
     * Returns the view of the first attached fragment of the given class, and fails the test if
     * that tab's fragment is not attached.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    private static void click(View page, int id) {
        // The waitFor that follows gets a condition that holds from the start.
        page.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /**
     * Sets the text directly rather than typing keys, so the result depends only on the final
     * string.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void profitAndLossOfAnInverseContract() {
        View page = page(ProfitLossCalculatorFragment.class);
        click(page, R.id.tv_result);
        // Count is checked before open price, so with every field empty the position prompt comes
        // first.
        assertEquals(activity.getString(R.string.calculator_ent_position), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_count, "100");
        click(page, R.id.tv_result);
        assertEquals(activity.getString(R.string.calculator_ent_o_price), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_open_price, "50000");
        type(page, R.id.et_close_price, "55000");
        click(page, R.id.tv_long);
        click(page, R.id.tv_result);
        // 100 USD contracts: worth 100 / 50000 = 0.002 BTC open, 100 / 55000 = 0.00181818 BTC closed
        assertEquals("0.0020 BTC", text(page, R.id.tv_kcjz));
        assertEquals("0.0018 BTC", text(page, R.id.tv_pcjz));
        // a long gains 0.002 - 0.00181818 = 0.00018182 BTC, 9.091% of what it put in
        assertEquals("0.0002 BTC", text(page, R.id.tv_yk));
        // The gain is 0.00018182 / 0.002 = 0.09091, shown as 9.0910% with four decimals.
        assertEquals("9.0910%", text(page, R.id.tv_yk_b));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_result).getVisibility());
        click(page, R.id.tv_short);
        click(page, R.id.tv_result);
        // A short on the same prices gets the same amounts with the sign flipped.
        assertEquals("-0.0002 BTC", text(page, R.id.tv_yk));
        assertEquals("-9.0910%", text(page, R.id.tv_yk_b));
        // a tab not chosen turns its title white: the strip behind it is dark
        EnhanceCalculatorTabLayout strip = activity.findViewById(R.id.tb_calculator);
        // Selecting tab 1 leaves tab 0 unselected; its title must be at least 0.5 brighter than
        // the strip's background colour.
        strip.getTabLayout().getTabAt(1).select();
        TextView title = strip.getCustomViewList().get(0).findViewById(R.id.tab_contract_item_text);
        assertTrue(Color.luminance(title.getCurrentTextColor()) - Color.luminance(((ColorDrawable) strip.getBackground()).getColor()) > 0.5f);
    }

    @Test
    public void profitAndLossRefusesAZeroCountAndReturnsAtTheLeverage() {
        View page = page(ProfitLossCalculatorFragment.class);
        // A count of 0 with both prices filled still gets the position prompt.
        type(page, R.id.et_count, "0");
        type(page, R.id.et_open_price, "50000");
        type(page, R.id.et_close_price, "55000");
        click(page, R.id.tv_result);
        // no contracts, no value to measure the gain against: refused like an empty count
        assertEquals(activity.getString(R.string.calculator_ent_position), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_count, "100");
        click(page, R.id.tv_result);
        // no position: 10X, so the long's 9.091% gain returns 90.91% on its margin
        assertEquals("90.9100%", text(page, R.id.tv_hbl));
    }

    @Test
    public void targetPriceForAReturnRate() {
        View page = page(TargetPriceFragment.class);
        // With only the open price filled, the missing return rate is what gets refused.
        type(page, R.id.et_open_price, "100");
        click(page, R.id.tv_result);
        assertEquals(activity.getString(R.string.calculator_ent_return_rate), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_hbl, "50");
        click(page, R.id.tv_long);
        click(page, R.id.tv_result);
        // leverage 1 (no position): a 50% return needs the price to move 50%; long: 100 / (1 - 0.5)
        assertEquals("50.0000%", text(page, R.id.tv_yk_b));
        // Shown with four decimals and the USD unit.
        assertEquals("200.0000 USD", text(page, R.id.tv_target_price));
        // A short needs the price to fall for the same return.
        click(page, R.id.tv_short);
        click(page, R.id.tv_result);
        // short: 100 / (1 + 0.5)
        assertEquals("66.6667 USD", text(page, R.id.tv_target_price));
    }

    @Test
    public void liquidationPriceRefusesEmptyFields() {
        View page = page(ForcePriceFragment.class);
        click(page, R.id.tv_result);
        assertEquals(activity.getString(R.string.calculator_ent_position), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_count, "100");
        click(page, R.id.tv_result);
        assertEquals(activity.getString(R.string.calculator_ent_o_price), ShadowToast.getTextOfLatestToast());
        // A refusal leaves the result panel hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void liquidationPriceWithoutAPosition() {
        // nothing cached of the account's positions: no holding, the lever at 10X
        View page = page(ForcePriceFragment.class);
        type(page, R.id.et_count, "100");
        type(page, R.id.et_open_price, "50000");
        click(page, R.id.tv_long);
        click(page, R.id.tv_result);
        // as for the fresh account's isolated 10X below
        assertEquals("45623.2 USD", text(page, R.id.tv_q_price));
    }

    @Test
    public void liquidationPriceOfAnIsolatedInverseContract() throws Exception {
        // the position list the contract page caches (fresh user: no holding, isolated at 10X), then the screen anew
        AccountUtils.asyncSaveDataContract(activity, TradingEnv.post(TradingEnv.token(), "future/account/balance/list").toString(), "contract_infoix");
        // The screen from open() was built before this list was cached, so a new one is built to
        // read it.
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        settle(500);
        View page = page(ForcePriceFragment.class);
        // The cached account shows a 10X lever.
        assertEquals("10X", text(page, R.id.tv_lv));
        type(page, R.id.et_count, "100");
        type(page, R.id.et_open_price, "50000");
        click(page, R.id.tv_long);
        click(page, R.id.tv_result);
        // 100 BTCUSD contracts at 50000 are 100 / 50000 = 0.002 BTC: tier "up to 200", IM 0.01.
        // imm = 0.002 / 10 * (1 + 0.01) = 0.000202; mm = 0.01 / 2 * 0.002 = 0.00001; imm - mm = 0.000192.
        // Fee 0.0007 (the fragment's own rate; only the USDT path takes the contract's).
        // long: 50000 * 100 / (0.000192 * 50000 * 0.9993 + 100) = 5000000 / 109.59328 = 45623.235
        assertEquals("45623.2 USD", text(page, R.id.tv_q_price));
        // The remaining count echoes the 100 entered, followed by the unit string.
        assertEquals("100" + activity.getString(R.string.pice), text(page, R.id.tv_last_count));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_result).getVisibility());
        click(page, R.id.tv_short);
        click(page, R.id.tv_result);
        // short: 5000000 / (100 - 9.59328) = 5000000 / 90.40672 = 55305.623
        assertEquals("55305.6 USD", text(page, R.id.tv_q_price));
        // the lever menu holds its grid alone, on a plain background (its window is see-through)
        click(page, R.id.tv_lv);
        // The last popup window the application opened, here the lever menu shown by the tv_lv
        // tap.
        View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Two checks in one compare: the grid's parent is the menu's root, and that root has
        // exactly one child and a background set.
        assertEquals(Arrays.asList(menu, true), Arrays.asList(menu.findViewById(R.id.gv_lever).getParent(), ((ViewGroup) menu).getChildCount() == 1 && menu.getBackground() != null));
    }
}
