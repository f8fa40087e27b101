/*
 * Tests the contract hub inside MainActivity against the exchange server that StandIn.start
 * starts. One test shows RiskActivity's agreement turning the user's future_state from 0 to 1, so
 * contract orders stop being refused. Another makes the session route fail and checks the spinner
 * closes. The last switches between the perpetual, unit and gold pages, opens the bill and
 * calculator screens, and opens and closes the side drawer. Each test opens its own screens, and
 * @After closes all of them so none carries over into the next test.
 */
package com.albebex.page.contract;

import static com.albebex.testing.AccountFlows.waitFor;
import static com.albebex.page.contract.ContractTesting.choose;
import static com.albebex.page.contract.ContractTesting.click;
import static com.albebex.page.contract.ContractTesting.contractsTab;
import static com.albebex.page.contract.ContractTesting.find;
import static com.albebex.testing.AccountFlows.post;
import static com.albebex.page.contract.ContractTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import android.content.Intent;

import com.albebex.R;
import com.albebex.testing.AccountFlows;
import com.albebex.testing.StandIn;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.contract.view.ContractFragment;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.page.contract.view.drawlayout.ConBillActivity;
import com.albebex.page.contract.view.gold.GoldContractFragment;
import com.albebex.page.contract.view.perpetual.PerpetualContractFragment;
import com.albebex.page.contract.view.simulated.SimulatedContractFragment;
import com.albebex.page.contract.view.perpetual.CalculatorActivity;
import com.albebex.page.mine.MainActivity;
import com.albebex.stub.exchange.ExchangeServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The contract hub: perpetual / simulated / gold, the side menu, the contract account's activation. */
@RunWith(RobolectricTestRunner.class)
public class ContractHubTest {

    /**
     * Runs after every test, including failed ones.
     */
    @After
    public void closeScreens() {
        ContractTesting.closeAll();
    }


    @Test
    public void riskAgreementActivatesTheContractAccount() throws Exception {
        ExchangeServer server = StandIn.start();
        AccountFlows.signIn(server, "hub@example.com");
        // A freshly signed-in account starts with future_state "0", and the server refuses a
        // contract order with code 400 until the agreement is accepted.
        assertEquals("0", UserManager.getInstance().getUserInfo().getFutureState());
        assertEquals(400, post("contract/order", "symbol", "FUTURE_BTCUSD", "side", "1", "type", "2", "price", "0",
                "amount", "1", "leverage", "10").getInt("code"));

        RiskActivity risk = ContractTesting.open(RiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), RiskActivity.class));
        risk.findViewById(R.id.tv_open_contract).performClick();
        // RiskActivity finishes itself once activation succeeds, so finishing marks the end of the
        // flow.
        waitFor(risk::isFinishing);

        // The server's session and the locally held user info must both show "1".
        assertEquals("1", post("user/session").getJSONObject("data").getString("future_state"));
        assertEquals("1", UserManager.getInstance().getUserInfo().getFutureState());
    }

    @Test
    public void theRiskAgreementsSpinnerGoesWhenTheSessionCheckFails() throws Exception {
        ExchangeServer server = StandIn.start();
        AccountFlows.signIn(server, "hub-risk@example.com");
        // The original handler is kept so the finally block can put it back, so the failing route
        // does not outlive this test.
        ExchangeServer.Handler session = server.handler("user/session");
        // Every session request now fails with NOT_LOGGED_IN.
        server.route("user/session", r -> {
            throw new ExchangeServer.Fail(ExchangeServer.NOT_LOGGED_IN, "not logged in");
        });
        try {
            RiskActivity risk = ContractTesting.open(RiskActivity.class, new Intent(RuntimeEnvironment.getApplication(), RiskActivity.class));
            risk.findViewById(R.id.tv_open_contract).performClick();
            AccountFlows.settle();
            // After the failed check the latest dialog, the spinner, must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.route("user/session", session);
        }
    }

    @Test
    public void theHubSwitchesContractsAndOpensTheSideMenuScreens() throws Exception {
        signIn(StandIn.start(), "hub-menu@example.com", true);
        MainActivity main = contractsTab();
        ContractFragment hub = find(main, ContractFragment.class);
        ViewPager pages = hub.getView().findViewById(R.id.fl_fragment_trans);
        // The hub opens on page 0, the perpetual contract.
        assertEquals(0, pages.getCurrentItem());
        // the title bar holds the menu icon, the contract chooser and the transfer link; the perpetual page's tabs and
        // pages stand in its content panel
        for (int id : new int[]{R.id.img_left, R.id.tv_perpetual_contract, R.id.out_in})
            assertSame(hub.getView().findViewById(R.id.titlebar), hub.getView().findViewById(id).getParent());
        View perpetual = find(main, PerpetualContractFragment.class).getView();
        assertSame(perpetual.findViewById(R.id.ll_content), perpetual.findViewById(R.id.viewpager_myindent).getParent());

        // Choosing unit moves the pager to page 1 and sets MyApplication.chooseContract to the
        // same index. The same pairing holds for gold (2) and btc (0) below.
        choose(main, R.id.btn_unit);
        // the contract chooser stands on a plain background
        assertNotNull(AccountFlows.lastPop().getBackground());
        assertEquals(1, pages.getCurrentItem());
        assertEquals(1, MyApplication.chooseContract);
        // On the unit page the calculator link is hidden.
        assertEquals(View.GONE, hub.getView().findViewById(R.id.tv_contract_calculator).getVisibility());
        choose(main, R.id.btn_gold);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(2, MyApplication.chooseContract);
        // the title shows only the mode's name
        assertEquals("", ((TextView) hub.getView().findViewById(R.id.tv_simulated_contract)).getText().toString());
        // the simulated and gold pages hold their tabs and pages in their root (drawerlayout), no empty box under them
        for (View page : new View[]{find(main, SimulatedContractFragment.class).getView(), find(main, GoldContractFragment.class).getView()})
            assertSame(page.findViewById(R.id.drawerlayout), page.findViewById(R.id.viewpager_myindent).getParent());
        choose(main, R.id.btn_btc);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(0, MyApplication.chooseContract);

        click(hub.getView().findViewById(R.id.tv_bill));
        // getNextStartedActivity returns the next started intent in order, so each check sees the
        // screen its own click started.
        assertEquals(ConBillActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back on page 0 the calculator link starts CalculatorActivity.
        click(hub.getView().findViewById(R.id.tv_contract_calculator));
        assertEquals(CalculatorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the side menu opens, and its title bar's close button closes it (the drawer slides a step each frame)
        DrawerLayout drawer = hub.getView().findViewById(R.id.drawerlayout);
        click(hub.getView().findViewById(R.id.img_left));
        waitFor(() -> {
            // computeScroll inside the condition advances the drawer's animation on each poll.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // The drawer's second child is the menu panel; its close button is found by its string.
        click(AccountFlows.titleButton(drawer.getChildAt(1), R.string.titlebar_close));
        waitFor(() -> {
            drawer.computeScroll();
            // Closing waits for isDrawerVisible to turn false, meaning the menu is fully off
            // screen, not just no longer marked open.
            return !drawer.isDrawerVisible(GravityCompat.START);
        });
    }
}
