/*
 * Part of the exchange stand-in (see ExchangeServer): spot trading. Orders go into the market's book:
 * a limit order freezes what it needs and rests until filled or cancelled, a market order spends a
 * quote budget (buy) or sells an amount (sell) at the best resting prices, or at the last price where
 * the book is empty; a trigger order waits for the last price to reach its trigger. Fills move the
 * spot balances of both sides, each less its fee in the coin it receives; subscribers get the changed
 * ticker, depth and deals.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Balance;
import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.albebex.stub.exchange.Market.Order;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.SPOT;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;
import static com.albebex.stub.exchange.Market.BUY;
import static com.albebex.stub.exchange.Market.SELL;

class SpotRoutes implements ExchangeServer.Routes {

    static final int LIMIT = 1, MARKET = 2, TRIGGER = 3;

    /** Trigger orders waiting for their price, per market. */
    private final Map<Market, List<Order>> triggers = new java.util.HashMap<>();

    @Override
    public void register(ExchangeServer s) {
        User house = s.newUser();
        for (Market m : s.markets.values()) {
            if (!m.kind.equals(SPOT)) continue;
            m.settlement = new SpotSettlement(s, m);
            triggers.put(m, new ArrayList<>());
            JsonArray seed = m.info.has("seed") ? m.info.getAsJsonArray("seed") : new JsonArray();
            for (JsonElement e : seed) {
                JsonArray o = e.getAsJsonArray();
                int side = o.get(0).getAsString().equals("buy") ? BUY : SELL;
                s.credit(house.id, SPOT, side == BUY ? quote(m) : base(m), "1000000000");
                place(s, m, house, side, LIMIT, o.get(1).getAsBigDecimal(), o.get(2).getAsBigDecimal(), null);
            }
        }

        s.route("order/create", r -> {
            User u = r.user();
            Market m = spot(s, r.str("symbol"));
            int side = r.num("side", 0), type = r.num("type", 0);
            if (side != BUY && side != SELL) throw new Fail(BAD_REQUEST, "side must be 1 or 2");
            Order o;
            if (type == LIMIT) o = place(s, m, u, side, LIMIT, positive(r, "price"), positive(r, "amount"), null);
            else if (type == MARKET) o = place(s, m, u, side, MARKET, null, positive(r, "locked"), null);
            else if (type == TRIGGER) o = place(s, m, u, side, TRIGGER, positive(r, "price"), positive(r, "amount"), positive(r, "trigger_price"));
            else throw new Fail(BAD_REQUEST, "type must be 1, 2 or 3");
            return ok(orderJson(m, o));
        });
        s.route("order/active", r -> ok(list(s, r, false, false)));
        s.route("order/active/triggers", r -> ok(list(s, r, false, true)));
        s.route("order/history", r -> ok(list(s, r, true, false)));
        s.route("order/remove", r -> {
            User u = r.user();
            Market m = spot(s, r.str("symbol"));
            Order o = m.find(r.str("order_id"));
            if (o == null || o.user != u) throw new Fail(BAD_REQUEST, "no such order");
            if (!(triggers.get(m).remove(o) ? cancelTrigger(m, o) : m.cancel(o)))
                throw new Fail(BAD_REQUEST, "order is no longer active");
            s.marketChanged(m);
            return ok(orderJson(m, o));
        });
        s.route("order/remove_all", r -> {
            User u = r.user();
            for (Market m : s.markets.values()) {
                if (!m.kind.equals(SPOT)) continue;
                for (Order o : new ArrayList<>(m.orders))
                    if (o.user == u && o.state == Market.ACTIVE && (triggers.get(m).remove(o) ? cancelTrigger(m, o) : m.cancel(o)))
                        s.marketChanged(m);
            }
            return ok(null);
        });
        s.route("account/balance/list", r -> ok(AssetRoutes.balances(s, r.user(), SPOT)));
    }

    private static Market spot(ExchangeServer s, String symbol) {
        Market m = s.market(symbol);
        if (m == null || !m.kind.equals(SPOT)) throw new Fail(BAD_REQUEST, "no such symbol");
        return m;
    }

    private static BigDecimal positive(Req r, String name) {
        BigDecimal d = r.dec(name);
        if (d.signum() <= 0) throw new Fail(BAD_REQUEST, name + " must be more than 0");
        return d;
    }

    static String base(Market m) {
        return m.info.get("currency").getAsString();
    }

    static String quote(Market m) {
        return m.info.get("product").getAsString();
    }

    /** Freezes what the order needs (or fails with too little balance), then books it. */
    private Order place(ExchangeServer s, Market m, User u, int side, int type, BigDecimal price, BigDecimal amount, BigDecimal trigger) {
        Order o = new Order(s.newId(), u, side, type);
        o.price = price;
        BigDecimal need;
        if (type == MARKET && side == BUY) {
            o.budget = amount;
            need = amount;
        } else {
            o.amount = amount;
            need = side == BUY ? price.multiply(amount) : amount;
        }
        u.balance(SPOT, side == BUY ? quote(m) : base(m)).freeze(need);
        o.frozen = need;
        if (type == TRIGGER) {
            o.triggerPrice = trigger;
            o.extra.put("rising", m.last.compareTo(trigger) < 0);
            m.orders.add(o);
            triggers.get(m).add(o);
        } else {
            m.place(o);
            fireTriggers(m);
        }
        s.marketChanged(m);
        return o;
    }

    /** Puts the trigger orders whose price the last price has reached into the book. */
    private void fireTriggers(Market m) {
        for (Order t : new ArrayList<>(triggers.get(m))) {
            boolean rising = (Boolean) t.extra.get("rising");
            if (rising ? m.last.compareTo(t.triggerPrice) >= 0 : m.last.compareTo(t.triggerPrice) <= 0) {
                triggers.get(m).remove(t);
                m.orders.remove(t);
                m.place(t);
            }
        }
    }

    private static boolean cancelTrigger(Market m, Order o) {
        o.state = Market.CANCELLED;
        m.settlement.finish(o);
        return true;
    }

    private List<Object> list(ExchangeServer s, Req r, boolean finished, boolean trigger) {
        User u = r.user();
        String symbol = r.opt("symbol", "");
        int side = r.num("side", 0);
        int state = r.num("state", 0);
        long begin = Long.parseLong(r.opt("begin_time", "0")), end = Long.parseLong(r.opt("end_time", "0"));
        if (end == 0) end = Long.MAX_VALUE;
        List<Object> out = new ArrayList<>();
        for (Market m : s.markets.values()) {
            if (!m.kind.equals(SPOT) || !(symbol.isEmpty() || symbol.equals(m.name))) continue;
            for (int i = m.orders.size() - 1; i >= 0; i--) {
                Order o = m.orders.get(i);
                boolean waiting = triggers.get(m).contains(o);
                if (o.user != u || (o.state != Market.ACTIVE) != finished || (!finished && waiting != trigger)) continue;
                if ((side == BUY || side == SELL) && o.side != side || o.createTime < begin || o.createTime > end) continue;
                if (finished && state > Market.ACTIVE && o.state != state) continue;
                out.add(orderJson(m, o));
            }
        }
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("size", 100));
        return new ArrayList<>(out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size)));
    }

    static Map<String, Object> orderJson(Market m, Order o) {
        return obj("id", o.id, "user_id", o.user.id, "symbol", m.name, "currency", quote(m), "product", base(m),
                "side", o.side, "type", o.type, "state", o.state,
                "price", o.price == null ? "0" : plain(o.price), "amount", o.amount == null ? "0" : plain(o.amount),
                "locked", o.budget == null ? "0" : plain(o.budget), "executed", plain(o.executed), "total", plain(o.spent),
                "fee", plain(o.fee), "trigger_price", o.triggerPrice == null ? "0" : plain(o.triggerPrice), "trigger_type", o.triggerPrice == null ? 0 : 1,
                "price_scale", m.priceScale, "amount_scale", m.amountScale, "create_time", o.createTime, "update_time", System.currentTimeMillis());
    }

    /** Spot fills: the buyer pays quote from what the order froze and gets base less the fee; the seller the reverse. */
    private static class SpotSettlement implements Market.Settlement {
        final ExchangeServer s;
        final Market m;

        SpotSettlement(ExchangeServer s, Market m) {
            this.s = s;
            this.m = m;
        }

        @Override
        public void fill(Order o, BigDecimal price, BigDecimal qty, BigDecimal rate) {
            BigDecimal paid = o.side == BUY ? price.multiply(qty) : qty, got = o.side == BUY ? qty : price.multiply(qty);
            Balance from = o.user.balance(SPOT, o.side == BUY ? quote(m) : base(m));
            from.frozen = from.frozen.subtract(paid);
            o.frozen = o.frozen.subtract(paid);
            String coin = o.side == BUY ? base(m) : quote(m);
            BigDecimal fee = s.fee(o.user, coin, got, rate);
            o.fee = o.fee.add(fee);
            Balance to = o.user.balance(SPOT, coin);
            to.available = to.available.add(got).subtract(fee);
        }

        @Override
        public void finish(Order o) {
            o.user.balance(SPOT, o.side == BUY ? quote(m) : base(m)).release(o.frozen);
            o.frozen = BigDecimal.ZERO;
        }
    }
}
