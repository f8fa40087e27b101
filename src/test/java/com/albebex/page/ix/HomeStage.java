package com.albebex.page.ix;


import com.albebex.stub.exchange.ExchangeServer;
import com.albebex.testing.AccountFlows;



/** Steps the home and markets tests share: a user logged in through the login screen, and trades at the stand-in. */
public final class HomeStage {

    private HomeStage() {
    }

    /** Registers a new email user and logs the app in as that user through the login screen; returns the user. */
    public static ExchangeServer.User logIn(ExchangeServer server, String name) throws Exception {
        String email = AccountFlows.newEmail(name);
        AccountFlows.registerEmail(server, email, "secret12");
        AccountFlows.logInByEmail(server, email, "secret12");
        return server.userByAccount(email);
    }

    /** Two traders of the stand-in fill one limit order at this price: the pair's last price, a deal and a candle. */
    public static void trade(ExchangeServer server, String pair, String price, String amount) throws Exception {
        AccountFlows.Api seller = trader(server, pair.split("_")[0], amount), buyer = trader(server, pair.split("_")[1], "10000000");
        seller.post("order/create", "symbol", pair, "side", "2", "type", "1", "price", price, "amount", amount);
        buyer.post("order/create", "symbol", pair, "side", "1", "type", "1", "price", price, "amount", amount);
    }

    private static AccountFlows.Api trader(ExchangeServer server, String currency, String amount) throws Exception {
        String email = AccountFlows.newEmail("trader");
        server.credit(AccountFlows.registerEmail(server, email, "secret12"), ExchangeServer.SPOT, currency, amount);
        return AccountFlows.apiLogIn(server, email, "secret12");
    }
}
