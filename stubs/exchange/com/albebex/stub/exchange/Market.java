/*
 * Part of the exchange stand-in (see ExchangeServer): one market with a real order book. Limit orders
 * rest in price-time order; an incoming order fills against the best resting prices; a market order
 * that finds the book empty fills at the last price. Tickers, depth, deals and K-lines are computed
 * from the book and the trades made here. Each side of a trade pays the fee rate the market serves:
 * the incoming order (taker) take_rate, the resting one (maker) make_rate. What a fill does to balances
 * or positions, its fee included, is the job of the Settlement that the area's routes give the market
 * (spot in SpotRoutes, contracts in theirs).
 */
package com.albebex.stub.exchange;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.plain;

public class Market {

    public static final int BUY = 1, SELL = 2;
    /** Order states as the app's order lists name them: 3 executing, 5 filled, 7 cancelled. */
    public static final int ACTIVE = 3, DONE = 5, CANCELLED = 7;

    /** What a fill or the end of an order does to the owner's accounts. */
    public interface Settlement {
        /** A fill of the order at price; rate is the fee rate of its side (take_rate or make_rate). */
        void fill(Order order, BigDecimal price, BigDecimal qty, BigDecimal rate);

        /** The order will not fill any further (filled, cancelled, or a market order's end). */
        void finish(Order order);
    }

    public static class Order {
        public final String id;
        public final ExchangeServer.User user;
        public final int side, type;
        /** Limit price; null for a market order. */
        public BigDecimal price;
        /** Base amount; null for a market buy that spends a quote budget instead. */
        public BigDecimal amount, budget;
        public BigDecimal executed = BigDecimal.ZERO, spent = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        /** Fees the fills charged (spot: in the coin received; contracts: in the margin coin). */
        public BigDecimal fee = BigDecimal.ZERO;
        public BigDecimal triggerPrice;
        public final long createTime = System.currentTimeMillis();
        public int state = ACTIVE;
        /** Whatever an area needs to keep with its orders (leverage, open/close ...). */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public Order(String id, ExchangeServer.User user, int side, int type) {
            this.id = id;
            this.user = user;
            this.side = side;
            this.type = type;
        }

        public BigDecimal remaining() {
            return amount == null ? null : amount.subtract(executed);
        }
    }

    public static class Trade {
        public final BigDecimal price, amount;
        public final int takerSide;
        public final long time = System.currentTimeMillis();

        Trade(BigDecimal price, BigDecimal amount, int takerSide) {
            this.price = price;
            this.amount = amount;
            this.takerSide = takerSide;
        }
    }

    public final String name, kind;
    public final JsonObject info;
    public final int priceScale, amountScale;
    public BigDecimal last;
    public final List<Order> bids = new ArrayList<>(), asks = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();
    public Settlement settlement;
    /** Trades already pushed on the deal topic. */
    int pushedTrades;

    public Market(String name, String kind, JsonObject info) {
        this.name = name;
        this.kind = kind;
        this.info = info;
        this.priceScale = info.get("price_scale").getAsInt();
        this.amountScale = info.get("amount_scale").getAsInt();
        this.last = info.get("last").getAsBigDecimal();
    }

    /** Fills the order against the book, then rests what is left of a limit order. */
    public void place(Order o) {
        orders.add(o);
        List<Order> other = o.side == BUY ? asks : bids;
        while (!other.isEmpty() && open(o)) {
            Order best = other.get(0);
            if (o.price != null && (o.side == BUY ? o.price.compareTo(best.price) < 0 : o.price.compareTo(best.price) > 0))
                break;
            BigDecimal qty = fillable(o, best.price).min(best.remaining());
            if (qty.signum() <= 0) break;
            trade(o, best, best.price, qty);
            if (best.remaining().signum() == 0) {
                other.remove(0);
                best.state = DONE;
                settlement.finish(best);
            }
        }
        if (o.price == null) {
            // market order: what the book could not fill goes at the last price
            BigDecimal qty = fillable(o, last);
            if (qty.signum() > 0) trade(o, null, last, qty);
            o.state = DONE;
            settlement.finish(o);
        } else if (o.remaining().signum() == 0) {
            o.state = DONE;
            settlement.finish(o);
        } else {
            List<Order> own = o.side == BUY ? bids : asks;
            own.add(o);
            Comparator<Order> byPrice = Comparator.comparing(x -> x.price);
            own.sort((o.side == BUY ? byPrice.reversed() : byPrice).thenComparing(x -> x.createTime));
        }
    }

    private boolean open(Order o) {
        BigDecimal r = o.remaining();
        return r == null ? o.budget.subtract(o.spent).signum() > 0 : r.signum() > 0;
    }

    /** How much of the order can still fill at this price. */
    private BigDecimal fillable(Order o, BigDecimal price) {
        if (o.amount != null) return o.remaining();
        return o.budget.subtract(o.spent).divide(price, amountScale, RoundingMode.DOWN);
    }

    private void trade(Order taker, Order maker, BigDecimal price, BigDecimal qty) {
        last = price;
        taker.executed = taker.executed.add(qty);
        taker.spent = taker.spent.add(price.multiply(qty));
        settlement.fill(taker, price, qty, info.get("take_rate").getAsBigDecimal());
        if (maker != null) {
            maker.executed = maker.executed.add(qty);
            maker.spent = maker.spent.add(price.multiply(qty));
            settlement.fill(maker, price, qty, info.get("make_rate").getAsBigDecimal());
        }
        trades.add(new Trade(price, qty, taker.side));
    }

    /** Takes a resting order off the book; false if it is not resting. */
    public boolean cancel(Order o) {
        if (o.state != ACTIVE || !(bids.remove(o) | asks.remove(o))) return false;
        o.state = CANCELLED;
        settlement.finish(o);
        return true;
    }

    public Order find(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        return null;
    }

    public BigDecimal bestBid() {
        return bids.isEmpty() ? null : bids.get(0).price;
    }

    public BigDecimal bestAsk() {
        return asks.isEmpty() ? null : asks.get(0).price;
    }

    private String p(BigDecimal d) {
        return d == null ? "0" : d.setScale(priceScale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Ticker fields as the app's ticker beans read them; 24h figures from this market's trades. */
    public Map<String, Object> ticker() {
        long since = System.currentTimeMillis() - 24L * 3600 * 1000;
        BigDecimal open = null, high = last, low = last, volume = BigDecimal.ZERO;
        for (Trade t : trades)
            if (t.time >= since) {
                if (open == null) open = t.price;
                high = high.max(t.price);
                low = low.min(t.price);
                volume = volume.add(t.amount);
            }
        if (open == null) open = last;
        BigDecimal change = open.signum() == 0 ? BigDecimal.ZERO
                : last.subtract(open).multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP);
        return obj("time", System.currentTimeMillis(), "pair", name, "name", name,
                "highest_bid", p(bestBid()), "highest_bid_amount", plain(levelAmount(bids)),
                "lowest_ask", p(bestAsk()), "lowest_ask_amount", plain(levelAmount(asks)),
                "current", p(last), "volume_current", trades.isEmpty() ? "0" : plain(trades.get(trades.size() - 1).amount),
                "increment_24h", p(last.subtract(open)), "change_24h", change.toPlainString(),
                "highest_24h", p(high), "lowest_24h", p(low), "volume_24h", plain(volume),
                "price_scale", priceScale, "amount_scale", amountScale);
    }

    private static BigDecimal levelAmount(List<Order> side) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : side) if (o.price.compareTo(side.get(0).price) == 0) sum = sum.add(o.remaining());
        return sum;
    }

    /** Order book: asks from the lowest up, bids from the highest down, each {"values":[price, amount]}. */
    public Map<String, Object> depth(int levels) {
        return obj("name", name, "asks", levels(asks, levels), "bids", levels(bids, levels));
    }

    private List<Object> levels(List<Order> side, int levels) {
        Map<BigDecimal, BigDecimal> agg = new LinkedHashMap<>();
        for (Order o : side) agg.merge(o.price, o.remaining(), BigDecimal::add);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<BigDecimal, BigDecimal> e : agg.entrySet()) {
            if (out.size() >= levels) break;
            List<String> values = new ArrayList<>();
            values.add(p(e.getKey()));
            values.add(plain(e.getValue()));
            out.add(obj("values", values));
        }
        return out;
    }

    /** Latest trades first: {name, price_scale, side, time, values:[price, amount]}. */
    public List<Object> deals(int size) {
        List<Object> out = new ArrayList<>();
        for (int i = trades.size() - 1; i >= 0 && out.size() < size; i--) {
            Trade t = trades.get(i);
            List<String> values = new ArrayList<>();
            values.add(p(t.price));
            values.add(plain(t.amount));
            out.add(obj("name", name, "price_scale", priceScale, "side", t.takerSide == BUY ? "buy" : "sell",
                    "time", t.time, "values", values));
        }
        return out;
    }

    public static long periodMillis(String period) {
        long n = Long.parseLong(period.replaceAll("[^0-9]", "").isEmpty() ? "1" : period.replaceAll("[^0-9]", ""));
        switch (period.replaceAll("[0-9]", "")) {
            case "m": return n * 60_000L;
            case "h": return n * 3_600_000L;
            case "d": return n * 86_400_000L;
            case "w": return n * 7 * 86_400_000L;
            default: return 60_000L;
        }
    }

    /**
     * Candles from this market's trades in [begin, end], oldest first, at most the last {@code limit}
     * (0 = all): {name, price_scale, time, values:[open, close, low, high, volume]}.
     */
    public List<Object> klines(String period, long begin, long end, int limit) {
        long ms = periodMillis(period);
        Map<Long, BigDecimal[]> candles = new LinkedHashMap<>();
        for (Trade t : trades) {
            if (t.time < begin || t.time > end) continue;
            BigDecimal[] c = candles.get(t.time / ms * ms);
            if (c == null) candles.put(t.time / ms * ms, new BigDecimal[]{t.price, t.price, t.price, t.price, t.amount});
            else {
                c[1] = t.price;
                c[2] = c[2].min(t.price);
                c[3] = c[3].max(t.price);
                c[4] = c[4].add(t.amount);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Long, BigDecimal[]> e : candles.entrySet()) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < 4; i++) values.add(p(e.getValue()[i]));
            values.add(plain(e.getValue()[4]));
            out.add(obj("name", name, "price_scale", priceScale, "time", e.getKey(), "values", values));
        }
        return limit > 0 && out.size() > limit ? new ArrayList<>(out.subList(out.size() - limit, out.size())) : out;
    }
}
