/*
 * Part of the exchange stand-in (see ExchangeServer): the endpoints of the three contract areas,
 * perpetual (orders at contract/..., account at future/account/...), simulated (unit/...) and gold
 * (mix/...), on top of the shared position engine in Contracts. What this adds to it: the contract
 * account's activation; trigger orders (stop and take-profit, limit or market) that wait for the last price;
 * closing orders (close a position, gold's close-long / close-short sides, "close on trigger") that
 * may not exceed the position and go when it is gone; the take-profit / stop-loss an order carries,
 * which become the position's closing trigger orders once it fills; modifying and cancelling orders;
 * leverage changes and their preview; margin moved in and out of a position; liquidation when the
 * last (mark) price reaches a position's liquidation price. Leverage 0 means the contract's maximum.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.Contracts.Position;
import com.albebex.stub.exchange.ExchangeServer.Balance;
import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.albebex.stub.exchange.Market.Order;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.FUTURE;
import static com.albebex.stub.exchange.ExchangeServer.MIX;
import static com.albebex.stub.exchange.ExchangeServer.UNIT;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;
import static com.albebex.stub.exchange.Market.BUY;
import static com.albebex.stub.exchange.Market.SELL;

class ContractRoutes implements ExchangeServer.Routes {

    static final int LIMIT = 1, MARKET = 2, STOP_LIMIT = 3, STOP_MARKET = 4, PROFIT_LIMIT = 5, PROFIT_MARKET = 6;
    static final MathContext MC = MathContext.DECIMAL64;

    /** Users whose contract account is activated (future/account/activate). */
    private static final Set<User> activated = Collections.newSetFromMap(new WeakHashMap<>());

    /** "1" once the user's contract account is activated, else "0": user/session's future_state. */
    static synchronized String futureState(User u) {
        return activated.contains(u) ? "1" : "0";
    }

    @Override
    public void register(ExchangeServer s) {
        new Desk(s, FUTURE, "contract/");
        new Desk(s, UNIT, "unit/");
        new Desk(s, MIX, "mix/");
        s.route("future/account/activate", r -> {
            User u = r.user();
            synchronized (ContractRoutes.class) {
                activated.add(u);
            }
            return ok(obj("user_id", u.id, "currency", r.opt("currency", ""), "state", 1));
        });
    }

    /** One contract area: its paths, its markets and the trigger orders waiting for their price. */
    static class Desk {
        final ExchangeServer s;
        final Contracts engine;
        final String kind;
        final boolean gold;
        final List<Market> markets = new ArrayList<>();
        final List<Order> triggers = new ArrayList<>();
        /** Placed orders whose take-profit / stop-loss waits for the order to fill. */
        final List<Order> carrying = new ArrayList<>();

        Desk(ExchangeServer s, String kind, String orders) {
            this.s = s;
            this.engine = s.contracts;
            this.kind = kind;
            this.gold = kind.equals(MIX);
            for (Market m : s.markets.values()) {
                if (!m.kind.equals(kind)) continue;
                markets.add(m);
            }
            String account = kind + "/account/";
            s.route(orders + "order", r -> ok(json(order(r))));
            s.route(orders + "close", r -> ok(json(close(r))));
            s.route(orders + "modify", r -> ok(json(modify(r))));
            s.route(orders + "remove", r -> {
                Order o = own(r);
                if (!cancel(o)) throw new Fail(BAD_REQUEST, "order is no longer active");
                sweep();
                return ok(json(o));
            });
            s.route(orders + "remove_all", r -> {
                User u = r.user();
                boolean trigger = r.num("trigger", 0) == 1;
                for (Order o : active(u, trigger)) cancel(o);
                sweep();
                return ok(null);
            });
            s.route(orders + "activeorders", r -> ok(page(r, active(r.user(), false))));
            s.route(orders + "activetriggers", r -> ok(page(r, active(r.user(), true))));
            s.route(account + "balance/list", r -> ok(rows(r.user())));
            s.route(account + "symbol/info", r -> {
                if (kind.equals(FUTURE)) return ok(symbolInfo(market(r)));
                List<Object> out = new ArrayList<>();
                for (Market m : markets) out.add(symbolInfo(m));
                return ok(out);
            });
            s.route(account + "leverage", r -> ok(leverage(r, true)));
            s.route(account + "leverage_preview", r -> ok(leverage(r, false)));
            s.route(account + "transfer_margin", r -> ok(transferMargin(r)));
            s.accountViews.put(kind, this::rows);
        }

        // ---- helpers ----

        /** The contract a request names: perpetual orders send symbol FUTURE_BTCUSD, the rest name or currency. */
        Market market(Req r) {
            for (String key : new String[]{"symbol", "name", "currency"}) {
                String v = r.opt(key, "");
                for (Market m : markets)
                    if (v.equals(m.name) || v.equals(m.info.get("name").getAsString()) || v.equals(m.info.get("currency").getAsString())) return m;
            }
            throw new Fail(BAD_REQUEST, "no such contract");
        }

        /** The order's contract: noted on the orders these routes place, else the book that holds it. */
        Market market(Order o) {
            if (!o.extra.containsKey("market"))
                for (Market m : markets) if (m.orders.contains(o)) o.extra.put("market", m);
            return (Market) o.extra.get("market");
        }

        static boolean close(Order o) {
            return Boolean.TRUE.equals(o.extra.get("close"));
        }

        static int maxLeverage(Market m) {
            return m.info.get("max_leverage").getAsInt();
        }

        /** The leverage a request gives (0 for the contract's maximum), else the position's. */
        static int leverage(Req r, Market m, Position p) {
            int l;
            try {
                // the order page sends its leverage as a double ("10.0")
                l = new BigDecimal(r.opt("leverage", String.valueOf(p.leverage))).intValue();
            } catch (NumberFormatException e) {
                throw new Fail(BAD_REQUEST, "leverage is not a number");
            }
            if (l < 0 || l > maxLeverage(m)) throw new Fail(BAD_REQUEST, "leverage must be from 0 to " + maxLeverage(m));
            return l == 0 ? maxLeverage(m) : l;
        }

        static BigDecimal positive(Req r, String name) {
            BigDecimal d = r.dec(name);
            if (d.signum() <= 0) throw new Fail(BAD_REQUEST, name + " must be more than 0");
            return d;
        }

        Order own(Req r) {
            User u = r.user();
            String id = r.str("order_id");
            for (Order o : triggers) if (o.id.equals(id) && o.user == u) return o;
            for (Market m : markets) {
                Order o = m.find(id);
                if (o != null && o.user == u) return o;
            }
            throw new Fail(BAD_REQUEST, "no such order");
        }

        List<Order> active(User u, boolean trigger) {
            List<Order> out = new ArrayList<>();
            if (trigger) {
                for (Order o : triggers) if (o.user == u) out.add(o);
            } else {
                for (Market m : markets)
                    for (Order o : m.orders) if (o.user == u && o.state == Market.ACTIVE) out.add(o);
            }
            Collections.reverse(out);
            return out;
        }

        boolean cancel(Order o) {
            carrying.remove(o);
            if (triggers.remove(o)) {
                o.state = Market.CANCELLED;
                s.pushPrivate(o.user, "orderupdate", x -> json(o));
                return true;
            }
            return engine.cancel(market(o), o);
        }

        // ---- orders ----

        Order order(Req r) {
            User u = r.user();
            if (futureState(u).equals("0")) throw new Fail(BAD_REQUEST, "contract account is not activated");
            Market m = market(r);
            Position p = engine.position(u, m);
            int app = r.num("side", 0), type = r.num("type", 0);
            if (app < 1 || app > (gold ? 4 : 2)) throw new Fail(BAD_REQUEST, "no such side");
            if (type < LIMIT || type > PROFIT_MARKET) throw new Fail(BAD_REQUEST, "no such order type");
            int side = app == 1 || app == 4 ? BUY : SELL;
            boolean close = app > 2 || r.num("trigger_close", 0) == 1 || r.num("tp_type", 0) == -1 || r.num("sl_type", 0) == -1;
            BigDecimal amount = positive(r, "amount");
            BigDecimal min = m.info.get("min_amount").getAsBigDecimal(), max = m.info.get("max_amount").getAsBigDecimal();
            if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0 || amount.stripTrailingZeros().scale() > m.amountScale)
                throw new Fail(BAD_REQUEST, "amount must be a whole number from " + plain(min) + " to " + plain(max));
            BigDecimal price = type == LIMIT || type == STOP_LIMIT || type == PROFIT_LIMIT ? positive(r, "price") : null;
            int leverage = leverage(r, m, p);
            if (close && (p.holding.signum() == 0 || (p.holding.signum() > 0) == (side == BUY) || amount.compareTo(p.holding.abs()) > 0))
                throw new Fail(BAD_REQUEST, "a closing order must be opposite to the position and not larger");
            Order o;
            if (type > MARKET) {
                o = new Order(s.newId(), u, side, type);
                o.price = price;
                o.amount = amount;
                o.triggerPrice = positive(r, "trigger_price");
                o.extra.put("rising", m.last.compareTo(o.triggerPrice) < 0);
                o.extra.put("leverage", leverage);
            } else {
                if (r.num("passive", 0) == 1 && price != null) {
                    BigDecimal best = side == BUY ? m.bestAsk() : m.bestBid();
                    if (best != null && (side == BUY ? price.compareTo(best) >= 0 : price.compareTo(best) <= 0))
                        throw new Fail(BAD_REQUEST, "a passive order may not fill at once");
                }
                o = engine.place(u, m, side, type, price, amount, leverage);
            }
            o.extra.put("market", m);
            o.extra.put("side", app);
            o.extra.put("close", close);
            o.extra.put("passive", r.num("passive", 0) == 1);
            o.extra.put("trigger_type", r.num("trigger_type", 0));
            for (String k : new String[]{"tp", "sl"}) {
                o.extra.put(k + "_type", r.num(k + "_type", 0));
                o.extra.put(k + "_price", r.opt(k + "_price", "0"));
                if (r.num(k + "_type", 0) > 0 && new BigDecimal(r.opt(k + "_price", "0")).signum() > 0 && !carrying.contains(o)) carrying.add(o);
            }
            if (type > MARKET) {
                triggers.add(o);
                s.pushPrivate(u, "orderupdate", x -> json(o));
            }
            sweep();
            return o;
        }

        /** Closes the whole position (gold: the side named), at the price given or at market for 0. */
        Order close(Req r) {
            User u = r.user();
            Market m = market(r);
            Position p = engine.position(u, m);
            BigDecimal price = r.dec("price");
            if (gold && r.num("side", 1) != (p.holding.signum() >= 0 ? 1 : 2)) throw new Fail(BAD_REQUEST, "no position to close");
            Order old = closing(u, m, "close");
            if (old != null) cancel(old);
            Order o = engine.close(u, m, price.signum() > 0 ? price : null);
            o.extra.put("market", m);
            o.extra.put("side", gold ? (o.side == SELL ? 3 : 4) : o.side);
            o.extra.put("close", true);
            o.extra.put("position_close", true);
            sweep();
            return o;
        }

        Order modify(Req r) {
            Order o = own(r);
            Market m = market(o);
            BigDecimal amount = r.opt("amount", "").isEmpty() ? o.amount : positive(r, "amount");
            BigDecimal price = r.opt("price", "").isEmpty() || o.price == null ? o.price : positive(r, "price");
            if (triggers.contains(o)) {
                if (!r.opt("trigger_price", "").isEmpty()) {
                    o.triggerPrice = positive(r, "trigger_price");
                    o.extra.put("rising", m.last.compareTo(o.triggerPrice) < 0);
                }
                o.amount = amount;
                o.price = price;
                o.extra.put("changed", true);
                s.pushPrivate(o.user, "orderupdate", x -> json(o));
                sweep();
                return o;
            }
            if (o.state != Market.ACTIVE) throw new Fail(BAD_REQUEST, "order is no longer active");
            if (amount.compareTo(o.executed) <= 0) throw new Fail(BAD_REQUEST, "amount is not more than what is filled");
            // the book keeps price-time order, so a changed order goes to the back: it is replaced
            engine.cancel(m, o);
            Order n;
            try {
                n = engine.place(o.user, m, o.side, o.type, price, amount.subtract(o.executed), (Integer) o.extra.get("leverage"));
            } catch (Fail f) {
                n = engine.place(o.user, m, o.side, o.type, o.price, o.remaining(), (Integer) o.extra.get("leverage"));
                n.extra.putAll(without(o.extra));
                throw f;
            }
            n.extra.putAll(without(o.extra));
            n.extra.put("changed", true);
            if (carrying.remove(o)) carrying.add(n);
            sweep();
            return n;
        }

        private static Map<String, Object> without(Map<String, Object> extra) {
            Map<String, Object> copy = new java.util.LinkedHashMap<>(extra);
            copy.remove("leverage");
            return copy;
        }

        /** The position's close order ("close"), take-profit ("tp") or stop-loss ("sl") order, if any. */
        Order closing(User u, Market m, String what) {
            if (what.equals("close")) {
                for (Order o : m.orders) if (o.user == u && o.state == Market.ACTIVE && o.extra.containsKey("position_close")) return o;
                return null;
            }
            for (Order o : triggers)
                if (o.user == u && market(o) == m && close(o) && (Integer) o.extra.get(what + "_type") == -1) return o;
            return null;
        }

        /**
         * After each change: fires the triggers the last price reached, gives filled orders their
         * take-profit / stop-loss, cancels the closing orders of positions that are gone, liquidates.
         */
        void sweep() {
            boolean again = true;
            while (again) {
                again = false;
                for (Order t : new ArrayList<>(triggers)) {
                    Market m = market(t);
                    if (!triggers.contains(t) || ((Boolean) t.extra.get("rising") ? m.last.compareTo(t.triggerPrice) < 0 : m.last.compareTo(t.triggerPrice) > 0))
                        continue;
                    triggers.remove(t);
                    again = true;
                    Position p = engine.position(t.user, m);
                    BigDecimal amount = close(t) ? t.amount.min(p.holding.abs()) : t.amount;
                    try {
                        if (close(t) && (p.holding.signum() == 0 || (p.holding.signum() > 0) == (t.side == BUY)))
                            throw new Fail(BAD_REQUEST, "no position to close");
                        Order o = engine.place(t.user, m, t.side, t.type, t.price, amount, (Integer) t.extra.get("leverage"));
                        o.extra.putAll(without(t.extra));
                        o.triggerPrice = t.triggerPrice;
                        if (carrying.remove(t)) carrying.add(o);
                        t.state = Market.DONE;
                    } catch (Fail f) {
                        t.state = Market.CANCELLED;
                    }
                    s.pushPrivate(t.user, "orderupdate", x -> json(t));
                }
                for (Order o : new ArrayList<>(carrying)) {
                    if (o.executed.signum() == 0) continue;
                    carrying.remove(o);
                    Market m = market(o);
                    Position p = engine.position(o.user, m);
                    if (p.holding.signum() == 0) continue;
                    for (String k : new String[]{"tp", "sl"}) {
                        int type = (Integer) o.extra.get(k + "_type");
                        BigDecimal at = new BigDecimal((String) o.extra.get(k + "_price"));
                        if (type <= 0 || at.signum() <= 0) continue;
                        Order old = closing(o.user, m, k);
                        if (old != null) cancel(old);
                        Order t = new Order(s.newId(), o.user, p.holding.signum() > 0 ? SELL : BUY, k.equals("tp") ? PROFIT_MARKET : STOP_MARKET);
                        t.amount = p.holding.abs();
                        t.triggerPrice = at;
                        t.extra.put("market", m);
                        t.extra.put("side", gold ? (t.side == SELL ? 3 : 4) : t.side);
                        t.extra.put("close", true);
                        t.extra.put("trigger_type", type);
                        t.extra.put("tp_type", k.equals("tp") ? -1 : 0);
                        t.extra.put("sl_type", k.equals("sl") ? -1 : 0);
                        t.extra.put("leverage", p.leverage);
                        t.extra.put("rising", m.last.compareTo(at) < 0);
                        triggers.add(t);
                        again = true;
                    }
                }
                for (Market m : markets)
                    for (User u : new ArrayList<>(s.users.values())) {
                        Position p = engine.position(u, m);
                        BigDecimal liq = liquidation(m, p);
                        if (liq.signum() > 0 && (p.holding.signum() > 0 ? m.last.compareTo(liq) <= 0 : m.last.compareTo(liq) >= 0)) {
                            s.pushPrivate(u, "liquid", x -> obj("state", 1, "name", m.info.get("name").getAsString(), "price", plain(liq)));
                            p.realized = p.realized.subtract(p.margin);
                            p.margin = BigDecimal.ZERO;
                            p.holding = BigDecimal.ZERO;
                            p.price = BigDecimal.ZERO;
                            s.pushPrivate(u, "liquid", x -> obj("state", 0, "name", m.info.get("name").getAsString()));
                            s.pushPrivate(u, "position", this::rows);
                        }
                        if (p.holding.signum() != 0) continue;
                        for (Order o : new ArrayList<>(m.orders))
                            if (o.user == u && o.state == Market.ACTIVE && close(o)) {
                                cancel(o);
                                again = true;
                            }
                        for (Order o : new ArrayList<>(triggers))
                            if (o.user == u && market(o) == m && close(o)) cancel(o);
                    }
            }
        }

        /** Price at which the position's margin plus its loss leaves only the maintenance margin; 0 if none. */
        static BigDecimal liquidation(Market m, Position p) {
            if (p.holding.signum() == 0) return BigDecimal.ZERO;
            BigDecimal q = p.holding.abs().multiply(m.info.get("multiplier").getAsBigDecimal().abs());
            BigDecimal mm = m.info.get("mm").getAsBigDecimal();
            boolean isLong = p.holding.signum() > 0;
            BigDecimal liq;
            if (m.info.has("inverse") && m.info.get("inverse").getAsBoolean()) {
                // long: margin + q/entry - q/L = mm*q/L ; short: margin + q/L - q/entry = mm*q/L
                BigDecimal d = isLong ? p.margin.add(q.divide(p.price, MC)) : q.divide(p.price, MC).subtract(p.margin);
                liq = d.signum() <= 0 ? BigDecimal.ZERO : q.multiply(isLong ? BigDecimal.ONE.add(mm) : BigDecimal.ONE.subtract(mm)).divide(d, MC);
            } else {
                // long: margin + q(L - entry) = mm*q*L ; short: margin + q(entry - L) = mm*q*L
                liq = isLong ? q.multiply(p.price).subtract(p.margin).divide(q.multiply(BigDecimal.ONE.subtract(mm)), MC)
                        : q.multiply(p.price).add(p.margin).divide(q.multiply(BigDecimal.ONE.add(mm)), MC);
            }
            return liq.max(BigDecimal.ZERO).setScale(m.priceScale, RoundingMode.HALF_UP);
        }

        // ---- account ----

        /** Sets (or previews) the leverage of the user's position in a contract; its margin follows. */
        Object leverage(Req r, boolean apply) {
            User u = r.user();
            Market m = market(r);
            Position p = engine.position(u, m);
            if (r.opt("leverage", "").isEmpty()) throw new Fail(BAD_REQUEST, "leverage is required");
            int l = leverage(r, m, p);
            BigDecimal need = p.holding.signum() == 0 ? BigDecimal.ZERO : Contracts.value(m, p.price, p.holding.abs()).divide(BigDecimal.valueOf(l), MC);
            BigDecimal delegation = BigDecimal.ZERO;
            for (Order o : m.orders)
                if (o.user == u && o.state == Market.ACTIVE && !close(o))
                    delegation = delegation.add(Contracts.value(m, o.price == null ? m.last : o.price, o.remaining()).divide(BigDecimal.valueOf(l), MC));
            if (apply) {
                Balance b = u.balance(kind, Contracts.coin(m));
                if (need.compareTo(p.margin) > 0) b.take(need.subtract(p.margin));
                else b.available = b.available.add(p.margin.subtract(need));
                p.margin = need;
                p.leverage = l;
                s.pushPrivate(u, "position", this::rows);
            }
            Map<String, Object> preview = obj("side", p.holding.signum() >= 0 ? 1 : 2, "leverage", l,
                    "margin_position", plain(need.setScale(8, RoundingMode.HALF_UP)), "margin_delegation", plain(delegation.setScale(8, RoundingMode.HALF_UP)));
            // gold answers one entry per side it holds
            return gold ? Collections.singletonList(preview) : preview;
        }

        /** Moves margin into (amount "+x") or out of ("-x") the position; out only down to value / leverage. */
        Object transferMargin(Req r) {
            User u = r.user();
            Market m = market(r);
            Position p = engine.position(u, m);
            BigDecimal amount = r.dec("amount");
            if (p.holding.signum() == 0) throw new Fail(BAD_REQUEST, "no position");
            if (amount.signum() == 0) throw new Fail(BAD_REQUEST, "amount must not be 0");
            Balance b = u.balance(kind, Contracts.coin(m));
            if (amount.signum() > 0) {
                b.take(amount);
            } else {
                BigDecimal initial = Contracts.value(m, p.price, p.holding.abs()).divide(BigDecimal.valueOf(p.leverage), MC);
                BigDecimal most = p.margin.subtract(initial).max(BigDecimal.ZERO);
                if (amount.negate().compareTo(most) > 0)
                    throw new Fail(BAD_REQUEST, "at most " + plain(most.setScale(8, RoundingMode.DOWN)) + " can be taken out");
                b.available = b.available.subtract(amount);
            }
            p.margin = p.margin.add(amount);
            s.pushPrivate(u, "position", this::rows);
            return null;
        }

        /** The engine's account rows with the position's liquidation price and closing orders. */
        List<Object> rows(User u) {
            List<Object> out = engine.accountRows(u, kind);
            for (Object o : out) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) o;
                Market m = s.market((String) row.get("symbol"));
                Position p = engine.position(u, m);
                Order tp = closing(u, m, "tp"), sl = closing(u, m, "sl"), close = closing(u, m, "close");
                row.put("holding", (gold ? p.holding.abs() : p.holding).toBigInteger().toString());
                row.put("price", p.price.signum() == 0 ? "0" : plain(p.price.setScale(8, RoundingMode.HALF_UP)));
                row.put("margin_position", plain(p.margin.setScale(8, RoundingMode.HALF_UP)));
                row.put("holding_value", p.holding.signum() == 0 ? "0"
                        : plain(Contracts.value(m, p.price, p.holding.abs()).setScale(8, RoundingMode.HALF_UP)));
                row.put("liq_price", liquidation(m, p).toPlainString());
                row.put("tp_price", tp == null ? "0" : plain(tp.triggerPrice));
                row.put("tp_type", tp == null ? 0 : tp.extra.get("trigger_type"));
                row.put("future_tp_id", tp == null ? 0 : Long.parseLong(tp.id));
                row.put("sl_price", sl == null ? "0" : plain(sl.triggerPrice));
                row.put("sl_type", sl == null ? 0 : sl.extra.get("trigger_type"));
                row.put("future_sl_id", sl == null ? 0 : Long.parseLong(sl.id));
                row.put("future_close_id", close == null ? 0 : Long.parseLong(close.id));
                row.put("close_position_price", close == null || close.price == null ? "0" : plain(close.price));
            }
            return gold ? bothSides(out) : out;
        }

        /**
         * Gold holds its long (side 1) and short (side 2) apart: a row for each side, the side not
         * held first, with holding "0" and none of the position's figures, so sums over rows stay.
         */
        @SuppressWarnings("unchecked")
        static List<Object> bothSides(List<Object> rows) {
            List<Object> out = new ArrayList<>();
            for (Object o : rows) {
                Map<String, Object> row = (Map<String, Object>) o, other = new java.util.LinkedHashMap<>(row);
                other.put("side", 3 - (Integer) row.get("side"));
                for (String k : new String[]{"holding", "price", "margin_position", "margin_position_init", "margin_user", "margin_delegation",
                        "holding_value", "unrealized", "realized", "realized_last", "liq_price", "tp_price", "sl_price", "close_position_price"})
                    other.put(k, "0");
                for (String k : new String[]{"tp_type", "sl_type", "future_tp_id", "future_sl_id", "future_close_id"}) other.put(k, 0);
                other.put("buy", false);
                other.put("sell", false);
                out.add(other);
                out.add(row);
            }
            return out;
        }

        /** Funding: mark and index are both the last price, so the premium is 0 and the rate is its 0.01% interest part. */
        Map<String, Object> symbolInfo(Market m) {
            long period = 8 * 3600 * 1000L, now = System.currentTimeMillis();
            BigDecimal open = BigDecimal.ZERO;
            for (User u : s.users.values()) open = open.add(engine.position(u, m).holding.max(BigDecimal.ZERO));
            String last = m.last.toPlainString();
            return obj("name", m.info.get("name").getAsString(), "currency", m.info.get("currency").getAsString(), "fee_rate", "0.0001",
                    "fee_rate_forecast", "0.0001", "next_fee_time", (now / period + 1) * period, "mark_price", last, "index_price", last,
                    "premium_price", "0", "holding", plain(open), "contract_value", m.info.get("multiplier").getAsString());
        }

        // ---- lists ----

        Object page(Req r, List<Order> orders) {
            List<Object> all = new ArrayList<>();
            for (Order o : orders) all.add(json(o));
            int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("size", 100));
            return obj("total", all.size(), "page", page, "size", size,
                    "data", new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        }

        Map<String, Object> json(Order o) {
            Market m = market(o);
            Map<String, Object> e = o.extra;
            // 1 not filled, 2 partly filled, then the book's own finished states
            int state = o.state != Market.ACTIVE ? o.state : o.executed.signum() > 0 ? 2 : 1;
            return obj("id", o.id, "user_id", o.user.id, "symbol", m.name, "currency", m.info.get("currency").getAsString(),
                    "name", m.info.get("name").getAsString(), "product", Contracts.coin(m),
                    "side", e.getOrDefault("side", o.side), "type", o.type, "state", state,
                    "price", o.price == null ? "0" : plain(o.price), "amount", plain(o.amount), "executed", plain(o.executed),
                    "total", plain(o.executed.signum() == 0 ? BigDecimal.ZERO : Contracts.value(m, o.spent.divide(o.executed, MC), o.executed).setScale(8, RoundingMode.HALF_UP)),
                    "fee", plain(o.fee), "trigger_price", o.triggerPrice == null ? "0" : plain(o.triggerPrice), "trigger_type", e.getOrDefault("trigger_type", 0),
                    "tp_type", e.getOrDefault("tp_type", 0), "tp_price", e.getOrDefault("tp_price", "0"),
                    "sl_type", e.getOrDefault("sl_type", 0), "sl_price", e.getOrDefault("sl_price", "0"),
                    "leverage", e.get("leverage"), "passive", e.getOrDefault("passive", false), "close_position", close(o),
                    "changed", e.containsKey("changed"), "price_scale", m.priceScale,
                    "multiplier", m.info.get("multiplier").getAsBigDecimal().abs().doubleValue(),
                    "create_time", o.createTime, "update_time", System.currentTimeMillis());
        }
    }
}
