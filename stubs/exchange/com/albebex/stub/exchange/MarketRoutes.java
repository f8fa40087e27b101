/*
 * Part of the exchange stand-in (see ExchangeServer): what it lists and the market data of its own
 * books. Symbol lists come from exchange-data.json with current prices from the markets; tickers,
 * deals and K-lines are computed from the books and trades; favourites are kept per user.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.ok0;

class MarketRoutes implements ExchangeServer.Routes {

    @Override
    public void register(ExchangeServer s) {
        s.route("account/trade/list", r -> {
            List<Object> account = new ArrayList<>();
            for (JsonElement e : s.list("coins")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("accounts");
                account.add(c);
            }
            return ok(obj("account", account, "order", symbols(s, ExchangeServer.SPOT), "contract", symbols(s, ExchangeServer.FUTURE),
                    "unit", symbols(s, ExchangeServer.UNIT), "mix", symbols(s, ExchangeServer.MIX)));
        });
        s.route("order/symbol/list", r -> ok(symbols(s, ExchangeServer.SPOT)));

        s.route("v1/market/tickers", r -> {
            List<String> pairs = Arrays.asList(r.opt("pairs", "").split(","));
            List<Object> out = new ArrayList<>();
            for (Market m : s.markets.values())
                if (r.opt("pairs", "").isEmpty() ? m.kind.equals(ExchangeServer.SPOT) : pairs.contains(m.name)) out.add(m.ticker());
            return ok0(out);
        });
        s.route("v1/deal/*", r -> ok0(market(s, r.path).deals(r.num("size", 20))));
        s.route("v1/history/millis/*", r -> ok0(market(s, r.path).klines(r.opt("period", "1m"),
                Long.parseLong(r.opt("begin", "0")), Long.parseLong(r.opt("end", String.valueOf(Long.MAX_VALUE))), 0)));

        s.route("account/currency/optionalList", r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (JsonObject o : symbols(s, ExchangeServer.SPOT))
                if (u.optional.contains(o.get("id").getAsString())) out.add(o);
            return ok(out);
        });
        s.route("account/currency/optional/add", r -> {
            User u = r.user();
            // one id, or a comma list (the favourites picker adds its chosen pairs at once)
            List<String> ids = new ArrayList<>();
            for (String id : r.str("id").split(",")) ids.add(spotId(s, id.trim()));
            for (String id : ids) if (!u.optional.contains(id)) u.optional.add(id);
            return ok(null);
        });
        s.route("account/currency/optional/del", r -> {
            r.user().optional.remove(spotId(s, r.str("id")));
            return ok(null);
        });
    }

    private static String spotId(ExchangeServer s, String id) {
        for (JsonElement e : s.list(ExchangeServer.SPOT))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return id;
        throw new Fail(BAD_REQUEST, "no such symbol");
    }

    static Market market(ExchangeServer s, String path) {
        Market m = s.market(path.substring(path.lastIndexOf('/') + 1));
        if (m == null) throw new Fail(BAD_REQUEST, "no such symbol");
        return m;
    }

    /** The symbols of one kind from the data file, with the market's current price and 24h change (gold's with its symbol_currency). */
    static List<JsonObject> symbols(ExchangeServer s, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(kind)) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            Market market = s.market((m.has("market") ? m.get("market") : m.get("name")).getAsString());
            m.remove("seed");
            m.remove("last");
            if (!m.has("type")) m.addProperty("type", 1);
            Map<String, Object> t = market.ticker();
            m.addProperty("current_price", (String) t.get("current"));
            m.addProperty("change_24h", (String) t.get("change_24h"));
            if (kind.equals(ExchangeServer.MIX)) {
                // gold: the terms per margin coin, from which the order page reads its units and leverages
                JsonObject c = new JsonObject();
                for (String k : new String[]{"name", "min_total", "max_total", "base_risk", "gap_risk", "max_risk", "max_leverage", "leverages"}) c.add(k, m.get(k));
                c.add("currency", m.get("product"));
                JsonArray coins = new JsonArray();
                coins.add(c);
                m.add("symbol_currency", coins);
            }
            out.add(m);
        }
        return out;
    }
}
