/*
 * Part of the exchange stand-in (see ExchangeServer): OTC trading between users, paid outside the
 * exchange in fiat. A user posts an ad (buy or sell a coin for CNY or SGD at a price, with a quota
 * per order); a sell ad freezes its coins (and the ad fee) in the seller's OTC account. Another user
 * opens an order on an ad; the buyer pays outside and marks the order paid, then the seller releases
 * it and the coins move from the seller's OTC account to the buyer's. Orders can be cancelled before
 * payment and appealed. Payment methods (bank card, Alipay, WeChat with a QR picture, PayNow, PayLah)
 * are kept per user; the ones bound to OTC decide the payment types of the user's ads. Pictures the
 * app uploads with the object-storage client (PUT under user-otc/...) are stored here too.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Balance;
import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Raw;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.OTC;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;

class OtcRoutes implements ExchangeServer.Routes {

    /** Coins traded over the counter with their amount scale. */
    static final Map<String, Integer> COINS = new LinkedHashMap<>();
    /** Fiat per USD where the data file has none. */
    static final Map<String, String> FIAT = new LinkedHashMap<>();
    /** Fee of the advertiser per filled order, a fraction of the amount, paid in the coin. */
    static final BigDecimal AD_FEE = new BigDecimal("0.001");
    static final int BUY = 1, SELL = 2;
    /** The code the order screens answer by offering the identity verification. */
    static final int KYC_NEEDED = 60025;
    static final int RUNNING = 1, PAUSED = 2;
    static final int WAIT_PAY = 1, PAID = 2, DONE = 3, EXPIRED = 4, SELLER_CANCELLED = 5, BUYER_CANCELLED = 6, APPEAL = 7;
    /** How long the buyer has to pay before the order is cancelled. */
    static final long PAY_WINDOW = 15 * 60 * 1000;
    /** Ledger kinds (opetate): coins out on a sale, coins in on a purchase. */
    static final int SOLD = 1, BOUGHT = 2;

    static {
        COINS.put("USDT", 2);
        COINS.put("BTC", 6);
        FIAT.put("CNY", null);
        FIAT.put("SGD", "1.35");
    }

    static class Ad {
        String id, currency, fiat, remark;
        User user;
        int side, kyc, state = RUNNING;
        BigDecimal price, amount, used = BigDecimal.ZERO, executed = BigDecimal.ZERO, minQuota;
        long created = System.currentTimeMillis();
        boolean removed;

        BigDecimal remaining() {
            return amount.subtract(used);
        }
    }

    static class Order {
        String id;
        Ad ad;
        User buyer, seller;
        BigDecimal amount, price, total;
        int state = WAIT_PAY;
        long created = System.currentTimeMillis(), paid, issued, updated, appealTime;
        boolean buyerAppeal, sellerAppeal;
        Collection collection;
    }

    static class Collection {
        int id, type;
        User user;
        String name, currency, bank, branch, card, alipay, wechat, img;
        boolean bound;
    }

    static class Movement {
        User user;
        String currency;
        int kind;
        BigDecimal amount, fee, available;
        long time = System.currentTimeMillis();
    }

    final Map<String, Ad> ads = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Collection> collections = new ArrayList<>();
    final List<Movement> ledger = new ArrayList<>();
    /** Uploaded pictures by object key. */
    final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private int nextCollection = 1;

    @Override
    public void register(ExchangeServer s) {
        // ---- market data ----
        s.route("otc/account/symbol/list", r -> {
            List<Object> out = new ArrayList<>();
            for (String coin : COINS.keySet())
                out.add(obj("currency", coin, "price_scale", 2, "amount_scale", COINS.get(coin), "fee_scale", COINS.get(coin),
                        "cny_rate", plain(index(s, coin, "CNY")), "sgd_rate", plain(index(s, coin, "SGD")),
                        "buy_price_one", plain(best(s, coin, "CNY", BUY)), "sell_price_one", plain(best(s, coin, "CNY", SELL)),
                        "sgd_buy_price_one", plain(best(s, coin, "SGD", BUY)), "sgd_sell_price_one", plain(best(s, coin, "SGD", SELL))));
            return ok(out);
        });
        s.route("otc/account/orderlist", r -> {
            String coin = r.str("currency"), fiat = r.str("currency_type");
            int side = r.num("side", 0);
            List<Object> rows = open(coin, fiat, side, null).stream().map(a -> adRow(s, a)).collect(Collectors.toList());
            return ok(page(r, rows));
        });
        // For quick trades: per payment type and fiat, the best ad of the other side (a buyer takes sell ads).
        s.route("otc/active/find/minactive", r -> {
            User u = r.session.user;
            int side = Boolean.parseBoolean(r.opt("isBuy", "true")) ? SELL : BUY;
            List<Object> out = new ArrayList<>();
            for (String fiat : FIAT.keySet())
                for (int type = 1; type <= 5; type++) {
                    final int t = type;
                    List<Ad> open = open(r.str("currency"), fiat, side, a -> a.user != u && paymentTypes(a.user).contains(String.valueOf(t)));
                    if (open.isEmpty()) continue;
                    Ad a = open.get(0);
                    out.add(obj("payment_type", type, "otc_active", obj("active_id", Integer.parseInt(a.id), "price", plain(a.price),
                            "currency", a.currency, "currency_type", a.fiat)));
                }
            return ok(out);
        });

        // The user's standing for OTC trades: identity level, a bound phone, a bank card among the payment methods.
        s.route("otc/account/is_qualified", r -> {
            User u = r.user();
            SecurityRoutes.Security sec = SecurityRoutes.of(u);
            return ok(obj("id", Integer.parseInt(u.id), "kyc_level", sec.lv, "site", 1, "name", sec.name,
                    "register_time", u.registerTime, "pay_time_avg", average(o -> o.buyer == u && o.paid > 0, o -> o.paid - o.created),
                    "issue_time_avg", average(o -> o.seller == u && o.issued > 0, o -> o.issued - o.paid), "is_phone", !u.phone.isEmpty(),
                    "is_card", collections.stream().anyMatch(c -> c.user == u && c.type == 1)));
        });

        // ---- ads ----
        s.route("otc/account/fee/rate", r -> {
            r.user();
            return ok(plain(AD_FEE));
        });
        s.route("otc/order/create", r -> {
            User u = r.user();
            Ad a = new Ad();
            a.user = u;
            a.currency = coin(r.str("currency"));
            a.fiat = fiat(r.str("currency_type"));
            a.side = r.num("side", 0);
            if (a.side != BUY && a.side != SELL) throw new Fail(BAD_REQUEST, "side must be 1 or 2");
            a.price = positive(r, "price");
            a.amount = positive(r, "amount").setScale(COINS.get(a.currency), RoundingMode.DOWN);
            if (a.amount.signum() <= 0) throw new Fail(BAD_REQUEST, "amount is too small");
            a.kyc = r.num("kyc_level", 0);
            a.remark = r.opt("remark", "");
            a.minQuota = new BigDecimal(r.opt("quota", "0"));
            if (paymentTypes(u).isEmpty()) throw new Fail(BAD_REQUEST, "bind a payment method first");
            BigDecimal index = index(s, a.currency, a.fiat);
            if (a.price.subtract(index).abs().compareTo(index.multiply(new BigDecimal("0.2"))) > 0)
                throw new Fail(BAD_REQUEST, "price must be within 20% of the index price " + plain(index));
            if (a.side == SELL) u.balance(OTC, a.currency).freeze(withFee(a.amount));
            a.id = s.newId();
            ads.put(a.id, a);
            return ok(adRow(s, a));
        });
        s.route("otc/account/activefills", r -> {
            User u = r.user();
            List<Object> rows = new ArrayList<>();
            for (Ad a : ads.values())
                if (a.user == u && !a.removed)
                    rows.add(obj("active_id", Integer.parseInt(a.id), "side", a.side, "currency", a.currency, "currency_type", a.fiat,
                            "create_time", a.created, "operate_state", a.state, "price", plain(a.price), "amount", plain(a.amount),
                            "executed", plain(a.executed)));
            return ok(page(r, rows));
        });
        // type 1 takes every ad down, 2 resumes them, 3 pauses them
        s.route("otc/order/operateAll", r -> {
            User u = r.user();
            int type = r.num("type", 0);
            for (Ad a : new ArrayList<>(ads.values())) {
                if (a.user != u || a.removed) continue;
                if (type == 1) takeDown(a);
                else if (type == 2) a.state = RUNNING;
                else if (type == 3) a.state = PAUSED;
                else throw new Fail(BAD_REQUEST, "type must be 1, 2 or 3");
            }
            return ok(null);
        });
        // type 1: take down the ad trans_id; type 2: cancel the order trans_id (before payment)
        s.route("otc/order/remove", r -> {
            User u = r.user();
            if (r.num("type", 0) == 1) {
                Ad a = ads.get(r.str("trans_id"));
                if (a == null || a.user != u || a.removed) throw new Fail(BAD_REQUEST, "no such ad");
                takeDown(a);
                return ok(null);
            }
            Order o = order(r);
            if (o.state != WAIT_PAY) throw new Fail(BAD_REQUEST, "only an unpaid order can be cancelled");
            cancel(o, o.buyer == u ? BUYER_CANCELLED : SELLER_CANCELLED);
            return ok(null);
        });

        // ---- orders ----
        s.route("otc/order/transaction", r -> {
            int side = r.num("side", 0);
            Ad a = ads.get(r.str("active_id"));
            if (a == null || a.side == side) throw new Fail(BAD_REQUEST, "no such ad");
            return ok(orderRow(s, openOrder(s, r, a, positive(r, "amount")), r.user()));
        });
        s.route("otc/active/key/byamount", r -> quick(s, r, BUY, positive(r, "by_amount"), null));
        s.route("otc/active/key/bycoins", r -> quick(s, r, BUY, null, positive(r, "by_cny")));
        s.route("otc/active/key/sell/amount", r -> quick(s, r, SELL, positive(r, "by_amount"), null));
        s.route("otc/active/key/sell/coins", r -> quick(s, r, SELL, null, positive(r, "by_cny")));
        s.route("otc/account/orderinfo", r -> {
            User u = r.user();
            Order o = order(r);
            Map<String, Object> row = orderRow(s, o, u);
            row.put("name", name(o.buyer == u ? o.seller : o.buyer));
            List<Object> methods = new ArrayList<>();
            for (Collection c : collections)
                if (c.user == o.seller && c.bound && c.currency.equals(o.ad.fiat)) methods.add(collectionRow(c));
            row.put("otc_collection_list", methods);
            return ok(row);
        });
        s.route("otc/order/paymentDone", r -> {
            User u = r.user();
            Order o = order(r);
            if (o.buyer != u) throw new Fail(BAD_REQUEST, "only the buyer marks the order paid");
            if (o.state != WAIT_PAY) throw new Fail(BAD_REQUEST, "the order is not waiting for payment");
            int id = r.num("collection_id", 0);
            o.collection = collections.stream().filter(c -> c.id == id && c.user == o.seller).findFirst()
                    .orElseThrow(() -> new Fail(BAD_REQUEST, "choose one of the seller's payment methods"));
            o.state = PAID;
            o.paid = o.updated = System.currentTimeMillis();
            return ok(orderRow(s, o, u));
        });
        s.route("otc/order/issueDone", r -> {
            User u = r.user();
            Order o = order(r);
            if (o.seller != u) throw new Fail(BAD_REQUEST, "only the seller releases the coins");
            if (o.state != PAID && o.state != APPEAL) throw new Fail(BAD_REQUEST, "the buyer has not paid yet");
            release(o);
            return ok(orderRow(s, o, u));
        });
        s.route("otc/order/appeal", r -> {
            User u = r.user();
            Order o = order(r);
            boolean buyer = o.buyer == u;
            if (buyer ? o.buyerAppeal : o.sellerAppeal) throw new Fail(BAD_REQUEST, "already appealed");
            if (buyer) o.buyerAppeal = true;
            else o.sellerAppeal = true;
            o.appealTime = o.updated = System.currentTimeMillis();
            if (o.state == PAID) o.state = APPEAL;
            return ok(orderRow(s, o, u));
        });
        s.route("otc/account/unDonefills", r -> ok(page(r, mine(s, r, o -> o.state == WAIT_PAY || o.state == PAID || o.state == APPEAL))));
        s.route("otc/account/donefills", r -> ok(page(r, mine(s, r, o -> o.state == DONE))));
        s.route("otc/account/removefills", r -> ok(page(r, mine(s, r, o -> o.state == EXPIRED || o.state == SELLER_CANCELLED || o.state == BUYER_CANCELLED))));

        // ---- balances ----
        s.route("otc/account/balance/list", r -> ok(AssetRoutes.balances(s, r.user(), OTC)));
        s.route("otc/account/balancefills", r -> {
            User u = r.user();
            String coin = r.opt("currency", ""), type = r.opt("type", "");
            long from = Long.parseLong(r.opt("begin_stamp", "0")) * 1000;
            long end = Long.parseLong(r.opt("end_stamp", "0"));
            long to = end == 0 ? Long.MAX_VALUE : end * 1000;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            List<Object> rows = new ArrayList<>();
            for (int i = ledger.size() - 1; i >= 0; i--) {
                Movement m = ledger.get(i);
                if (m.user != u || m.time < from || m.time >= to || !coin.isEmpty() && !coin.equals(m.currency)
                        || !type.isEmpty() && !type.equals(String.valueOf(m.kind))) continue;
                rows.add(obj("currency", m.currency, "create_time", format.format(new Date(m.time)), "opetate", m.kind,
                        "amount", plain(m.amount), "fee", plain(m.fee), "available", plain(m.available)));
            }
            return ok(page(r, rows));
        });

        // ---- payment methods ----
        s.route("otc/account/collection/list", r -> {
            User u = r.user();
            return ok(collections.stream().filter(c -> c.user == u).map(OtcRoutes::collectionRow).collect(Collectors.toList()));
        });
        s.route("otc/account/collection/add", r -> {
            Collection c = new Collection();
            c.user = r.user();
            c.type = r.num("payment_type", 0);
            if (c.type < 1 || c.type > 5) throw new Fail(BAD_REQUEST, "payment_type must be 1 to 5");
            c.name = r.str("name");
            c.currency = fiat(r.str("currency"));
            c.card = r.str("card_number");
            c.bank = r.opt("deposit_bank", "");
            c.branch = r.opt("sub_branch", "");
            c.alipay = r.opt("alipay_account", "");
            c.wechat = r.opt("weChat_account", "");
            c.img = r.opt("collection_img", "");
            if (c.type == 1 && c.bank.isEmpty()) throw new Fail(BAD_REQUEST, "deposit_bank is required");
            if ((c.type == 2 || c.type == 3) && !stored(c.img)) throw new Fail(BAD_REQUEST, "upload the QR code first");
            c.bound = true;
            c.id = nextCollection++;
            collections.add(c);
            return ok(collectionRow(c));
        });
        s.route("otc/account/collection/del", r -> {
            Collection c = collection(r);
            collections.remove(c);
            return ok(null);
        });
        s.route("otc/order/bind", r -> {
            collection(r).bound = true;
            return ok(null);
        });
        s.route("otc/order/unbind", r -> {
            collection(r).bound = false;
            return ok(null);
        });
        // The object-storage client PUTs the picture at its object key (the bucket may lead the path); a GET answers its bytes.
        s.route("user-otc/*", r -> {
            if (!"PUT".equals(r.raw.getMethod())) {
                if (!pictures.containsKey(r.path)) throw new Fail(404, "no such object");
                return new Raw("application/octet-stream", pictures.get(r.path));
            }
            pictures.put(r.path, r.raw.getBody().readByteArray());
            return ok(r.path);
        });
    }

    // ---- rules ----

    /** Index price of a coin in a fiat: its USDT price times the fiat per USD. */
    static BigDecimal index(ExchangeServer s, String coin, String fiat) {
        String perUsd = s.data.getAsJsonObject("fiat_per_usd").has(fiat)
                ? s.data.getAsJsonObject("fiat_per_usd").get(fiat).getAsString() : FIAT.get(fiat);
        return AssetRoutes.usd(s, coin).multiply(new BigDecimal(perUsd)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Best price of the running ads of one side (highest buy, lowest sell); the index price when there is none. */
    BigDecimal best(ExchangeServer s, String coin, String fiat, int side) {
        List<Ad> open = open(coin, fiat, side, null);
        return open.isEmpty() ? index(s, coin, fiat) : open.get(0).price;
    }

    /** Running ads with coins left, best price first. */
    List<Ad> open(String coin, String fiat, int side, Predicate<Ad> also) {
        Comparator<Ad> byPrice = Comparator.comparing(a -> a.price);
        return ads.values().stream()
                .filter(a -> !a.removed && a.state == RUNNING && a.remaining().signum() > 0 && a.currency.equals(coin)
                        && a.fiat.equals(fiat) && (side == 0 || a.side == side) && (also == null || also.test(a)))
                .sorted(side == BUY ? byPrice.reversed() : byPrice).collect(Collectors.toList());
    }

    /** Opens an order for amount coins on an ad; the seller's coins stay frozen until release or cancel. */
    Order openOrder(ExchangeServer s, Req r, Ad a, BigDecimal amount) {
        User u = r.user();
        if (a.removed || a.state != RUNNING) throw new Fail(BAD_REQUEST, "the ad is not open");
        if (a.user == u) throw new Fail(BAD_REQUEST, "you cannot trade with your own ad");
        if (SecurityRoutes.of(u).lv < a.kyc) throw new Fail(KYC_NEEDED, "this ad takes users verified to KYC level " + a.kyc);
        amount = amount.setScale(COINS.get(a.currency), RoundingMode.DOWN);
        if (amount.signum() <= 0) throw new Fail(BAD_REQUEST, "amount is too small");
        if (amount.compareTo(a.remaining()) > 0) throw new Fail(BAD_REQUEST, "the ad has only " + plain(a.remaining()) + " " + a.currency + " left");
        BigDecimal total = amount.multiply(a.price).setScale(2, RoundingMode.HALF_UP);
        BigDecimal max = a.remaining().multiply(a.price);
        if (total.compareTo(a.minQuota) < 0 || total.compareTo(max) > 0)
            throw new Fail(BAD_REQUEST, "the order must be between " + plain(a.minQuota) + " and " + plain(max) + " " + a.fiat);
        Order o = new Order();
        o.ad = a;
        o.amount = amount;
        o.price = a.price;
        o.total = total;
        o.buyer = a.side == SELL ? u : a.user;
        o.seller = a.side == SELL ? a.user : u;
        if (a.side == BUY) {
            // the user sells: the buyer pays to one of the user's methods
            if (paymentTypes(u).isEmpty()) throw new Fail(BAD_REQUEST, "bind a payment method first");
            u.balance(OTC, a.currency).freeze(amount);
        }
        a.used = a.used.add(amount);
        o.id = s.newId();
        o.updated = o.created;
        orders.put(o.id, o);
        return o;
    }

    /** A quick trade: the ad given (or else the best one) for an amount of coins or of fiat. */
    Object quick(ExchangeServer s, Req r, int userSide, BigDecimal coins, BigDecimal fiat) {
        User u = r.user();
        Ad a = ads.get(r.opt("active_id", ""));
        if (a == null || a.side == userSide || !a.currency.equals(r.str("currency"))) {
            List<Ad> open = open(r.str("currency"), "CNY", userSide == BUY ? SELL : BUY, x -> x.user != u);
            if (open.isEmpty()) throw new Fail(BAD_REQUEST, "no ad to trade with");
            a = open.get(0);
        }
        BigDecimal amount = coins != null ? coins : fiat.divide(a.price, COINS.get(a.currency), RoundingMode.DOWN);
        return ok(orderRow(s, openOrder(s, r, a, amount), u));
    }

    /** Average of a duration over the orders that have it, in milliseconds. */
    long average(Predicate<Order> which, java.util.function.ToLongFunction<Order> duration) {
        return (long) orders.values().stream().filter(which).mapToLong(duration).average().orElse(0);
    }

    void release(Order o) {
        Ad a = o.ad;
        BigDecimal fee = AD_FEE.multiply(o.amount).setScale(8, RoundingMode.UP);
        Balance from = o.seller.balance(OTC, a.currency), to = o.buyer.balance(OTC, a.currency);
        // a sell ad froze the fee with the coins; a buy ad's fee comes out of what its owner receives
        BigDecimal out = a.side == SELL ? o.amount.add(fee) : o.amount;
        BigDecimal in = a.side == BUY ? o.amount.subtract(fee) : o.amount;
        from.frozen = from.frozen.subtract(out);
        to.available = to.available.add(in);
        a.executed = a.executed.add(o.amount);
        o.state = DONE;
        o.issued = o.updated = System.currentTimeMillis();
        move(o.seller, a.currency, SOLD, out, a.side == SELL ? fee : BigDecimal.ZERO, from.available);
        move(o.buyer, a.currency, BOUGHT, in, a.side == BUY ? fee : BigDecimal.ZERO, to.available);
    }

    void cancel(Order o, int state) {
        Ad a = o.ad;
        a.used = a.used.subtract(o.amount);
        if (a.side == BUY) o.seller.balance(OTC, a.currency).release(o.amount);
        else if (a.removed) a.user.balance(OTC, a.currency).release(withFee(o.amount));
        o.state = state;
        o.updated = System.currentTimeMillis();
    }

    /** Unpaid orders past the payment window are cancelled. */
    void expire() {
        for (Order o : orders.values())
            if (o.state == WAIT_PAY && System.currentTimeMillis() > o.created + PAY_WINDOW) cancel(o, EXPIRED);
    }

    /** Takes an ad down; a sell ad's coins not held by open orders go back to its owner. */
    void takeDown(Ad a) {
        a.removed = true;
        if (a.side == SELL) a.user.balance(OTC, a.currency).release(withFee(a.remaining()));
    }

    void move(User u, String currency, int kind, BigDecimal amount, BigDecimal fee, BigDecimal available) {
        Movement m = new Movement();
        m.user = u;
        m.currency = currency;
        m.kind = kind;
        m.amount = amount;
        m.fee = fee;
        m.available = available;
        ledger.add(m);
    }

    static BigDecimal withFee(BigDecimal amount) {
        return amount.add(AD_FEE.multiply(amount).setScale(8, RoundingMode.UP));
    }

    /** The payment types of a user's bound methods, e.g. "1,3". */
    String paymentTypes(User u) {
        return collections.stream().filter(c -> c.user == u && c.bound).map(c -> String.valueOf(c.type)).distinct().sorted()
                .collect(Collectors.joining(","));
    }

    boolean stored(String url) {
        for (String key : pictures.keySet()) if (url.endsWith(key)) return true;
        return false;
    }

    // ---- rows ----

    Map<String, Object> adRow(ExchangeServer s, Ad a) {
        long done = 0, all = 0, since = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
        for (Order o : orders.values())
            if ((o.buyer == a.user || o.seller == a.user) && o.created >= since) {
                all++;
                if (o.state == DONE) done++;
            }
        return obj("active_id", a.id, "user_id", Integer.parseInt(a.user.id), "name", name(a.user), "side", a.side,
                "symbol", a.currency + "/" + a.fiat, "currency", a.currency, "currency_type", a.fiat, "price", plain(a.price),
                "amount", plain(a.amount), "total", plain(a.remaining().multiply(a.price)), "freezed", plain(a.used),
                "quota", plain(a.minQuota) + "~" + plain(a.remaining().multiply(a.price).setScale(2, RoundingMode.DOWN)),
                "payment_type", paymentTypes(a.user), "kyc_level", a.kyc, "remark", a.remark, "create_time", a.created,
                "thirty_day_orders", String.valueOf(done),
                "thirty_day_orders_rate", all == 0 ? "0" : plain(BigDecimal.valueOf(done).divide(BigDecimal.valueOf(all), 4, RoundingMode.DOWN)));
    }

    /** An order as one of its two users sees it (side 1: the user buys). */
    Map<String, Object> orderRow(ExchangeServer s, Order o, User u) {
        boolean buyer = o.buyer == u;
        User other = buyer ? o.seller : o.buyer;
        return obj("trans_id", o.id, "side", buyer ? BUY : SELL, "state", o.state, "symbol", o.ad.currency + "/" + o.ad.fiat,
                "currency", o.ad.currency, "currency_type", o.ad.fiat, "price", plain(o.price), "amount", plain(o.amount),
                "total", plain(o.total), "create_time", o.created, "pay_time", o.paid, "issue_time", o.issued,
                "update_time", o.updated, "appeal_time", o.appealTime, "appeal", buyer ? o.buyerAppeal : o.sellerAppeal,
                "other_appeal", buyer ? o.sellerAppeal : o.buyerAppeal, "other_user_id", Integer.parseInt(other.id),
                "other_name", name(other), "otherName", name(other), "remark", o.ad.remark,
                "otc_collection", o.collection == null ? null : collectionRow(o.collection));
    }

    static Map<String, Object> collectionRow(Collection c) {
        return obj("collection_id", c.id, "payment_type", c.type, "name", c.name, "currency", c.currency, "card_number", c.card,
                "deposit_bank", c.bank, "sub_branch", c.branch, "alipay_account", c.alipay, "we_chat_account", c.wechat,
                "collection_img", c.img, "state", c.bound);
    }

    List<Object> mine(ExchangeServer s, Req r, Predicate<Order> which) {
        User u = r.user();
        expire();
        int side = r.num("side", 0);
        List<Object> rows = new ArrayList<>();
        for (Order o : orders.values())
            if ((o.buyer == u || o.seller == u) && which.test(o) && (side == 0 || (o.buyer == u ? BUY : SELL) == side))
                rows.add(0, orderRow(s, o, u));
        return rows;
    }

    /** One page of rows: {"page","size","total","data":[...]}. */
    static Map<String, Object> page(Req r, List<Object> rows) {
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("size", 30));
        int from = Math.min(rows.size(), (page - 1) * size);
        return obj("page", page, "size", size, "total", rows.size(), "data", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    static String name(User u) {
        return !u.email.isEmpty() ? u.email : !u.phone.isEmpty() ? u.phone : "user" + u.id;
    }

    Order order(Req r) {
        User u = r.user();
        expire();
        Order o = orders.get(r.str("trans_id"));
        if (o == null || o.buyer != u && o.seller != u) throw new Fail(BAD_REQUEST, "no such order");
        return o;
    }

    Collection collection(Req r) {
        User u = r.user();
        int id = r.num("collection_id", 0);
        return collections.stream().filter(c -> c.id == id && c.user == u).findFirst()
                .orElseThrow(() -> new Fail(BAD_REQUEST, "no such payment method"));
    }

    static String coin(String coin) {
        if (!COINS.containsKey(coin)) throw new Fail(BAD_REQUEST, coin + " is not traded over the counter");
        return coin;
    }

    static String fiat(String fiat) {
        if (!FIAT.containsKey(fiat)) throw new Fail(BAD_REQUEST, "currency must be CNY or SGD");
        return fiat;
    }

    static BigDecimal positive(Req r, String name) {
        BigDecimal d = r.dec(name);
        if (d.signum() <= 0) throw new Fail(BAD_REQUEST, name + " must be more than 0");
        return d;
    }
}
