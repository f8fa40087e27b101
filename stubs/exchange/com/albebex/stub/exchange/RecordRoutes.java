/*
 * Part of the exchange stand-in (see ExchangeServer): the records the app lists. Every fill of every
 * market is recorded as it happens (the markets' settlements are wrapped), with the position it
 * left for a contract; transfers into and out of a contract account are recorded by wrapping the
 * transfer endpoint. From these: spot fills (fee/transaction/history), a contract account's bill
 * (fund/history), its trade history (trade_history), closed profit and loss (close_realized) and
 * its orders in the state asked for (orderhistory: 3 executing, 5 filled, 7 cancelled); the
 * funding-rate settlements of a contract (feerate/history) at each funding time of the last week;
 * and the fee-discount switch (fee/discount/...) with what it saved. Each fill reports the fee it
 * charged and its rate; an order the fees of its fills.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Handler;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.albebex.stub.exchange.Market.Order;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.albebex.stub.exchange.ExchangeServer.BALANCE_TYPES;
import static com.albebex.stub.exchange.ExchangeServer.FUTURE;
import static com.albebex.stub.exchange.ExchangeServer.MIX;
import static com.albebex.stub.exchange.ExchangeServer.SPOT;
import static com.albebex.stub.exchange.ExchangeServer.UNIT;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;
import static com.albebex.stub.exchange.Market.BUY;

class RecordRoutes implements ExchangeServer.Routes {

    /** Hours between two funding settlements, and the rate the stand-in settles at. */
    static final int FUNDING_HOURS = 8;
    static final String FUNDING_RATE = "0.0001";
    /** The bill's movement kinds: transfer in, transfer out, and realized profit carried over (per area). */
    static final int IN = 1, OUT = 2;
    static final Map<String, Integer> CARRY = new HashMap<>();

    static {
        CARRY.put(FUTURE, 3);
        CARRY.put(UNIT, 7);
        CARRY.put(MIX, 10);
    }

    /** One fill of one side of a trade. */
    static class Fill {
        final long id, time = System.currentTimeMillis();
        final Market m;
        final Order o;
        final BigDecimal price, qty;
        BigDecimal fee = BigDecimal.ZERO, rate = BigDecimal.ZERO;
        /** Contracts: realized by this fill, the position's price before it, and the holding after. */
        BigDecimal realized = BigDecimal.ZERO, openPrice = BigDecimal.ZERO, holding = BigDecimal.ZERO, holdingPrice = BigDecimal.ZERO;

        Fill(long id, Market m, Order o, BigDecimal price, BigDecimal qty) {
            this.id = id;
            this.m = m;
            this.o = o;
            this.price = price;
            this.qty = qty;
        }
    }

    /** One movement of a contract account: kind, coin, amount and what was available after. */
    static class Bill {
        final User user;
        final String kind, currency;
        final int operate;
        final BigDecimal amount, available;
        final long time = System.currentTimeMillis();

        Bill(User user, String kind, String currency, int operate, BigDecimal amount, BigDecimal available) {
            this.user = user;
            this.kind = kind;
            this.currency = currency;
            this.operate = operate;
            this.amount = amount;
            this.available = available;
        }
    }

    final List<Fill> fills = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    private long nextFill = 1000000000000000000L;

    @Override
    public void register(ExchangeServer s) {
        for (Market m : s.markets.values()) m.settlement = recording(s, m, m.settlement);

        Handler transfer = s.handler("account/balance/transfer/self");
        s.route("account/balance/transfer/self", r -> {
            Object out = transfer.handle(r);
            User u = r.user();
            String currency = r.str("currency");
            BigDecimal amount = r.dec("amount");
            for (Map.Entry<String, Integer> e : BALANCE_TYPES.entrySet()) {
                if (!CARRY.containsKey(e.getKey())) continue;
                int op = e.getValue() == r.num("to", 0) ? IN : e.getValue() == r.num("from", 0) ? OUT : 0;
                if (op != 0) bills.add(new Bill(u, e.getKey(), currency, op, amount, u.balance(e.getKey(), currency).available));
            }
            return out;
        });

        s.route("fee/transaction/history", r -> {
            User u = r.user();
            String symbol = r.opt("symbol", "");
            List<Object> rows = new ArrayList<>();
            for (Fill f : select(u, SPOT, r, f -> symbol.isEmpty() || f.m.name.equals(symbol)))
                rows.add(obj("id", String.valueOf(f.id), "order_id", Long.parseLong(f.o.id), "symbol", f.m.name,
                        "currency", SpotRoutes.base(f.m), "product", SpotRoutes.quote(f.m), "side", f.o.side, "type", f.o.type,
                        "price", plain(f.price), "amount", plain(f.qty), "total", plain(f.price.multiply(f.qty)), "fee", plain(f.fee),
                        "create_time", time(f.time)));
            return ok(slice(r, rows));
        });

        for (String kind : CARRY.keySet()) {
            String orders = kind.equals(FUTURE) ? "contract/" : kind + "/", account = kind + "/account/";
            s.route(account + "trade_history", r -> {
                List<Object> rows = new ArrayList<>();
                for (Fill f : select(r.user(), kind, r, f -> contract(r, f.m)))
                    rows.add(obj("id", String.valueOf(f.id), "order_id", f.o.id, "user_id", f.o.user.id, "name", name(f.m),
                            "symbol", f.m.name, "currency", f.m.info.get("currency").getAsString(), "product", Contracts.coin(f.m),
                            "side", side(f.o), "type", f.o.type, "price", plain(f.price), "amount", plain(f.qty),
                            "amount_last", plain(f.o.amount.subtract(f.o.executed)), "amount_total", plain(f.o.amount),
                            "total", plain(Contracts.value(f.m, f.price, f.qty)), "holding", plain(f.holding),
                            "holding_price", plain(f.holdingPrice), "fee", plain(f.fee), "fee_rate", plain(f.rate),
                            "realized", plain(f.realized), "origin", 1, "site", 1, "price_scale", f.m.priceScale,
                            "create_time", f.time * 1000));
                return ok(page(r, rows));
            });
            s.route(account + "close_realized", r -> {
                List<Object> rows = new ArrayList<>();
                // side_lang: 3 a sell that closed a long ("Close long"), 4 a buy that closed a short
                for (Fill f : select(r.user(), kind, r, f -> f.openPrice.signum() != 0 && contract(r, f.m)))
                    rows.add(obj("currency", f.m.info.get("currency").getAsString(), "name", name(f.m),
                            "side_lang", f.o.side == BUY ? 4 : 3, "open_price", plain(f.openPrice), "sell_price", plain(f.price),
                            "realized", plain(f.realized), "origin", 1, "create_time", f.time * 1000));
                Map<String, Object> page = page(r, rows);
                page.put("data", obj("close_realized_list", page.get("data")));
                return ok(page);
            });
            s.route(account + "fund/history", r -> {
                User u = r.user();
                List<Object> rows = new ArrayList<>();
                for (int i = bills.size() - 1; i >= 0; i--) {
                    Bill b = bills.get(i);
                    if (b.user == u && b.kind.equals(kind))
                        rows.add(obj("currency", b.currency, "opetate", b.operate, "amount", plain(b.amount),
                                "available", plain(b.available), "status", 1, "create_time", time(b.time)));
                }
                return ok(page(r, rows));
            });
            s.route(account + "feerate/history", r -> {
                List<Object> rows = new ArrayList<>();
                long period = FUNDING_HOURS * 3600_000L, last = System.currentTimeMillis() / period * period;
                for (Market m : s.markets.values())
                    if (m.kind.equals(kind) && contract(r, m))
                        for (long t = last; t > last - 7 * 86400_000L; t -= period)
                            rows.add(obj("name", name(m), "symbol", m.name, "fee", FUNDING_RATE,
                                    "fee_rate_day", plain(new BigDecimal(FUNDING_RATE).multiply(BigDecimal.valueOf(24 / FUNDING_HOURS))),
                                    "rate_interval", FUNDING_HOURS, "create_time", t));
                return ok(page(r, rows));
            });
            s.route(orders + "orderhistory", r -> {
                User u = r.user();
                int side = r.num("side", 0), state = r.num("state", 0);
                long begin = Long.parseLong(r.opt("begin_time", "0")), end = Long.parseLong(r.opt("end_time", "0"));
                List<Object> rows = new ArrayList<>();
                for (Market m : s.markets.values()) {
                    if (!m.kind.equals(kind) || !contract(r, m)) continue;
                    for (int i = m.orders.size() - 1; i >= 0; i--) {
                        Order o = m.orders.get(i);
                        if (o.user != u || side != 0 && side(o) != side || state != 0 && o.state != state
                                || o.createTime < begin || end != 0 && o.createTime > end) continue;
                        String filled = o.executed.signum() == 0 ? "0" : plain(o.spent.divide(o.executed, MathContext.DECIMAL64));
                        rows.add(obj("id", o.id, "user_id", u.id, "name", name(m), "symbol", m.name,
                                "currency", m.info.get("currency").getAsString(), "product", Contracts.coin(m), "side", side(o),
                                "type", o.type, "state", o.state, "amount", plain(o.amount), "executed", plain(o.executed),
                                // a market order is reported at the price it filled at
                                "price", o.price != null ? plain(o.price) : filled, "executed_price", filled,
                                "total", plain(o.executed.signum() == 0 ? BigDecimal.ZERO
                                        : Contracts.value(m, o.spent.divide(o.executed, MathContext.DECIMAL64), o.executed)),
                                "fee", plain(o.fee), "trigger_price", o.triggerPrice == null ? "0" : plain(o.triggerPrice),
                                "temp_trigger_type", o.extra.getOrDefault("trigger_type", 0), "changed", o.extra.containsKey("changed"),
                                "close_position", o.extra.containsKey("close"), "passive", o.extra.getOrDefault("passive", false),
                                "site", 1, "create_time", o.createTime, "update_time", o.createTime));
                    }
                }
                return ok(page(r, rows));
            });
        }

        s.route("fee/discount/get", r -> ok(r.user().feeDiscount ? 1 : 0));
        s.route("fee/discount/switch", r -> {
            int mode = r.num("mode", -1);
            if (mode != 0 && mode != 1) throw new ExchangeServer.Fail(ExchangeServer.BAD_REQUEST, "mode must be 0 or 1");
            r.user().feeDiscount = mode == 1;
            return ok(mode);
        });
        // what the fees paid at the discount saved, in IX (ExchangeServer.fee)
        s.route("fee/discount/total", r -> ok(plain(r.user().feeSaved)));
    }

    /** Records each fill made through the market's settlement, with the contract position it leaves. */
    private Market.Settlement recording(ExchangeServer s, Market m, Market.Settlement inner) {
        return new Market.Settlement() {
            @Override
            public void fill(Order o, BigDecimal price, BigDecimal qty, BigDecimal rate) {
                Fill f = new Fill(nextFill++, m, o, price, qty);
                BigDecimal fees = o.fee;
                Contracts.Position p = m.kind.equals(SPOT) ? null : s.contracts.position(o.user, m);
                BigDecimal realized = p == null ? BigDecimal.ZERO : p.realized;
                boolean closing = p != null && p.holding.signum() != 0 && (p.holding.signum() > 0) != (o.side == BUY);
                if (closing) f.openPrice = p.price;
                inner.fill(o, price, qty, rate);
                f.fee = o.fee.subtract(fees);
                f.rate = rate;
                if (p != null) {
                    f.realized = p.realized.subtract(realized);
                    f.holding = p.holding;
                    f.holdingPrice = p.price;
                    if (f.realized.signum() != 0) {
                        String coin = Contracts.coin(m);
                        bills.add(new Bill(o.user, m.kind, coin, CARRY.get(m.kind), f.realized, o.user.balance(m.kind, coin).available));
                    }
                }
                fills.add(f);
            }

            @Override
            public void finish(Order o) {
                inner.finish(o);
            }
        };
    }

    /** The user's fills in markets of the kind, newest first, that pass the side and time filters and the test. */
    private List<Fill> select(User u, String kind, Req r, Predicate<Fill> test) {
        int side = r.num("side", 0);
        long begin = Long.parseLong(r.opt("begin_time", "0")), end = Long.parseLong(r.opt("end_time", "0"));
        List<Fill> out = new ArrayList<>();
        for (int i = fills.size() - 1; i >= 0; i--) {
            Fill f = fills.get(i);
            if (f.o.user != u || !f.m.kind.equals(kind) || side != 0 && side(f.o) != side && f.o.side != side
                    || f.time < begin || end != 0 && f.time > end || !test.test(f)) continue;
            out.add(f);
        }
        return out;
    }

    /** The contract the request names (currency for the perpetual area, name for the others), or any. */
    private static boolean contract(Req r, Market m) {
        String want = r.opt("currency", r.opt("name", r.opt("symbol", "")));
        return want.isEmpty() || want.equals(m.info.get("currency").getAsString()) || want.equals(name(m)) || want.equals(m.name);
    }

    private static String name(Market m) {
        return m.info.get("name").getAsString();
    }

    /** The side as the app's order lists show it (gold: 1-4 open long / open short / close long / close short). */
    private static int side(Order o) {
        return (Integer) o.extra.getOrDefault("side", o.side);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static List<Object> slice(Req r, List<Object> all) {
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("size", 100));
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
    }

    /** {page, size, total, data: rows of the page}. */
    private static Map<String, Object> page(Req r, List<Object> all) {
        return obj("page", Math.max(1, r.num("page", 1)), "size", Math.max(1, r.num("size", 100)), "total", all.size(), "data", slice(r, all));
    }
}
