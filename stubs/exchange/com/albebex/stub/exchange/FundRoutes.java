/*
 * Part of the exchange stand-in (see ExchangeServer): funding of the wallet account. Deposit
 * addresses per chain, deposits arriving on them (deposit(), called by whoever plays the chain),
 * withdrawals (confirmed with the email/phone codes the stand-in issued, checked against the coin's
 * minimum, the daily quota and the balance, frozen until done or cancelled), the withdrawal address
 * book, reward (candy) records and wealth-management records, all kept per user in memory.
 */
package com.albebex.stub.exchange;

import com.albebex.stub.exchange.ExchangeServer.Fail;
import com.albebex.stub.exchange.ExchangeServer.Req;
import com.albebex.stub.exchange.ExchangeServer.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.albebex.stub.exchange.ExchangeServer.BAD_REQUEST;
import static com.albebex.stub.exchange.ExchangeServer.WALLET;
import static com.albebex.stub.exchange.ExchangeServer.obj;
import static com.albebex.stub.exchange.ExchangeServer.ok;
import static com.albebex.stub.exchange.ExchangeServer.plain;

/**
 * Keeps one FundRoutes per ExchangeServer in a weak map, filled by register, so that of(server)
 * and the static quota can find it. The handlers look coins up in the server's coin list and keep
 * per-user record lists that are created on first access. deposit holds the server's lock while it
 * credits the wallet's available amount and appends a record. A withdrawal checks, in order, that
 * the coin can be withdrawn, its minimum, today's quota, the balance and then the security codes,
 * and only after all of these does it freeze the amount; cancel releases that amount while the
 * withdrawal is still under review. Records are stored oldest first and paged newest first, with
 * pages counted from 1.
 */
public class FundRoutes implements ExchangeServer.Routes {

    /** Withdrawal states as the app's record lists name them. */
    public static final int WITHDRAW_REVIEW = -1, WITHDRAW_CANCELLED = -2, WITHDRAW_DONE = 4, DEPOSIT_DONE = 1;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String BASE58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    private static final Map<ExchangeServer, FundRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private ExchangeServer s;
    /** "userId:chain" -> deposit address */
    final Map<String, String> addresses = new HashMap<>();
    /** userId -> records, oldest first */
    final Map<String, List<Map<String, Object>>> deposits = new HashMap<>(), withdrawals = new HashMap<>(),
            book = new HashMap<>(), manageRecords = new HashMap<>();

    @Override
    public void register(ExchangeServer server) {
        s = server;
        BY_SERVER.put(server, this);
        s.route("account/address/query", r -> {
            JsonObject coin = coin(r.str("currency"), r.opt("chain", null));
            String chain = coin.get("chain").getAsString();
            if (!coin.get("depositable").getAsBoolean()) throw new Fail(BAD_REQUEST, "deposits of this coin are closed");
            return ok(obj("currency", r.str("currency"), "chain", chain, "address", address(r.user(), chain), "memo", ""));
        });
        s.route("account/deposit/list", r -> ok(page(r, of(deposits, r.user()))));
        s.route("account/withdraw/list", r -> ok(page(r, of(withdrawals, r.user()))));
        s.route("account/withdraw/email/code", r -> {
            User u = r.user();
            if (u.email.isEmpty() || !u.email.equals(r.str("email"))) throw new Fail(BAD_REQUEST, "not your email address");
            s.issueCode("withdraw", u.email);
            return ok(null);
        });
        s.route("account/withdraw/phone/code", r -> {
            User u = r.user();
            if (u.phone.isEmpty() || !u.phone.equals(r.str("phone"))) throw new Fail(BAD_REQUEST, "not your phone number");
            s.issueCode("withdraw", u.phone);
            return ok(null);
        });
        s.route("account/withdraw/create", this::withdraw);
        s.route("account/withdraw/cancel", r -> {
            User u = r.user();
            for (Map<String, Object> w : of(withdrawals, u))
                if (w.get("id").equals(r.str("id"))) {
                    if ((int) w.get("state") != WITHDRAW_REVIEW) throw new Fail(BAD_REQUEST, "this withdrawal can no longer be cancelled");
                    w.put("state", WITHDRAW_CANCELLED);
                    w.put("update_time", System.currentTimeMillis());
                    u.balance(WALLET, (String) w.get("currency")).release(new BigDecimal((String) w.get("amount")));
                    return ok(null);
                }
            throw new Fail(BAD_REQUEST, "no such withdrawal");
        });
        s.route("account/withdraw/address/list", r -> {
            String currency = r.opt("currency", null);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : of(book, r.user()))
                if (currency == null || currency.equals(a.get("currency"))) out.add(a);
            return ok(out);
        });
        s.route("account/withdraw/address/create", r -> {
            User u = r.user();
            JsonObject coin = coin(r.str("currency"), r.opt("chain", null));
            String address = r.str("address");
            for (Map<String, Object> a : of(book, u))
                if (a.get("address").equals(address) && a.get("chain").equals(coin.get("chain").getAsString()))
                    throw new Fail(BAD_REQUEST, "this address is already in the address book");
            of(book, u).add(obj("id", Integer.parseInt(s.newId()), "currency", r.str("currency"), "chain", coin.get("chain").getAsString(),
                    "address", address, "memo", r.opt("memo", ""), "description", r.opt("description", "")));
            return ok(null);
        });
        s.route("account/withdraw/address/delete", r -> {
            if (!of(book, r.user()).removeIf(a -> String.valueOf(a.get("id")).equals(r.str("id"))))
                throw new Fail(BAD_REQUEST, "no such address");
            return ok(null);
        });
        s.route("account/candy/list", r -> {
            // The rewards a user got: the new-user grants of the data file, given at registration.
            User u = r.user();
            List<Map<String, Object>> rewards = new ArrayList<>();
            JsonObject grants = s.data.getAsJsonObject("new_user_balances");
            for (String kind : grants.keySet())
                for (Map.Entry<String, JsonElement> g : grants.getAsJsonObject(kind).entrySet())
                    rewards.add(obj("id", u.id + "-" + kind + "-" + g.getKey(), "user_id", u.id, "currency", g.getKey(), "chain", "",
                            "amount", g.getValue().getAsString(), "name", "New user reward (" + kind + ")", "state", DEPOSIT_DONE,
                            "create_time", u.registerTime, "release_time", u.registerTime));
            return ok(paged(rewards, r.num("page", 1), r.num("size", 10)));
        });
        s.route("api/manageRecord/opetate", r -> {
            int opetate = r.num("opetate", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : of(manageRecords, r.user()))
                if (opetate == 0 || m.get("opetate").equals(opetate)) rows.add(m);
            return ok(paged(rows, r.num("start", 1), r.num("pageSize", 10)));
        });
    }

    /** The stand-in of a server (for whoever plays the chain, e.g. a test). */
    public static FundRoutes of(ExchangeServer server) {
        return BY_SERVER.get(server);
    }

    /** A deposit arrives on the user's address of that chain: credited to the wallet and recorded. */
    public Map<String, Object> deposit(String userId, String currency, String chain, String amount) {
        synchronized (s) {
            User u = s.users.get(userId);
            JsonObject coin = coin(currency, chain);
            u.balance(WALLET, currency).available = u.balance(WALLET, currency).available.add(new BigDecimal(amount));
            long now = System.currentTimeMillis();
            Map<String, Object> d = obj("id", s.newId(), "user_id", u.id, "currency", currency, "chain", coin.get("chain").getAsString(),
                    "amount", amount, "state", DEPOSIT_DONE, "txid", hex(64), "to_address", address(u, coin.get("chain").getAsString()),
                    "create_time", now, "update_time", now);
            of(deposits, u).add(d);
            return d;
        }
    }

    private Object withdraw(Req r) {
        User u = r.user();
        String currency = r.str("currency");
        JsonObject coin = coin(currency, r.opt("chain", null));
        if (!coin.get("withdrawable").getAsBoolean()) throw new Fail(BAD_REQUEST, "withdrawals of this coin are closed");
        String to = r.str("to_address");
        BigDecimal amount = r.dec("amount");
        if (amount.compareTo(coin.get("min_withdraw_amount").getAsBigDecimal()) < 0)
            throw new Fail(BAD_REQUEST, "the amount is below the minimum withdrawal of " + coin.get("min_withdraw_amount").getAsString());
        if (amount.compareTo(quota(u, currency)) > 0) throw new Fail(BAD_REQUEST, "the amount is over today's withdrawal limit");
        if (u.balance(WALLET, currency).available.compareTo(amount) < 0) throw new Fail(BAD_REQUEST, "insufficient balance");
        // the checks the user has on (as user/session reports them) each need their code
        SecurityRoutes.Security sec = SecurityRoutes.of(u);
        if (sec.googleKey != null && sec.googleOn) SecurityRoutes.checkGoogle(sec.googleKey, r.params.get("google_code"));
        if (!u.email.isEmpty() && !sec.emailOff) s.useCode("withdraw", u.email, r.params.get("email_code"));
        if (!u.phone.isEmpty() && !sec.phoneOff) s.useCode("withdraw", u.phone, r.params.get("phone_code"));
        u.balance(WALLET, currency).freeze(amount);
        long now = System.currentTimeMillis();
        Map<String, Object> w = obj("id", s.newId(), "user_id", u.id, "currency", currency, "chain", coin.get("chain").getAsString(),
                "amount", plain(amount), "fee", coin.get("withdraw_fee").getAsString(), "state", WITHDRAW_REVIEW, "to_address", to,
                "memo", r.opt("memo", ""), "remark", r.opt("remark", ""), "txid", "", "create_time", now, "update_time", now);
        of(withdrawals, u).add(w);
        return ok(obj("id", w.get("id")));
    }

    /** What the user may still withdraw of a coin today: the coin's max_quota (data file) less today's withdrawals. */
    static BigDecimal quota(ExchangeServer server, User u, String currency) {
        FundRoutes f = of(server);
        return f == null ? BigDecimal.ZERO : f.quota(u, currency);
    }

    private BigDecimal quota(User u, String currency) {
        JsonObject coin = coin(currency, null);
        // a coin without a daily limit may withdraw up to its balance
        if (!coin.has("max_quota")) return u.balance(WALLET, currency).available;
        BigDecimal left = coin.get("max_quota").getAsBigDecimal();
        for (Map<String, Object> w : of(withdrawals, u))
            if (w.get("currency").equals(currency) && (int) w.get("state") != WITHDRAW_CANCELLED
                    && System.currentTimeMillis() - (long) w.get("create_time") < DAY)
                left = left.subtract(new BigDecimal((String) w.get("amount")));
        return left.max(BigDecimal.ZERO);
    }

    /** The coin row of the data file for a currency on a chain (its first chain when none is given). */
    private JsonObject coin(String currency, String chain) {
        for (JsonElement e : s.list("coins")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("currency").getAsString().equals(currency) && (chain == null || c.get("chain").getAsString().equals(chain))) return c;
        }
        throw new Fail(BAD_REQUEST, chain == null ? "no such coin: " + currency : currency + " is not supported on " + chain);
    }

    /** The user's deposit address on a chain, made on first request in that chain's format. */
    private String address(User u, String chain) {
        return addresses.computeIfAbsent(u.id + ":" + chain, k -> chain.equals("ETH") ? "0x" + hex(40)
                : (chain.equals("TRX") ? "T" : "1") + base58(33));
    }

    private String hex(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(Character.forDigit(s.random.nextInt(16), 16));
        return b.toString();
    }

    private String base58(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(BASE58.charAt(s.random.nextInt(BASE58.length())));
        return b.toString();
    }

    private static List<Map<String, Object>> of(Map<String, List<Map<String, Object>>> records, User u) {
        return records.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    /** Newest first, filtered by the optional currency, page (from 1) of size rows. */
    private static List<Object> page(Req r, List<Map<String, Object>> records) {
        String currency = r.opt("currency", null);
        List<Object> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--)
            if (currency == null || currency.equals(records.get(i).get("currency"))) out.add(records.get(i));
        int size = Math.max(1, r.num("size", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return from >= out.size() ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size));
    }

    /** {page, size, total, data} with the newest rows first. */
    private static Map<String, Object> paged(List<Map<String, Object>> rows, int page, int size) {
        List<Object> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        size = Math.max(1, size);
        int from = (Math.max(1, page) - 1) * size;
        return obj("page", page, "size", size, "total", rows.size(),
                "data", from >= newest.size() ? new ArrayList<>() : newest.subList(from, Math.min(newest.size(), from + size)));
    }
}
