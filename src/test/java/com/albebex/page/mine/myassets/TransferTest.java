/*
 * Drives the transfer page against an ExchangeServer started in the test. One BTC is credited to
 * the user's spot account, and the page opens with that balance. The OTC account is then picked in
 * TransferPairActivity and the picker's result handed back by hand. Next, an amount above the
 * balance and one within it are submitted. The page's fields are checked first, then the server's
 * spot and OTC balance lists, so a transfer that only changed the screen still fails; the private
 * available helper reads one currency's figure from those lists.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.startCaches;
import static com.albebex.testing.AccountFlows.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;
import com.albebex.page.mine.myassets.transferoffunds.TransFoundActivity;
import com.albebex.page.mine.myassets.transferoffunds.TransferPairActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Transfer: BTC moves from the spot account to the OTC account picked in the account list; more than the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void amountMovesBetweenThePickedAccounts() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User user = signIn(server, "transfer@example.com");
        server.credit(user.id, "spot", "BTC", "1");
        startCaches();
        // the spot assets page opens the transfer with its BTC balance
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TransFoundActivity.class).putExtra("page", "BB").putExtra("ava_btc", "1");
        // The extras are what the spot assets page passes; ava_btc carries the same 1 BTC credited
        // above, which the page shows as 1.00000000 in tv_can.
        TransFoundActivity transfer = Robolectric.buildActivity(TransFoundActivity.class, open).setup().get();
        settle();
        assertEquals(transfer.getString(R.string.trans_bbAccount), ((TextView) transfer.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("1.00000000", ((TextView) transfer.findViewById(R.id.tv_can)).getText().toString());
        // "Transfer from" and "Transfer to" each come right before their account
        ViewGroup form = (ViewGroup) transfer.findViewById(R.id.tv_first).getParent();
        // Each account must sit at the index right after its label in the same parent, so
        // reordering the form's children breaks these two checks.
        assertEquals(form.indexOfChild(transfer.findViewById(R.id.rl_top)) + 1, form.indexOfChild(transfer.findViewById(R.id.tv_first)));
        assertEquals(form.indexOfChild(transfer.findViewById(R.id.rl_bottom)) + 1, form.indexOfChild(transfer.findViewById(R.id.tv_second)));
        // the coin picker sits beside the coin, "All" beside the amount
        for (int[] pair : new int[][] {{R.id.tv_currency, R.id.iv_chooseb}, {R.id.edit_num, R.id.tv_all}}) {
            LinearLayout row = (LinearLayout) transfer.findViewById(pair[1]).getParent();
            assertSame(row, transfer.findViewById(pair[0]).getParent());
            assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        }

        // Tapping the lower account starts the picker; getNextStartedActivity takes that intent
        // off the queue, and it is used to build TransferPairActivity by hand.
        click(transfer.findViewById(R.id.rl_bottom));
        Intent pick = shadowOf(transfer).getNextStartedActivity();
        TransferPairActivity pair = Robolectric.buildActivity(TransferPairActivity.class, pick).setup().get();
        // Rows are matched by their shown text rather than by position, so the OTC row is found
        // wherever the adapter puts it; every matching row is clicked.
        ListView accounts = pair.findViewById(R.id.lv_pair);
        for (int i = 0; i < accounts.getCount(); i++)
            if (withText(accounts.getAdapter().getView(i, null, accounts), pair.getString(R.string.otc_account)) != null) accounts.performItemClick(null, i, i);
        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are delivered to the transfer page here.
        shadowOf(transfer).receiveResult(pick, shadowOf(pair).getResultCode(), shadowOf(pair).getResultIntent());
        settle();
        assertEquals(transfer.getString(R.string.otc_account), ((TextView) transfer.findViewById(R.id.tv_second)).getText().toString());

        ((EditText) transfer.findViewById(R.id.edit_num)).setText("5");
        // 5 BTC against the 1 available must be refused with this toast before any balance
        // changes.
        click(transfer.findViewById(R.id.btn_ok));
        assertEquals("insufficient balance", ShadowToast.getTextOfLatestToast());

        ((EditText) transfer.findViewById(R.id.edit_num)).setText("0.4");
        click(transfer.findViewById(R.id.btn_ok));
        assertEquals(transfer.getString(R.string.trans_su), ShadowToast.getTextOfLatestToast());
        // 1 − 0.4 leaves 0.6, shown with eight decimals like the balance at the start.
        assertEquals("0.60000000", ((TextView) transfer.findViewById(R.id.tv_can)).getText().toString());
        // The server's lists carry amounts without padding: 0.6 stays on spot and 0.4 arrives on
        // OTC.
        assertEquals("0.6", available(post("account/balance/list").getJSONArray("data"), "BTC"));
        assertEquals("0.4", available(post("otc/account/balance/list").getJSONArray("data"), "BTC"));
    }

    /**
     * Returns the available string of the first row whose currency matches, or null when none
     * does, so a missing coin fails the assertEquals instead of throwing.
     */
    private static String available(JSONArray rows, String currency) throws Exception {
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString("currency").equals(currency)) return rows.getJSONObject(i).getString("available");
        return null;
    }
}
