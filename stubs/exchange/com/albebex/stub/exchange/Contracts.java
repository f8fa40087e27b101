/*
 * Part of the exchange stand-in (see ExchangeServer): what contract orders do, shared by the perpetual
 * ("future"), simulated ("unit") and gold ("mix") areas. An order freezes its margin (value / leverage)
 * in the account of its kind, in the contract's margin coin ("product"); fills go through the
 * contract's book like spot orders and open, add to, reduce, close or reverse the user's one net
 * position per contract, realizing profit or loss into the account. An "inverse" contract (coin
 * margined, e.g. BTCUSD) values a contract at multiplier / price coins, the others at
 * multiplier * price. Each fill pays its fee (the value filled times its side's rate) out of the
 * account; an order freezes the fee at the taker's rate along with its margin. Each change is pushed
 * on the user's "position" and "orderupdate" topics.
 * The areas' routes call place / cancel / close and read positions.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Balance;
import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.albebex.stub.exchange.Market.Order;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.plain;
import static com.albebex.stub.exchange.Market.BUY;

public class Contracts {

    public static class Position {
        /** Signed number of contracts: more than 0 long, less than 0 short. */
        public BigDecimal holding = BigDecimal.ZERO, price = BigDecimal.ZERO, margin = BigDecimal.ZERO, realized = BigDecimal.ZERO;
        public int leverage = 10;
    }

    private static final MathContext MC = MathContext.DECIMAL64;
    private final ExchangeServer s;
    private final Map<User, Map<Market, Position>> positions = new HashMap<>();

    Contracts(ExchangeServer s) {
        this.s = s;
        for (Market m : s.markets.values()) {
            if (m.kind.equals(ExchangeServer.SPOT)) continue;
            m.settlement = new ContractSettlement(m);
            s.accountViews.put(m.kind, u -> accountRows(u, m.kind));
        }
    }

    public Position position(User u, Market m) {
        return positions.computeIfAbsent(u, k -> new HashMap<>()).computeIfAbsent(m, k -> new Position());
    }

    static String coin(Market m) {
        return m.info.get("product").getAsString();
    }

    /** Value in the margin coin of qty contracts at price. */
    static BigDecimal value(Market m, BigDecimal price, BigDecimal qty) {
        BigDecimal mult = m.info.get("multiplier").getAsBigDecimal();
        boolean inverse = m.info.has("inverse") && m.info.get("inverse").getAsBoolean();
        return inverse ? qty.multiply(mult).divide(price, MC) : qty.multiply(mult).multiply(price);
    }

    /** Profit of closing qty contracts of position p at price. */
    static BigDecimal pnl(Market m, Position p, BigDecimal price, BigDecimal qty) {
        BigDecimal diff = value(m, price, qty).subtract(value(m, p.price, qty));
        boolean inverse = m.info.has("inverse") && m.info.get("inverse").getAsBoolean();
        // inverse: a long gains when the coin value of its contracts falls
        return p.holding.signum() > 0 == !inverse ? diff : diff.negate();
    }

    /**
     * Places a contract order: price null for a market order. Freezes the margin it needs, or fails
     * with too little balance.
     */
    public Order place(User u, Market m, int side, int type, BigDecimal price, BigDecimal amount, int leverage) {
        if (amount.signum() <= 0 || price != null && price.signum() <= 0) throw new Fail(BAD_REQUEST, "amount and price must be more than 0");
        if (leverage < 1 || leverage > m.info.get("max_leverage").getAsInt()) throw new Fail(BAD_REQUEST, "leverage out of range");
        Order o = new Order(s.newId(), u, side, type);
        o.price = price;
        o.amount = amount;
        o.extra.put("leverage", leverage);
        // what closes part of the position needs no margin
        Position p = position(u, m);
        BigDecimal closes = p.holding.signum() != 0 && (p.holding.signum() > 0) != (side == BUY) ? amount.min(p.holding.abs()) : BigDecimal.ZERO;
        BigDecimal at = price == null ? m.last : price;
        BigDecimal need = value(m, at, amount.subtract(closes)).divide(BigDecimal.valueOf(leverage), MC)
                .add(value(m, at, amount).multiply(m.info.get("take_rate").getAsBigDecimal()));
        u.balance(m.kind, coin(m)).freeze(need);
        o.frozen = need;
        m.place(o);
        s.marketChanged(m);
        changed(u, m);
        return o;
    }

    public boolean cancel(Market m, Order o) {
        if (!m.cancel(o)) return false;
        s.marketChanged(m);
        changed(o.user, m);
        return true;
    }

    /** Closes the whole position with a market order (price null) or a limit order at price. */
    public Order close(User u, Market m, BigDecimal price) {
        Position p = position(u, m);
        if (p.holding.signum() == 0) throw new Fail(BAD_REQUEST, "no position to close");
        return place(u, m, p.holding.signum() > 0 ? Market.SELL : BUY, price == null ? 2 : 1, price, p.holding.abs(), p.leverage);
    }

    private void changed(User u, Market m) {
        // the area's own view of the rows (gold: one per side)
        s.pushPrivate(u, "position", x -> s.accountViews.get(m.kind).apply(x));
        s.pushPrivate(u, "orderupdate", x -> obj("symbol", m.name));
    }

    /** One row per contract of the kind: the account of its margin coin with the user's position. */
    public List<Object> accountRows(User u, String kind) {
        List<Object> out = new ArrayList<>();
        for (Market m : s.markets.values()) {
            if (!m.kind.equals(kind)) continue;
            Position p = position(u, m);
            Balance b = u.balance(kind, coin(m));
            BigDecimal unrealized = p.holding.signum() == 0 ? BigDecimal.ZERO : pnl(m, p, m.last, p.holding.abs());
            // a gold account is one of its margin coin (USDT)
            out.add(obj("user_id", u.id, "currency", (kind.equals(ExchangeServer.MIX) ? m.info.get("product") : m.info.get("currency")).getAsString(),
                    "name", m.info.get("name").getAsString(), "usd_rate", plain(AssetRoutes.usd(s, coin(m))),
                    "symbol", m.name, "product", coin(m), "multiplier", m.info.get("multiplier").getAsString(), "price_scale", m.priceScale,
                    "available", plain(b.available), "available_balance", plain(b.available), "real_available", plain(b.available),
                    "margin_delegation", plain(b.frozen), "margin_position", plain(p.margin), "margin_position_init", plain(p.margin),
                    "holding", plain(p.holding), "price", plain(p.price), "leverage", String.valueOf(p.leverage),
                    "margin_user", plain(p.margin), "unrealized", plain(unrealized.setScale(8, RoundingMode.HALF_UP)),
                    "realized", plain(p.realized), "realized_last", plain(p.realized), "mark_price", m.last.toPlainString(),
                    "market_price", m.last.toPlainString(), "liq_price", "0", "max_leverage", m.info.get("max_leverage").getAsString(),
                    "state", 1, "buy", p.holding.signum() > 0, "sell", p.holding.signum() < 0, "side", p.holding.signum() >= 0 ? 1 : 2));
        }
        return out;
    }

    /** Fills open, add to, reduce, close or reverse the owner's position. */
    private class ContractSettlement implements Market.Settlement {
        final Market m;

        ContractSettlement(Market m) {
            this.m = m;
        }

        @Override
        public void fill(Order o, BigDecimal price, BigDecimal qty, BigDecimal rate) {
            Position p = position(o.user, m);
            Balance b = o.user.balance(m.kind, coin(m));
            int leverage = (Integer) o.extra.get("leverage");
            BigDecimal fee = s.fee(o.user, coin(m), value(m, price, qty), rate);
            // the fill's margin and fee come out of what the order froze; the fee is paid
            BigDecimal used = value(m, o.price == null ? price : o.price, qty).divide(BigDecimal.valueOf(leverage), MC).add(fee).min(o.frozen);
            o.frozen = o.frozen.subtract(used);
            o.fee = o.fee.add(fee);
            b.frozen = b.frozen.subtract(used);
            b.available = b.available.add(used).subtract(fee);
            BigDecimal signed = o.side == BUY ? qty : qty.negate();
            BigDecimal closing = p.holding.signum() == 0 || p.holding.signum() == signed.signum() ? BigDecimal.ZERO : qty.min(p.holding.abs());
            if (closing.signum() > 0) {
                BigDecimal profit = pnl(m, p, price, closing);
                BigDecimal freed = p.margin.multiply(closing).divide(p.holding.abs(), MC);
                p.margin = p.margin.subtract(freed);
                p.realized = p.realized.add(profit);
                b.available = b.available.add(freed).add(profit);
                p.holding = p.holding.add(o.side == BUY ? closing : closing.negate());
                if (p.holding.signum() == 0) p.price = BigDecimal.ZERO;
            }
            BigDecimal opening = qty.subtract(closing);
            if (opening.signum() > 0) {
                BigDecimal need = value(m, price, opening).divide(BigDecimal.valueOf(leverage), MC).min(b.available);
                b.available = b.available.subtract(need);
                p.margin = p.margin.add(need);
                BigDecimal held = p.holding.abs();
                p.price = p.price.multiply(held).add(price.multiply(opening)).divide(held.add(opening), MC);
                p.holding = p.holding.add(o.side == BUY ? opening : opening.negate());
                p.leverage = leverage;
            }
            changed(o.user, m);
        }

        @Override
        public void finish(Order o) {
            o.user.balance(m.kind, coin(m)).release(o.frozen);
            o.frozen = BigDecimal.ZERO;
        }
    }
}
