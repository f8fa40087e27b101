/*
 * Robolectric tests that drive LockActivity against an ExchangeServer from StandIn. setUp
 * registers a fresh email user, credits it 50000 IX, logs the app in, and opens a separate API
 * session for reading balances. Each test builds the screen and calls submit to open the lock or
 * unlock dialog, type an amount and confirm. It then checks the toast and the locked and available
 * figures that account/balance/ix returns. One test also covers the rules dialog, the layout and
 * the records list; the other covers amounts that are refused.
 */
package com.albebex.page.mine.lock;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.albebex.testing.AccountFlows.click;
import static com.albebex.testing.AccountFlows.settle;
import static com.albebex.testing.AccountFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Lock and unlock IX at the stand-in from the lock-up screen; the records list. */
@RunWith(RobolectricTestRunner.class)
public class LockUpTest {
    /**
     * Started anew in every setUp, so each test sees only its own user's locks.
     */
    private ExchangeServer server;
    /**
     * A second session used only by balance(), so assertions read the server's figures rather than
     * what the screen shows.
     */
    private AccountFlows.Api api;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        String email = AccountFlows.newEmail("ix");
        String id = AccountFlows.registerEmail(server, email, "secret123");
        // The id that registerEmail returns is needed here. 50000 IX is sized so that locking
        // 40000 leaves exactly 10000 available.
        server.credit(id, ExchangeServer.SPOT, "IX", "50000");
        AccountFlows.logInByEmail(server, email, "secret123");
        // Uses the same credentials as the app login, so both sessions belong to the same account.
        api = AccountFlows.apiLogIn(server, email, "secret123");
    }

    /** Opens the lock or unlock pop, enters the amount and confirms it. */
    private void submit(LockActivity screen, int button, String amount) {
        click(screen, button);
        // Relies on the click having opened the dialog synchronously; otherwise this would return
        // an earlier dialog.
        Dialog pop = ShadowDialog.getLatestDialog();
        // Max stands beside the amount field
        assertEquals(pop.findViewById(R.id.edit_code).getParent(), pop.findViewById(R.id.tv_most).getParent());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) pop.findViewById(R.id.tv_most).getParent()).getOrientation());
        type(pop.getWindow().getDecorView(), R.id.edit_code, amount);
        // The confirm button is clicked on the dialog's own view. settle then waits for the
        // request and its toast before the caller asserts.
        pop.findViewById(R.id.btn_sure).performClick();
        settle();
    }

    private JSONObject balance() throws Exception {
        // Posts on every call, so each assertion sees the balance as it stands at that moment,
        // with locked and available as strings.
        return api.post("account/balance/ix").getJSONObject("data");
    }

    @Test
    public void locksAndUnlocksAndListsTheRecords() throws Exception {
        LockActivity screen = Robolectric.buildActivity(LockActivity.class).setup().get();
        settle();
        // the title bar's rules button shows the lock-up rules
        click(AccountFlows.titleButton(screen.findViewById(R.id.titlebar), R.string.titlebar_rules));
        assertEquals(screen.getString(R.string.lock_rules), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_ewm)).getText().toString());
        // the rules' title comes before them; lock and unlock stand in the bottom bar
        ViewGroup rules = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.user_ewm).getParent();
        assertTrue(rules.indexOfChild(rules.findViewById(R.id.tv_fy)) < rules.indexOfChild(rules.findViewById(R.id.user_ewm)));
        assertEquals(screen.findViewById(R.id.ll_assets_bootom), screen.findViewById(R.id.tv_lock).getParent());
        ShadowDialog.getLatestDialog().dismiss();

        // 40000 of the 50000 credited is locked: locked becomes 40000 and available becomes 50000
        // − 40000 = 10000.
        submit(screen, R.id.tv_lock, "40000");
        assertEquals(screen.getString(R.string.toast_25), ShadowToast.getTextOfLatestToast());
        assertEquals("40000", balance().getString("locked"));
        assertEquals("10000", balance().getString("available"));

        // Unlocking 20000 of the 40000 locked leaves 40000 − 20000 = 20000 locked.
        submit(screen, R.id.tv_unlock, "20000");
        assertEquals("20000", balance().getString("locked"));

        // A new activity is built so its list is loaded after both operations have reached the
        // server.
        LockActivity again = Robolectric.buildActivity(LockActivity.class).setup().get();
        settle();
        ListView records = again.findViewById(R.id.list_lock);
        // The summary header and one row per lock or unlock, the newest first.
        assertEquals(3, records.getAdapter().getCount());
        assertNotNull(AccountFlows.withText(records.getAdapter().getView(0, null, records), "Use robot"));
        // With the newest first, row 1 is the unlock and row 2 is the earlier lock; each is read
        // through state().
        assertEquals(again.getString(R.string.lock_no), state(records, 1));
        assertEquals(again.getString(R.string.lock_already), state(records, 2));
    }

    private static String state(ListView records, int row) {
        // Makes a fresh row view from the adapter (no convertView) and reads its tv_state text.
        return ((TextView) records.getAdapter().getView(row, null, records).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void amountsOutsideTheRulesAreRefused() throws Exception {
        LockActivity screen = Robolectric.buildActivity(LockActivity.class).setup().get();
        settle();

        // Nothing may reach the server here: the toast_40 message shows and locked stays "0".
        submit(screen, R.id.tv_lock, "30000");
        assertEquals(screen.getString(R.string.toast_40), ShadowToast.getTextOfLatestToast());
        assertEquals("0", balance().getString("locked"));

        // With nothing locked, the server's own error text is shown verbatim as the toast.
        submit(screen, R.id.tv_unlock, "20000");
        assertEquals("insufficient locked balance", ShadowToast.getTextOfLatestToast());
    }
}
