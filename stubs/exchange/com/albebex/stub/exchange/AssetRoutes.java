/*
 * Part of the exchange stand-in (see ExchangeServer): balances per account kind and transfers between
 * them. A contract area can show its own account rows (positions) by putting a view for its kind in
 * ExchangeServer.accountViews; until then a contract account shows its margin coin's balance.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Balance;
import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.BALANCE_TYPES;
import static com.albebex.stub.exchange.ExchangeServer.FUTURE;
import static com.albebex.stub.exchange.ExchangeServer.MIX;
import static com.albebex.stub.exchange.ExchangeServer.OTC;
import static com.albebex.stub.exchange.ExchangeServer.SPOT;
import static com.albebex.stub.exchange.ExchangeServer.UNIT;
import static com.albebex.stub.exchange.ExchangeServer.WALLET;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;

class AssetRoutes implements ExchangeServer.Routes {

    @Override
    public void register(ExchangeServer s) {
        s.route("account/assets/list", r -> {
            User u = r.user();
            return ok(obj("wallet", balances(s, u, WALLET), "balance", balances(s, u, SPOT), "otc", balances(s, u, OTC),
                    "future", account(s, u, FUTURE), "unit", account(s, u, UNIT), "mix", account(s, u, MIX)));
        });
        s.route("account/wallet/list", r -> ok(balances(s, r.user(), WALLET)));
        s.route("fund/transfer/list", r -> {
            Map<String, List<Object>> out = new LinkedHashMap<>();
            for (JsonElement e : s.list("coins")) {
                JsonObject c = e.getAsJsonObject();
                if (out.containsKey(c.get("currency").getAsString())) continue;
                List<Object> kinds = new ArrayList<>();
                for (JsonElement k : c.getAsJsonArray("accounts"))
                    kinds.add(obj("balance_types", BALANCE_TYPES.get(k.getAsString()), "balance_name", k.getAsString()));
                out.put(c.get("currency").getAsString(), kinds);
            }
            return ok(out);
        });
        s.route("account/balance/transfer/self", r -> {
            User u = r.user();
            String currency = r.str("currency"), from = kind(r.num("from", 0)), to = kind(r.num("to", 0));
            BigDecimal amount = r.dec("amount");
            if (from.equals(to)) throw new Fail(BAD_REQUEST, "choose two different accounts");
            if (amount.signum() <= 0) throw new Fail(BAD_REQUEST, "amount must be more than 0");
            if (!holds(s, currency, from) || !holds(s, currency, to)) throw new Fail(BAD_REQUEST, currency + " cannot be moved between these accounts");
            u.balance(from, currency).take(amount);
            Balance dest = u.balance(to, currency);
            dest.available = dest.available.add(amount);
            return ok(null);
        });
    }

    private static String kind(int balanceType) {
        for (Map.Entry<String, Integer> e : BALANCE_TYPES.entrySet()) if (e.getValue() == balanceType) return e.getKey();
        throw new Fail(BAD_REQUEST, "no such account");
    }

    private static boolean holds(ExchangeServer s, String currency, String kind) {
        for (JsonElement e : s.list("coins")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("currency").getAsString().equals(currency))
                for (JsonElement k : c.getAsJsonArray("accounts")) if (k.getAsString().equals(kind)) return true;
        }
        return false;
    }

    /** Price of a coin in USDT from the spot markets (directly or through BTC); 0 if none. */
    static BigDecimal usd(ExchangeServer s, String currency) {
        if (currency.equals("USDT")) return BigDecimal.ONE;
        Market direct = s.market(currency + "_USDT");
        if (direct != null) return direct.last;
        Market viaBtc = s.market(currency + "_BTC");
        return viaBtc == null ? BigDecimal.ZERO : viaBtc.last.multiply(usd(s, "BTC"));
    }

    static Map<String, Object> rates(ExchangeServer s, String currency) {
        Map<String, Object> rates = new LinkedHashMap<>();
        BigDecimal usd = usd(s, currency);
        JsonObject fiat = s.data.getAsJsonObject("fiat_per_usd");
        for (String f : fiat.keySet()) rates.put(f, plain(usd.multiply(fiat.get(f).getAsBigDecimal())));
        BigDecimal btc = usd(s, "BTC");
        rates.put("BTC", btc.signum() == 0 ? "0" : plain(usd.divide(btc, 8, RoundingMode.HALF_UP)));
        return rates;
    }

    /** The user's balances of one kind (wallet, spot, otc ...), one row per coin that kind holds. */
    static List<Object> balances(ExchangeServer s, User u, String kind) {
        List<Object> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : s.list("coins")) {
            JsonObject c = e.getAsJsonObject();
            String currency = c.get("currency").getAsString();
            if (seen.contains(currency) || !c.getAsJsonArray("accounts").toString().contains("\"" + kind + "\"")) continue;
            seen.add(currency);
            Balance b = u.balance(kind, currency);
            Map<String, Object> row = obj("user_id", u.id, "currency", currency, "available", plain(b.available),
                    "available_balance", plain(b.available), "ordering", plain(kind.equals(WALLET) ? BigDecimal.ZERO : b.frozen),
                    "withdrawing", plain(kind.equals(WALLET) ? b.frozen : BigDecimal.ZERO), "locking", "0",
                    "rates", rates(s, currency), "quota", plain(FundRoutes.quota(s, u, currency)));
            for (String key : c.keySet()) if (!key.equals("accounts") && !key.equals("id")) row.putIfAbsent(key, c.get(key));
            out.add(row);
        }
        return out;
    }

    /** A contract account: the area's own view if it registered one, else one row per contract with its margin coin. */
    static List<Object> account(ExchangeServer s, User u, String kind) {
        if (s.accountViews.containsKey(kind)) return s.accountViews.get(kind).apply(u);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : s.list(kind)) {
            JsonObject c = e.getAsJsonObject();
            Market m = s.market(c.get("market").getAsString());
            Balance b = u.balance(kind, c.get("product").getAsString());
            out.add(obj("user_id", u.id, "currency", c.get("currency").getAsString(), "name", c.get("name").getAsString(),
                    "product", c.get("product").getAsString(), "multiplier", c.get("multiplier").getAsString(),
                    "price_scale", m.priceScale, "available", plain(b.available), "available_balance", plain(b.available),
                    "margin_delegation", plain(b.frozen), "margin_position", "0", "holding", "0", "price", "0",
                    "leverage", "10", "unrealized", "0", "realized", "0", "mark_price", m.last.toPlainString(),
                    "market_price", m.last.toPlainString(), "liq_price", "0", "state", 1, "buy", false, "sell", false));
        }
        return out;
    }
}
