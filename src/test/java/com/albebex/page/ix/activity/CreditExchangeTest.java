/*
 * Robolectric tests of ExchangeMoneyActivity, which turns IX in the wallet into BTC contract
 * funds. Each test gets a fresh server and a user logged in through the login screen, credits that
 * user's wallet and opens the screen. It then types an amount into member_id and reads the cost in
 * tv_duihuan, whether tv_confirdom is clickable and the refusal in tv_notice. The amounts used fix
 * the figures: 0.0006 costs 200 IX, and 0.001 is the most one exchange takes, shown as 333 IX.
 */
package com.albebex.page.ix.activity;

import android.view.View;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.ix.HomeStage;
import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** IX from the wallet exchanged into contract funds, and the amounts the screen refuses. */
@RunWith(RobolectricTestRunner.class)
public class CreditExchangeTest {

    private ExchangeServer server;
    private ExchangeServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AccountFlows.start();
        // The screen reads the app's logged-in user, so this user's wallet is the one it shows.
        user = HomeStage.logIn(server, "credit");
    }

    /** The screen as the home tab's small banner opens it, with the wallet loaded. */
    private ExchangeMoneyActivity open() {
        ExchangeMoneyActivity screen = Robolectric.buildActivity(ExchangeMoneyActivity.class).setup().get();
        // Settling after setup lets the wallet request answer before any test reads the balance.
        AccountFlows.settle();
        return screen;
    }

    private static String text(ExchangeMoneyActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeMovesIxIntoContractFunds() throws Exception {
        server.credit(user.id, ExchangeServer.WALLET, "IX", "1000");
        // identity verification passed (the stand-in's identity service never passes one by itself)
        UserManager.getInstance().setUserState(2);
        ExchangeMoneyActivity screen = open();
        assertTrue(text(screen, R.id.tv_canuse).endsWith("1000.00IX"));

        AccountFlows.type(screen.getWindow().getDecorView(), R.id.member_id, "0.0006");
        assertTrue(text(screen, R.id.tv_duihuan).endsWith("200.00IX"));
        assertTrue(screen.findViewById(R.id.tv_confirdom).isClickable());
        AccountFlows.click(screen, R.id.tv_confirdom);
        AccountFlows.settle();

        assertEquals(screen.getString(R.string.exchage_sucess), ShadowToast.getTextOfLatestToast());
        // compareTo is used rather than equals, since BigDecimal.equals also compares scale, so
        // 800 and 800.00 would differ; 1000 less the 200 spent leaves 800.
        assertEquals(0, new BigDecimal("800").compareTo(user.balance(ExchangeServer.WALLET, "IX").available));
        assertEquals(0, new BigDecimal("0.0006").compareTo(user.balance(ExchangeServer.FUTURE, "BTC").available));
        // The available line follows the new balance after the exchange.
        assertTrue(text(screen, R.id.tv_canuse).endsWith("800.00IX"));
    }

    @Test
    public void emptyOrUncoveredAmountsAreRefused() throws Exception {
        // 150 IX is below the 200 that 0.0006 costs.
        server.credit(user.id, ExchangeServer.WALLET, "IX", "150");
        ExchangeMoneyActivity screen = open();
        View confirm = screen.findViewById(R.id.tv_confirdom);

        // an empty amount
        AccountFlows.type(screen.getWindow().getDecorView(), R.id.member_id, "");
        assertFalse(confirm.isClickable());
        assertTrue(text(screen, R.id.tv_duihuan).endsWith("0.00IX"));

        // more than the wallet's IX pays for (0.0006 costs 200 IX)
        AccountFlows.type(screen.getWindow().getDecorView(), R.id.member_id, "0.0006");
        assertFalse(confirm.isClickable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_notice).getVisibility());
        assertEquals(screen.getString(R.string.exchage_notice) + screen.getString(R.string.exchage_ava), text(screen, R.id.tv_notice));

        // above the most one exchange takes: cut back to 0.001 (333 IX at most shown)
        server.credit(user.id, ExchangeServer.WALLET, "IX", "1000");
        // Reopened so the screen loads the larger balance.
        screen = open();
        AccountFlows.type(screen.getWindow().getDecorView(), R.id.member_id, "0.5");
        assertEquals("0.001", text(screen, R.id.member_id));
        assertTrue(text(screen, R.id.tv_duihuan).endsWith("333.00IX"));
        // Still 1150, because typing an amount alone spends nothing.
        assertEquals(0, new BigDecimal("1150").compareTo(user.balance(ExchangeServer.WALLET, "IX").available));
    }

    @Test
    public void anUnverifiedUserCannotExchange() throws Exception {
        // Without setUserState(2) the user keeps the state login gave, which the screen treats as
        // not verified.
        server.credit(user.id, ExchangeServer.WALLET, "IX", "1000");
        ExchangeMoneyActivity screen = open();

        AccountFlows.type(screen.getWindow().getDecorView(), R.id.member_id, "0.0006");
        assertFalse(screen.findViewById(R.id.tv_confirdom).isClickable());
        assertEquals(screen.getString(R.string.exchage_notice) + screen.getString(R.string.exchage_kyc2), text(screen, R.id.tv_notice));
    }
}
