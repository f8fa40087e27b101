/*
 * Runs withdrawals through the coin list into PickupActivity with 100 USDT in the wallet. The
 * first test covers the amount limits, the emailed code sheet, and the record and frozen balance
 * on the server. It then checks the gate an unverified user meets. The second test checks that
 * picking another chain applies that chain's own minimum. openWithdraw opens the page as the Mine
 * tab would, amount types a figure and presses next, and UserManager's user state is set before
 * each openWithdraw call.
 */
package com.albebex.page.mine.myassets;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.lastPop;
import static com.albebex.testing.AccountFlows.withText;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.signIn;
import static com.albebex.testing.AccountFlows.startCaches;
import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.testing.AccountFlows.titleButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.albebex.R;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.mine.myassets.add.ChooseCurrencyActivity;
import com.albebex.page.mine.myassets.out.PickupActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Withdraw: the amount rules, the emailed code, and the frozen balance with its withdrawal record. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Address typed into the form and expected back unchanged as to_address in the server's
     * withdrawal record.
     */
    private static final String TO = "0x52908400098527886E0F7030069857D2E4169EE7";

    @Test
    public void withdrawalNeedsTheRightCodeAndFreezesTheAmount() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User user = signIn(server, "withdraw@example.com");
        server.credit(user.id, "wallet", "USDT", "100");
        startCaches();
        // identity verification passed (the stand-in's identity service never passes one by itself)
        UserManager.getInstance().setUserState(2);
        PickupActivity pickup = openWithdraw();
        // the title bar's records button opens the funding records at the withdrawals
        click(titleButton(pickup.findViewById(R.id.titlebar), R.string.titlebar_records));
        // getNextStartedActivity removes the intent it returns, so this records intent is gone
        // before the one checked after the withdrawal.
        assertEquals("pick", shadowOf(pickup).getNextStartedActivity().getStringExtra("how"));

        ((EditText) pickup.findViewById(R.id.edit_currency_address)).setText(TO);
        // 5 is under the first chain's minimum of 10 and 150 is over the 100 credited, so each is
        // refused with its own toast; 50 passes both and opens the code sheet.
        amount(pickup, "5");
        assertEquals(pickup.getString(R.string.toast_14), ShadowToast.getTextOfLatestToast());
        amount(pickup, "150");
        assertEquals(pickup.getString(R.string.toast_35), ShadowToast.getTextOfLatestToast());
        amount(pickup, "50");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        click(sheet.findViewById(R.id.btn_sendemail));
        // Read after Send, so this is the code just mailed; the field then gets whichever of the
        // two fixed strings differs from it, making the attempt wrong whatever code was issued.
        String code = server.lastCode("withdraw@example.com");
        ((EditText) sheet.findViewById(R.id.edit_email)).setText(code.equals("000000") ? "111111" : "000000");
        click(sheet.findViewById(R.id.btn_sure));
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave no withdrawal record on the server.
        assertEquals(0, post("account/withdraw/list").getJSONArray("data").length());

        ((EditText) sheet.findViewById(R.id.edit_email)).setText(code);
        click(sheet.findViewById(R.id.btn_sure));
        assertEquals(pickup.getString(R.string.toast_18), ShadowToast.getTextOfLatestToast());
        assertTrue(pickup.isFinishing());
        // On success the page finishes and opens the funding records at the withdrawals again.
        assertEquals("pick", shadowOf(pickup).getNextStartedActivity().getStringExtra("how"));
        JSONArray withdrawals = post("account/withdraw/list").getJSONArray("data");
        assertEquals(1, withdrawals.length());
        assertEquals(TO, withdrawals.getJSONObject(0).getString("to_address"));
        assertEquals("50", withdrawals.getJSONObject(0).getString("amount"));
        // Of the 100 credited, 50 stays available and the other 50 is held as withdrawing rather
        // than removed.
        JSONObject usdt = post("account/wallet/list").getJSONArray("data").getJSONObject(0);
        assertEquals("50", usdt.getString("available"));
        assertEquals("50", usdt.getString("withdrawing"));

        // an unverified user meets the page's gate, which names each step beside its state: identity not verified, the email check on, the two-step check on
        UserManager.getInstance().setUserState(1);
        openWithdraw();
        View gate = lastPop();
        // the window is see-through, so the pop brings its own background
        assertNotNull(gate.getBackground());
        // Each step's name and its state must share a parent, which is how the gate is checked to
        // show them side by side.
        assertSame(withText(gate, "Identity verification").getParent(), withText(gate, "Not verified").getParent());
        assertSame(withText(gate, "Phone number or email").getParent(), gate.findViewById(R.id.tv_two).getParent());
        assertEquals("Bound", ((TextView) gate.findViewById(R.id.tv_two)).getText().toString());
        assertSame(withText(gate, "Google Authenticator").getParent(), withText(gate, "On").getParent());
    }

    @Test
    public void aChainIsHeldToItsOwnMinimum() throws Exception {
        ExchangeServer server = StandIn.start();
        ExchangeServer.User user = signIn(server, "chainmin@example.com");
        server.credit(user.id, "wallet", "USDT", "100");
        startCaches();
        UserManager.getInstance().setUserState(2);
        PickupActivity pickup = openWithdraw();
        // TRC20 takes withdrawals from 1 USDT, ERC20 (the coin's first chain) from 10
        click(pickup.findViewById(R.id.iv_coin));
        // The chain names are the adapter's items, compared below as plain strings.
        ListView chains = lastPop().findViewById(R.id.list_tv);
        // Every row whose item is USDT-TRC20 is clicked; no match leaves the first chain selected
        // and the 5 below would be refused.
        for (int i = 0; i < chains.getCount(); i++)
            if (chains.getAdapter().getItem(i).equals("USDT-TRC20")) chains.performItemClick(null, i, i);
        ((EditText) pickup.findViewById(R.id.edit_currency_address)).setText(TO);
        // 5 meets the TRC20 minimum of 1 though not ERC20's 10, so the sheet opening shows the
        // chosen chain's minimum was applied.
        amount(pickup, "5");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.btn_sendemail));
    }

    /** The Mine tab's withdraw button: the coin list with whichPage=out, then USDT. */
    private static PickupActivity openWithdraw() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChooseCurrencyActivity.class).putExtra("whichPage", "out");
        ChooseCurrencyActivity choose = Robolectric.buildActivity(ChooseCurrencyActivity.class, open).setup().get();
        ListView coins = choose.findViewById(R.id.list_currency);
        // The adapter may still be null after setup; waiting for it keeps getCount from reading an
        // empty list.
        waitFor(() -> coins.getAdapter() != null);
        StandIn.forgetTheLastTap(); // a user's tap, a while after the last one
        // Position i in the ListView is taken to be index i in countrySource, so a header row
        // would shift the match.
        for (int i = 0; i < coins.getCount(); i++)
            if (choose.countrySource().get(i).getCurrency().equals("USDT")) coins.performItemClick(null, i, i);
        // The USDT tap starts PickupActivity; the page is built from that intent so it gets the
        // extras the coin list passes.
        PickupActivity pickup = Robolectric.buildActivity(PickupActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        settle();
        return pickup;
    }

    /**
     * Types the amount and presses next; callers then read the toast or the dialog that follows.
     */
    private static void amount(PickupActivity pickup, String amount) throws Exception {
        ((EditText) pickup.findViewById(R.id.edit_min_num)).setText(amount);
        click(pickup.findViewById(R.id.btn_next_step));
    }
}
