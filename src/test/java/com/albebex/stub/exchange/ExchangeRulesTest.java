package com.albebex.stub.exchange;

import com.albebex.testing.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import static com.albebex.testing.AccountFlows.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The session and the rules the screens rely on: the app's OkhttpUtils (with its cookie jar and token
 * header) against the exchange stand-in, which the app's setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest {

    private static ExchangeServer server;

    @BeforeClass
    public static void start() throws Exception {
        // the rules below read the seeded book, which other tests' trades move
        server = StandIn.fresh();
    }

    private String login(String email, String password) throws Exception {
        assertEquals(200, post("user/register/email/code", "email", email).getInt("code"));
        assertEquals(200, post("user/register/email", "email", email, "password", password,
                "code", server.lastCode(email), "invitor_id", "").getInt("code"));
        assertEquals(1, post("user/login/email", "email", email, "password", password).getJSONObject("data").getInt("verify_email"));
        post("user/login/email/code", "email", email);
        JSONObject user = post("user/login/email2", "code", server.lastCode(email));
        assertEquals(200, user.getInt("code"));
        return user.getJSONObject("data").getString("id");
    }

    @Test
    public void registerLoginSessionLogout() throws Exception {
        post("user/logout");
        assertEquals(401, post("user/session", "t", "1").getInt("code"));
        String id = login("ann@example.com", "secret1");
        assertEquals(id, post("user/session", "t", "1").getJSONObject("data").getString("id"));
        assertEquals(200, post("user/logout").getInt("code"));
        assertEquals(401, post("user/session", "t", "1").getInt("code"));
    }

    @Test
    public void wrongPasswordOrCodeIsRefused() throws Exception {
        post("user/register/email/code", "email", "bob@example.com");
        String good = server.lastCode("bob@example.com");
        assertNotEquals(200, post("user/register/email", "email", "bob@example.com", "password", "pw",
                "code", good.equals("000000") ? "111111" : "000000").getInt("code"));
        server.codeLifetimeMillis = -1;
        try {
            post("user/register/email/code", "email", "bob@example.com");
            assertNotEquals(200, post("user/register/email", "email", "bob@example.com", "password", "pw",
                    "code", server.lastCode("bob@example.com")).getInt("code"));
        } finally {
            server.codeLifetimeMillis = 60_000;
        }
        assertEquals(null, server.userByAccount("bob@example.com"));

        login("bob@example.com", "pw");
        post("user/logout");
        assertNotEquals(200, post("user/login/email", "email", "bob@example.com", "password", "wrong").getInt("code"));
        post("user/login/email", "email", "bob@example.com", "password", "pw");
        post("user/login/email/code", "email", "bob@example.com");
        String code = server.lastCode("bob@example.com");
        assertNotEquals(200, post("user/login/email2", "code", code.equals("000000") ? "111111" : "000000").getInt("code"));
        assertEquals(401, post("user/session", "t", "1").getInt("code"));
    }

    @Test
    public void limitOrderFreezesRestsAndCancelReleases() throws Exception {
        String id = login("cy@example.com", "pw");
        assertNotEquals(200, post("order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", "29000", "amount", "1", "locked", "0").getInt("code"));
        server.credit(id, ExchangeServer.SPOT, "USDT", "50000");

        JSONObject order = post("order/create", "symbol", "BTC_USDT", "side", "1", "type", "1", "price", "29000", "amount", "1", "locked", "0");
        assertEquals(200, order.getInt("code"));
        JSONArray active = post("order/active", "symbol", "BTC_USDT", "page", "1", "size", "100").getJSONArray("data");
        assertEquals(1, active.length());
        assertEquals("21000", usdt().getString("available"));
        assertEquals("29000", usdt().getString("ordering"));

        String orderId = order.getJSONObject("data").getString("id");
        assertEquals(200, post("order/remove", "order_id", orderId, "symbol", "BTC_USDT").getInt("code"));
        assertEquals(0, post("order/active", "symbol", "BTC_USDT", "page", "1", "size", "100").getJSONArray("data").length());
        assertEquals("50000", usdt().getString("available"));
    }

    @Test
    public void marketOrderFillsAtBestPriceAndMovesBalances() throws Exception {
        String id = login("dee@example.com", "pw");
        server.credit(id, ExchangeServer.SPOT, "USDT", "3010");
        assertEquals(200, post("order/create", "symbol", "BTC_USDT", "side", "1", "type", "2", "price", "0", "amount", "0", "locked", "3010").getInt("code"));
        Map<String, String> spot = new HashMap<>();
        JSONArray balances = post("account/balance/list").getJSONArray("data");
        for (int i = 0; i < balances.length(); i++)
            spot.put(balances.getJSONObject(i).getString("currency"), balances.getJSONObject(i).getString("available"));
        assertEquals("0.1", spot.get("BTC"));
        assertEquals("0", spot.get("USDT"));
        assertEquals("30100.00", server.market("BTC_USDT").ticker().get("current"));
    }

    @Test
    public void contractOrderOpensAndClosesPosition() throws Exception {
        String id = login("eve@example.com", "pw");
        ExchangeServer.User u = server.userByAccount("eve@example.com");
        Market gold = server.market("MIX_BTC");
        synchronized (server) {
            try {
                server.contracts.place(u, gold, Market.BUY, 2, null, new BigDecimal("10"), 10);
                throw new AssertionError("opened without margin");
            } catch (ExchangeServer.Fail expected) {
            }
            server.credit(id, ExchangeServer.MIX, "USDT", "100");
            server.contracts.place(u, gold, Market.BUY, 2, null, new BigDecimal("10"), 10);
            assertEquals("10", server.contracts.position(u, gold).holding.toPlainString());
            assertEquals("97", ExchangeServer.plain(u.balance(ExchangeServer.MIX, "USDT").available));
            server.contracts.close(u, gold, null);
            assertEquals(0, server.contracts.position(u, gold).holding.signum());
            assertEquals("100", ExchangeServer.plain(u.balance(ExchangeServer.MIX, "USDT").available));
        }
    }

    private JSONObject usdt() throws Exception {
        JSONArray balances = post("account/balance/list").getJSONArray("data");
        for (int i = 0; i < balances.length(); i++)
            if (balances.getJSONObject(i).getString("currency").equals("USDT")) return balances.getJSONObject(i);
        throw new AssertionError("no USDT row");
    }
}
