package com.albebex.page.p3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.page.contract.view.fragment.ForcePriceFragment;
import com.albebex.page.contract.view.fragment.ProfitLossCalculatorFragment;
import com.albebex.page.contract.view.fragment.TargetPriceFragment;
import com.albebex.page.contract.view.perpetual.CalculatorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;

/** J19: the contract calculator's tabs compute from the figures entered; empty fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private CalculatorActivity activity;

    @BeforeClass
    public static void startServer() {
        P3Env.server();
    }

    @Before
    public void open() throws Exception {
        P3Env.login();
        P3Env.cachePairLists();
        SPUtils.getInstance().putString("contract", "BTCUSD");
        P3Env.openSocket();
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        P3Env.settle(500);
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        waitFor(() -> true);
    }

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
        assertEquals("9.0910%", text(page, R.id.tv_yk_b));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_result).getVisibility());
        click(page, R.id.tv_short);
        click(page, R.id.tv_result);
        assertEquals("-0.0002 BTC", text(page, R.id.tv_yk));
        assertEquals("-9.0910%", text(page, R.id.tv_yk_b));
    }

    @Test
    public void targetPriceForAReturnRate() {
        View page = page(TargetPriceFragment.class);
        type(page, R.id.et_open_price, "100");
        click(page, R.id.tv_result);
        assertEquals(activity.getString(R.string.calculator_ent_return_rate), ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_hbl, "50");
        click(page, R.id.tv_long);
        click(page, R.id.tv_result);
        // leverage 1 (no position): a 50% return needs the price to move 50%; long: 100 / (1 - 0.5)
        assertEquals("50.0000%", text(page, R.id.tv_yk_b));
        assertEquals("200.0000 USD", text(page, R.id.tv_target_price));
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
        assertEquals(View.GONE, page.findViewById(R.id.ll_result).getVisibility());
    }
}
