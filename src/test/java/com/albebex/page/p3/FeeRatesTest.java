package com.albebex.page.p3;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.page.set.RateActivity;
import com.albebex.page.set.SoptRatesFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.albebex.page.p3.ContractRecordsTest.text;
import static com.albebex.page.p3.P3Env.post;
import static com.albebex.testing.AccountFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J43: the fee screen switches the fee discount at the stand-in and lists the spot pairs' fees. */
@RunWith(RobolectricTestRunner.class)
public class FeeRatesTest {

    @BeforeClass
    public static void startServer() {
        P3Env.server();
    }

    @Test
    public void discountSwitchTogglesAtTheStandInAndSpotFeesAreListed() throws Exception {
        P3Env.login();
        P3Env.cachePairLists();
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        TextView saved = activity.findViewById(R.id.tv_add);
        waitFor(() -> saved.getText().toString().endsWith(" IX"));
        // the title bar's rules button belongs to the spot tab
        assertFalse(AccountFlows.withText(activity.findViewById(R.id.titlebar), activity.getString(R.string.titlebar_rules)).isShown());
        assertEquals(R.drawable.switch_close, shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.ll_open).performClick();
        waitFor(() -> shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId() == R.drawable.switch_open);
        assertEquals(1, post(P3Env.token(), "fee/discount/get").getInt("data"));
        activity.findViewById(R.id.ll_open).performClick();
        waitFor(() -> shadowOf(activity.findViewById(R.id.iv_close).getBackground()).getCreatedFromResId() == R.drawable.switch_close);
        assertEquals(0, post(P3Env.token(), "fee/discount/get").getInt("data"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView[] spot = new ListView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof SoptRatesFragment && f.getView() != null) spot[0] = f.getView().findViewById(R.id.list);
            return spot[0] != null && spot[0].getAdapter() != null;
        });
        assertEquals(3, spot[0].getAdapter().getCount());
        assertEquals("BTC/USDT", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_1));
        assertEquals("0.1000%", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_2));
        assertEquals("0.2000%", text(spot[0].getAdapter().getView(0, null, spot[0]), R.id.tv_3));
        AccountFlows.titleButton(activity.findViewById(R.id.titlebar), R.string.titlebar_rules).performClick();
        assertEquals(activity.getString(R.string.rate_rule_value), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_ewm)).getText().toString());
    }
}
