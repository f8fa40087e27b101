package com.albebex.page.contract;

import static com.albebex.page.contract.ContractTesting.await;
import static com.albebex.page.contract.ContractTesting.post;
import static com.albebex.page.contract.ContractTesting.signIn;
import static org.junit.Assert.assertEquals;

import com.albebex.R;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.page.contract.view.RiskActivity;
import com.albebex.stub.exchange.ExchangeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13, the contract hub: the risk agreement activates the user's contract account at the exchange. */
@RunWith(RobolectricTestRunner.class)
public class ContractHubTest {

    @Test
    public void riskAgreementActivatesTheContractAccount() throws Exception {
        ExchangeServer server = ContractTesting.server();
        signIn(server, "hub@example.com");
        assertEquals("0", UserManager.getInstance().getUserInfo().getFutureState());
        assertEquals(400, post("contract/order", "symbol", "FUTURE_BTCUSD", "side", "1", "type", "2", "price", "0",
                "amount", "1", "leverage", "10").getInt("code"));

        RiskActivity risk = Robolectric.buildActivity(RiskActivity.class).setup().get();
        risk.findViewById(R.id.tv_open_contract).performClick();
        await(risk::isFinishing);

        assertEquals("1", post("user/session").getJSONObject("data").getString("future_state"));
        assertEquals("1", UserManager.getInstance().getUserInfo().getFutureState());
    }
}
