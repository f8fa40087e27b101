/*
 * Part of the exchange stand-in (see ExchangeServer): the home and markets screens' endpoints that the
 * market data does not cover. Announcements (each with a placeholder picture, and its detail as a
 * page), the credit exchange's terms and the wealth-management products come from home-data.json;
 * rates follow the spot markets; the contest sign-ups, product subscriptions and credit exchanges
 * change the users' balances and this state.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.FUTURE;
import static com.albebex.stub.exchange.ExchangeServer.WALLET;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;

/**
 * The constructor reads home-data.json and turns each product into a mutable map. Its begin,
 * deadline and unlock times are counted in whole days from the moment of construction, and the
 * other keys ending in Days are dropped. state() works out a product's status from the clock and
 * from its locked amount measured against its total. register stores the instance in a weak
 * per-server map and installs the handlers. A subscription takes the amount from the wallet,
 * raises lockedAmount and the subscriber count, and appends a record to FundRoutes' manageRecords,
 * so FundRoutes has to be registered on the same server before any buy. A credit exchange pays
 * amount divided by rate, rounded up to 8 places, from the wallet and credits the full amount to
 * the futures balance.
 */
public class HomeRoutes implements ExchangeServer.Routes {

    private static final long DAY = 24L * 3600 * 1000;
    /** Product states as the product list names them. */
    static final int OPEN = 1, ENDED = 2, SOLD_OUT = 3, NOT_STARTED = 4;

    private static final Map<ExchangeServer, HomeRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    final JsonObject data;
    /** Users signed up for the contract contest, in sign-up order. */
    public final Set<User> contestants = new LinkedHashSet<>();
    /** manageId -> product, with its running lockedAmount and joinAmount (number of subscribers). */
    public final Map<Integer, Map<String, Object>> products = new LinkedHashMap<>();
    /** manageId -> the users who subscribed it. */
    final Map<Integer, Set<User>> subscribers = new LinkedHashMap<>();

    public HomeRoutes() {
        try (InputStreamReader in = new InputStreamReader(HomeRoutes.class.getResourceAsStream("home-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            long begin = now + p.get("startsInDays").getAsLong() * DAY, deadline = begin + p.get("openDays").getAsLong() * DAY;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : p.keySet()) if (!key.endsWith("Days") || key.equals("moneyDays")) m.put(key, p.get(key));
            m.put("manageId", p.get("manageId").getAsInt());
            m.put("moneyDays", p.get("moneyDays").getAsInt());
            m.put("currencyIcon", "");
            m.put("lockedAmount", "0");
            m.put("joinAmount", "0");
            m.put("beginTime", begin);
            m.put("deadlineTime", deadline);
            m.put("bearingTime", deadline);
            m.put("unlockTime", deadline + p.get("moneyDays").getAsLong() * DAY);
            m.put("endTime", deadline + p.get("moneyDays").getAsLong() * DAY);
            m.put("createTime", now);
            m.put("updateTime", now);
            products.put((Integer) m.get("manageId"), m);
            subscribers.put((Integer) m.get("manageId"), new LinkedHashSet<>());
        }
    }

    /** The stand-in's home area (for a test that checks what it recorded). */
    public static HomeRoutes of(ExchangeServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void register(ExchangeServer s) {
        BY_SERVER.put(s, this);
        s.route("announcement/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("announcements")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("url", s.url() + "announcement/detail/" + a.get("id").getAsString());
                a.addProperty("picture", s.url() + "announcement/picture/" + a.get("id").getAsString());
                out.add(a);
            }
            return ok(out);
        });
        // the detail page the app opens in its web view: the title and the body
        s.route("announcement/detail/*", r -> {
            JsonObject a = announcement(r.path);
            String title = html(a.get("title").getAsString());
            return new ExchangeServer.Raw("text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + html(a.get("body").getAsString()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.route("announcement/picture/*", r -> {
            announcement(r.path);
            return new ExchangeServer.Raw("image/png", PICTURE);
        });
        s.route("account/currency/rates", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String c : r.str("currency").split(",")) out.put(c.trim(), AssetRoutes.rates(s, c.trim()));
            return ok(out);
        });
        s.route("future/account/currency_list", r -> {
            // a coin's introduction: what the coin list knows of it
            for (JsonElement e : s.list("coins"))
                if (e.getAsJsonObject().get("currency").getAsString().equals(r.str("currency")))
                    return ok(obj("full_name", e.getAsJsonObject().get("full_name").getAsString()));
            throw new Fail(BAD_REQUEST, "no such coin");
        });

        s.route("account/balance/exchange", r -> {
            User u = r.user();
            JsonObject terms = data.getAsJsonObject("credit_exchange");
            BigDecimal amount = r.dec("amount");
            if (amount.compareTo(terms.get("min").getAsBigDecimal()) < 0 || amount.compareTo(terms.get("max").getAsBigDecimal()) > 0)
                throw new Fail(BAD_REQUEST, "amount must be between " + plain(terms.get("min").getAsBigDecimal()) + " and " + plain(terms.get("max").getAsBigDecimal()));
            BigDecimal pay = amount.divide(terms.get("rate").getAsBigDecimal(), 8, RoundingMode.UP);
            u.balance(WALLET, terms.get("pay").getAsString()).take(pay);
            ExchangeServer.Balance credit = u.balance(FUTURE, terms.get("get").getAsString());
            credit.available = credit.available.add(amount);
            return ok(obj("amount", plain(amount), "paid", plain(pay)));
        });

        s.route("future/activity/apply", r -> {
            User u = r.user();
            if (!contestants.add(u)) throw new Fail(BAD_REQUEST, "already signed up");
            return ok(obj("user_id", u.id, "rank", contestants.size()));
        });
        s.route("future/activity/topFive", r -> {
            List<User> ranked = new ArrayList<>(contestants);
            ranked.sort((a, b) -> b.balance(FUTURE, "BTC").available.compareTo(a.balance(FUTURE, "BTC").available));
            List<Object> out = new ArrayList<>();
            for (User u : ranked.subList(0, Math.min(5, ranked.size())))
                out.add(obj("rank", out.size() + 1, "user_id", u.id, "account", mask(u), "amount", plain(u.balance(FUTURE, "BTC").available)));
            return ok(out);
        });

        s.route("api/moneyManage/findPage", r -> {
            int page = Math.max(1, r.num("start", 1)), size = Math.max(1, r.num("pageSize", 10));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : products.values())
                if (r.opt("site", "1").equals(str(p, "site"))) rows.add(withState(p));
            List<Object> pageRows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
            return ok(obj("page", page, "size", size, "total", rows.size(), "data", new ArrayList<>(pageRows)));
        });
        s.route("api/manageRecord/buy", r -> {
            User u = r.user();
            Map<String, Object> p = products.get(r.num("manageId", 0));
            if (p == null) throw new Fail(BAD_REQUEST, "no such product");
            if (state(p) != OPEN) throw new Fail(BAD_REQUEST, "this product is not open");
            BigDecimal amount = r.dec("amount");
            if (amount.compareTo(dec(p, "minLimit")) < 0 || amount.compareTo(dec(p, "maxLimit")) > 0)
                throw new Fail(BAD_REQUEST, "amount must be between " + p.get("minLimit") + " and " + p.get("maxLimit"));
            if (dec(p, "lockedAmount").add(amount).compareTo(dec(p, "total")) > 0) throw new Fail(BAD_REQUEST, "not enough left in this product");
            u.balance(WALLET, str(p, "currency")).take(amount);
            p.put("lockedAmount", plain(dec(p, "lockedAmount").add(amount)));
            subscribers.get(r.num("manageId", 0)).add(u);
            p.put("joinAmount", String.valueOf(subscribers.get(r.num("manageId", 0)).size()));
            p.put("updateTime", System.currentTimeMillis());
            // the subscription as the records screen lists it (opetate 1: bought in), with the interest it earns
            BigDecimal income = amount.multiply(dec(p, "annualizedReturns")).multiply(BigDecimal.valueOf((Integer) p.get("moneyDays")))
                    .divide(BigDecimal.valueOf(36500), 8, RoundingMode.DOWN);
            FundRoutes.of(s).manageRecords.computeIfAbsent(u.id, k -> new ArrayList<>()).add(obj("recordId", Integer.parseInt(s.newId()),
                    "manageId", p.get("manageId"), "userId", Integer.parseInt(u.id), "currency", str(p, "currency"), "amount", plain(amount),
                    "income", plain(income), "opetate", 1, "state", 1, "site", 1, "createTime", System.currentTimeMillis()));
            return ok(obj("manageId", p.get("manageId"), "currency", str(p, "currency"), "amount", plain(amount)));
        });
    }

    /** The announcement whose id ends the path. */
    private JsonObject announcement(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonElement e : data.getAsJsonArray("announcements"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new Fail(BAD_REQUEST, "no such announcement");
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The announcements' placeholder picture: a PNG of one plain colour (the app's button blue), 640 x 256. */
    private static final byte[] PICTURE = picture(640, 256, 0x3D7EFF);

    private static byte[] picture(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static String mask(User u) {
        String a = u.email.isEmpty() ? u.phone : u.email;
        return a.length() <= 4 ? a : a.substring(0, 2) + "****" + a.substring(a.length() - 2);
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v instanceof JsonElement ? ((JsonElement) v).getAsString() : String.valueOf(v);
    }

    private static BigDecimal dec(Map<String, Object> p, String key) {
        return new BigDecimal(str(p, key));
    }

    static int state(Map<String, Object> p) {
        long now = System.currentTimeMillis();
        if (now < (Long) p.get("beginTime")) return NOT_STARTED;
        if (now > (Long) p.get("deadlineTime")) return ENDED;
        return dec(p, "lockedAmount").compareTo(dec(p, "total")) >= 0 ? SOLD_OUT : OPEN;
    }

    private static Map<String, Object> withState(Map<String, Object> p) {
        Map<String, Object> row = new LinkedHashMap<>(p);
        row.put("state", state(p));
        return row;
    }
}
