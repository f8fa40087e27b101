/*
 * A Robolectric test of WhoolRecordActivity's four tabs. It seeds a 25 USDT deposit on TRX and a
 * 20 USDT withdrawal made with the emailed code. It then checks tab contrast, the deposit and
 * withdrawal rows, cancelling the withdrawal from its row, the withdrawal's detail screen, a
 * reward row and the empty wealth-management tab. The page helper moves the ViewPager and returns
 * the view of the attached fragment of the given type; row builds a fresh row view from that
 * page's adapter.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.albebex.R;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.myassets.record.FreezeFragment;
import com.albebex.page.mine.myassets.record.PickupFragment;
import com.albebex.page.mine.myassets.record.RechargeFragment;
import com.albebex.page.mine.myassets.record.RewardFragment;
import com.albebex.stub.exchange.FundRoutes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Funding records: deposits, withdrawals (one cancelled from its row, its details opened), rewards and wealth-management records. */
@RunWith(RobolectricTestRunner.class)
public class FundingRecordsTest {

    @Test
    public void tabsListTheStandInsRecordsAndAWithdrawalIsCancelled() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User user = signIn(server, "records@example.com");
        FundRoutes.of(server).deposit(user.id, "USDT", "TRX", "25");
        // The withdrawal needs an email code, so one is requested first and the server's last code
        // for that address is passed in.
        post("account/withdraw/email/code", "email", "records@example.com");
        post("account/withdraw/create", "currency", "USDT", "chain", "TRX", "to_address", "TXYZ", "amount", "20",
                "email_code", server.lastCode("records@example.com"));

        // the Mine tab's records row opens the screen without extras
        WhoolRecordActivity records = Robolectric.buildActivity(WhoolRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WhoolRecordActivity.class)).setup().get();
        settle();
        // an unselected tab reads against the tab strip
        View strip = records.findViewById(R.id.tab);
        TextView tab = withText(strip, records.getString(R.string.whool_pickup));
        // The unselected tab's text must contrast with the strip's solid background colour by at
        // least 4.5:1.
        assertTrue(ColorUtils.calculateContrast(tab.getCurrentTextColor(), ((ColorDrawable) strip.getBackground()).getColor()) >= 4.5);
        ViewPager pager = records.findViewById(R.id.viewPager);
        View deposits = page(records, pager, 0, RechargeFragment.class);
        assertEquals(1, ((ListView) deposits.findViewById(R.id.list_view)).getCount());
        assertNotNull(withText(row(deposits, 0), "25"));

        View withdrawals = page(records, pager, 1, PickupFragment.class);
        assertNotNull(withText(row(withdrawals, 0), "20"));
        // Cancels from the row, then confirms in the dialog; the server must then report the state
        // as WITHDRAW_CANCELLED.
        click(withText(row(withdrawals, 0), records.getString(R.string.record_withdraw_cancel)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.circle_yes));
        JSONObject withdrawal = post("account/withdraw/list").getJSONArray("data").getJSONObject(0);
        assertEquals(FundRoutes.WITHDRAW_CANCELLED, withdrawal.getInt("state"));
        // 25 deposited minus the 20 withdrawal gives 5; cancelling returns the 20, so available
        // reads 25 again.
        assertEquals("25", post("account/wallet/list").getJSONArray("data").getJSONObject(0).getString("available"));
        // A freshly built row now shows the cancelled-state text.
        assertNotNull(withText(row(withdrawals, 0), records.getString(R.string.recorddetil_pickup_s_2)));
        ListView withdrawalList = withdrawals.findViewById(R.id.list_view);
        withdrawalList.performItemClick(null, 0, 0);
        RecordDetilActivity detail = Robolectric.buildActivity(RecordDetilActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // The 20 withdrawal is shown with a minus sign.
        assertEquals("-20", ((TextView) detail.findViewById(R.id.tv_count)).getText().toString());
        // the bound "From" line that nothing sets holds no text
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("TXYZ", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("1 USDT", ((TextView) detail.findViewById(R.id.tv_fee)).getText().toString());
        // each value stands, shown, in its panel after its caption; a panel with no value stays hidden
        int[] panels = {R.id.ll_address, R.id.tv_address, R.id.ll_fee, R.id.tv_fee};
        // The array holds panel and value ids in pairs, so the loop steps by 2. Each value must be
        // visible and be the panel's second child.
        for (int i = 0; i < panels.length; i += 2) {
            View value = detail.findViewById(panels[i + 1]);
            assertTrue(value.isShown());
            assertEquals(1, ((ViewGroup) detail.findViewById(panels[i])).indexOfChild(value));
        }
        // This withdrawal shows neither a txid line nor a currency line.
        assertFalse(detail.findViewById(R.id.tv_txid).isShown());
        assertFalse(detail.findViewById(R.id.tv_bizhong).isShown());

        View rewards = page(records, pager, 2, RewardFragment.class);
        // Row 1 of the rewards tab holds the new-user reward in USDT.
        assertNotNull(withText(row(rewards, 1), "New user reward (unit) USDT"));

        View wealth = page(records, pager, 3, FreezeFragment.class);
        // No wealth-management records exist, so the tab shows its tv_none panel.
        assertEquals(View.VISIBLE, wealth.findViewById(R.id.tv_none).getVisibility());
    }

    /** Row i of the page's record list, as its adapter makes it. */
    private static View row(View page, int i) {
        ListView list = page.findViewById(R.id.list_view);
        // Passes no convertView, so a new row is inflated and reflects the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static View page(WhoolRecordActivity records, ViewPager pager, int index, Class<? extends Fragment> type) throws Exception {
        // settle after the page change lets the fragment attach and load before it is searched
        // for.
        pager.setCurrentItem(index);
        settle();
        // Returns the first attached fragment of the given type, and throws AssertionError if none
        // is attached.
        for (Fragment f : records.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " not shown");
    }
}
